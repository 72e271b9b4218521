/*
 * Receives the touch, fling, cancel and swipe-complete events that the card pile relays from the
 * top card.
 */
package com.lenovo.vcs.weaverth.babyshow.praise.widget;

public interface MoveGroupListener {
	public void onTouchDown();
	public void onTouchMove(float x, float y);
	public void onTouchUp();
	public void onTouchFling(float x, float y);
	public void onTouchCancel();
	public void onSwipeComplete();
}
