/*
 * Draws a bitmap stretched into a square centred on a fixed point. The square's half side is
 * halfSize times the sprite's scale, and its opacity comes from the sprite's alpha. Nothing is
 * drawn while the sprite is disabled or has no bitmap.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.sprite2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lenovo.vcs.weaverth.relation.ui.chain.base.element.SceneElement;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.sprite.SceneSprite;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.scene.LeBaseScene;

public class BitmapSprite extends SceneSprite {

	private int centerX = 0;
	private int centerY = 0;
	private int halfSize = 0;
	private Bitmap bitmap = null;
	
	public BitmapSprite(LeBaseScene aScene, SceneElement aParent, int aCenterX, int aCenterY, int aHalfSize) {
		super(aScene, aParent);
		
		centerX = aCenterX;
		centerY = aCenterY;
		halfSize = aHalfSize;
	}
	
	public void setBitmap(Bitmap aBitmap) {
		bitmap = aBitmap;
	}

	@Override
	public void draw(Canvas aCanvas, Paint aPaint, long aElapsed) {
		if (!isEnabled()) {
			return;
		}
		super.draw(aCanvas, aPaint, aElapsed);
		
		if (bitmap == null) {
			return;
		}
		
		// Maps the 0..1 sprite alpha to the 0..255 paint range. The alpha stays set on the
		// caller's Paint after this draw returns.
		aPaint.setAlpha((int)(getAlpha() * 255));
		
		float theScale = getScale();
		// With halfSize 20 and scale 1.5 the half extent is 30, so the bitmap fills a 60x60 square
		// around the centre.
		int theHalfWidth = (int)(halfSize * theScale);
		int theHalfHeight = (int)(halfSize * theScale);
		
		Rect theSrc = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect theDest = new Rect(getCenterX() - theHalfWidth, getCenterY() - theHalfHeight, 
				getCenterX() + theHalfWidth, getCenterY() + theHalfHeight);
		aCanvas.drawBitmap(bitmap, theSrc, theDest, aPaint);
	}
	
	public int getCenterX() {
		return centerX;
	}

	public int getCenterY() {
		return centerY;
	}
	
}
