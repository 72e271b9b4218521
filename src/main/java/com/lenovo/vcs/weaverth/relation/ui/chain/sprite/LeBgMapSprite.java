/*
 * Draws a scrollable, tiled background image as a sprite in a scene layer, with a round image in
 * its place while the sprite is shrunk. Each frame, drawSelf applies the sprite alpha and then
 * picks a mode from the sprite scale. Below 1, it draws the circular bitmap given to
 * setSpriteCircleMapBmp into a square of side 2*R*scale around the center. At 1 or more, it drops
 * that circular bitmap and tiles the main bitmap 3x3 around the center, shifted by the map offset.
 * getRoundedBitmap builds a circle-clipped square image from a source bitmap with the same 3x3
 * tiling. Center, radius, bitmaps and offsets are plain fields that the next draw reads.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.lenovo.vcs.weaverth.relation.ui.chain.base.layer.LeBaseLayer;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.scene.LeBaseScene;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.sprite.LeBaseSprite;
import com.lenovo.vctl.weaverth.base.util.Log;

/*
 * 图片精灵, 在图层中加入一个显示图片的精灵
 */
public class LeBgMapSprite extends LeBaseSprite {
	private static final String TAG = LeBgMapSprite.class.getSimpleName();
	
	/**
	 * Center of the drawn area in canvas pixels; both draw modes position themselves around it.
	 */
	private int mSpriteCneterX = 0;
	private int mSpriteCneterY = 0;
	/**
	 * Half the side of the drawn square at scale 1; every draw multiplies it by the sprite scale.
	 */
	private int mSpriteR = 0;
	private Bitmap mSpriteMapBmp = null;
	/**
	 * Round image drawn only while scale is below 1. The first frame drawn at scale 1 or more
	 * clears it, so it must be set again before shrinking shows anything.
	 */
	private Bitmap mSpriteCircleMapBmp = null;
	/**
	 * Scroll offsets of the tiled map in unscaled units; drawSelf multiplies them by scale and
	 * wraps them by one tile.
	 */
	private float mMapOffsetX = 0;
	private float mMapOffsetY = 0;
	
	/**
	 * Leaves center and radius at zero, so the setters must run before anything visible is drawn.
	 */
	protected LeBgMapSprite(LeBaseScene leScene, LeBaseLayer leLayer) {
		super(leScene, leLayer);
	}
	
	public LeBgMapSprite(LeBaseScene leScene, LeBaseLayer leLayer, int cneterX, int cneterY, int leR) {
		super(leScene, leLayer);
		mSpriteCneterX = cneterX;
		mSpriteCneterY = cneterY;
		mSpriteR = leR;
	}

