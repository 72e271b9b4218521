/*
 * Declares a single onFinish callback with no arguments or result.
 */
package com.lenovo.vcs.weaverth.view;

public interface Callback 
{	
	
	public void onFinish();
	
}
