package com.lenovo.vcs.weaverth.view;

/**
 * Told when a BaseMenuView's show or hide animation starts and ends.
 */
public interface MenuAnimationListener {

    void onAnimationStart();

    void onAnimationEnd();
}
