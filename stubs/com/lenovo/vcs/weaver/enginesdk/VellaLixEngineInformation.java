// Stand-in for the video engine SDK's in-process engine record (no native library).
package com.lenovo.vcs.weaver.enginesdk;

public class VellaLixEngineInformation {
}
