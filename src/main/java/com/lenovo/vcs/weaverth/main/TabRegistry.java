/*
 * Keeps a process-wide static table of navigation tabs keyed by name. addTab accepts only
 * tab_relation and tab_feed, logs and ignores null arguments or other names, and replaces the tab
 * when a name is added again.
 */
package com.lenovo.vcs.weaverth.main;

import android.util.Log;

import java.util.Hashtable;

public class TabRegistry {

    private static Hashtable<String, NavigationTab> tabs = new Hashtable<String, NavigationTab>();

    public static Hashtable<String, NavigationTab>  getTabs () {
        // Returns the live table itself, so callers can modify it without going through the name
        // check.
        return tabs;
    }

    public static void addTab (String name, NavigationTab vg) {
        if ( null == name || null == vg) {
            Log.e("error", "name or vg is null" );
            return ;
        }
        if (name.equals("tab_relation") || name.equals("tab_feed")) {
            tabs .put(name, vg);
        } else {
            Log.e("error", "name is wrong" );
        }
        return;
    }

}
