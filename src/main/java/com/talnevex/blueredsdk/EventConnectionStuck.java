/*
 * A bus event with no data. SdkEventHandler reports CONNECTION_STUCK and resets the state to NONE.
 */
package com.talnevex.blueredsdk;

public class EventConnectionStuck {
    public EventConnectionStuck() {
    }
}
