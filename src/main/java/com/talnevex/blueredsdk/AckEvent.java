/*
 * Carries no data; dispatchAck delivers it as a bare acknowledgement.
 */
package com.talnevex.blueredsdk;

class AckEvent {

}
