/*
 * Contract for a tab's content: an implementation builds its tab view for a NavigationActivity,
 * receives that activity's resume, new-intent, result, stop and destroy callbacks along with tab
 * select and leave events, and answers int-valued queries about IOperation objects.
 */
package com.lenovo.vcs.weaverth.main;

import android.content.Intent;
import android.view.View;

import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public interface ViewGenerator {

    public void init();
    
    void postInit(ViewGenerator fg);
    
    View createTabLayout(NavigationActivity activity);
    
    String getInterfaceCode();
    
    void onResume(boolean isFirst);
    
    void onNewIntent(Intent intent);
    
    void onActivityResult(int requestCode, int resultCode, Intent data);
    
    void onStop();
    
    void selectThisTab();
    
    void leaveThisTab();
    
    void ondestroy(NavigationActivity activity);
    
    public int isOpAttached(IOperation op);

    int compareOp(IOperation op1, IOperation op2);

}
