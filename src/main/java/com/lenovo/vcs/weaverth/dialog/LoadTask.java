/*
 * Pairs a list row position with a loadImage hook that does nothing here.
 */
package com.lenovo.vcs.weaverth.dialog;

public class LoadTask {

	public int listItemPosition;
	
	public void loadImage(){
	}
}
