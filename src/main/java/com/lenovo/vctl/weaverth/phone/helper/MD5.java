package com.lenovo.vctl.weaverth.phone.helper;

/**
 * MD5 hex digest of a string, the same digest Md5Util gives (cache file names are built from it).
 */
public class MD5 {
    /**
     * Changing the digest changes every cache file name built from it.
     */
    public static String enCode(String str, String encode) {
        return Md5Util.md5Hex(str, encode);
    }
}
