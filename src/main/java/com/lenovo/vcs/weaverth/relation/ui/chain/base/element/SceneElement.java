/*
 * Base for parts of a scene. It keeps the owning scene and a width and height, and offers draw and
 * touch hooks that subclasses override. By default these hooks draw nothing and report events as
 * unhandled.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.base.element;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.lenovo.vcs.weaverth.relation.ui.chain.base.scene.LeBaseScene;

public abstract class SceneElement {
    private LeBaseScene scene = null;
    public boolean visible = true;
    private int width = 0;
    private int height = 0;

    /**
     * Ignores its arguments and sizes the element to the scene's current width and height, so the
     * scene passed to the constructor must not be null.
     */
    public void onSceneSizeChanged(final int width, final int height) {
        setSize(getScene().getSceneWidth(), getScene().getSceneHeight());
    }

    public SceneElement(final LeBaseScene scene) {
        this.scene = scene;
    }

    public void draw(final Canvas canvas, final Paint paint, final long now) {

    }

    public boolean onTouchEvent(final MotionEvent event) {
        return false;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean onTouchDown(MotionEvent event) {
        return false;
    }

    public void onRelease() {

    }
    
    public void onTouchUp(MotionEvent event) {

    }

    public LeBaseScene getScene() {
        return scene;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

}
