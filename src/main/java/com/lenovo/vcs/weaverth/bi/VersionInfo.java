/*
 * Plain holder pairing an app version code with its version name.
 */
package com.lenovo.vcs.weaverth.bi;

class VersionInfo {
    int versionCode;
    String versionName;
}
