/*
 * Turns a string into a 64-bit hex key whose high half is String.hashCode and whose low half is a
 * separately mixed 32-bit hash. ImageLoader uses it as the file name for cached images; a null
 * value throws NullPointerException.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.base.utils;

public class HashUtils {
    
    public static String toHexHash(String value) {
        // Long.toHexString does not pad with zeros and treats the value as unsigned, so a negative
        // String.hashCode gives 16 digits and a small positive one gives fewer.
        return Long.toHexString(combinedHash(value));
    }

    // FNV-1a over the characters, followed by a final bit mix
    private static int jenkinsHash(String value) {
        int hash = 0x811c9dc5;
        for (int i = 0; i < value.length(); i++) {
            hash ^= value.charAt(i);
            hash *= 16777619;
        }

        hash += (hash << 13);
        hash ^= (hash >> 7);
        hash += (hash << 3);
        hash ^= (hash >> 17);
        hash += (hash << 5);

        return hash;
    }

    private static long combinedHash(String value) {
        long hash = value.hashCode();
        hash <<= 32;
        // Masking with 0xffffffffL stops sign extension of a negative int from overwriting the
        // high half.
        hash |= jenkinsHash(value) & 0xffffffffL;
        return hash;
    }
}
