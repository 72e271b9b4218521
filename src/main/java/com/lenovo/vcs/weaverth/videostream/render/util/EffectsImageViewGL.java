/*
 * Draws a picture through the base ImageViewGL, then lays a frame or watermark over it as a
 * nine-slice grid of ImageViewGL tiles whose corners keep their proportions while the edges
 * stretch to fit the view. The selected effect id picks a layout array from the photo-frame or
 * watermark info class. initEffectView turns that array into tile sizes and positions in GL units,
 * and initEffectsViewTexture turns it into matching texture sub-rectangles. The effect bitmap is
 * loaded from assets lazily on the draw path and uploaded to the texture created by
 * initEffectsTextureId. Callers need setScreenWH before setViewWH, and setContext plus
 * initEffectsTextureId before the overlay can appear.
 */
package com.lenovo.vcs.weaverth.videostream.render.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.lenovo.vcs.weaverth.videostream.render.VideoRendererGL;
import com.lenovo.vcs.weaverth.videostream.render.effects.photoframe.GetPhotoFrameListInfo;
import com.lenovo.vcs.weaverth.videostream.render.effects.watermark.GetWaterMarkListInfo;

import java.io.InputStream;

public class EffectsImageViewGL extends ImageViewGL {
	private static final String tag = "EffectsImageViewGL";
	// 当前处理位置在ImageViewGL类型数组中的索引，分别表示左上(0)、中上(1)、右上(2)、左(3)、中(4)、右(5)、左下(6)、中下(7)、右下(8)
	
	private ImageViewGL[] effectsImage;
	private int verticalEffectsTextureId; // 用于图像混合的特效纹理
	private static final float effectz = 0.1f;
	private int effectsId; // 用户选择的特效ID
	private int viewWidth; // GLSurfaceView的宽
	private int viewHeight; // GLSurfaceView的高
	private int screenWidth; // 屏幕的宽
	private int screenHeight; // 屏幕的高
	private Context mContext;
	/**
	 * Set by setEffectsId and initEffectsTextureId and cleared only by bindEffectTexture; while it
	 * is true, drawEffect draws no tiles.
	 */
	private boolean isNeadInitEffectsTexture = false;
	/**
	 * Text painted onto effect 10003; it starts empty rather than null, so the text step runs even
	 * if setName was never called.
	 */
	private String name = "";


	public EffectsImageViewGL(int texId) {
		super(texId);
		initView();
	}

	public EffectsImageViewGL(int texId, float x, float y, float z, float mScale, float mag)
	{
		super(texId,x,y,z,mScale,mag);
		initView();
	}

	public EffectsImageViewGL(int texId, float x, float y, float z, float mScaleX, float mScaleY, float mag, float mMapZoom_x, float mMapZoom_y, float mMapZoom_z)
	{
		super(texId,x,y,z,mScaleX,mScaleY,mag,mMapZoom_x,mMapZoom_y,mMapZoom_z);

		initView();
	}

	/**
	 * Each tile starts at the origin with depth effectz. Its real size and position come from
	 * initEffectView, its texture rectangle from initEffectsViewTexture, and the texture it shows
	 * is passed on each draw in drawEffect.
	 */
	private void initView() {
		this.effectsImage = new ImageViewGL[9];
		effectsImage[0] = new ImageViewGL(2, 0, 0, effectz, 1, 1);
		effectsImage[1] = new ImageViewGL(2, 0, 0, effectz, 1, 1);
		effectsImage[2] = new ImageViewGL(2, 0, 0, effectz, 1, 1);
		effectsImage[3] = new ImageViewGL(2, 0, 0, effectz, 1, 1);
		effectsImage[4] = new ImageViewGL(2, 0, 0, effectz, 1, 1);
		effectsImage[5] = new ImageViewGL(2, 0, 0, effectz, 1, 1);
		effectsImage[6] = new ImageViewGL(2, 0, 0, effectz, 1, 1);
		effectsImage[7] = new ImageViewGL(2, 0, 0, effectz, 1, 1);
		effectsImage[8] = new ImageViewGL(2, 0, 0, effectz, 1, 1);
	}

