/*
 * Plain holder of animation parameters: two static screen scale ratios shared by every user, plus
 * per-instance scale, translation and rectangle values that default to 1 or 0.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise.xml;

public class LeBaHelper {

	public static float scaleX = 1; // 主窗口屏幕宽比例 翻转背影时使用
	public static float scaleY = 1; // 主窗口屏幕高比例 翻转背影时使用

	// 位移 翻转层放大
	public float scaleFromX = 1;
	public float scaleFromY = 1;
	public float scaleToX = 1;
	public float scaleToY = 1;

	// 位移 翻转层平移用
	public int fromX = 1;
	public int fromY = 1;
	public int toX = 1;
	public int toY = 1;

	// 屏蔽
	public int rtFromX = 0;
	public int rtFromY = 0;
	public int w = 0;
	public int h = 0;
	public int cx = 0;
	public int cy = 0;
	
}