	@Override
	public void drawSelf(Canvas canvas, Paint paint, long drawTime) {
		// A hidden sprite skips both the base drawing and the alpha change.
		if (!isShow()) {
			return;
		}
		
		super.drawSelf(canvas, paint, drawTime);
		
		// Sprite alpha is a fraction: 0.5 gives 127 after the int cast. It is set on the shared
		// paint before the null-bitmap return, so the paint keeps this alpha even when no map is
		// drawn.
		int alpha = (int)(getSpriteAlpha() * 255);
		paint.setAlpha(alpha);
		
		if (mSpriteMapBmp == null) {
			return;
		}
		
		float scale = getSpriteScale();
		float mapHalfSize = getSpriteR() * scale;
		
		// Positive only when scale is below 1, which selects the circular image; if no circle
		// bitmap is set, that frame draws nothing.
		float matrix = 1 - scale;
		if (matrix > 0) {
			if (mSpriteCircleMapBmp != null) {
				canvas.drawBitmap(mSpriteCircleMapBmp, new Rect(0, 0, mSpriteCircleMapBmp.getWidth(), mSpriteCircleMapBmp.getHeight())
						, new Rect((int)(mSpriteCneterX - mapHalfSize),(int) (mSpriteCneterY - mapHalfSize)
								,(int)(mSpriteCneterX + mapHalfSize),(int) (mSpriteCneterY + mapHalfSize))
						, paint);
			}
		} else {
			if (mSpriteCircleMapBmp != null) {
				mSpriteCircleMapBmp = null;
			}
			
			// Tile height is the full diameter at this scale, and tile width keeps the bitmap's
			// aspect ratio. With R=100, scale 1 and a 400x200 bitmap, bh=200 and bw=400.
			float rh = getSpriteR() * 2 * scale;
			
			float bw = (float) mSpriteMapBmp.getWidth() / mSpriteMapBmp.getHeight() * rh;
			float bh = rh;
			
			// Multiplication and % bind left to right, so the scaled offset is wrapped by the tile
			// size: an offset of 500 with bw=400 shifts x by 100. Java's float % keeps the
			// dividend's sign, so a negative offset shifts left by less than one tile, and the 3x3
			// grid still reaches one tile past each side.
			float x = mSpriteCneterX + getMapOffsetX() * scale % bw;
			float y = mSpriteCneterY + getMapOffsetY() * scale % bh;
			
			// Tile the map 3x3 around the offset center so the scrolled area stays covered
			canvas.save();

			// Center tile. The eight draws below are its neighbors, shifted by one tile width
			// and/or height and numbered row by row, skipping the center.
			canvas.drawBitmap(mSpriteMapBmp, 
					new Rect(0, 0, mSpriteMapBmp.getWidth(), mSpriteMapBmp.getHeight()), 
					new Rect((int)(x - bw / 2.0f), (int)(y - bh / 2.0f),
							(int)(x + bw / 2.0f), (int)(y + bh / 2.0f)), 
					paint);
			
			//0
			canvas.drawBitmap(mSpriteMapBmp, 
						new Rect(0, 0, mSpriteMapBmp.getWidth(), mSpriteMapBmp.getHeight()), 
						new Rect((int)(x - bw / 2.0f - bw), (int)(y - bh / 2.0f - bh),
								(int)(x + bw / 2.0f - bw), (int)(y + bh / 2.0f - bh)), 
						paint);
			//1
			canvas.drawBitmap(mSpriteMapBmp, 
						new Rect(0, 0, mSpriteMapBmp.getWidth(), mSpriteMapBmp.getHeight()), 
						new Rect((int)(x - bw / 2.0f), (int)(y - bh / 2.0f - bh),
								(int)(x + bw / 2.0f), (int)(y + bh / 2.0f - bh)), 
						paint);
			//2
			canvas.drawBitmap(mSpriteMapBmp, 
						new Rect(0, 0, mSpriteMapBmp.getWidth(), mSpriteMapBmp.getHeight()), 
						new Rect((int)(x - bw / 2.0f + bw), (int)(y - bh / 2.0f - bh),
								(int)(x + bw / 2.0f + bw), (int)(y + bh / 2.0f - bh)), 
						paint);
			//3
			canvas.drawBitmap(mSpriteMapBmp, 
						new Rect(0, 0, mSpriteMapBmp.getWidth(), mSpriteMapBmp.getHeight()), 
						new Rect((int)(x - bw / 2.0f - bw), (int)(y - bh / 2.0f),
								(int)(x + bw / 2.0f - bw), (int)(y + bh / 2.0f)), 
						paint);
			//4
			canvas.drawBitmap(mSpriteMapBmp, 
						new Rect(0, 0, mSpriteMapBmp.getWidth(), mSpriteMapBmp.getHeight()), 
						new Rect((int)(x - bw / 2.0f + bw), (int)(y - bh / 2.0f),
								(int)(x + bw / 2.0f + bw), (int)(y + bh / 2.0f)), 
						paint);
			//5
			canvas.drawBitmap(mSpriteMapBmp, 
						new Rect(0, 0, mSpriteMapBmp.getWidth(), mSpriteMapBmp.getHeight()), 
						new Rect((int)(x - bw / 2.0f - bw), (int)(y - bh / 2.0f + bh),
								(int)(x + bw / 2.0f - bw), (int)(y + bh / 2.0f + bh)), 
						paint);
			//6
			canvas.drawBitmap(mSpriteMapBmp, 
						new Rect(0, 0, mSpriteMapBmp.getWidth(), mSpriteMapBmp.getHeight()), 
						new Rect((int)(x - bw / 2.0f), (int)(y - bh / 2.0f + bh),
								(int)(x + bw / 2.0f), (int)(y + bh / 2.0f + bh)), 
						paint);
			//7
			canvas.drawBitmap(mSpriteMapBmp, 
						new Rect(0, 0, mSpriteMapBmp.getWidth(), mSpriteMapBmp.getHeight()), 
						new Rect((int)(x - bw / 2.0f + bw), (int)(y - bh / 2.0f + bh),
								(int)(x + bw / 2.0f + bw), (int)(y + bh / 2.0f + bh)), 
						paint);
			
			canvas.restore();	
		}
	}
	
	
	/**
	 * 使用PorterDuffXfermode(SRC_IN)，将3x3平铺的图片裁剪成圆形
	 * @param bitmap 源图片
	 * @return 圆形化的bitmap
	 */
	public Bitmap getRoundedBitmap(Bitmap bitmap ) {
		 Log.d(TAG, "----getRoundedBitmap-----");
		 int bwidth = bitmap.getWidth();
		 int bheight = bitmap.getHeight();
		 
		 // The integer division happens before the float conversion, so a height of 201 gives 100
		 // and the output loses one row.
		 float roundSize = bheight / 2;
	     float roundPx = roundSize;
	     
	     float roundCenterX  = roundSize;
	     float roundCenterY = roundSize;
	     
	     float rect9CenterX = roundCenterX; 
	     float rect9CenterY = roundCenterY;
	     
		 // Square output whose side is the source height rounded down to even, whatever the source
		 // width.
		 Bitmap output = Bitmap.createBitmap((int)(roundSize * 2), (int)(roundSize * 2), Bitmap.Config.ARGB_8888);
		 Canvas canvas = new Canvas(output);

		 final int color = 0xff424242;
		 final Paint paint = new Paint();
		 paint.setAntiAlias(true);

		 float r = roundPx;
		 float cx = roundCenterX;
		 float cy = roundCenterY;
		 
		 canvas.drawARGB(0, 0, 0, 0);

		 paint.setColor(color);
		 // The opaque circle marks which pixels survive. Under SRC_IN, later draws keep source
		 // pixels only where the destination already has alpha, so the tiles come out clipped to
		 // the circle and the grey itself is replaced.
		 canvas.drawCircle(cx, cy, r, paint);

		 PorterDuffXfermode p = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		 paint.setXfermode(p);

		 // Center tile at source size, centered on the output: a 300x200 source gives rect
		 // (-50,0,250,200). For sources at least as wide as tall, the neighbors, offset by a full
		 // width or height, land on or beyond the output edges.
		 canvas.drawBitmap(bitmap, 
					new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), 
					new Rect((int)(rect9CenterX - bwidth / 2), (int)(rect9CenterY - bheight / 2),
							(int)(rect9CenterX + bwidth / 2), (int)(rect9CenterY + bheight / 2)), 
					paint);
		//0
		canvas.drawBitmap(bitmap, 
					new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), 
					new Rect((int)(rect9CenterX - bwidth / 2 - bwidth), (int)(rect9CenterY - bheight / 2 - bheight),
							(int)(rect9CenterX + bwidth / 2 - bwidth), (int)(rect9CenterY + bheight / 2 - bheight)), 
					paint);
		//1
		canvas.drawBitmap(bitmap, 
					new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), 
					new Rect((int)(rect9CenterX - bwidth / 2), (int)(rect9CenterY - bheight / 2 - bheight),
							(int)(rect9CenterX + bwidth / 2), (int)(rect9CenterY + bheight / 2 - bheight)), 
					paint);
		//2
		canvas.drawBitmap(bitmap, 
					new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), 
					new Rect((int)(rect9CenterX - bwidth / 2 + bwidth), (int)(rect9CenterY - bheight / 2 - bheight),
							(int)(rect9CenterX + bwidth / 2 + bwidth), (int)(rect9CenterY + bheight / 2 - bheight)), 
					paint);
		//3
		canvas.drawBitmap(bitmap, 
					new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), 
					new Rect((int)(rect9CenterX - bwidth / 2 - bwidth), (int)(rect9CenterY - bheight / 2),
							(int)(rect9CenterX + bwidth / 2 - bwidth), (int)(rect9CenterY + bheight / 2)), 
					paint);
		//4
		canvas.drawBitmap(bitmap, 
					new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), 
					new Rect((int)(rect9CenterX - bwidth / 2 + bwidth), (int)(rect9CenterY - bheight / 2),
							(int)(rect9CenterX + bwidth / 2 + bwidth), (int)(rect9CenterY + bheight / 2)), 
					paint);
		//5
		canvas.drawBitmap(bitmap, 
					new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), 
					new Rect((int)(rect9CenterX - bwidth / 2 - bwidth), (int)(rect9CenterY - bheight / 2 + bheight),
							(int)(rect9CenterX + bwidth / 2 - bwidth), (int)(rect9CenterY + bheight / 2 + bheight)), 
					paint);
		//6
		canvas.drawBitmap(bitmap, 
					new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), 
					new Rect((int)(rect9CenterX - bwidth / 2), (int)(rect9CenterY - bheight / 2 + bheight),
							(int)(rect9CenterX + bwidth / 2), (int)(rect9CenterY + bheight / 2 + bheight)), 
					paint);
		//7
		canvas.drawBitmap(bitmap, 
					new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), 
					new Rect((int)(rect9CenterX - bwidth / 2 + bwidth), (int)(rect9CenterY - bheight / 2 + bheight),
							(int)(rect9CenterX + bwidth / 2 + bwidth), (int)(rect9CenterY + bheight / 2 + bheight)), 
					paint);

		 // A new bitmap is returned; the source bitmap is only read, never drawn into.
		 return  output;
		}

	public int getSpriteCneterX() {
		return mSpriteCneterX;
	}

	public void setSpriteCneterX(int cneterX) {
		mSpriteCneterX = cneterX;
	}

	public int getSpriteCneterY() {
		return mSpriteCneterY;
	}

	public void setSpriteCneterY(int cneterY) {
		mSpriteCneterY = cneterY;
	}

	public int getSpriteR() {
		return mSpriteR;
	}

	public void setSpriteR(int r) {
		mSpriteR = r;
	}

	public Bitmap getSpriteMapBmp() {
		return mSpriteMapBmp;
	}

	public void setSpriteMapBmp(Bitmap bmp) {
		mSpriteMapBmp = bmp;
	}

	public void setSpriteCircleMapBmp(Bitmap bmp) {
		mSpriteCircleMapBmp = bmp;
	}

	public float getMapOffsetX() {
		return mMapOffsetX;
	}

	public float getMapOffsetY() {
		return mMapOffsetY;
	}

	/**
	 * Both offsets are set together without wrapping; drawSelf wraps them by tile size when it
	 * draws.
	 */
	public void setMapOffsetXY(float mapOffsetX, float mapOffsetY) {
		mMapOffsetX = mapOffsetX;
		mMapOffsetY = mapOffsetY;
	}
}
