/*
 * Override onDismiss to run code after the hint whose text equals key is removed.
 */
package com.lenovo.vcs.weaverth.profile.tools.hint;

public class PendingCallback {
    public String key;
    public void onDismiss(){
    	
    }
}
