/*
 * Callback that receives the new level index after a change.
 */
package com.lenovo.vcs.weaverth.relation.ui.widget;

public interface LevelChangeListener {
    public void onLevelChanged(int level);
}
