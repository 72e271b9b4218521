/*
 * Applies image effects to Android bitmaps in two ways: canvas drawing that crops, frames or
 * rounds into a new ARGB_8888 bitmap, and per-pixel filters that read the pixels into an int
 * array, rewrite them and write them back out. The to* methods wrap the array filters. Each one
 * allocates a same-size destination, times the call and returns null if an array index goes out of
 * bounds. The blur path uses the static 9x9 template, which is built once when the class loads and
 * passed to convolution. The rounding and border methods first draw a gray or white shape and then
 * the source, so that shape becomes either the mask or the visible frame.
 */
package com.lenovo.vctl.weaverth.phone.helper.imageloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lenovo.vctl.weaverth.common.log.Logger;

import java.io.Serializable;

public class PostProcess {
	/**
	 * Log tag shared by every debug and error message in this class.
	 */
	private static String TAG = "PostProcess";
	/**
	 * Filled by the static initializer below and read only by toGauss. Because all 81 coefficients
	 * are 1, convolution divides by 81, so each output channel is the plain mean of its 9x9
	 * neighbourhood.
	 */
	private static float AVG_TMPL[][];

	/**
	 * 9*9 的均值模板，所有系数均为 1
	 */
	static {
		AVG_TMPL = new float[9][9];
		for (int i = 0; i < 9; i++) {
			Logger.debug(TAG, "6-" + i);
			for (int j = 0; j < 9; j++) {
				AVG_TMPL[i][j] = 1;
			}
		}
	}

	/**
	 * Writes only the interior pixels, x from 1 to width-2 and y from 1 to height-2, so the
	 * one-pixel frame of targetBuf keeps whatever it already held; for the fresh array in toGauss
	 * that is 0, fully transparent. The alpha argument goes unchanged into the top byte of every
	 * written pixel.
	 */
	protected static void convolution(int srcBuf[], int targetBuf[],
			int bufWidth, int bufHeight, float module[][], int alpha) {
		int moduleWidth, moduleHeight;
		int moduleCenterX, moduleCenterY;
		int imgWidth, imgHeight;
		int factor = 0;
		int sum = 0;
		int sumRed, sumGreen, sumBlue;
		int bufPos;
		sumRed = sumGreen = sumBlue = 0;
		moduleWidth = module[0].length; // 模板宽度
		moduleHeight = module.length; // 模板高度
		moduleCenterX = moduleWidth / 2; // 模板中心位置X的值
		moduleCenterY = moduleHeight / 2; // 模板中心位置Y的值
		imgWidth = bufWidth; // 图像宽度
		imgHeight = bufHeight; // 图像高度
		int pixelCount;
		int pixelIndex;
		int x, y, k, j;

		// 计算系数
		pixelCount = imgWidth * imgHeight;
		// The coefficient total is the divisor that normalises each weighted sum. For the 9x9 ones
		// template it is 81, so a uniform region of red 200 gives 16200 / 81 = 200.
		for (k = 0; k < moduleHeight; k++)
			for (j = 0; j < moduleWidth; j++)
				// 所有系数之和
				sum += module[k][j];
		for (y = 1; y < imgHeight - 1; y++)
			for (x = 1; x < imgWidth - 1; x++) {
				sumRed = sumGreen = sumBlue = 0;
				bufPos = x + y * imgWidth;
				for (k = 0; k < moduleHeight; k++)
					for (j = 0; j < moduleWidth; j++) {
						// Clamping to [0, pixelCount - 1] keeps reads inside the buffer when the template
						// reaches past the image edge. Because the index is flat, an overhang to
						// the left or right lands on the neighbouring row rather than repeating
						// the edge pixel.
						pixelIndex = (k - moduleCenterY) * imgWidth
								+ bufPos + (j - moduleCenterX);
						pixelIndex = pixelIndex >= 0 ? pixelIndex : 0;
						pixelIndex = pixelIndex < pixelCount ? pixelIndex : pixelCount - 1;
						// Each product is a float, and the compound assignment casts it back to
						// int, so the fraction of every term is dropped before it is added.
						sumRed += (module[k][j] * ((srcBuf[pixelIndex] >> 16) & 0xff));
						sumGreen += (module[k][j] * ((srcBuf[pixelIndex] >> 8) & 0xff));
						sumBlue += (module[k][j] * ((srcBuf[pixelIndex]) & 0xff));
					}

				// A template whose coefficients sum to zero leaves the raw weighted sums
				// undivided; only the clamping below then bounds them.
				if (sum != 0) {
					factor = sum;
					sumRed /= factor;
					sumGreen /= factor;
					sumBlue /= factor;
				}
				// Clamping is needed because negative coefficients or undivided sums can leave a
				// channel outside 0..255, and such a value would spill into the neighbouring byte
				// when packed.
				if (sumRed > 255) {
					sumRed = 255;
				} else if (sumRed < 0) {
					sumRed = 0;
				}
				if (sumGreen > 255) {
					sumGreen = 255;
				} else if (sumGreen < 0) {
					sumGreen = 0;
				}
				if (sumBlue > 255) {
					sumBlue = 255;
				} else if (sumBlue < 0) {
					sumBlue = 0;
				}
				// The alpha is shifted without masking, so it must stay within 0..255; toGauss
				// passes 51, which is 20% opacity.
				targetBuf[bufPos] = (alpha << 24) | (sumRed << 16)
						| (sumGreen << 8) | sumBlue;
			}
	}

