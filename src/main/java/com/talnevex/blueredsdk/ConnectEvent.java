/*
 * Empty package-private class with no state or behavior; only a type.
 */
package com.talnevex.blueredsdk;

class ConnectEvent {
  //NOOP
}
