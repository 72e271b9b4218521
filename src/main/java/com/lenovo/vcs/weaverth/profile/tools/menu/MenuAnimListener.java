/*
 * Callbacks BaseMenuView fires at the start and end of its open and close slides.
 */
package com.lenovo.vcs.weaverth.profile.tools.menu;

public interface MenuAnimListener {
    public void onOpenStart();
    public void onOpenEnd();
    public void onCloseStart();
    public void onCloseEnd();
}