	/**
	 * The output is (width - left - right) by (height - top - bottom). For example, a 100x80
	 * source with left 20, right 0, top 10 and bottom 5 gives 80x65. The gray fill shows wherever
	 * the source has transparent pixels.
	 */
	public static Bitmap cutBitmap(Bitmap srcBitmap, int top, int bottom,
			int left, int right) {
		int nWidth = srcBitmap.getWidth();
		int nHeight = srcBitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(nWidth - left - right, nHeight
				- top - bottom, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, output.getWidth(), output.getHeight());

		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRect(rect, paint);

		// The Rect arguments are (left, top, right, bottom). Left and right trim the width and top
		// and bottom trim the height, matching the output size computed above.
		final Rect srcRect = new Rect(left, top, srcBitmap.getWidth() - right,
				srcBitmap.getHeight() - bottom);
		final Rect dstRect = new Rect(0, 0, output.getWidth(),
				output.getHeight());

		canvas.drawBitmap(srcBitmap, srcRect, dstRect, paint);

		return output;
	}

	/**
	 * Replaces each pixel with its luminance, runs a 3x3 Sobel operator over the interior, and
	 * writes dark lines on a light ground. Both bitmaps must be at least w x h in size.
	 */
	public static void edge(Bitmap srcBitmap, Bitmap dstBitmap) {
		Logger.debug(TAG, "EdgeFilter srcBitmap = " + srcBitmap + ", dstBitmap = "
				+ dstBitmap);
		// 首先得到图像的宽度和高度
		int w = srcBitmap.getWidth();
		int h = srcBitmap.getHeight();
		// 产生两个w*h的图像缓冲buf和tbuf
		int buf[] = new int[w * h];
		int tbuf[] = new int[w * h];
		int result;
		int i;
		int y, y0, y1, y2, y3;
		int magnitude;

		// Gray levels above this threshold are stretched by 1.2. For example, 200 becomes 127 + 73
		// * 1.2 = 214, and 255 becomes 280, which is clamped to 255.
		int testThroshold = 127;
		int black = 0xff000000;

		int _R, _G, _B;

		// 灰度映射表：高于阈值的部分按 1.2 倍拉伸
		int[] mTable = new int[256];
		for (i = 0; i < mTable.length; i++) {
			int value;
			if (i > testThroshold) {
				value = (int) (testThroshold + (i - testThroshold) * 1.2f);
			} else {
				value = i;
			}

			if (value < 0) {
				value = 0;
			} else if (value > 255) {
				value = 255;
			}

			mTable[i] = black | (value << 16) | (value << 8) | value;
		}

		srcBitmap.getPixels(buf, 0, w, 0, 0, w, h);
		// After this loop, buf holds bare 0..252 gray levels with no alpha, not packed colours.
		// The weights sum to 0.989, so white maps to 252 at most.
		for (i = 0; i < buf.length; i++) {
			_R = ((buf[i] >> 16) & 0x000000FF);
			_G = ((buf[i] >> 8) & 0x000000FF);
			_B = ((buf[i]) & 0x000000FF);

			result = (int) (0.299 * _R + 0.58 * _G + 0.11 * _B);
			result = (result > 255 ? 255 : result);
			buf[i] = result;
		}
		// 通过 Sobel 算子处理图像
		for (y = 1; y < h - 1; y++)
			for (int x = 1; x < w - 1; x++) {
				i = y * w + x;
				// 垂直方向梯度
				y0 = -buf[i - w - 1];
				y0 -= buf[i - w] << 1;
				y0 -= buf[i - w + 1];
				y0 += buf[i + w - 1];
				y0 += buf[i + w] << 1;
				y0 += buf[i + w + 1];
				// 水平方向梯度
				y1 = -buf[i - w + 1];
				y1 -= buf[i + 1] << 1;
				y1 -= buf[i + w + 1];
				y1 += buf[i - w - 1];
				y1 += buf[i - 1] << 1;
				y1 += buf[i + w - 1];
				y2 = Math.abs(y0);
				y3 = Math.abs(y1);
				// The two absolute gradients are added instead of combined as a root of squares,
				// then capped at 255 so they index the 256-entry table.
				magnitude = y2 + y3;
				magnitude = magnitude > 255 ? 255 : magnitude;
				// Indexing with 255 - magnitude inverts the result, so flat areas come out near
				// white and strong edges near black. The unvisited border pixels stay 0, which is
				// transparent.
				tbuf[i] = mTable[255 - magnitude];
			}

		// 结果返回
		dstBitmap.setPixels(tbuf, 0, w, 0, 0, w, h);
	}

