/*
 * Single-method callback receiving the list position of an item to delete.
 */
package com.lenovo.vcs.weaverth.profile.persion;

public interface PicWallAdapterAction {

    public void deleteAction(final int position);

}
