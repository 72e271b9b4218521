/*
 * Static helpers for media files and simple prompts. One method grabs a single frame from a video
 * with MediaMetadataRetriever. Two build SelectDialog prompts titled with the app name that report
 * the user's choice through a DialogCallback. The rest decode a bitmap from a path or write one to
 * a path as PNG or JPEG. The methods share no state and need no call order.
 */
package com.lenovo.vcs.weaverth.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.popup.dialog.DialogButtonListener;
import com.lenovo.vcs.weaverth.phone.popup.dialog.SelectDialog;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaUtil {
    
	/**
	 * Returns null when the retriever cannot open or read the file, because the RuntimeException
	 * from setDataSource or getFrameAtTime is swallowed and b stays null.
	 */
	public static Bitmap loadVideoFrame(String filePath) {
	    Bitmap b = null;
	    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
	    try {
	        retriever.setDataSource(filePath);
	        // A negative time asks the retriever for any representative frame instead of one at a
	        // set position.
	        b = retriever.getFrameAtTime(-1);
	    } catch (RuntimeException ex) {
	        // Frame could not be read; return null
	    } finally {
	        // release sits in finally so the retriever is freed on both the success and the
	        // failure path.
	        try {
	            retriever.release();
	        } catch (Exception ex) {
	            // Ignore failures while cleaning up.
	        }
	    }
	    return b;
	}

    /**
     * Shows two buttons: the left one carries the cancel text and calls onCancel, the right one
     * the ok text and calls onConfirm. Each closes the dialog before calling back, and titleTextId
     * becomes the message while the title is always the app name.
     */
    public static void showThreeButtonDialog(Context activity, int titleTextId, int okTextId, int cancleTextId, final DialogCallback callback) {
        Logger.info("MediaUtil", "showTwoButtonDialogNew activity = " + activity + ", titleTextId= " + titleTextId + "," +
                "okTextId=" + okTextId + ",cancleTextId=" + cancleTextId);
        final SelectDialog mDialog = new SelectDialog(activity);
        String title = activity.getString(R.string.weaver_app_name);
        String msg = activity.getString(titleTextId);
        String leftBtnText = activity.getString(cancleTextId);
        String rightBtnText = activity.getString(okTextId);
        mDialog.showTwoButtons(title, msg, leftBtnText, rightBtnText, new DialogButtonListener() {
			@Override
			public void OnLeftClicked() {
				mDialog.dismiss();
				callback.onCancel();
			}
			
			@Override
			public void OnRightClicked() {
				mDialog.dismiss();
				callback.onConfirm();
			}
		});
        mDialog.show();
    }
    
    /**
     * Shows a single button labelled with okTextId. Only OnLeftClicked dismisses and calls
     * onConfirm, OnRightClicked does nothing, and onCancel is never called from here.
     */
    public static void showTwoButtonDialog(Context activity, int titleTextId, int okTextId, final DialogCallback callback) {
        Logger.info("MediaUtil", "showTwoButtonDialogNew activity = " + activity + ", titleTextId= " + titleTextId + "," +
                "okTextId=" + okTextId );
        Logger.info("MediaUtil", "showTwoButtonDialogNew activity = " + activity + ", titleTextId= " + titleTextId + "," +
                "okTextId=" + okTextId );
        final SelectDialog mDialog = new SelectDialog(activity);
        String title = activity.getString(R.string.weaver_app_name);
        String msg = activity.getString(titleTextId);
        String rightBtnText = activity.getString(okTextId);
        mDialog.showOneButton(title, msg, rightBtnText, new DialogButtonListener() {
			@Override
			public void OnRightClicked() {}
			
			@Override
			public void OnLeftClicked() {
				mDialog.dismiss();
				callback.onConfirm();
			}
		});
        mDialog.show();
    }

    /**
     * createNewFile leaves an existing file in place and FileOutputStream then truncates it, so an
     * old file is overwritten. An IOException from createNewFile, such as for a missing parent
     * directory, reaches the caller, while flush and close failures are only printed. Quality 100
     * is ignored for lossless PNG.
     */
    public static void saveAsPng(String path, Bitmap bitmap) throws IOException {
        File file = new File(path);
        file.createNewFile();
        FileOutputStream fileStream = null;
        try {
            fileStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileStream);
        try {
            fileStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fileStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null path returns null without decoding; decodeFile also yields null for a file it cannot
     * read or decode.
     */
    public static Bitmap loadBitmap(String filepath) {
        Bitmap bitmap = null;
        if (filepath != null) {
            bitmap = BitmapFactory.decodeFile(filepath);
        }
        return bitmap;
    }

    /**
     * Same steps as saveAsPng, but writes JPEG at the highest quality, 100, which is still lossy.
     */
    public static void saveAsJpeg(String path, Bitmap bitmap) throws IOException {
        File file = new File(path);
        file.createNewFile();
        FileOutputStream fileStream = null;
        try {
            fileStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileStream);
        try {
            fileStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fileStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
