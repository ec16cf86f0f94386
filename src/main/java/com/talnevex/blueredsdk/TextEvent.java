/*
 * Pairs a type byte with text; both fields are public and mutable.
 */
package com.talnevex.blueredsdk;

class TextEvent {
    public byte type;
    public String text;
    public TextEvent(byte type, String text) {
        this.type = type;
        this.text = text;
    }
}