	/**
	 * An unchanged id does nothing. Otherwise it rebuilds tile geometry for the current view
	 * orientation and marks the bitmap for reloading. Ids outside both ranges change no geometry
	 * and leave the flag set, so nothing is drawn.
	 */
	public void setEffectsId(int id) {
		if (effectsId != id) {
			isNeadInitEffectsTexture = true;
			this.effectsId = id;
			if (viewWidth > viewHeight) {
				initHorizontalEffectView(viewWidth, viewHeight);
			}else{
				initVerticalEffectView(viewWidth, viewHeight);
			}
			// This runs after the orientation branch, so the texture rectangles finally come from
			// the horizontal layout whichever branch ran.
			if(isPhotoFrame(effectsId)){
				int[] info = GetPhotoFrameListInfo.getHorizontalImageInfo(effectsId);
				if (info != null) {
					// 设定9图参数
					initEffectsViewTexture(info);
				}
			}else if(isWaterMark(effectsId)){
				int[] info = GetWaterMarkListInfo.getHorizontalImageInfo(effectsId);
				if (info != null) {
					// 设定9图参数
					initEffectsViewTexture(info);
				}
			} 
		}
	}

	/**
	 * Sizes tiles from the vertical layout and sets texture rectangles only when the stored view
	 * size is portrait or square. When called from setViewWH, viewWidth and viewHeight still hold
	 * the previous size, because they are assigned after this call.
	 */
	private void initVerticalEffectView(float width, float height) {
		if(isPhotoFrame(effectsId)){
			int[] info = GetPhotoFrameListInfo.getVerticalImageInfo(effectsId);
			if (info != null) {
				// 设定9图参数
				initEffectView(info, width, height);
				if (viewWidth <=  viewHeight) {
					initEffectsViewTexture(info);
				}
			}
			
		}else if(isWaterMark(effectsId)){
			int[] info = GetWaterMarkListInfo.getVerticalImageInfo(effectsId);
			if (info != null) {
				// 设定9图参数
				initEffectView(info, width, height);
				if (viewWidth <=  viewHeight) {
					initEffectsViewTexture(info);
				}
			}
		}
	}

	/**
	 * Works like initVerticalEffectView but reads the horizontal layout for the chosen effect.
	 */
	private void initHorizontalEffectView(float width, float height) {
		if(isPhotoFrame(effectsId)){
			int[] info = GetPhotoFrameListInfo.getHorizontalImageInfo(effectsId);
			if (info != null) {
				// 设定9图参数
				initEffectView(info, width, height);
				if (viewWidth <=  viewHeight) {
					initEffectsViewTexture(info);
				}
			}
			
		}else if(isWaterMark(effectsId)){
			int[] info = GetWaterMarkListInfo.getHorizontalImageInfo(effectsId);
			if (info != null) {
				// 设定9图参数
				initEffectView(info, width, height);
				if (viewWidth <=  viewHeight) {
					initEffectsViewTexture(info);
				}
			}
		}
	}
	
	/**
	 * Photo frames use ids 1001 to 1005, because both bounds are exclusive.
	 */
	private boolean isPhotoFrame(int id){
		return id > 1000 && id < 1006;
	}
	
	private boolean isWaterMark(int id){
		return effectsId > 10000 && effectsId < 10006;
	}

