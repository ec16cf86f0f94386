/*
 * A marker event that SdkEventHandler maps to FINISH_ERROR before resetting the state.
 */
package com.talnevex.blueredsdk;

class FinishErrorEvent {}
