/*
 * Empty interface; ProfileItem1ButtonBarView stores an instance passed to setAction.
 */
package com.lenovo.vcs.weaverth.profile;

public interface ProfileItemAction {

}
