/*
 * Draws a background that scrolls endlessly by tiling one bitmap in a 3x3 grid around a fixed
 * origin. The caller-supplied offset is wrapped by the tile size, so the grid repeats instead of
 * running out. Below scale 1 it draws an overlay bitmap in a square around the origin instead of
 * the grid. Reaching scale 1 drops the overlay reference, so a later shrink draws nothing until
 * setOverlayBitmap is called again.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.sprite2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lenovo.vcs.weaverth.relation.ui.chain.base.element.SceneElement;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.sprite.SceneSprite;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.scene.LeBaseScene;

public class ScrollingTileSprite extends SceneSprite {

	private static final String TAG = ScrollingTileSprite.class.getSimpleName();
	
	/**
	 * Centre of the tile grid in canvas pixels; it is also the centre of the overlay square.
	 */
	private int originX = 0;
	private int originY = 0;
	private int tileSize = 0;
	private Bitmap tileBitmap = null;
	private Bitmap overlayBitmap = null;
	
	/**
	 * Scroll offsets in unscaled pixels; draw multiplies them by the scale and wraps them by the
	 * tile size.
	 */
	private float offsetX = 0;
	private float offsetY = 0;
	
	public ScrollingTileSprite(LeBaseScene aScene, SceneElement aParent,
			int aOriginX, int aOriginY, int aTileSize) {
		super(aScene, aParent);
		
		originX = aOriginX;
		originY = aOriginY;
		tileSize = aTileSize;
	}
	
	public void setOffset(float aOffsetX, float aOffsetY) {
		offsetX = aOffsetX;
		offsetY = aOffsetY;
	}
	
	public void setTileBitmap(Bitmap aBitmap) {
		tileBitmap = aBitmap;
	}

	@Override
	public void draw(Canvas aCanvas, Paint aPaint, long aElapsed) {
		if (!isEnabled()) {
			return;
		}
		super.draw(aCanvas, aPaint, aElapsed);
		
		// Set before the bitmap check, so even a draw with no tile leaves this alpha on the
		// caller's Paint.
		aPaint.setAlpha((int)(getAlpha() * 255));
		
		if (tileBitmap == null) {
			return;
		}
		
		float theScale = getScale();
		float theTileWidth = getTileSize() * theScale;
		float theTileHeight = getTileSize() * theScale;
		// Below scale 1 the overlay fills a square with half side tileSize times scale. For
		// tileSize 100 and scale 0.5 that is origin ±50. With no overlay nothing is drawn.
		if (1 - theScale > 0) {
			if (overlayBitmap == null) {
				return;
			}
			aCanvas.drawBitmap(overlayBitmap, 
					new Rect(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight()),
					new Rect((int)(originX - theTileWidth), (int)(originY - theTileHeight), 
							(int)(originX + theTileWidth), (int)(originY + theTileHeight)),
					aPaint);
		} else {
			if (overlayBitmap != null) {
				overlayBitmap = null;
			}
			// The tile height is twice tileSize times scale, and the width keeps the bitmap's
			// aspect. For tileSize 100, scale 1 and a 300x200 bitmap, the height is 200 and the
			// width 300.
			theTileHeight = getTileSize() * 2 * theScale;
			theTileWidth = ((float)tileBitmap.getWidth() / tileBitmap.getHeight()) * theTileHeight;
			// Multiplication and % bind before +, so only the scaled offset is wrapped. Java's %
			// keeps the sign, so the shift stays within one tile either way. With offset 650,
			// scale 1 and width 300 the shift is 50, placing the centre tile at originX + 50.
			float theOffsetX = originX + getOffsetX() * theScale % theTileWidth;
			float theOffsetY = originY + getOffsetY() * theScale % theTileHeight;
			
			aCanvas.save();
			//draw center
			aCanvas.drawBitmap(tileBitmap, 
					new Rect(0, 0, tileBitmap.getWidth(), tileBitmap.getHeight()),
					new Rect((int)(theOffsetX - theTileWidth / 2), (int)(theOffsetY - theTileHeight / 2), 
							(int)(theOffsetX + theTileWidth / 2), (int)(theOffsetY + theTileHeight / 2)),
					aPaint);
			//draw the eight surrounding tiles
			aCanvas.drawBitmap(tileBitmap, 
					new Rect(0, 0, tileBitmap.getWidth(), tileBitmap.getHeight()),
					new Rect((int)(theOffsetX - theTileWidth / 2 - theTileWidth), (int)(theOffsetY - theTileHeight / 2 - theTileHeight), 
							(int)(theOffsetX + theTileWidth / 2 - theTileWidth), (int)(theOffsetY + theTileHeight / 2 - theTileHeight)),
					aPaint);
			aCanvas.drawBitmap(tileBitmap, 
					new Rect(0, 0, tileBitmap.getWidth(), tileBitmap.getHeight()),
					new Rect((int)(theOffsetX - theTileWidth / 2), (int)(theOffsetY - theTileHeight / 2 - theTileHeight), 
							(int)(theOffsetX + theTileWidth / 2), (int)(theOffsetY + theTileHeight / 2 - theTileHeight)),
					aPaint);
			aCanvas.drawBitmap(tileBitmap, 
					new Rect(0, 0, tileBitmap.getWidth(), tileBitmap.getHeight()),
					new Rect((int)(theOffsetX - theTileWidth / 2 + theTileWidth), (int)(theOffsetY - theTileHeight / 2 - theTileHeight), 
							(int)(theOffsetX + theTileWidth / 2 + theTileWidth), (int)(theOffsetY + theTileHeight / 2 - theTileHeight)),
					aPaint);
			aCanvas.drawBitmap(tileBitmap, 
					new Rect(0, 0, tileBitmap.getWidth(), tileBitmap.getHeight()),
					new Rect((int)(theOffsetX - theTileWidth / 2 - theTileWidth), (int)(theOffsetY - theTileHeight / 2), 
							(int)(theOffsetX + theTileWidth / 2 - theTileWidth), (int)(theOffsetY + theTileHeight / 2)),
					aPaint);
			aCanvas.drawBitmap(tileBitmap, 
					new Rect(0, 0, tileBitmap.getWidth(), tileBitmap.getHeight()),
					new Rect((int)(theOffsetX - theTileWidth / 2 + theTileWidth), (int)(theOffsetY - theTileHeight / 2), 
							(int)(theOffsetX + theTileWidth / 2 + theTileWidth), (int)(theOffsetY + theTileHeight / 2)),
					aPaint);
			aCanvas.drawBitmap(tileBitmap, 
					new Rect(0, 0, tileBitmap.getWidth(), tileBitmap.getHeight()),
					new Rect((int)(theOffsetX - theTileWidth / 2 - theTileWidth), (int)(theOffsetY - theTileHeight / 2 + theTileHeight), 
							(int)(theOffsetX + theTileWidth / 2 - theTileWidth), (int)(theOffsetY + theTileHeight / 2 + theTileHeight)),
					aPaint);
			aCanvas.drawBitmap(tileBitmap, 
					new Rect(0, 0, tileBitmap.getWidth(), tileBitmap.getHeight()),
					new Rect((int)(theOffsetX - theTileWidth / 2), (int)(theOffsetY - theTileHeight / 2 + theTileHeight), 
							(int)(theOffsetX + theTileWidth / 2), (int)(theOffsetY + theTileHeight / 2 + theTileHeight)),
					aPaint);
			aCanvas.drawBitmap(tileBitmap, 
					new Rect(0, 0, tileBitmap.getWidth(), tileBitmap.getHeight()),
					new Rect((int)(theOffsetX - theTileWidth / 2 + theTileWidth), (int)(theOffsetY - theTileHeight / 2 + theTileHeight), 
							(int)(theOffsetX + theTileWidth / 2 + theTileWidth), (int)(theOffsetY + theTileHeight / 2 + theTileHeight)),
					aPaint);
			aCanvas.restore();
		}
	}

	/**
	 * Only draws while the scale is below 1; the next draw at scale 1 or more clears it.
	 */
	public void setOverlayBitmap(Bitmap aBitmap) {
		overlayBitmap = aBitmap;
	}

	public int getTileSize() {
		return tileSize;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

}
