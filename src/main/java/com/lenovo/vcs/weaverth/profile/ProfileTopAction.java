/*
 * Empty interface; ProfileTopButtonBarView stores an instance passed to setAction.
 */
package com.lenovo.vcs.weaverth.profile;

public interface ProfileTopAction {

}
