/*
 * Empty marker event; its explicit no-argument constructor adds no state.
 */
package com.talnevex.blueredsdk;

class NakEvent {


    public NakEvent() {

    }
}
