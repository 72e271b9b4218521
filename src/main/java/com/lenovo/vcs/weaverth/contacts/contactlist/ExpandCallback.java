/*
 * One-method callback given a boxed position and an untyped container object.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist;

public interface ExpandCallback{

	public abstract void expandingAt(Integer position, Object imageContainer);
	
}
