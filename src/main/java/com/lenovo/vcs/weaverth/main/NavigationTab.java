/*
 * Defines a tab hosted by NavigationActivity, which builds its view, is attached to the activity,
 * and is told when it is selected, shown, hidden or destroyed. It also receives the activity's new
 * intents and results, compares and matches IOperation objects, and can refresh itself.
 */
package com.lenovo.vcs.weaverth.main;

import android.content.Intent;
import android.view.View;

import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public interface NavigationTab {

    String getName();
    
    View createView(NavigationActivity activity); 
    
    void bindTab(NavigationTab tab); 
    
    void setSelected(boolean selected); 
    
    void attach(NavigationActivity activity);
    
    void onNewIntent(Intent intent);
    
    void onActivityResult(int requestCode, int resultCode, Intent data);
    
    void onShow(); 
    
    void onHide(); 
    
    void onDestroy(); 
    
    int compareOperations(IOperation left, IOperation right);
    
    int isSameOperation(IOperation operation);
    
    void refresh();
}
