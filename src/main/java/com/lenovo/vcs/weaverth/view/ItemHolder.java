package com.lenovo.vcs.weaverth.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Visual container for a list's item view.
 */
class ItemHolder {

	public boolean isRecycled;
	public View view;
	public ViewGroup parent;
	public Object tag;
}