	// 设定9图的四个角和四个边（纹理坐标）
	private void initEffectsViewTexture(int[] info) {
		Log.w(tag, "initEffectsViewTexture  ");
		// The array is read as full width, full height, left margin, right margin, top margin and
		// bottom margin, in image pixels. Each value is divided by the full size to give 0..1
		// texture coordinates, with v 0 at the top row. Example: {400, 300, 40, 60, 30, 20} gives
		// a middle width of 300, so tile 2 starts at u = 0.1 + 0.75 = 0.85 with width 0.15, and
		// the middle height is 250.
		float fullWidthOfImg = info[0];
		float fullHeightOfImg = info[1];
		float widthOfMargin = info[2];
		float widthOfViewMargin = info[3];
		float heightOfMarginTop = info[4];
		float heightOfMarginBottom = info[5];
		float widthOfChange = info[0] - widthOfMargin - widthOfViewMargin;
		float heightOfChange = info[1] - heightOfMarginTop - heightOfMarginBottom;
		effectsImage[0].risizeTextureWH(0f, 0f, widthOfMargin / fullWidthOfImg, heightOfMarginTop / fullHeightOfImg);
		effectsImage[1].risizeTextureWH(widthOfMargin / fullWidthOfImg, 0f, widthOfChange / fullWidthOfImg, heightOfMarginTop / fullHeightOfImg);
		effectsImage[2].risizeTextureWH(widthOfMargin / fullWidthOfImg + widthOfChange / fullWidthOfImg, 0f, widthOfViewMargin / fullWidthOfImg,
				heightOfMarginTop / fullHeightOfImg);
		effectsImage[3].risizeTextureWH(0f, heightOfMarginTop / fullHeightOfImg, widthOfMargin / fullWidthOfImg, heightOfChange / fullHeightOfImg);
		effectsImage[4].risizeTextureWH(widthOfMargin / fullWidthOfImg, heightOfMarginTop / fullHeightOfImg, widthOfChange / fullWidthOfImg, heightOfChange
				/ fullHeightOfImg);
		effectsImage[5].risizeTextureWH(widthOfMargin / fullWidthOfImg + widthOfChange / fullWidthOfImg, heightOfMarginTop / fullHeightOfImg,
				widthOfViewMargin / fullWidthOfImg, heightOfChange / fullHeightOfImg);
		effectsImage[6].risizeTextureWH(0f, heightOfMarginTop / fullHeightOfImg + heightOfChange / fullHeightOfImg, widthOfMargin / fullWidthOfImg,
				heightOfMarginBottom / fullHeightOfImg);
		effectsImage[7].risizeTextureWH(widthOfMargin / fullWidthOfImg, heightOfMarginTop / fullHeightOfImg + heightOfChange / fullHeightOfImg, widthOfChange
				/ fullWidthOfImg, heightOfMarginBottom / fullHeightOfImg);
		effectsImage[8].risizeTextureWH(widthOfMargin / fullWidthOfImg + widthOfChange / fullWidthOfImg, heightOfMarginTop / fullHeightOfImg
				+ heightOfChange / fullHeightOfImg, widthOfViewMargin / fullWidthOfImg, heightOfMarginBottom / fullHeightOfImg);
	}

