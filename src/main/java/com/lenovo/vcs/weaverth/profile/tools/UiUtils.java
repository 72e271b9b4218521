/*
 * UI helpers for the profile screens. They pick enabled or disabled button colors from resources,
 * show a blocking loading dialog, clip bitmaps to rounded corners and compare dotted version
 * strings. loadRoundedImage chains toBitmap and roundCorners, so a drawable resource ends up as a
 * rounded bitmap in an ImageView. No state is kept between calls.
 */
package com.lenovo.vcs.weaverth.profile.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

public class UiUtils {

	/**
	 * Chooses one of two color resources by the enable flag; the white and green variants below
	 * follow the same pattern.
	 */
	public static int getButtonColor(boolean enable, Context context) {
		
		return enable ? context.getResources().getColor(
				R.color.grey_button_enable_true_color) : context.getResources()
				.getColor(R.color.grey_button_enable_false_color);
	}
	
	public static int getWhiteButtonColor(boolean enable, Context context) {

		return enable ? context.getResources().getColor(
				R.color.white_button_enable_true_color) : context.getResources()
				.getColor(R.color.white_button_enable_false_color);
	}

	public static int getGreenButtonColor(boolean enable, Context context) {

		return enable ? context.getResources().getColor(
				R.color.green_button_enable_true_color) : context.getResources()
				.getColor(R.color.green_button_enable_false_color);
	}
	
	/**
	 * Shows the dialog before returning it, so the caller must keep the returned Dialog to dismiss
	 * it later.
	 */
	public static Dialog showLoadingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View customView = inflater.inflate(R.layout.login_loading, null);
		TextView tv = (TextView) customView.findViewById(R.id.progressbar_tip);
		tv.setText(msg);
		Dialog loadingDialog = new Dialog(context,
				R.style.LoginRoundCornerstyle) {
			@Override
			public void onBackPressed() {
				// setCancelable(false) stops outside touches from closing the dialog, but this
				// override cancels directly, so Back still closes it.
				cancel();
			}
		};

		loadingDialog.setContentView(customView);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		return loadingDialog;
	}

	/**
	 * Returns null for a missing or recycled source; otherwise returns a new ARGB_8888 bitmap of
	 * the same size and leaves the source unchanged.
	 */
	public static Bitmap roundCorners(Bitmap bitmap, int pixels) {
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}

		Bitmap circleBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(circleBitmap);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		final float roundPx = pixels;

		paint.setAntiAlias(true);
		// Clears to fully transparent so the corners outside the rounded rectangle stay
		// see-through.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// Paints the opaque mask shape; in the next draw the source pixels replace its color
		// wherever it was painted.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// Keep only the part of the source that lies inside the rounded rect
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if (bitmap != null && !bitmap.isRecycled()) {
		}

		return circleBitmap;
	}

	public static Bitmap toBitmap(Drawable drawable) {
		// Works only for a BitmapDrawable, since any other type fails this cast. Returns a mutable
		// ARGB_8888 copy.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
	}

	public static void loadRoundedImage(ImageView imageView, int resId,
			Activity activity, int radius) {
		Drawable drawable = activity.getResources().getDrawable(resId);
		Bitmap roundedBitmap = roundCorners(toBitmap(drawable), radius);
		imageView.setImageBitmap(roundedBitmap);
	}

	/**
	 * Compares the dot-separated parts as numbers from left to right. "1.10" vs "1.9" gives true
	 * because 10 > 9, and "1.2.3" vs "1.2" gives true because the second string runs out of parts
	 * first. Equal versions give false, as does "1.2" vs "1.2.3", where the loop ends after two
	 * parts. Null or non-numeric input also gives false.
	 */
	public static boolean isVersionGreater(String version1, String version2) {
		try {
			String[] version1Array = version1.split("\\.");
			String[] version2Array = version2.split("\\.");

			for (int i = 0; i < version1Array.length; i++) {
				if (version2Array.length == i && version1Array.length > i) {
					return true;
				}

				if (version1Array.length == i && version2Array.length > i) {
					return false;
				}

				if (Integer.parseInt(version1Array[i]) > Integer
						.parseInt(version2Array[i])) {
					return true;
				}

				if (Integer.parseInt(version1Array[i]) < Integer
						.parseInt(version2Array[i])) {
					return false;
				}
			}

		} catch (Exception ae) {
			// Parse failures are only logged, and the method then falls through to false.
			ae.printStackTrace();
		}

		return false;
	}
}
