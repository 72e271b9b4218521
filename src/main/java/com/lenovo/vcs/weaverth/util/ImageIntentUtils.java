/*
 * Helpers for picking, cropping and resizing images. The two intent builders pick an action and
 * share addCropExtras, which adds the crop settings and output Uri, or returns null when the
 * intent or Uri is missing. toCircleBitmap cuts a square from a bitmap and masks it to a circle.
 * decodeBitmap and readFileBytes turn bytes or files into data, and scaleAndSaveImage downsamples
 * a file and writes it compressed to another path.
 */
package com.lenovo.vcs.weaverth.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountPicCloud;
import com.lenovo.vctl.weaverth.phone.util.Compatibility;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 有关与图片有关的Intent相关工具方法
 */
public class ImageIntentUtils {

	/**
	 * 构建一个能抓取图片并截图的指定intent
	 * 
	 * @param type
	 *            截图类型，值为2时按1:1比例裁剪
	 * @param uri
	 *            指定图像输出路径
	 */
	public static Intent createPickImageIntent(int type, Uri uri) {
		Intent intent;
		// On the models that ImageManager.getSystemGalleryIntent names, ACTION_PICK replaces ACTION_GET_CONTENT.
		if (Compatibility.isLenovoS968t() || Compatibility.isLenovoS960() || Compatibility.isHuaweiP7() || Compatibility.isM3()
           || Compatibility.isHtc802D() || Compatibility.isLenovoA808t()) {
			intent = new Intent(Intent.ACTION_PICK, null);
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		}

		intent.setType("image/*");
		// A null uri makes this return null, so callers must check the result.
		return addCropExtras(intent, type, uri);
	}

	/**
	 * 构建一个能够截取指定图片的intent
	 * 
	 * @param type
	 *            截图类型，值为2时按1:1比例裁剪
	 * @param inputUri
	 *            指定截取的原图像路径
	 * @param outputUri
	 *            指定截图输出路径
	 */
	public static Intent createCropIntent(int type, Uri inputUri, Uri outputUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(inputUri, "image/*");
		// The input image travels as the intent data with an image MIME type, while outputUri goes
		// into the extras.
		return addCropExtras(intent, type, outputUri);
	}
	
	private static Intent addCropExtras(Intent intent,
			int type, Uri outputUri) {
		
		if (outputUri == null || intent == null) {
			// 非法参数，不构建intent，返回null
			Logger.warn("ImageManager", "illegal param, intent:" + intent + ",outputUri:" + outputUri);
			return null;
		}
		
		intent.putExtra("crop", "true");
		intent.putExtra("scale", false);
		intent.putExtra("scaleUpIfNeeded", true);

		if (type == 2) {
			// 比例为1:1的等比例裁剪
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}

		// With return-data false the result is expected at the output Uri rather than in the
		// returned intent.
		intent.putExtra("return-data", false);
		intent.putExtra("output", outputUri);
		// The format name is taken from AccountPicCloud.COMPRESS_FORMAT, so it follows that
		// constant.
		intent.putExtra("outputFormat", AccountPicCloud.COMPRESS_FORMAT.toString());

		return intent;
	}