	// 设定该ImageViewGL对象的位置和宽度
	private void initEffectView(int[] info, float width, float height)
	{
		Log.w(tag, "initEffectView ");
		// 设定图像在GLSurfaceView中的大小(使用scale乘以系数)
		float scale;
		// Takes the smaller of the two ratios so the whole effect image fits the view at one
		// uniform scale. Margins are scaled by it, and the middle strips take whatever is left.
		// Example: info {400, 300, 40, 40, 30, 30} in an 800x480 view gives ratios 2 and 1.6, so
		// scale 1.6, side margins 64, top and bottom margins 48, and a middle of 672 by 384.
		float scale1 = (width * 1.0f) / (info[0]);
		float scale2 = (height * 1.0f) / (info[1]);
		if (scale1 > scale2) {
			scale = scale2;
		} else {
			scale = scale1;
		}

		float widthOfMargin = info[2] * scale;
		float widthOfViewMargin = info[3] * scale;
		float heightOfMarginTop = info[4] * scale;
		float heightOfMarginBottom = info[5] * scale;
		float widthOfChange = width - widthOfMargin - widthOfViewMargin;
		float heightOfChange = height - heightOfMarginTop - heightOfMarginBottom;

		// Positions are centred on the view's origin with y growing upward, then converted from
		// window pixels to GL units by winToGLScall. In the example above, tile 0's centre is (32
		// - 400, 240 - 24) = (-368, 216) before conversion. The middle column's centre x is
		// leftMargin/2 - rightMargin/2, which is zero for equal margins.
		effectsImage[0].risizeWH(widthOfMargin * VideoRendererGL.winToGLScall, heightOfMarginTop * VideoRendererGL.winToGLScall);
		effectsImage[0].setCenterXYZ((widthOfMargin / 2 - width / 2) * VideoRendererGL.winToGLScall, (height / 2 - heightOfMarginTop / 2)
				* VideoRendererGL.winToGLScall, effectz);
		effectsImage[1].risizeWH(widthOfChange * VideoRendererGL.winToGLScall, heightOfMarginTop * VideoRendererGL.winToGLScall);
		effectsImage[1].setCenterXYZ((widthOfMargin / 2 - widthOfViewMargin / 2) * VideoRendererGL.winToGLScall, (height / 2 - heightOfMarginTop / 2)
				* VideoRendererGL.winToGLScall, effectz);
		effectsImage[2].risizeWH(widthOfViewMargin * VideoRendererGL.winToGLScall, heightOfMarginTop * VideoRendererGL.winToGLScall);
		effectsImage[2].setCenterXYZ((width / 2 - widthOfViewMargin / 2) * VideoRendererGL.winToGLScall, (height / 2 - heightOfMarginTop / 2)
				* VideoRendererGL.winToGLScall, effectz);
		effectsImage[3].risizeWH(widthOfMargin * VideoRendererGL.winToGLScall, heightOfChange * VideoRendererGL.winToGLScall);
		effectsImage[3].setCenterXYZ((widthOfMargin / 2 - width / 2) * VideoRendererGL.winToGLScall, (heightOfMarginBottom / 2 - heightOfMarginTop / 2)
				* VideoRendererGL.winToGLScall, effectz);
		effectsImage[4].risizeWH(widthOfChange * VideoRendererGL.winToGLScall, heightOfChange * VideoRendererGL.winToGLScall);
		effectsImage[4].setCenterXYZ((widthOfMargin / 2 - widthOfViewMargin / 2) * VideoRendererGL.winToGLScall, (heightOfMarginBottom / 2 - heightOfMarginTop
				/ 2)
				* VideoRendererGL.winToGLScall, effectz);
		effectsImage[5].risizeWH(widthOfViewMargin * VideoRendererGL.winToGLScall, heightOfChange * VideoRendererGL.winToGLScall);
		effectsImage[5].setCenterXYZ((width / 2 - widthOfViewMargin / 2) * VideoRendererGL.winToGLScall, (heightOfMarginBottom / 2 - heightOfMarginTop / 2)
				* VideoRendererGL.winToGLScall, effectz);
		effectsImage[6].risizeWH(widthOfMargin * VideoRendererGL.winToGLScall, heightOfMarginBottom * VideoRendererGL.winToGLScall);
		effectsImage[6].setCenterXYZ((widthOfMargin / 2 - width / 2) * VideoRendererGL.winToGLScall, (heightOfMarginBottom / 2 - height / 2)
				* VideoRendererGL.winToGLScall, effectz);
		effectsImage[7].risizeWH(widthOfChange * VideoRendererGL.winToGLScall, heightOfMarginBottom * VideoRendererGL.winToGLScall);
		effectsImage[7].setCenterXYZ((widthOfMargin / 2 - widthOfViewMargin / 2) * VideoRendererGL.winToGLScall, (heightOfMarginBottom / 2 - height / 2)
				* VideoRendererGL.winToGLScall, effectz);
		effectsImage[8].risizeWH(widthOfViewMargin * VideoRendererGL.winToGLScall, heightOfMarginBottom * VideoRendererGL.winToGLScall);
		effectsImage[8].setCenterXYZ((width / 2 - widthOfViewMargin / 2) * VideoRendererGL.winToGLScall, (heightOfMarginBottom / 2 - height / 2)
				* VideoRendererGL.winToGLScall, effectz);
	}

	@Override
	public void drawSelf(int texId, int textureWidth, int textureHeight, int rotation, int currentViews, boolean isHead, int mIsFlag) {
		// The base picture is drawn first so the frame tiles land over it.
		super.drawSelf(texId, textureWidth, textureHeight, rotation, currentViews, isHead, mIsFlag);
		drawEffect();
	}

	@Override
	public void drawSelf(int texId, int currentViews, boolean isHead, int mIsFlag) {
		super.drawSelf(texId, currentViews, isHead, mIsFlag);
		drawEffect();
	}

	private void drawEffect() {
		int textureId = effectsId;
		boolean needChangeBitmap = isNeadInitEffectsTexture;
		// Uses the same id ranges as isPhotoFrame and isWaterMark, checked inline.
		if ((textureId > 1000 && textureId < 1006) || (textureId > 10000 && textureId < 10006)) {
			// Without a context the reload flag stays set, and the overlay is never drawn.
			if (needChangeBitmap && mContext != null) {
				bindEffectTexture(mContext.getAssets());
			}
			int texId = verticalEffectsTextureId;
			// Tests the flag as read before bindEffectTexture cleared it. On the call that uploads
			// the bitmap no tiles are drawn, and drawing starts on the next call.
			if (!needChangeBitmap) {
				float x = getmCenterX();
				float y = getmCenterY();
				float z = getmCenterZ();
				// Tiles are laid out around the origin, so the matrix is moved to this view's
				// centre and then moved back by the opposite translation.
				MatrixState.translate(x, y, z);
				// 中间(4)不绘制
				for (int i = 0; i < effectsImage.length; i++) {					
					if (i != 4) {
						effectsImage[i].drawSelf(texId);
					}
				}
				MatrixState.translate(-x, -y, -z);
			}
		}
	}

