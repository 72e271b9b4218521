package com.lenovo.vcs.weaverth.relation.ui.qycontact;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that rotates the view on the Y axis between two specified
 * angles. This animation also adds a translation on the Z axis (depth) to
 * improve the effect.
 */
public class Rotate3DAnimation extends Animation {
    /**
     * Angles are in degrees; the center is in the view's own pixel coordinates.
     */
    private final float fromDegrees;

    private final float toDegrees;

    private final float centerX;

    private final float centerY;

    private final float depth;

    private final boolean reverse;

    private Camera camera;

    /**
     * Creates a new 3D rotation on the Y axis. The rotation is defined by its
     * start angle and its end angle. Both angles are in degrees. The rotation
     * is performed around a center point on the 2D space, definied by a pair of
     * X and Y coordinates, called centerX and centerY. When the animation
     * starts, a translation on the Z axis (depth) is performed. The length of
     * the translation can be specified, as well as whether the translation
     * should be reversed in time.
     * 
     * @param fromDegrees
     *            the start angle of the 3D rotation
     * @param toDegrees
     *            the end angle of the 3D rotation
     * @param centerX
     *            the X center of the 3D rotation
     * @param centerY
     *            the Y center of the 3D rotation
     * @param reverse
     *            true if the translation should be reversed, false otherwise
     */
    public Rotate3DAnimation(float fromDegrees, float toDegrees, float centerX,
            float centerY, float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
            int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // A new Camera is made on every initialize, so each run of the animation starts from a
        // fresh state.
        camera = new Camera();
        // Camera distance along z is -35, in the Camera's own units. A nearer camera makes the
        // perspective stronger.
        camera.setLocation(0, 0, -35f);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // Linear blend of the two angles. With fromDegrees 0, toDegrees 90 and interpolatedTime
        // 0.5, this gives 45.
        float degrees = fromDegrees + (toDegrees - fromDegrees)
                * interpolatedTime;

        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        camera.save();
        // Reverse pushes the view from 0 out to full depth; otherwise it returns from full depth
        // to 0.
        if (reverse) {
            camera.translate(0, 0, depth * interpolatedTime);
        } else {
            camera.translate(0, 0, depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        // save and restore keep this frame's translate and rotate from adding up on the shared
        // camera.
        camera.restore();

        // Moves the center to the origin before the rotation and back after it, so the view turns
        // about (centerX, centerY) and not about its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
