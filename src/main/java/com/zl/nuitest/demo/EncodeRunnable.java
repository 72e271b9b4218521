/*
 * Runs one edit job on the editor's processing thread. It derives the output path and rotation,
 * can render a watermark or frame into raw pixel bytes, hands everything to the native transcoder,
 * renames the result to a .vm file and signals completion. It reads and writes fields shared with
 * VideoEditor, so startVideoEdit must fill them first. Clearing editing at the end also ends the
 * progress polling loop.
 */
package com.zl.nuitest.demo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.WindowManager;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.io.File;
import java.nio.ByteBuffer;

class EncodeRunnable implements Runnable {
	final VideoEditor owner;

	EncodeRunnable(VideoEditor owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Drops the last three characters of the source path and appends output.mp4, so
		// /a/clip.mp4 becomes /a/clip.output.mp4.
		owner.outputPath = (owner.sourcePath.substring(0,
				owner.sourcePath.length() - 3) + "output.mp4");
		int videoTimeScale[] = new int[1];
		videoTimeScale[0] = 10;
		byte videoVideoOverlay[][] = new byte[1][];
		int videoOverlaySize[] = new int[1];
		videoOverlaySize[0] = owner.videoHeight;
		int videoOverlayTimeScale[] = new int[1];
		videoOverlayTimeScale[0] = owner.videoWidth;
		int videoOverlayFormat[] = { 2, 1, 1 };
		int audioFormat[] = { 3, 960 * 480 * 2, 50 * 1024, 2 };
		int videoTimeScaleTo[] = new int[1];
		videoTimeScaleTo[0] = 1;

		// Above 180 degrees the output turns a further 90, otherwise it goes back 90: 270 gives
		// 360, 90 gives 0, and 0 gives -90.
		if (owner.inOrientation > 180) {
			owner.outOrientation = owner.inOrientation + 90;
		} else {
			owner.outOrientation = owner.inOrientation - 90;
		}
		Logger.info("EngineEditHelper", "inOrientation" + owner.inOrientation
				+ " outOrientation" + owner.outOrientation);
		int overlayId = owner.getResIdForEdit(owner.sourceId);
		int videoOverlayCount = 0;

		// An id of 0 means no overlay, which leaves the count at 0 and the overlay slot null.
		if (overlayId != 0) {
			String name = null;
			WindowManager wm = (WindowManager) owner.context
					.getSystemService(Context.WINDOW_SERVICE);
			int screenWidth = wm.getDefaultDisplay().getWidth();
			Bitmap textBitmap = null;
			if ((name = owner.currentUserName()) != null
					&& overlayId == R.drawable.water_mark_samplep4) {
				Logger.info("EngineEditHelper", "edit select name");
				// With a 1080-pixel-wide screen the name is drawn at x 259 and y 1042, at size 67.
				textBitmap = owner.drawTextOverlay(overlayId, null,
						Boolean.valueOf(true), screenWidth, screenWidth,
						(int) (screenWidth * 0.24), screenWidth
								- screenWidth / 28, "@" + name,
						screenWidth >> 4);
			} else if (overlayId == R.drawable.water_mark_samplep2
					|| overlayId == R.drawable.water_mark_samplep5) {
				Logger.info("EngineEditHelper", "edit select name");
				String date = owner.currentDate(), time = owner.currentTime();
				textBitmap = owner.drawTextOverlay(overlayId, null,
						Boolean.valueOf(true), screenWidth, screenWidth,
						(int) (screenWidth * 0.04), screenWidth
								- screenWidth / 28, date, screenWidth >> 4);
				if (overlayId == R.drawable.water_mark_samplep5) {
					// Draws the time onto the bitmap just built, so resId is 0 and isFrame is
					// false; at 1080 pixels its y of 926 sits above the date's 1042.
					textBitmap = owner.drawTextOverlay(0, textBitmap,
							Boolean.valueOf(false), screenWidth,
							screenWidth, (int) (screenWidth * 0.04),
							screenWidth - (screenWidth / 7), time,
							screenWidth >> 4);
				}
			} else {
				textBitmap = owner.drawTextOverlay(overlayId, null,
						Boolean.valueOf(true), screenWidth, screenWidth, 0, 0,
						"", 0);
			}
			// Scales the square, screen-sized bitmap so that its width becomes videoHeight; for
			// 480 and 1080 the factor is about 0.444.
			Bitmap scaledBitmap = VideoEditor.scaleBitmap(textBitmap,
					((float) owner.videoHeight / screenWidth));
			// Four bytes per pixel, matching the ARGB_8888 bitmap that drawTextOverlay builds.
			videoVideoOverlay[0] = new byte[scaledBitmap.getWidth()
					* scaledBitmap.getHeight() * 4];
			scaledBitmap.copyPixelsToBuffer(ByteBuffer
					.wrap(videoVideoOverlay[0]));
			if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
			}
			if (textBitmap != null && !textBitmap.isRecycled()) {
			}
			videoOverlayCount = 1;
		}
		NativeAveNui.transcodeFile(owner.outputPath, owner.inOrientation,
				1, owner.sourcePath,
				owner.outOrientation, 1,
				null,
				videoOverlayCount, videoTimeScale, videoTimeScaleTo,
				videoVideoOverlay, videoOverlaySize, videoOverlayTimeScale,
						videoOverlayFormat, audioFormat, videoOverlayFormat);
		// Strips .mp4 and appends .vm, so /a/clip.output.mp4 is renamed to /a/clip.output.vm; an
		// existing file with that name is deleted first.
		File mediaFile = new File(owner.outputPath);
		int length=owner.outputPath.length();
		String mediaFileNewPath = owner.outputPath
				.substring(0, length - 4) + ".vm";
		File mediaFileNew = new File(mediaFileNewPath);
		try {
			if (mediaFileNew.exists()) {
				mediaFileNew.delete();
				Logger.warn("EngineEditHelperjsmithtest", "uploadMedia " + "FILE alread exist , delete ," + "mediaFileNew:" + mediaFileNew.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.warn("EngineEditHelperjsmithtest", "uploadMedia " + "FILE Exception e:" + e.toString());
		}
		mediaFile.renameTo(mediaFileNew);
		owner.outputPath = mediaFileNewPath;
		// Completion is posted with a one-second delay; the handler then stops the threads and
		// reports the new .vm path.
		owner.handler.sendEmptyMessageDelayed(EditHandler.MSG_FINISHED, 1000);
		owner.editing = false;
	}
}
