/*
 * Two no-argument callbacks, one for a show event and one for a hide event.
 */
package com.lenovo.vcs.weaverth.anon.widget;

public interface WidgetCallback {

    void onShow();
    
    void onHide();

}
