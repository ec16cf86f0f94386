/*
 * A marker event dispatched by FileSaver and reported as FILE_SAVING_FAILED.
 */
package com.talnevex.blueredsdk;

class FileSavingFailedEvent {}