	/**
	 * 给原图加边框
	 * 
	 * @param original
	 *            source Bitmap
	 * @param borderSize
	 *            border size in pixel
	 * @return processed Bitmap.
	 */
	public static Bitmap getBorderedBitmap(Bitmap original, int borderSize) {
		// The source is drawn unscaled at an offset of borderSize, so a frame of this gray is left
		// visible borderSize pixels wide on every side.
		final int borderColor = 0xff424242;

		Bitmap output = Bitmap.createBitmap(original.getWidth() + borderSize
				* 2, original.getHeight() + borderSize * 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, output.getWidth(), output.getHeight());

		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(borderColor);
		canvas.drawRect(rect, paint);

		final Rect srcRect = new Rect(0, 0, original.getWidth(),
				original.getHeight());
		final Rect dstRect = new Rect(borderSize, borderSize,
				borderSize + original.getWidth(),
				borderSize + original.getHeight());

		canvas.drawBitmap(original, srcRect, dstRect, paint);
		return output;
	}

	/**
	 * Crops a square from the source and masks it to a circle. When the image is wider than tall,
	 * the square is centred horizontally. For example, 120x80 takes columns 20..100 into an 80x80
	 * result with radius 40. When it is taller, the top w x w square is used.
	 */
	public static Bitmap getRoundedBitmap(Bitmap bitmap) {
		if (null == bitmap) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		final int color = 0xff424242;

		final Rect srcRect;
		final Rect dstRect;

		float x = 0.0f;
		float y = 0.0f;
		float r = 0.0f;

		float r_left = 0.0f;
		float r_top = 0.0f;
		float r_right = 0.0f;
		float r_bottom = 0.0f;

		float endX = 0.0f;
		float endY = 0.0f;

		if (w <= h) {
			x = 0;
			y = 0;
			// Integer division happens before the value becomes a float, so an odd side such as 81
			// gives a radius of 40.
			r = w / 2;

			r_left = 0;
			r_right = w;
			r_top = 0;
			r_bottom = w;

			endX = w;
			endY = w;
			w = h = w;
		} else {
			x = 0;
			y = 0;
			r = h / 2;
			// 取原图中间的正方形区域
			r_left = (w - h) / 2;
			r_right = w - r_left;
			r_top = 0;
			r_bottom = h;
			// 目标区域的高宽
			endX = h;
			endY = h;
			w = h;
		}

		Bitmap bitmapRounded = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapRounded);

