/*
 * Event carrying a KitConfiguration in a public mutable field.
 */
package com.talnevex.blueredsdk;

class RftechEvent {
  public KitConfiguration config;

  public RftechEvent(KitConfiguration config) {
    this.config = config;
  }
}
