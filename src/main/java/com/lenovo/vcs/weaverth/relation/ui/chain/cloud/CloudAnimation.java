/*
 * Animates a pair of SpeechBubble nodes built from the same model element, both starting at the
 * given centre with a size of twice the radius. As a TweenListener it receives progress values and
 * eases them with easeOutCubic. The first node moves from the start point toward its target, and
 * the second moves toward its own x target while copying the first node's y. Both nodes fade in
 * with the eased progress. draw steps any active tween with the frame time and bumps the scene's
 * invalidate counter, and hide and show requests are ignored until onEnd clears the tween.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.cloud;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lenovo.vcs.weaverth.relation.ui.chain.base.anim.Tween;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.anim.TweenListener;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.element.SceneElement;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.scene.LeBaseScene;
import com.lenovo.vcs.weaverth.relation.ui.chain.sprite2.SpeechBubble;
import com.lenovo.vctl.weaverth.model.ContactCloud;

public class CloudAnimation implements TweenListener {
	
	private LeBaseScene scene = null;
	private float originX = 0.0f;
	private float originY = 0.0f;
	private float radius = 0.0f;
	private SpeechBubble firstNode = null;
	private SpeechBubble secondNode = null;
	private Tween timer = null;
	private float startX;
	private float startY;
	private float targetX;
	private float targetY;
	private float firstX;
	private float firstY;
	private float secondTargetX;
	private float secondX;
	private float secondY;
	ContactCloud contactCloud = null;
	
	public CloudAnimation(LeBaseScene scene, SceneElement modelElement, float centerX, float centerY,
			float radius) {
		originX = centerX;
		originY = centerY;
		this.radius = radius;
		this.scene = scene;
		initNodes(scene, modelElement);
	}

	private void initNodes(LeBaseScene scene, SceneElement modelElement) {
		firstNode = new SpeechBubble(scene, modelElement, originX, originY, radius,radius*2f,radius*2f);
		secondNode = new SpeechBubble(scene, modelElement, originX, originY, radius,radius*2f,radius*2f);
	}
	
	private void setNodesVisible(boolean isVisible) {
		// Visibility requests are dropped while a tween is active; the scene is redrawn only when
		// the change is applied.
		if(timer != null){
			return;
		}
		
		firstNode.setEnabled(isVisible);
		secondNode.setEnabled(isVisible);
		this.getScene().invalidate();
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onUpdate(float progress) {
		progress = this.easeOutCubic(progress);
		float value = progress;
		// Only enabled nodes move; a disabled node keeps its last position and alpha.
		if (firstNode != null && firstNode.isEnabled()) {
			firstX = startX + value * (targetX - startX);
			firstY = startY + value * (targetY - startY);
			firstNode.setAlpha(progress);
			firstNode.setCenterX(firstX);
			firstNode.setCenterY(firstY);
		}
		if (secondNode != null && secondNode.isEnabled()) {
			secondX = startX + value * (secondTargetX - startX);
			// The second node takes the first node's y, so the two stay level; if the first is
			// disabled, the last stored firstY is used.
			secondY = firstY;
			secondNode.setAlpha(progress);
			secondNode.setCenterX(secondX);
			secondNode.setCenterY(secondY);
		}
	}
	public void draw(Canvas canvas, Paint paint, long currentTime) {
		// The tween is stepped from the scene's frame time, so it only advances while the scene
		// keeps drawing.
		if (timer != null) {
			timer.update(currentTime);
			this.getScene().increaseInvalidateCount();
		}
		if (firstNode != null) {
			firstNode.draw(canvas, paint, currentTime);
		}
		if (secondNode != null) {
			secondNode.draw(canvas, paint, currentTime);
		}
	}
	
	/**
	 * Worked values: 0 gives 0; 0.5 gives x = -0.5, so (-1.5 + 2) * 0.25 + 1 = 1.125; 1 gives 1.
	 * Mid-range progress therefore rises past 1 before it settles.
	 */
	public float easeOutCubic(float x) {
		x=x-1;
		return (x*3+2)*(x*x)+1; 
	}
	
	@Override
	public void onEnd() {
		// Clearing the tween stops draw from stepping it and lets hideNodes and refresh take
		// effect again.
		if (timer != null) {
			timer = null;
		}
	}
	
	public ContactCloud getContactCloud() {
		return contactCloud;
	}

	public void hideNodes() {
		setNodesVisible(false);
	}

	/**
	 * Shows both nodes again after a state change; ignored while they are animating.
	 */
	public void refresh() {
		setNodesVisible(true);
	}

	public SpeechBubble getFirstNode() {
		return firstNode;
	}

	public SpeechBubble getSecondNode() {
		return secondNode;
	}

	public LeBaseScene getScene() {
		return scene;
	}

	
}
