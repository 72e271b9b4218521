/*
 * Holds one flat quad for GL drawing. The resize and risize methods fill direct float buffers with
 * its four corner vertices and texture coordinates. Each drawSelf overload pushes a matrix, then
 * applies translation, rotation and scale, taking each from the current animation when it drives
 * that transform and from the stored fields otherwise. It then hands the buffers to ShaderManager
 * and pops the matrix. startAnimation and runAnimation maintain the animation list, while
 * setIdAndUrl tracks the shown image and invalidates its GL textures when that image changes.
 */
package com.lenovo.vcs.weaverth.videostream.render.util;

import android.annotation.SuppressLint;
import android.opengl.GLES20;

import com.lenovo.vctl.weaverth.base.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class ImageViewGL {
	/**
	 * Bytes per float for sizing the direct buffers; for example, the 12 vertex floats take 48
	 * bytes.
	 */
	protected final static int FLOAT_SIZE_BYTES = 4;
	private float mWidth;
	private float mHeight;
	private float mCenterX;
	private float mCenterY;
	private float mCenterZ;
	private float mScaleX = 1f;
	private float mScaleY = 1f;
	/**
	 * Holds four vertices of three floats each, ordered top-left, top-right, bottom-left,
	 * bottom-right, centred on the origin.
	 */
	private FloatBuffer mPostionBuffer;
	/**
	 * Allocated once, at the length of the first array written to it, and reused afterwards, so a
	 * later longer array makes put throw BufferOverflowException.
	 */
	private FloatBuffer mTextureCoorBuffer;
	private float mAngleX;
	private float mAngleY;
	private float mAngleZ;
	/**
	 * Stays null until initTexture runs and returns to null after cleanTexture.
	 */
	private int[] mTexture;
	/**
	 * Chooses the draw path: 2 portrait and 1 border in drawSelf(int), 3 local camera in the
	 * four-argument drawSelf.
	 */
	private int mShaderId = 2;
	private float mAlpha;
	private static final float UNIT_VALUE = 1f;
	private String id = null;
	private String url = null;
	/**
	 * Starts true and is set false by setIdAndUrl whenever the texture is discarded.
	 */
	private boolean isTextureReady = true;

	private List<VideoAnimationGL> lstAnim = new ArrayList<VideoAnimationGL>();

	public ImageViewGL(int shaderId) {
		mShaderId = shaderId;
	}
	
	/**
	 * The GLES20 calls here need a current GL context on the calling thread, and nulling the array
	 * lets initTexture generate new names later.
	 */
	public void cleanTexture() {
		if (mTexture != null) {
			GLES20.glDeleteTextures(mTexture.length, mTexture, 0);
			mTexture = null;
		}
	}

	/**
	 * The translate, rotate, scale call order means scale reaches the vertices first, then
	 * rotation, then translation. For any shader id other than 1 or 2, the matrix is pushed and
	 * popped but nothing is drawn.
	 */
	public void drawSelf(int texture) {
		MatrixState.pushMatrix();
		// May be null, in which case every transform below falls back to the stored fields.
		VideoAnimationGL anim=VideoAnimationGL.getAnimByList(lstAnim);
		if (anim != null&&anim.isTranslate()) {
			MatrixState.translate(anim.getCurrentX(), anim.getCurrentY(), anim.getCurrentZ());
		} else {
			MatrixState.translate(mCenterX, mCenterY, mCenterZ);
		}
		
		if (anim != null&&anim.isRotate()) {
			// UNIT_VALUE is 1, so the animated angles pass through unchanged.
			MatrixState.rotate(anim.getCurrentRotateX()*UNIT_VALUE, UNIT_VALUE, 0, 0);
			MatrixState.rotate(anim.getCurrentRotateY()*UNIT_VALUE, 0, UNIT_VALUE, 0);
			MatrixState.rotate(anim.getCurrentRotateZ()*UNIT_VALUE, 0, 0, UNIT_VALUE);
		} else {
			// A zero angle is skipped because rotating by 0 would leave the matrix as it is.
			if (mAngleX != 0)
				MatrixState.rotate(mAngleX, UNIT_VALUE, 0, 0);
			if (mAngleY != 0)
				MatrixState.rotate(mAngleY, 0, UNIT_VALUE, 0);
			if (mAngleZ != 0)
				MatrixState.rotate(mAngleZ, 0, 0, UNIT_VALUE);
		}
		
		if (anim != null&&anim.isScale()) {
			MatrixState.scale(anim.getCurrentScaleX(), anim.getCurrentScaleY(), UNIT_VALUE);
		} else {
			MatrixState.scale(mScaleX, mScaleY, UNIT_VALUE);
		}
		
		if (mShaderId == 2) {
			ShaderManager.drawPortrait(mShaderId, mPostionBuffer, mTextureCoorBuffer, texture);
		} else if (mShaderId == 1) {
			ShaderManager.drawBorder(mShaderId, mPostionBuffer, mTextureCoorBuffer);
		}
		// Popping restores the caller's matrix, so this view's transform does not leak into the
		// next view drawn.
		MatrixState.popMatrix();
	}

	/**
	 * Calls drawYuvView whatever mShaderId holds, passing the id on to it.
	 */
	public void drawSelf(int yTexture, int uTexture, int vTexture, int width, int height, boolean mirror, int angle) {
		MatrixState.pushMatrix();
		VideoAnimationGL anim=VideoAnimationGL.getAnimByList(lstAnim);
		if (anim != null&&anim.isTranslate()) {
			MatrixState.translate(anim.getCurrentX(), anim.getCurrentY(), anim.getCurrentZ());
		} else {
			MatrixState.translate(mCenterX, mCenterY, mCenterZ);
		}
		
		if (anim != null&&anim.isRotate()) {
			MatrixState.rotate(anim.getCurrentRotateX()*UNIT_VALUE, UNIT_VALUE, 0, 0);
			MatrixState.rotate(anim.getCurrentRotateY()*UNIT_VALUE, 0, UNIT_VALUE, 0);
			MatrixState.rotate(anim.getCurrentRotateZ()*UNIT_VALUE, 0, 0, UNIT_VALUE);
		} else {
			if (mAngleX != 0)
				MatrixState.rotate(mAngleX, UNIT_VALUE, 0, 0);
			if (mAngleY != 0)
				MatrixState.rotate(mAngleY, 0, UNIT_VALUE, 0);
			if (mAngleZ != 0)
				MatrixState.rotate(mAngleZ, 0, 0, UNIT_VALUE);
		}
		
		if (anim != null&&anim.isScale()) {
			MatrixState.scale(anim.getCurrentScaleX(), anim.getCurrentScaleY(), UNIT_VALUE);
		} else {
			MatrixState.scale(mScaleX, mScaleY, UNIT_VALUE);
		}
		
		ShaderManager.drawYuvView(mShaderId, mPostionBuffer, mTextureCoorBuffer, yTexture, uTexture, vTexture, width,
				height, mirror, angle);
		MatrixState.popMatrix();
	}

	/**
	 * Draws only when mShaderId is 3, though the matrix is still pushed and popped.
	 */
	public void drawSelf(int width, int height, boolean mirror, int angle) {
		MatrixState.pushMatrix();
		VideoAnimationGL anim=VideoAnimationGL.getAnimByList(lstAnim);
		if (anim != null&&anim.isTranslate()) {
			MatrixState.translate(anim.getCurrentX(), anim.getCurrentY(), anim.getCurrentZ());
		} else {
			MatrixState.translate(mCenterX, mCenterY, mCenterZ);
		}
		
		if (anim != null&&anim.isRotate()) {
			MatrixState.rotate(anim.getCurrentRotateX()*UNIT_VALUE, UNIT_VALUE, 0, 0);
			MatrixState.rotate(anim.getCurrentRotateY()*UNIT_VALUE, 0, UNIT_VALUE, 0);
			MatrixState.rotate(anim.getCurrentRotateZ()*UNIT_VALUE, 0, 0, UNIT_VALUE);
		} else {
			if (mAngleX != 0)
				MatrixState.rotate(mAngleX, UNIT_VALUE, 0, 0);
			if (mAngleY != 0)
				MatrixState.rotate(mAngleY, 0, UNIT_VALUE, 0);
			if (mAngleZ != 0)
				MatrixState.rotate(mAngleZ, 0, 0, UNIT_VALUE);
		}
		
		if (anim != null&&anim.isScale()) {
			MatrixState.scale(anim.getCurrentScaleX(), anim.getCurrentScaleY(), UNIT_VALUE);
		} else {
			MatrixState.scale(mScaleX, mScaleY, UNIT_VALUE);
		}
		
		if (mShaderId == 3) {
			ShaderManager.drawLocalCamera(mShaderId, mPostionBuffer, mTextureCoorBuffer, width, height, mirror, angle);
		}
		MatrixState.popMatrix();
	}

	public String getId() {
		return id;
	}

	public List<VideoAnimationGL> getListAnim() {
		return lstAnim;
	}

	public int[] getTexture() {
		return mTexture;
	}

	public String getUrl() {
		return url;
	}

	public float getmCenterX() {
		return mCenterX;
	}

	public float getmCenterY() {
		return mCenterY;
	}

	public float getmCenterZ() {
		return mCenterZ;
	}

	public float getmHeight() {
		return mHeight;
	}

	public float getmWidth() {
		return mWidth;
	}

	/**
	 * Does nothing if textures already exist, so a call with a different num has no effect until
	 * cleanTexture runs.
	 */
	public void initTexture(int num) {
		if (mTexture == null) {
			mTexture = new int[num];
			GLES20.glGenTextures(num, mTexture, 0);
		}
	}
	
	private boolean isFaceFront=true;

	public boolean isFaceFront() {
		return isFaceFront;
	}

	public boolean isTextureReady() {
		return isTextureReady;
	}

	@SuppressLint("NewApi")
	public boolean needPrepareTexture() {
		// Becomes true only after setIdAndUrl has invalidated the texture while both id and url
		// are non-empty.
		return !isTextureReady && id != null && !id.isEmpty() && url != null && !url.isEmpty();
	}

	/**
	 * The vertices stay centred on the origin and the centre is applied later as a translation.
	 * For example, width 2 and height 1 give corners (-1,0.5), (1,0.5), (-1,-0.5), (1,-0.5).
	 */
	public void resize(float centerX, float centerY, float centerZ, float width, float height) {
		mCenterX = centerX;
		mCenterY = centerY;
		mCenterZ = centerZ;
		mWidth = width;
		mHeight = height;

		float[] vertices = new float[] { -width / 2, height / 2, 0f, width / 2, height / 2, 0f, -width / 2, -height / 2,
				0f, width / 2, -height / 2, 0f };
		if (mPostionBuffer == null) {
			mPostionBuffer = ByteBuffer.allocateDirect(vertices.length * FLOAT_SIZE_BYTES).order(ByteOrder.nativeOrder())
					.asFloatBuffer();
		}
		// clear, put, then position(0) leaves the data readable from index 0 while keeping the
		// existing allocation.
		mPostionBuffer.clear();
		mPostionBuffer.put(vertices).position(0);

		// The top-left vertex samples (0,0) and the bottom-right vertex samples (1,1).
		float[] textures = new float[] { 0f, 0f, UNIT_VALUE, 0f, 0f, UNIT_VALUE, UNIT_VALUE, UNIT_VALUE };

		if (mTextureCoorBuffer == null) {
			mTextureCoorBuffer = ByteBuffer.allocateDirect(textures.length * FLOAT_SIZE_BYTES)
					.order(ByteOrder.nativeOrder()).asFloatBuffer();
		}
		mTextureCoorBuffer.clear();
		mTextureCoorBuffer.put(textures).position(0);
	}

	public void resize(float centerX, float centerY, float centerZ, float width, float height, float left, float top,
			float right, float bottom) {
		mCenterX = centerX;
		mCenterY = centerY;
		mCenterZ = centerZ;
		mWidth = width;
		mHeight = height;

		float[] vertices = new float[] { -width / 2, height / 2, 0f, width / 2, height / 2, 0f, -width / 2, -height / 2,
				0f, width / 2, -height / 2, 0f };
		if (mPostionBuffer == null) {
			mPostionBuffer = ByteBuffer.allocateDirect(vertices.length * FLOAT_SIZE_BYTES).order(ByteOrder.nativeOrder())
					.asFloatBuffer();
		}
		mPostionBuffer.clear();
		mPostionBuffer.put(vertices).position(0);

		// Writes 16 floats, the group left, top, right, bottom repeated four times, so the texture
		// buffer must first be allocated at this length or more.
		float[] textures = new float[] { left, top, right, bottom, left, top, right, bottom, left, top, right, bottom,
				left, top, right, bottom };

		if (mTextureCoorBuffer == null) {
			mTextureCoorBuffer = ByteBuffer.allocateDirect(textures.length * FLOAT_SIZE_BYTES)
					.order(ByteOrder.nativeOrder()).asFloatBuffer();
		}
		mTextureCoorBuffer.clear();
		mTextureCoorBuffer.put(textures).position(0);
	}

	/**
	 * The ismirror argument is stored as isFaceFront, and the array length is bounded by the first
	 * allocation of the buffer.
	 */
	public void risizeTexture(float[] textures,boolean ismirror) {
		this.isFaceFront=ismirror;
		if (mTextureCoorBuffer == null) {
			mTextureCoorBuffer = ByteBuffer.allocateDirect(textures.length * FLOAT_SIZE_BYTES)
					.order(ByteOrder.nativeOrder()).asFloatBuffer();
		}
		mTextureCoorBuffer.clear();
		mTextureCoorBuffer.put(textures).position(0);
	}
	
	public void risizeTextureWH(float x, float y, float w, float h) {
		// For example, x=0.25, y=0, w=0.5, h=1 gives (0.25,0), (0.75,0), (0.25,1), (0.75,1), which
		// is the middle half of the texture.
		float[] textures = new float[] { x, y, x + w, y, x, y + h, x + w, y + h };
		if (mTextureCoorBuffer == null) {
			mTextureCoorBuffer = ByteBuffer.allocateDirect(textures.length * FLOAT_SIZE_BYTES)
					.order(ByteOrder.nativeOrder()).asFloatBuffer();
		}
		mTextureCoorBuffer.clear();
		mTextureCoorBuffer.put(textures).position(0);
	}

	/**
	 * Replaces only the size; the centre and the texture coordinates keep their values.
	 */
	public void risizeWH(float width, float height) {
		Log.e("wlb", "risizeWHrisizeWH   " + width + " h: " + height);
		mWidth = width;
		mHeight = height;

		float[] vertices = new float[] { -mWidth / 2, mHeight / 2, 0f, mWidth / 2, mHeight / 2, 0f, -mWidth / 2,
				-mHeight / 2, 0f, mWidth / 2, -mHeight / 2, 0f };
		if (mPostionBuffer == null) {
			mPostionBuffer = ByteBuffer.allocateDirect(vertices.length * FLOAT_SIZE_BYTES).order(ByteOrder.nativeOrder())
					.asFloatBuffer();
		}
		mPostionBuffer.clear();
		mPostionBuffer.put(vertices).position(0);
	}

	/**
	 * Each animation is advanced with the same timestamp. A failure is caught per entry, so the
	 * remaining animations still run.
	 */
	public void runAnimation(long now) {

		if (lstAnim.size() >= 0) {
			for (int i = 0; i < lstAnim.size(); i++) {
				try {
					if (lstAnim.get(i).runAnimation(now)) {
						// Stepping back makes the loop revisit this index, which only moves on if
						// a true result means the entry has left the list.
						i--;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setAlpha(float alpha) {
		this.mAlpha = alpha;
	}

	public void setAngleXYZ(float angleX, float angleY, float angleZ) {
		this.mAngleX = angleX;
		this.mAngleY = angleY;
		this.mAngleZ = angleZ;
	}

	public void setCenterXYZ(float centerX, float centerY, float centerZ) {
		this.mCenterX = centerX;
		this.mCenterY = centerY;
		this.mCenterZ = centerZ;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns true only when id or url takes a new non-null value. In every other case except both
	 * values staying the same, the texture is still deleted and marked not ready. For example,
	 * with id "a" and url "u", the call ("a","v") returns true, while (null,"u") returns false but
	 * still discards the texture.
	 */
	public synchronized boolean setIdAndUrl(String id, String url) {
		boolean isChanged = false;
		if (this.id == null) {
			if (id != null) {
				isChanged = true;
				this.id = id;
				isTextureReady = false;
				cleanTexture();
			} else {
				isTextureReady = false;
				cleanTexture();
			}
		} else {
			if (id == null) {
				this.id = null;
				isTextureReady = false;
				cleanTexture();
			} else if (!id.equals(this.id)) {
				isChanged = true;
				this.id = id;
				isTextureReady = false;
				cleanTexture();
			}
		}
		if (this.url == null) {
			if (url != null) {
				isChanged = true;
				this.url = url;
				isTextureReady = false;
				cleanTexture();
			} else {
				isTextureReady = false;
				cleanTexture();
			}
		} else {
			if (url == null) {
				this.url = null;
				isTextureReady = false;
				cleanTexture();
			} else if (!url.equals(this.url)) {
				isChanged = true;
				this.url = url;
				isTextureReady = false;
				cleanTexture();
			}
		}

		if (isChanged) {
			// A new image restarts from no animations.
			lstAnim.clear();
		}
		return isChanged;
	}

	/**
	 * startAnimation locks on this list object, so replacing it also replaces that lock.
	 */
	public void setListAnim(List<VideoAnimationGL> lstAnim) {
		this.lstAnim = lstAnim;
	}

	public void setMScaleXY(float scaleX, float scaleY) {
		this.mScaleX = scaleX;
		this.mScaleY = scaleY;
	}

	public void setmShaderId(int shaderId) {
		this.mShaderId = shaderId;
	}

	/**
	 * The view is attached and the animation started before it is added, so runAnimation never
	 * sees an unstarted entry. A null argument is ignored.
	 */
	public void startAnimation(VideoAnimationGL anim) {
		synchronized (lstAnim) {
			if (anim != null) {
				anim.setmView(this);
				anim.startAnimation();
				lstAnim.add(anim);
			}
		}
	}

	/**
	 * Builds the buffers at once; the single-argument constructor leaves them null until a resize
	 * call.
	 */
	public ImageViewGL(int shaderId, float centerX, float centerY, float centerZ, float width, float height) {
		mShaderId = shaderId;
		resize(centerX, centerY, centerZ, width, height);
	}

	public ImageViewGL(int shaderId, float centerX, float centerY, float centerZ, float width, float height, float left,
			float top, float right, float bottom) {
		mShaderId = shaderId;
		resize(centerX, centerY, centerZ, width, height, left, top, right, bottom);
	}
}
