/*
 * Receives one card's touch, fling, cancel and swipe-complete events; the card pile installs one
 * of these on each card when it binds the card.
 */
package com.lenovo.vcs.weaverth.babyshow.praise.widget;

public interface MoveItemListener {
	public void onTouchDown();
	public void onTouchMove(float x, float y);
	public void onTouchUp();
	public void onTouchFling(float x, float y);
	public void onTouchCancel();
	public void onSwipeComplete();
}
