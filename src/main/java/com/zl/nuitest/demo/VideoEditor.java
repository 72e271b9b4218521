/*
 * Coordinates a video edit. startVideoEdit stops any earlier job, stores the job's settings in
 * package-visible fields, and starts an encoding thread and a progress thread that read those
 * fields. Both threads report through the handler, which runs the callback and, on completion,
 * stopThreads. The helpers build the overlay bitmap from a drawable resource plus optional white
 * text such as the user name, date or time.
 */
package com.zl.nuitest.demo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class VideoEditor {
	private Thread processThread = null;
	Thread progressThread = null;
	String sourcePath = null;
	String outputPath = null;
	Context context = null;
	int videoWidth = 480;
	int videoHeight = 480;
	int inOrientation = 0;
	int outOrientation = 0;
	int sourceId = 0;
	boolean editing = false;
	/**
	 * Created together with the editor, so it is bound to the looper of the thread that constructs
	 * the editor, and the callbacks run there.
	 */
	final Handler handler = new EditHandler(this);
	EditCallback callback = null;

	public VideoEditor(Context cx) {
		this.context = cx;
	}

	/**
	 * Indexed by edit id; entries 0 and 6 hold 0, meaning no overlay, and ids outside the array
	 * also give 0.
	 */
	private static int overlayResIds[] = { 0,
			R.drawable.water_mark_samplep2, R.drawable.water_mark_samplep3,
			R.drawable.water_mark_samplep4, R.drawable.water_mark_samplep5,
			R.drawable.water_mark_samplep6, 0,
			R.drawable.photo_frame_samplep2, R.drawable.photo_frame_samplep3,
			R.drawable.photo_frame_samplep4, R.drawable.photo_frame_samplep5,
			R.drawable.photo_frame_samplep6 };

	// Maps an edit id to its overlay drawable, 0 when there is none
	int getResIdForEdit(int sourceId) {
		int ret = 0;
        Logger.debug("jdoe","==========editId==="+sourceId);
		if (sourceId >= 0 && sourceId < overlayResIds.length) {
			ret = overlayResIds[sourceId];
		}
		return ret;
	}

	private Bitmap decodeOverlay(Resources res, int resId) {
		// Reading the raw resource fills value with the resource's density; using that as the
		// target density stops the decoder from rescaling the image to the screen density.
		TypedValue value = new TypedValue();
		res.openRawResource(resId, value);

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inTargetDensity = value.density;

		return BitmapFactory.decodeResource(res, resId, opts);
	}

	/**
	 * Scales both axes by one factor with filtering, so 1080 by 1080 at 0.444 comes out at about
	 * 480 by 480.
	 */
	static Bitmap scaleBitmap(Bitmap bmp, float scale) {
		Matrix m = new Matrix();
		m.postScale(scale, scale);

		int w = bmp.getWidth();
		int h = bmp.getHeight();

		return Bitmap.createBitmap(bmp, 0, 0, w, h, m, true);
	}

	final String currentTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}

	final String currentDate() {
		// The pattern adds the full weekday name after three spaces, in the default locale.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd   EEEE");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}

	final String currentUserName() {
		IAccountService manager = new AccountServiceImpl(context);

		String userName = null;
		if (manager.getCurrentAccount() == null) {
			userName = null;
		} else {
			userName = manager.getCurrentAccount().getName();
			// An empty name counts as no name; a name over 10 characters keeps its first 9 and
			// gets three dots, so a 12-character name stays 12 characters long.
			if (null == userName || userName.equals("")) {
				userName = null;
			} else {
				if (userName.length() > 10) {
					userName = userName.substring(0, 9) + "...";
				}
			}
		}

		return userName;
	}

	public Bitmap drawTextOverlay(int resId, Bitmap background_,
			Boolean isFrame, int width, int height, int drawX_, int drawY_,
			String text_, float textSize) {
		Bitmap overlay = null;

		// Only one source is allowed: a resource id with no background, or a background with id 0.
		// Any other combination returns null.
		if (background_ == null && resId != 0) {
			Resources res = context.getResources();
			overlay = decodeOverlay(res, resId);
		} else if (background_ != null && resId == 0) {
			overlay = background_;
		} else {
			return null;
		}
		Logger.info("EngineEditHelper", "drawTextToDrawable " + "width,height= "
				+ width + height);

		Logger.info("EngineEditHelper",
				"drawTextToDrawable " + "waterMark width,height= "
						+ overlay.getWidth() + overlay.getHeight());

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);

		Paint paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);

		Rect src = new Rect(0, 0, overlay.getWidth(), overlay.getHeight());
		Rect dst = new Rect(0, 0, width, height);
		// A frame is stretched as a nine-patch over the whole canvas; otherwise the source is
		// scaled into it, and only that case gets bold text.
		if (isFrame == true) {
			NinePatch patch = new NinePatch(overlay, overlay.getNinePatchChunk(), null);
			patch.draw(canvas, new Rect(0, 0, width, height));
		} else {
			canvas.drawBitmap(overlay, src, dst, paint);
		}
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.DEV_KERN_TEXT_FLAG);
		textPaint.setTextSize(textSize);
		if (isFrame == false) {
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		}
		textPaint.setColor(Color.WHITE);
		textPaint.setAlpha(255);
		// Text is drawn in opaque white with its baseline at the given point.
		canvas.drawText(text_, drawX_, drawY_, textPaint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		return bitmap;
	}

	public void stopThreads() {
		// The native stop flag is set before each thread is interrupted and joined, and each field
		// is cleared even when its join is interrupted.
		NativeAveNui.setStop(1);
		if (processThread != null) {
			try {
				processThread.interrupt();
				processThread.join();
			} catch (InterruptedException ex) {
			} finally {
				processThread = null;
			}
		}

		if (progressThread != null) {
			try {
				progressThread.interrupt();
				progressThread.join();
			} catch (InterruptedException ex) {
			} finally {
				progressThread = null;
			}
		}
	}

	public void setCallback(EditCallback callback) {
		this.callback = callback;
	}

	public boolean startVideoEdit(String videoPath_, int videoRotate_,
			int videoHeight_, int videoWidth_, int sourceId_) {
		boolean ret = true;
		// Any earlier job is stopped before the shared fields are overwritten; a null path or a
		// zero size returns false and starts no threads.
		stopThreads();
		Logger.info("EngineEditHelper", "startVideoEdit " + "videoUrl"
				+ videoPath_ + "sourceId" + sourceId_);
		editing = true;
		sourcePath = videoPath_;
		videoWidth = videoWidth_;
		videoHeight = videoHeight_;
		inOrientation = videoRotate_;
		sourceId = sourceId_;
		if (sourcePath == null || videoWidth == 0 || videoHeight == 0) {
			ret = false;
		} else {
			processThread = new Thread(new EncodeRunnable(this));
			progressThread = new Thread(new ProgressRunnable(this));
			processThread.start();
			progressThread.start();
		}
		return ret;
	}

}
