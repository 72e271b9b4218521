// Stand-in for the video engine SDK's call quality exception report (no native library).
package com.lenovo.vcs.weaver.enginesdk;

public class VellaLixBiException {
}
