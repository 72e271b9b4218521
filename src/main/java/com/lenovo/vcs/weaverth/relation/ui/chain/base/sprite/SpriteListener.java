/*
 * Callbacks a sprite forwards when its animation starts and when it ends.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.base.sprite;

public interface SpriteListener {
    void onStart();

    void onEnd();
}
