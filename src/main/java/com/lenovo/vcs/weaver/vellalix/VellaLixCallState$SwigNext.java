/*
 * Holds the shared counter that VellaLixCallState's constructors read and advance.
 */
package com.lenovo.vcs.weaver.vellalix;

class VellaLixCallState$SwigNext {
  static int next = 0;

  private VellaLixCallState$SwigNext() {}
}