	/**
	 * 创建圆形图片
	 */
	public static Bitmap toCircleBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}

		float srcLeft, srcTop, srcRight, srcBottom;// 绘制源图的区域
		float dstLeft, dstTop, dstRight, dstBottom;// 绘制目的区域

		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		float radius;// 圆形的半径
		// Landscape bitmaps keep a horizontally centered square: 300x200 gives radius 100, source
		// columns 50..250 and a 200x200 output. Portrait or square bitmaps keep their top square,
		// so 200x300 uses rows 0..200. Integer halving gives a 201-wide bitmap radius 100.
		if (bitmapWidth <= bitmapHeight) {
			radius = bitmapWidth / 2;
			srcLeft = 0;
			srcTop = 0;
			srcBottom = bitmapWidth;
			srcRight = bitmapWidth;

			dstLeft = 0;
			dstTop = 0;
			dstRight = bitmapWidth;
			dstBottom = bitmapWidth;
		} else {
			radius = bitmapHeight / 2;
			srcLeft = (bitmapWidth - bitmapHeight) / 2;
			srcTop = 0;
			srcRight =bitmapWidth - srcLeft;
			srcBottom = bitmapHeight;

			dstLeft = 0;
			dstTop = 0;
			dstRight = bitmapHeight;
			dstBottom = bitmapHeight;
		}

		Bitmap output = Bitmap.createBitmap((int) (dstRight - dstLeft),
				(int) (dstBottom - dstTop), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect src = new Rect((int) srcLeft, (int) srcTop, (int) srcRight,
				(int) srcBottom);

		final Rect dst = new Rect((int) dstLeft, (int) dstTop, (int) dstRight,
				(int) dstBottom);

		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// The circle only serves as a mask: its color does not matter, and its opaque pixels mark
		// where the bitmap will show.
		canvas.drawCircle(radius, radius, radius, paint);

		// SRC_IN keeps the bitmap's pixels only where the circle was drawn, so the corners stay
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(bitmap, src, dst, paint);

		return output;
	}

	/**
	 * @FIXME 本方法文件非常大的情况下，可能导致oom，需要修改
	 * 解码bitmap对象
	 * @param byt		要解码的字节数据
	 */
	public static Bitmap decodeBitmap(byte[] byt) {
		// Empty input returns null without decoding; bytes BitmapFactory cannot decode also give
		// null.
		if (byt == null || byt.length == 0) {
			return null;
		}

		return BitmapFactory.decodeByteArray(byt, 0, byt.length);
	}

	/**
	 * 缩放压缩图片并输出到指定文件
	 * @param srcFilePath		源图片路径
	 * @param desFilePath		压缩后的图片输出路径
	 * @param desWidth			图片的最大宽度
	 * @param desHeight			图片的最大高度
	 * @param desSize			未使用
	 * @param compressFormat	输出图片文件格式
	 * @param quality			图片质量，不在1~99之间时使用75
	 */
	public static void scaleAndSaveImage(String srcFilePath, String desFilePath,
			int desWidth, int desHeight, long desSize,
			Bitmap.CompressFormat compressFormat, int quality) {
		ByteArrayOutputStream baos = null;
		FileOutputStream fos = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();

			// 获得本地图片的宽和高度
			options.inJustDecodeBounds = true;
			// This bounds-only pass fills outWidth and outHeight without allocating pixels; its
			// return value is replaced below.
			Bitmap sourceBitmap = BitmapFactory.decodeFile(srcFilePath, options);
			options.inJustDecodeBounds = false;
			int width = options.outWidth;
			int height = options.outHeight;

			// 按照指定宽和高计算采样率
			int inSampleSize = 1;
			if (width > desWidth || height > desHeight) {
				// Larger side ratio, rounded up, then rounded up to a power of two, e.g. 3000 wide
				// to 800 gives 4. A zero desWidth or desHeight throws and is only logged.
				inSampleSize = Math.max((width + desWidth - 1) / desWidth,
						(height + desHeight - 1) / desHeight);
				// Another case: a ratio of 5 gives log2 of about 2.32, ceiling 3, sample size 8,
				// so the decode is an eighth of each side.
				inSampleSize = (int) (Math.pow(2,
						Math.ceil(Math.log(inSampleSize) / Math.log(2))));
			}
			options.inSampleSize = inSampleSize;

			// If the file can't be decoded this returns null and compress throws; the catch only
			// logs it, and no destination file is opened.
			sourceBitmap = BitmapFactory.decodeFile(srcFilePath, options);
			baos = new ByteArrayOutputStream();
			
			int putQuality;
			if(quality <= 0 || quality >=100) {
				putQuality = 75;
			} else {
				putQuality = quality;
			}

			// Compressing into memory first means the destination file is created only after
			// compression has succeeded.
			sourceBitmap.compress(compressFormat, putQuality, baos);

			fos = new FileOutputStream(desFilePath);
			baos.writeTo(fos);
		} catch (Exception e) {
			Logger.debug("ImageManager", "exception when cut", e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Logger.warn("ImageManager", "exception when close stream");
				}
			}
			if (baos != null) {
				try {
					baos.flush();
					baos.close();
				} catch (IOException e) {
					Logger.warn("ImageManager", "exception when close stream");
				}
			}
		}
	}

	/**
	 * 读取指定路径下的文件内容字节
	 * @param filePath
	 */
	public static byte[] readFileBytes(String filePath) {
		byte[] result = null;

		// A null or empty path returns null; so does any exception while reading, since result is
		// set only after the whole file is copied.
		if (filePath == null || filePath.isEmpty()) {
			Logger.warn("ImageManager", "illegal file path");
			return result;
		}

		BufferedInputStream in = null;
		ByteArrayOutputStream output = null;
		try {
			in = new BufferedInputStream(new FileInputStream(filePath));
			output = new ByteArrayOutputStream();

			// Copies in 1024-byte chunks until read returns -1, so the whole file ends up in
			// memory.
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}

			result = output.toByteArray();

		} catch (Exception e) {
			Logger.error("ImageManager", "get image file to byte failed", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					Logger.error("ImageManager", "close io fail", e);
				}
			}

			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
					Logger.error("ImageManager", "close io fail", e);
				}
			}
		}

		return result;
	}
}
