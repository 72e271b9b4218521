/*
 * Records short video clips through NativeAveRecord. Camera preview frames are pushed into it from
 * onPreviewFrame, and an AudioRecorderThread feeds audio into the same recorder. The surface
 * callbacks open the camera and start preview when the surface is created, and release it when the
 * surface is destroyed. startVideoRecording checks storage and call state, builds a file path and
 * starts the native recorder on a background thread. stopVideoRecording stops it on another
 * thread, writes a first-frame PNG and reports a result code to OnRecordListener. The
 * mMediaRecorderRecording flag is shared by these threads: it gates stop requests and keeps a
 * progress-polling thread alive until the stop thread clears it.
 */
package com.lenovo.vcs.weaverth.media;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.lenovo.vcs.weaver.vellalix.VellaLixCallState;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.CallInfo;
import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialog.chat.audio.Utility;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.helper.HttpExHandler;
import com.zl.nuitest.demo.NativeAveRecord;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class EngineRecordHelper implements MediaRecorder.OnErrorListener,
		MediaRecorder.OnInfoListener, SurfaceHolder.Callback,
		Camera.PreviewCallback, NativeAveRecord.OnRecordListener {
	private static final String TAG = "EngineRecordHelper";

	private SurfaceHolder mSurfaceHolder = null;

	/**
	 * Set true just before the start thread runs and set false only inside the stop thread; the
	 * progress thread loops while it is true.
	 */
	private boolean mMediaRecorderRecording = false;

	private AbstractActivity mActivity = null;

	private Camera mCamDevice;

	private String mVideoFilename;

	private String mCurrentVideoFilename = null;

	private String mCurrentFirstFrameFilename = null;

	private int mMaxVideoDurationInMs = 12 * 1000;

	private int[] mTryProfile = { 7, 2, 4, 0 };

	private OnRecordListener mListener;

	private int mCameraNum;

	/**
	 * -1 means no camera is open; both release methods reset it to -1.
	 */
	private int mCamId = -1;

	/**
	 * Used as the camera index only when the device reports more than one camera.
	 */
	private int mPreferredCamId = Camera.CameraInfo.CAMERA_FACING_FRONT;

	private Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();

	private int mOrientation = 0;
	private int mRecordOrientation = 0;

	private NativeAveRecord mAveRecord;

	/**
	 * True while the stop thread is inside the native Stop call and the audio restart.
	 */
	private boolean mWaitStopRecord = false;

	private AudioRecorderThread mAudioRecorder;

	private Thread mStopThread = null;
	private Thread mStartThread = null;

	/**
	 * When set, it receives the first-frame PNG path after a saved recording.
	 */
	private MediaEntry mMe = null;

	/**
	 * The 640x480 source size is only a starting value, because onPreviewFrame overwrites it with
	 * the real preview size on every frame.
	 */
	public EngineRecordHelper(AbstractActivity activity) {
		mActivity = activity;
		mAveRecord = new NativeAveRecord();

		mAveRecord.SetVideoSrcSize(640, 480);
		mAveRecord.SetVideoDstSize(480, 480);
		mAveRecord.SetVideoFrameRate(15);
		mAveRecord.setListener(this);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	/**
	 * Called by NativeAveRecord through its OnRecordListener and passed on unchanged.
	 */
	public void onRecordVideoDuration(long time) {
		if (mListener != null) {
			mListener.onRecordVideoDuration(time);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		try {
			// Reading the size per frame keeps the recorder in step with the 320x240 fallback
			// chosen in OpenAndStartPreview.
			Camera.Size size = camera.getParameters().getPreviewSize();
			Log.e(TAG, "======size h===" + size.height + "===size w=="
					+ size.width + "===aa==data==len" + data.length);
			// The frame timestamp is wall-clock milliseconds taken when the callback runs, not a
			// camera timestamp.
			long ts = System.currentTimeMillis();
			mAveRecord.SetVideoSrcSize(size.width, size.height);
			mAveRecord.PushVideoFrame(data, ts);
		} catch (Exception e) {
			Log.e("TAG", "capture camera data fail", e);
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Stored before opening because OpenAndStartPreview passes it to setPreviewDisplay.
		mSurfaceHolder = holder;
		OpenAndStartPreview();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(TAG, "surface destoryed");
		releasecam();
	}

	public int getCamId() {
		return mCamId;
	}

	public int getCamNum() {
		return mCameraNum;
	}

	public int getmPreferredCamId() {
		return mPreferredCamId;
	}

	public void setMediaEntry(MediaEntry mme) {
		mMe = mme;
	}

	public void setmPreferredCamId(int id) {
		mPreferredCamId = id;
	}

	public void releasecam() {
		if (mCamDevice != null) {
			// The callback is cleared before stopPreview so no further frames reach the recorder
			// from a released camera.
			mCamDevice.setPreviewCallback(null);
			mCamDevice.stopPreview();
			mCamDevice.release();
			mCamDevice = null;
		}
		stopAudioRecord();
		mCamId = -1;
		// Dropping the holder means a later OpenAndStartPreview needs a new one, from
		// surfaceCreated or setSource.
		if (mSurfaceHolder != null) {
			mSurfaceHolder = null;
		}
	}

	/**
	 * Does the same as releasecam but keeps the surface holder, so preview can be reopened on the
	 * same surface.
	 */
	public void releasLasteCam() {
		stopAudioRecord();
		if (mCamDevice != null) {
			mCamDevice.setPreviewCallback(null);
			mCamDevice.stopPreview();
			mCamDevice.release();
			mCamDevice = null;
		}
		mCamId = -1;
	}

	private static boolean isSupported(String value, List<String> supported) {
		// A null list counts as not supported.
		return supported == null ? false : supported.indexOf(value) >= 0;
	}

	private static boolean isPreviewSizeSupported(Camera.Parameters parameters,
			int width, int height) {
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		// Unlike isSupported, a null size list is treated as accepting any size.
		if (sizes == null) {
			return true;
		}
		for (Camera.Size s : sizes) {
			if (s.width == width && s.height == height) {
				return true;
			}
		}
		return false;
	}

	public void OpenAndStartPreview() {
		mCameraNum = Camera.getNumberOfCameras();
		// With no cameras the id stays -1; if Camera.open then throws, the catch below ends the
		// method without a preview.
		if (mCameraNum < 1) {
			mCamId = -1;
		} else if (mCameraNum == 1) {
			mCamId = 0;
			if (null != mListener) {
				mListener.onSwitchFaceBtnEnable(false);
			}
		} else if (mCameraNum > 1) {
			mCamId = mPreferredCamId;
			if (null != mListener) {
				mListener.onSwitchFaceBtnEnable(true);
			}
		}

		try {
			mCamDevice = Camera.open(mCamId);
		} catch (Exception e) {
			Log.d(TAG, "Camera.open error, mCamId = " + mCamId
					+ ", mCamDevice=" + mCamDevice);
			HttpExHandler.uncaughtException(e, false);
			return;
		}
		Log.d(TAG, "Camera.open, mCamId = " + mCamId + ", mCamDevice="
				+ mCamDevice);
		Camera.Parameters parameters = mCamDevice.getParameters();
		parameters.getSupportedFocusModes();

		// Example: a front camera with orientation 270 and display rotation 0 gives align 270,
		// result 90 and resultRecord (90+270)%360 = 0. A back camera with orientation 90 gives
		// result 90 and resultRecord (90+180+270)%360 = 180.
		Camera.getCameraInfo(mCamId, mCameraInfo);
		int degrees = 0;
		int result = 0;
		int resultRecord = 0;
		switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			int align = (mCameraInfo.orientation + degrees) % 360;
			result = (360 - align) % 360; // compensate the mirror

			resultRecord = (result + 360 - 90) % 360;

		} else { // back-facing
			result = (mCameraInfo.orientation - degrees + 360) % 360;
			resultRecord = ((result + 180) + 360 - 90) % 360;
		}
		mCamDevice.setDisplayOrientation(result);

		// The display rotation becomes the recorder's source rotation and the recording rotation
		// becomes its destination rotation.
		mAveRecord.SetSrcVideoRotate(result);
		mAveRecord.SetDstVideoRotate(resultRecord);

		try {
			// An unsupported 640x480 throws into the catch, which falls back to 320x240 without
			// checking it. NV21 is set on both paths, so onPreviewFrame always sees the same
			// format.
			if (!isPreviewSizeSupported(parameters, 640, 480)) {
				throw new IllegalArgumentException("preview size 640x480 not supported");
			}
			parameters.setPreviewSize(640, 480);
			parameters.setPreviewFormat(ImageFormat.NV21);
		} catch (Exception e) {
			e.printStackTrace();
			parameters.setPreviewFormat(ImageFormat.NV21);
			parameters.setPreviewSize(320, 240);
		}

		try {
			mCamDevice.setPreviewDisplay(mSurfaceHolder);
		} catch (IOException exception) {
			// The failure is only logged; parameters are still applied and preview is still
			// started.
			Log.e(TAG, "IOException caused by setPreviewDisplay");
		}
		try {
			mCamDevice.setParameters(parameters);
			mCamDevice.setPreviewCallback(this);
			mCamDevice.startPreview();
			// Any earlier audio thread is stopped and joined first, so only one thread feeds audio
			// into the recorder.
			stopAudioRecord();
			mAudioRecorder = new AudioRecorderThread(mActivity, mAveRecord);
			if (null != mAudioRecorder) {
				mAudioRecorder.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setSource(SurfaceHolder holder) {
		mSurfaceHolder = holder;
	}

	public boolean getWaitStopRecordStatus() {
		return mWaitStopRecord;
	}

	public String getCurVideFileName() {
		return mCurrentVideoFilename;
	}

	public String getCurPictureFileName() {
		return mCurrentFirstFrameFilename;
	}

	private void cleanupEmptyFile() {
		if (mVideoFilename != null) {
			File f = new File(mVideoFilename);
			// The file is removed only when it is empty and the delete succeeds; only then is the
			// path cleared.
			if (f.length() == 0 && f.delete()) {
				Log.v(TAG, "Empty video file deleted: " + mVideoFilename);
				mVideoFilename = null;
			}
		}
	}

	/**
	 * Returns 0 after setting mVideoFilename, or -1 when external storage is not mounted; in that
	 * case mVideoFilename keeps its previous value.
	 */
	private int generateVideoFilename(int outputFileFormat) {
		long dateTaken = System.currentTimeMillis();
		String title = millisecondToTimeString(dateTaken, true);
		String filename = title
				+ convertOutputFormatToFileExt(outputFileFormat);
		convertOutputFormatToMimeType(outputFileFormat);

		boolean sdCardAvailable = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		int result = -1;

		if (sdCardAvailable) {
			String mVideoBasePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			if (mVideoBasePath.contains("/storage/emulated/0")) {
				mVideoBasePath.replace("/storage/emulated/0", "/sdcard");
			}
			File base = new File(mVideoBasePath + "/weaver");
			// mkdir creates a single level, so the parent folder is made before the videosms
			// folder.
			if (!base.exists()) {
				base.mkdir();
			}
			File baseVideo = new File(mVideoBasePath + "/weaver/videosms");
			if (!baseVideo.exists()) {
				baseVideo.mkdir();
			}
			mVideoFilename = baseVideo.getAbsolutePath() + "/" + filename;
			result = 0;
		}
		return result;
	}

	private void deleteVideoFile(String fileName) {
		Log.v(TAG, "Deleting video " + fileName);
		File f = new File(fileName);
		// A failed delete is only logged.
		if (!f.delete()) {
			Log.v(TAG, "Could not delete " + fileName);
		}
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		Log.e(TAG, "MediaRecorder error. what=" + what + ". extra=" + extra);
		// Only unknown errors are handled: the user is shown a dialog and the recording is stopped
		// with its file discarded.
		if (what == MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN) {
			if (null != mListener) {
				mListener.onShowDialog(R.string.video_record_failed_unknown);
			}
			stopVideoRecording(false);
		}
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		if (mListener != null) {
			mListener.onInfo(mr, what, extra);
		}
	}

	public boolean isRecording() {
		return mMediaRecorderRecording;
	}

	public int getRecordOrientation() {
		return mRecordOrientation;
	}

	/**
	 * onRecordResult receives 0 after a saved stop, 1 when the stop failed and the file was
	 * deleted, and 2 when the PNG thumbnail could not be written.
	 */
	public interface OnRecordListener {

		public void onCreateVideoFilePercent(int percent);

		public void onInfo(MediaRecorder mr, int what, int extra);

		public void onRecordVideoDuration(long time);

		public void onSwitchFaceBtnEnable(boolean enable);

		public void onShowDialog(int stringId);

		public void onRecordResult(int result);
	}

	public void setListener(OnRecordListener listener) {
		mListener = listener;
	}

	@SuppressWarnings("deprecation")
	public void startVideoRecording() {

		byte sdStutas = Utility.getSDCardStatus();

		// Status 0 and status 2 each show a dialog and abort; every other status goes on to
		// record.
		switch (sdStutas) {
		case 0:
			Log.e(TAG, "sdcard not available when record.");
			if (mListener != null) {
				mListener.onShowDialog(R.string.video_record_sdcard_not_used);
			}
			break;
		case 2:
			Log.e(TAG, "sdcard space not enough when record.");
			if (mListener != null) {
				mListener.onShowDialog(R.string.video_record_sdcard_no_storage);
			}
			break;
		default:
			try {
				// Recording is refused during an active, incoming or outgoing call. Any exception
				// while querying the call state also aborts, with only a log entry.
				CallInfo callfifo = SipServiceForPhone.getInstance()
						.getCurrentCallInfo();
				if (callfifo != null) {
					VellaLixCallState callState = callfifo.getCallState();
					if (callState != null
							&& (callState == VellaLixCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION
									|| callState == VellaLixCallState.ES_STATE_ON_CALL_INCOMMING_CALL || callState == VellaLixCallState.ES_STATE_ON_CALL_CALLING_OUT)) {
						if (mListener != null) {
							mListener
									.onShowDialog(R.string.video_record_call_busy);
						}
						break;
					}
				}

			} catch (Exception e) {
				Log.e(TAG, "exception", e);
				break;
			}

			// The format code selects the extension and MIME type through the convert helpers,
			// which compare it with MediaRecorder.OutputFormat.MPEG_4.
			int result = generateVideoFilename(2);
			if (result == -1) {
				Log.e(TAG, "sdcard not available when record.");
				if (mListener != null) {
					mListener
							.onShowDialog(R.string.video_record_sdcard_not_used);
				}
				break;
			}

			mStartThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {

						// A RuntimeException from Start is swallowed, and the flag stays true, so
						// a later stop still runs.
						mAveRecord.Start(mVideoFilename);

					} catch (RuntimeException exception) {
					}
				}

			});

			// The flag is set before the thread starts, so a stop request made right after this
			// call is not ignored.
			mMediaRecorderRecording = true;
			mStartThread.start();
			break;
		}
	}

	public void stopVideoRecording(final boolean saveFile) {
		Log.v(TAG, "stopVideoRecording:" + mMediaRecorderRecording);
		// Calls made while not recording return at once, so repeated stops start no extra threads.
		if (!mMediaRecorderRecording)
			return;

		mStopThread = new Thread(new Runnable() {
			public void run() {
				try {
					mWaitStopRecord = true;
					mAveRecord.Stop();
					stopAudioRecord();
					// Audio capture resumes only while the camera is still open, matching the
					// audio thread that OpenAndStartPreview starts with preview.
					if (mCamDevice != null) {
						mAudioRecorder = new AudioRecorderThread(mActivity, mAveRecord);
						mAudioRecorder.start();
					}
					mWaitStopRecord = false;
					// Set only after a successful Stop; the failure path below leaves it
					// unchanged.
					mCurrentVideoFilename = mVideoFilename;
					Log.v(TAG, "Setting current video filename: "
							+ mCurrentVideoFilename);
				} catch (RuntimeException e) {
					Log.e(TAG, "stop fail", e);
					if (mVideoFilename != null) {
						deleteVideoFile(mVideoFilename);
					}
					mMediaRecorderRecording = false;
					if (null != mListener) {
						mListener.onRecordResult(1);
					}
					return;
				}
				// When discarding, the flag is cleared first and then the new file is deleted.
				if (!saveFile) {
					mMediaRecorderRecording = false;
					deleteTempFile(mCurrentVideoFilename);
				} else {
					try {
						// The flag stays true during this 200 ms wait, so the progress thread
						// keeps reporting until the thumbnail step begins.
						Thread.sleep(200);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					mMediaRecorderRecording = false;
					Bitmap bit = MediaUtil.createVideoThumbnail(
							mCurrentVideoFilename);
					
					try {
						// The PNG path is the video path with "pic" appended, for example
						// ".../01020345.vmpic". With no bitmap the name is cleared and no PNG is
						// written.
						if (null != mCurrentVideoFilename && null != bit) {
							mCurrentFirstFrameFilename = mCurrentVideoFilename
									+ "pic";
							MediaUtil.convertBitmapToPngFile(
									mCurrentFirstFrameFilename, bit);
							if (mMe != null) {
								mMe.setFirFrameUrl(mCurrentFirstFrameFilename);
							}
						} else {
							mCurrentFirstFrameFilename = null;
						}

						if (null != bit && !bit.isRecycled()) {
						}

						// Result 0 is reported even when no thumbnail could be made.
						if (null != mListener) {
							mListener.onRecordResult(0);
						}
					} catch (IOException exception) {
						Log.e(TAG, "create bitmap png file fail", exception);
						if (null != mListener) {
							mListener.onRecordResult(2);
						}
					}
				}
			}
		});
		mStopThread.setPriority(Thread.MAX_PRIORITY);
		mStopThread.start();
		startGetProcessVideoThread();
	}

	/**
	 * Polls GetPercent about every 10 ms until the recording flag clears. If one reading is
	 * exactly 256 above the previous one, it switches to simulated steps. After the switch it
	 * reports 0, 30, 60, up to 240, then caps at 256 and stays there.
	 */
	private void startGetProcessVideoThread() {
		Thread processVideoTh = new Thread(new Runnable() {

			@Override
			public void run() {
				int percent = 0;
				int lastPercent = 0;
				boolean needOpt = false;
				while (mMediaRecorderRecording) {

					if (!needOpt) {
						percent = mAveRecord.GetPercent();
					} else {
						percent += 30;
						if (percent > 256 * 1) {
							percent = 256 * 1;
						}
					}

					if (percent - lastPercent == 256) {
						needOpt = true;
						percent = 0; // switch to simulated progress steps
					}

					lastPercent = percent;
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (mListener != null) {
						mListener.onCreateVideoFilePercent(percent);
					}
				}
			}
		});
		processVideoTh.start();
	}

	private void stopAudioRecord() {
		if (mAudioRecorder != null) {
			// Blocks the caller until the audio thread ends; the finally block clears the
			// reference whether or not join was interrupted.
			mAudioRecorder.stopRecord();
			try {
				mAudioRecorder.interrupt();
				mAudioRecorder.join();
			} catch (InterruptedException e) {
				mAudioRecorder = null;
			} finally {
				mAudioRecorder = null;
			}
		}
	}

	/**
	 * Example: 3723456 ms gives seconds 3723, minutes 62, hours 1, remainders 2 and 3, and
	 * centiseconds 45, producing "01020345". The hours field is left out when it is zero and is
	 * not limited to two digits.
	 */
	private static String millisecondToTimeString(long milliSeconds,
			boolean displayCentiSeconds) {
		long seconds = milliSeconds / 1000; // round down to compute seconds
		long minutes = seconds / 60;
		long hours = minutes / 60;
		long remainderMinutes = minutes - (hours * 60);
		long remainderSeconds = seconds - (minutes * 60);

		StringBuilder timeStringBuilder = new StringBuilder();

		// Hours
		if (hours > 0) {
			if (hours < 10) {
				timeStringBuilder.append('0');
			}
			timeStringBuilder.append(hours);
		}

		// Minutes
		if (remainderMinutes < 10) {
			timeStringBuilder.append('0');
		}
		timeStringBuilder.append(remainderMinutes);

		// Seconds
		if (remainderSeconds < 10) {
			timeStringBuilder.append('0');
		}
		timeStringBuilder.append(remainderSeconds);

		// Centi seconds
		if (displayCentiSeconds) {
			long remainderCentiSeconds = (milliSeconds - seconds * 1000) / 10;
			if (remainderCentiSeconds < 10) {
				timeStringBuilder.append('0');
			}
			timeStringBuilder.append(remainderCentiSeconds);
		}

		return timeStringBuilder.toString();
	}

	/**
	 * Any format other than MPEG_4 maps to the 3GPP type.
	 */
	private String convertOutputFormatToMimeType(int outputFileFormat) {
		if (outputFileFormat == MediaRecorder.OutputFormat.MPEG_4) {
			return "video/mp4";
		}
		return "video/3gpp";
	}

	/**
	 * Any format other than MPEG_4 gets the ".weaver3gp" extension.
	 */
	private String convertOutputFormatToFileExt(int outputFileFormat) {
		if (outputFileFormat == MediaRecorder.OutputFormat.MPEG_4) {
			return ".vm";
		}
		return ".weaver3gp";
	}

	public void deleteTempFile(String filename) {
		// A null name throws from the File constructor, which sits outside the try; errors inside
		// the try are ignored, and only regular files are deleted.
		File file = new File(filename);
		try {
			if (file.isFile() && file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
		}
	}
}
