/*
 * Empty marker event passed to listeners through EventBus.dispatchReset.
 */
package com.talnevex.blueredsdk;

class ResetEvent {

}
