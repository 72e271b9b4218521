/*
 * Builds the external-storage path of the relation image cache, creating its two directory levels
 * on each call.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.base.utils;

import android.os.Environment;

import java.io.File;

public class RelationCacheDir {

    /**
     * Resolved once, when the class is loaded.
     */
    private static final String rootPath = Environment.getExternalStorageDirectory().getPath();

    public static String getRelationDir() {
        ensureDirs();
        return rootPath + "/weaver/relation/";
    }
    
    /**
     * mkdir creates one level only, so the parent must be created before the child; failures are
     * not reported.
     */
    private static void ensureDirs() {
        File file = new File(rootPath + "/weaver");
        if (!file.exists()) {
            file.mkdir();
        }
        
        file = new File(rootPath + "/weaver/relation/");
        if (!file.exists()) {
            file.mkdir();
        }
    }
}
