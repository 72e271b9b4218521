/*
 * Declares one query, isReady, that reports a boolean readiness state.
 */
package com.lenovo.vcs.weaverth.view;

public interface Dismissable 
{

	public boolean isReady();
	
}
