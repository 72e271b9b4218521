/*
 * A straight-line sprite between integer start and end points, with its own width and separate
 * normal and selected colors. While a line-progress animation runs, it draws only a partial line
 * up to the animated end point. That line grows from the start point, or from the end point when
 * the backward mode is set. When an animation finishes, the line hides itself if its alpha has
 * fallen below 0.1.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.base.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lenovo.vcs.weaverth.relation.ui.chain.base.layer.LeBaseLayer;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.scene.LeBaseScene;

public class LeLineSprite extends LeBaseSprite {
	private static final String TAG = LeLineSprite.class.getSimpleName();

	private int startX = 0;
	private int startY = 0;
	private int endX = 0;
	private int endY = 0;

	private int lineWidth = 0;
	private int lineColor = 0xFFD1DFE8;
	private int mlineSelectColor = 0xFFFFBE79;
	
	private boolean lineProgressAnimatForward = true;

	public LeLineSprite(LeBaseScene leScene, LeBaseLayer leLayer) {
		super(leScene, leLayer);
	}

	public LeLineSprite(LeBaseScene leScene, LeBaseLayer leLayer, int startX,
			int startY, int endX, int endY, int lineWidth) {
		super(leScene, leLayer);
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		this.lineWidth = lineWidth;
	}
	
	public LeLineSprite(LeBaseScene leScene, LeBaseLayer leLayer, int startX,
			int startY, int endX, int endY, int lineWidth, int lineColor) {
		super(leScene, leLayer);
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		this.lineWidth = lineWidth;
		this.lineColor = lineColor;
	}

	@Override
	public void drawSelf(Canvas canvas, Paint paint, long drawTime) {
		// The base call advances the animation first, so the alpha and end point used below are
		// this frame's values.
		super.drawSelf(canvas, paint, drawTime);

		if (isShow()) {

			if( isSpriteSelect() ) {
				paint.setColor(mlineSelectColor);
			} else {
				paint.setColor(lineColor);
			}
			// setColor also replaces the paint's alpha with the color's own alpha, so the sprite
			// alpha has to be applied again after it.
			paint.setAlpha((int) ((getSpriteAlpha()) * 255));
			paint.setStrokeWidth(lineWidth);

			// Once the finish callback has dropped the animation, the full line from start to end
			// is drawn again.
			if (getLeSpriteAnimation() == null
					|| !getLeSpriteAnimation().isLineProgressAnima()) {
				canvas.drawLine(startX, startY, endX, endY, paint);
			} else {
				float leLineSpriteEndPoint[] = getSpriteEndPoint();
				if( lineProgressAnimatForward ) {
					canvas.drawLine(startX, startY, leLineSpriteEndPoint[0],
							leLineSpriteEndPoint[1], paint);
				} else {
					canvas.drawLine(endX, endY, leLineSpriteEndPoint[0],
							leLineSpriteEndPoint[1], paint);
				}
			}

		}
	}
	
	public void setLineProgressAnimaForward( boolean flag ) {
		this.lineProgressAnimatForward = flag;
	}

	public int getStartX() {
		return startX;
	}

	public void setStartX(int startX) {
		this.startX = startX;
	}

	public int getStartY() {
		return startY;
	}

	public void setStartY(int startY) {
		this.startY = startY;
	}

	public int getEndX() {
		return endX;
	}

	public void setEndX(int endX) {
		this.endX = endX;
	}

	public int getEndY() {
		return endY;
	}

	public void setEndY(int endY) {
		this.endY = endY;
	}

	public int getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
	}

	@Override
	public void onAnimaFinish() {
		super.onAnimaFinish();

		// This runs after super has dropped the animation and notified the listener. A fade from 1
		// to 0, such as dismissSprite, ends at alpha 0, so the line hides here as well.
		if (getSpriteAlpha() < 0.1f) {
			setShow(false);
		}
	}

}
