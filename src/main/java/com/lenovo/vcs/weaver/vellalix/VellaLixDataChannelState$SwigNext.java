/*
 * Holds the shared counter that VellaLixDataChannelState's constructors read and advance.
 */
package com.lenovo.vcs.weaver.vellalix;

class VellaLixDataChannelState$SwigNext {
  static int next = 0;

  private VellaLixDataChannelState$SwigNext() {}
}
