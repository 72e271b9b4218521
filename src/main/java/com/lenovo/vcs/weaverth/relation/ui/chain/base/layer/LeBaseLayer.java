/*
 * Base for the layers of a scene: it holds the owning scene, a public visibility flag and a size,
 * and offers empty draw, touch and release hooks for subclasses to override.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.base.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.lenovo.vcs.weaverth.relation.ui.chain.base.scene.LeBaseScene;

public abstract class LeBaseLayer {

	private LeBaseScene leScene = null;
	
	public boolean isShow = true;
	
	private int layerWidth = 0;
	private int layerHeight = 0;

	public LeBaseLayer( LeBaseScene leScene ) {
		this.leScene = leScene;
	}
	
	/**
	 * The measure specs are ignored, and the layer always takes the scene's current width and
	 * height.
	 */
	public void measureSelf( int widthMeasureSpec , int heightMeasureSpec ) {
		// set new wh
		setLayerWH( getLeScene().getSceneWidth() , getLeScene().getSceneHeight() );
	}
	
	public void drawSelf( Canvas canvas , Paint painter, long drawTime ) {
		
	}

	/**
	 * return true if intercept the event.
	 * 
	 * */
	public boolean onClick(MotionEvent e) {
		return false;
	}

	/**
	 * False by default, so the layer does not take the down event.
	 */
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onUp(MotionEvent e) {
		
	}

	// release resource
	public void onLayerDestory(){
		
	}
	
	// getter / setter
	public LeBaseScene getLeScene() {
		return leScene;
	}

	public int getLayerWidth() {
		return layerWidth;
	}

	public int getLayerHeight() {
		return layerHeight;
	}

	public void setLayerWH( int w , int h ) {
		layerWidth = w;
		layerHeight = h;
	}
}
