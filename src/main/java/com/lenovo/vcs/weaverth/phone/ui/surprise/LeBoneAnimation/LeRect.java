/*
 * Holds public drawing parameters: source and destination rectangles, rotation values and an alpha
 * value, each group gated by its own boolean flag.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise.LeBoneAnimation;

import android.graphics.Rect;

public class LeRect {
	public boolean isRectAction=false;
	public Rect rcSrc = new Rect();
	public Rect rcDst = new Rect(); 
	
    public boolean isRotate=false;
	public float rt=0;
	public int dstRx=0;
	public int srcRx=0;
	
	public int dstRy=0;
	public int srcRy=0;
	
    public boolean isAlpha=false;		
	public int alpha=0;	
}
