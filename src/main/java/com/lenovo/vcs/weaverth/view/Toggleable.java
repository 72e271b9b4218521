/*
 * Declares two operations: canSwipe, a boolean check, and reset.
 */
package com.lenovo.vcs.weaverth.view;

public interface Toggleable 
{

	public boolean canSwipe();

	public void reset();
}
