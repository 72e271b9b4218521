/*
 * Keeps one static, synchronized map from tab name to ViewGenerator. registerLayout logs and
 * ignores null arguments or any name other than the two TAB_ constants, and registering a name
 * again replaces its generator; getTabs returns the live map itself, not a copy.
 */
package com.lenovo.vcs.weaverth.main;

import android.util.Log;

import java.util.Hashtable;

public class NaviViewManager {
    public final static String TAB_RELATION = "tab_relation";
    public final static String TAB_FEED = "tab_feed";
    
    private static Hashtable<String, ViewGenerator> ht = new Hashtable<String, ViewGenerator>();
    
    public static void registerLayout(String name, ViewGenerator vg) {
        if (name == null || vg == null) {
            Log.e("error","name or vg is null");
            return ;
        }
        
        if (!name.equals(TAB_RELATION) && !name.equals(TAB_FEED)) {
            Log.e("error","name is wrong");
            return ;
        }
        
        ht.put(name, vg);
    }
    
    public static Hashtable<String, ViewGenerator> getTabs(){
        return ht;
    }

}