		final Paint paint = new Paint();

		srcRect = new Rect((int) r_left, (int) r_top, (int) r_right,
				(int) r_bottom);
		dstRect = new Rect((int) x, (int) y, (int) endX, (int) endY);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);

		// The circle is drawn first because SRC_IN keeps source pixels only where the destination
		// already has alpha, so everything outside the circle stays transparent.
		canvas.drawCircle(r, r, r, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

		return bitmapRounded;
	}

	/**
	 * The corner radius is fixed at 20 pixels. SRC_IN clips the source to the gray rounded
	 * rectangle drawn before it.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap original) {
		final int color = 0xff424242;

		Bitmap output = Bitmap.createBitmap(original.getWidth(),
				original.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, original.getWidth(),
				original.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 20;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(original, rect, rect, paint);

		return output;
	}

	/**
	 * Rounds the source first with radius 20, then draws it without a transfer mode over a larger
	 * white rounded rectangle with radius 8. The white shows as a frame borderSize pixels wide,
	 * and also shows through the source's now-transparent corners.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap original, int borderSize) {
		original = getRoundedCornerBitmap(original);
		Bitmap output = Bitmap.createBitmap(original.getWidth() + borderSize
				* 2, original.getHeight() + borderSize * 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xffffffff;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, output.getWidth(), output.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 8; // 圆角的弧度。

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		final Rect srcRect = new Rect(0, 0, original.getWidth(),
				original.getHeight());
		final Rect dstRect = new Rect(borderSize, borderSize, borderSize
				+ original.getWidth(), borderSize + original.getHeight());

		canvas.drawBitmap(original, srcRect, dstRect, paint);

		return output;
	}

	/**
	 * Both bitmaps must be at least w x h in size. The output is opaque gray with the source alpha
	 * dropped. The mask on the luminance cannot wrap, since the weights cap it at 252.
	 */
	public static void gray(Bitmap srcBitmap, Bitmap dstBitmap) {
		int y;
		int w = srcBitmap.getWidth();
		int h = srcBitmap.getHeight();

		int rColor;
		int gColor;
		int bColor;

		int buf[] = new int[w * h];

		srcBitmap.getPixels(buf, 0, w, 0, 0, w, h);
		for (int i = 0; i < buf.length; i++) {
			rColor = ((buf[i] >> 16) & 0x000000FF);
			gColor = ((buf[i] >> 8) & 0x000000FF);
			bColor = ((buf[i]) & 0x000000FF);

			y = (int) (0.299 * rColor + 0.58 * gColor + 0.11 * bColor) & 0xff;

			buf[i] = 0xff000000 | (y << 16) | (y << 8) | y;
		}

		dstBitmap.setPixels(buf, 0, w, 0, 0, w, h);
	}

	/**
	 * Each channel becomes 255 minus itself, for example 30 becomes 225, and alpha is forced to
	 * opaque whatever the source held.
	 */
	public static void invert(Bitmap srcBitmap, Bitmap dstBitmap) {
		int w = srcBitmap.getWidth();
		int h = srcBitmap.getHeight();

		int red;
		int green;
		int blue;

		Logger.debug(TAG, "w, h " + w + "," + h);

		int buf[] = new int[w * h];

		srcBitmap.getPixels(buf, 0, w, 0, 0, w, h);
		for (int i = 0; i < buf.length; i++) {
			red = ((buf[i] >> 16) & 0x000000FF);
			green = ((buf[i] >> 8) & 0x000000FF);
			blue = ((buf[i]) & 0x000000FF);

			red = 255 - red;
			green = 255 - green;
			blue = 255 - blue;

			buf[i] = 0xff000000 | red << 16 | green << 8 | blue;
		}

		dstBitmap.setPixels(buf, 0, w, 0, 0, w, h);
	}

	/**
	 * A null result means edge hit an out-of-range index. Any other exception still propagates to
	 * the caller.
	 */
	public static Bitmap toEdge(Bitmap b) {
		Bitmap nb = Bitmap.createBitmap(b.getWidth(), b.getHeight(),
				Bitmap.Config.ARGB_8888);
		Logger.debug(TAG, "toEdge srcBitmap = " + b + ", dstBitmap = " + nb);
		long startTime = System.currentTimeMillis();
		try {
			edge(b, nb);
		} catch (ArrayIndexOutOfBoundsException e) {
			Logger.e(TAG, "ArrayIndexOutOfBoundsException = " + e);
			return null;
		}

		Logger.debug(TAG, "toEdge exe time = " + (System.currentTimeMillis() - startTime));

		return nb;
	}

	/**
	 * The result is a 9x9 box average, not a Gaussian-weighted one. Every interior pixel gets
	 * alpha 51, and the one-pixel frame stays fully transparent.
	 */
	public static Bitmap toGauss(Bitmap b) {
		Bitmap nb = Bitmap.createBitmap(b.getWidth(), b.getHeight(),
				Bitmap.Config.ARGB_8888);
		Logger.debug(TAG, "gauss srcBitmap = " + b + ", dstBitmap = " + nb);
		int w = b.getWidth();
		Logger.debug(TAG, "1");
		int h = b.getHeight();
		Logger.debug(TAG, "2");
		int buf[] = new int[w * h];
		Logger.debug(TAG, "3");
		int tbuf[] = new int[w * h];
		Logger.debug(TAG, "4");

		Logger.debug(TAG, "7");
		Logger.debug(TAG, "gauss w= " + w + ",h=" + h);
		long startTime = System.currentTimeMillis();
		b.getPixels(buf, 0, w, 0, 0, w, h);
		try {
			convolution(buf, tbuf, w, h, AVG_TMPL, 51);
		} catch (ArrayIndexOutOfBoundsException e) {
			Logger.e(TAG, "ArrayIndexOutOfBoundsException = " + e);
			return null;
		}

		Logger.debug(TAG, "gauss exe time = " + (System.currentTimeMillis() - startTime));

		nb.setPixels(tbuf, 0, w, 0, 0, w, h);

		Logger.debug(TAG, "setPixels time = " + (System.currentTimeMillis() - startTime));
		return nb;
	}

	public static Bitmap toGray(Bitmap b) {
		Bitmap nb = Bitmap.createBitmap(b.getWidth(), b.getHeight(),
				Bitmap.Config.ARGB_8888);
		Logger.debug(TAG, "toGray srcBitmap = " + b + ", dstBitmap = " + nb);
		long startTime = System.currentTimeMillis();
		try {
			gray(b, nb);
		} catch (ArrayIndexOutOfBoundsException e) {
			Logger.e(TAG, "ArrayIndexOutOfBoundsException = " + e);
			return null;
		}

		Logger.debug(TAG, "toGray exe time = " + (System.currentTimeMillis() - startTime));

		return nb;
	}

	public static Bitmap toInvert(Bitmap b) {
		Bitmap nb = Bitmap.createBitmap(b.getWidth(), b.getHeight(),
				Bitmap.Config.ARGB_8888);
		Logger.debug(TAG, "toInvert srcBitmap = " + b + ", dstBitmap = " + nb);
		long startTime = System.currentTimeMillis();
		try {
			invert(b, nb);
		} catch (ArrayIndexOutOfBoundsException e) {
			Logger.e(TAG, "ArrayIndexOutOfBoundsException = " + e);
			return null;
		}

		Logger.debug(TAG, "toInvert exe time = " + (System.currentTimeMillis() - startTime));

		return nb;
	}

	/**
	 * Every pixel in a radius x radius block copies the block's sample pixel, offset radius/2 into
	 * the block. For example, with radius 10, i = 37 samples column 30 + 5 = 35. Radius must be at
	 * least 1 because it is the divisor of the modulo below.
	 */
	public static Bitmap toMisaic(Bitmap b, int radius) {
		Bitmap nb = Bitmap.createBitmap(b.getWidth(), b.getHeight(),
				Bitmap.Config.ARGB_8888);
		Logger.debug(TAG, "mosaic srcBitmap = " + b + ", radius = " + radius + ", dstBitmap = " + nb);
		// 首先得到图像的宽度和高度
		int w = b.getWidth();
		int h = b.getHeight();

		// 产生两个w*h的图像缓冲buf和tbuf
		int buf[] = new int[w * h];
		int tbuf[] = new int[w * h];
		int i, j;
		int off = radius >> 1;
		Logger.debug(TAG, "mosaic:w= " + w + ",h=" + h);
		long startTime = System.currentTimeMillis();
		b.getPixels(buf, 0, w, 0, 0, w, h);

		for (j = 0; j < h; j++) {
			for (i = 0; i < w; i++) {
				try {
					int left = i - i % radius + off;
					int top = j - j % radius + off;

					// A partial block at the right or bottom edge can put the sample past the
					// image. For example, with w = 33 and radius 10, i = 31 gives 35, so it is
					// clamped to the last column, 32.
					if (left >= w) {
						left = w - 1;
					}

					if (top >= h) {
						top = h - 1;
					}

					tbuf[j * w + i] = buf[top * w + left];
				} catch (ArrayIndexOutOfBoundsException e) {
					Logger.e(TAG, "ArrayIndexOutOfBoundsException = " + e);
					return null;
				}
			}
		}

		Logger.debug(TAG, "exe time = " + (System.currentTimeMillis() - startTime));

		nb.setPixels(tbuf, 0, w, 0, 0, w, h);
		Logger.debug(TAG, "setPixels time = " + (System.currentTimeMillis() - startTime));
		return nb;
	}

	/**
	 * Works like getRoundedCornerBitmap except that the caller chooses the corner radius and the
	 * mask is white. The output keeps the source size.
	 */
	public static Bitmap toRoundCorner(Bitmap b, int round) {
		Bitmap nb = Bitmap.createBitmap(b.getWidth(), b.getHeight(),
				Bitmap.Config.ARGB_8888);

		final int color = 0xffffffff;
		final Canvas canvas = new Canvas(nb);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, b.getWidth(), b.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = round;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(b, rect, rect, paint);

		return nb;
	}

	
	/**
	 * Scales the source so its output is about x by y pixels, with bilinear filtering. For
	 * example, a 200-wide source with x = 100 scales by 0.5.
	 */
	public static Bitmap zoomBitmap(Bitmap srcBitmap, int x, int y){
		int w = srcBitmap.getWidth();
		int h = srcBitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleW = (float)x / w;
		float scaleH = (float)y / h;
		matrix.postScale(scaleW, scaleH);
		return Bitmap.createBitmap(srcBitmap, 0, 0, w, h, matrix, true);
	}

	/**
	 * Names the kinds of post-processing effect.
	 */
	public enum POSTEFFECT implements Serializable {
		ORIGINAL, // 原图
		ROUNDCORNERED, // 加圆角
		BORDERED, // 加边框
		BORDERED_ROUNDCORNERED, // 加边框和圆角
		RAWDATA,
		ROUNDED,
		CIRCLE,
		MOSAIC,
		GAUSS_BLUR,
		EDGE,
		GRAY,
		INVERT
	}
}
