/*
 * Declares two callbacks, onStart and onFinish, that take no arguments and return nothing.
 */
package com.lenovo.vcs.weaverth.profile.tools;

/**
 *         摇摆动画
 */
public interface ShakeAnimAction {

    public abstract void onStart();

    public abstract void onFinish();

}