	private void bindEffectTexture(AssetManager asset) {
		int textureId = effectsId;
		// Cleared before loading, so a failed load is not retried on every frame.
		isNeadInitEffectsTexture = false;
		String name = null;
		// These bounds include 1000 and 10000, unlike the bounds in drawEffect.
		if (textureId >= 1000  && textureId < 1006) {
			name = GetPhotoFrameListInfo.getVerticalImageName(textureId);
		}else if(textureId >= 10000  && textureId < 10006){
			name = GetWaterMarkListInfo.getVerticalImageName(textureId);
		}
		// 检测特效图片名称是否为空
		if(name != null){
			InputStream is = null;
			Bitmap bitmap = null;
			Bitmap bitmap2 = null;
			try {
				is = asset.open(name);
				bitmap = BitmapFactory.decodeStream(is);
				if (bitmap != null) {
					// For 10003 the decoded asset is copied into a new ARGB_8888 bitmap so a
					// canvas can paint the name onto it.
					if(textureId == 10003 && this.name!= null){
						Canvas canvas;
						try {
							bitmap2 = Bitmap.createBitmap(bitmap.getWidth(),
									bitmap.getHeight(), Bitmap.Config.ARGB_8888);
							canvas = new Canvas(bitmap2);
							canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
						} catch (Exception e) {
							// 复制失败时使用原图
							bitmap2 = bitmap;
							// The rethrow skips the name text and lands in the outer catch.
							// bitmap2 already holds the original, so the original is still
							// uploaded below.
							throw e;
						}
						drawStrFrameBmp(canvas, this.name,  bitmap2.getWidth(),  bitmap2.getHeight());
					}else{
						bitmap2 = bitmap;
					}				
				}
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If nothing was decoded, or opening or decoding threw before bitmap2 was set, the id
			// becomes 1000. That id lies outside drawEffect's range, so the overlay stays off
			// until a new id is set.
			if (bitmap2 != null) {
				ShaderManager.bindBitMapTexture(bitmap2, verticalEffectsTextureId);
			} else {
				effectsId = 1000;
			}
		}
	}

	// 初始化特效纹理ID
	public void initEffectsTextureId() {
		// Allocates one texture through ShaderManager; until this runs the field holds 0, and that
		// is the id bindEffectTexture would upload to. It also forces a reload onto the new
		// texture.
		verticalEffectsTextureId = ShaderManager.getTextureId(1)[0];
		isNeadInitEffectsTexture = true;
	}

	public void setContext(Context applicationContext) {
		this.mContext = applicationContext;
	}

	/**
	 * Clamps to the screen size set by setScreenWH. Both values default to 0, so calling this
	 * first clamps any positive size to 0.
	 */
	public void setViewWH(float fullWidth, float fullHeight) {
		if(fullWidth > screenWidth){
			fullWidth = screenWidth;
		}
		 if(fullHeight > screenHeight){
			 fullHeight = screenHeight;
		 }
		if (fullWidth > fullHeight) {
			initHorizontalEffectView(fullWidth, fullHeight);
		}else{
			initVerticalEffectView(fullWidth, fullHeight);
		}
		viewWidth = (int) fullWidth;
		viewHeight = (int) fullHeight;
	}

	public void setScreenWH(int screenWidth, int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}
	
	public void setName(String name) {
		// The stored name always carries a leading "@".
		this.name = "@" + name;
	}
	
	private void drawStrFrameBmp(Canvas canvas, String str, int width, int height) {
		Paint paint = new Paint();

		paint.setAntiAlias(true); // 消除锯齿
		paint.setTextSize(29);
		paint.setColor(Color.WHITE);
		// The text sits a fixed 103 pixels from the left and 30 above the bitmap's bottom,
		// measured in bitmap pixels, so it scales with the image rather than the view.
		canvas.drawText(str, 103, height-30, paint);// 画出名称
	}
}
