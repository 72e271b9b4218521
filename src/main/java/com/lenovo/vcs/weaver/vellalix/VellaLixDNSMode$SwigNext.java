/*
 * Holds the shared counter that VellaLixDNSMode's constructors read and advance.
 */
package com.lenovo.vcs.weaver.vellalix;

class VellaLixDNSMode$SwigNext {
  static int next = 0;

  private VellaLixDNSMode$SwigNext() {}
}
