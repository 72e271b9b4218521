/*
 * Callbacks from a Tween: onStart once, onUpdate each frame with progress, and onEnd once.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.base.anim;

public interface TweenListener {

    void onStart();

    void onUpdate(float prcent);

    void onEnd();

}
