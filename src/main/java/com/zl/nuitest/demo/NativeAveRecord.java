/*
 * Wraps a native recorder referenced by an integer handle, where 0 means there is no recorder. The
 * setters only store values. start creates the recorder, passes the stored settings, opens the
 * path and starts recording. After that, pushVideoFrame and pushAudioFrame forward frames until
 * stop stops, closes and deletes the recorder. Progress is read from the native side while a
 * handle exists.
 */
package com.zl.nuitest.demo;

import android.util.Log;

public class NativeAveRecord {

	static {

		// The libraries load in this order, and libName tracks the one being loaded, so the error
		// log names the one that failed and every later one is skipped.
		String libName = "TranscodingJni";
		try {
			 libName = "dynload";
			 System.loadLibrary(libName);
			 libName = "WeaverVideoCodec";
			 System.loadLibrary(libName);
			 libName = "AVNui";
			 System.loadLibrary(libName);
			libName = "TranscodingJni";
			System.loadLibrary(libName);
			Log.e("cxx", "System.loadLibrary after  - " + libName);
		} catch (UnsatisfiedLinkError e) {
			Log.e("cxx", "System.loadLibrary error!!!! - " + libName);
		}
	}

	private static native int NativeRecordCreate();

	private static native int NativeRecordDelete(int recorder);

	private static native int NativeRecordOpen(int recorder, String path);

	private static native int NativeRecordClose(int recorder);

	private static native int NativeRecordSetParam(int recorder, int param,
			int value);

	private static native int NativeRecordStart(int recorder);

	private static native int NativeRecordStop(int recorder);

	private static native int NativeRecordPushVideoFrame(int recorder,
			byte[] data, long timestamp);

	private static native int NativeRecordPushAudioFrame(int recorder,
			short[] data, int num, long timestamp);

	private static native int NativeRecordGetPercent(int recorder);

	private TimeListener listener;
	private int handle = 0;
	private boolean stopped = true;
	private int width = 640;
	private int height = 480;
	private int outWidth = 480;
	private int outHeight = 480;
	private int fps = 15;
	private int videoProfile = 17;
	private int rotation = 90;
	private int orientation = 0;
	private int audioType = 1;
	private int audioChannels = 1;
	private int sampleRate = 16000;
	private int audioVolume = 50;
	private int videoFrameCount = 0;
	private int audioFrameCount = 0;
	private int audioSampleCount = 0;
	private int progress = 0;

	private long baseTimestamp = 0;

	/**
	 * Ignores the native result and always returns 0, so ret in start ends up holding only the
	 * results of the open and start calls.
	 */
	private int setParam(int param, int value) {
		if (handle != 0) {
			NativeRecordSetParam(handle, param, value);
		}
		return 0;
	}

	/**
	 * Tears down in stop, close, delete order and returns the delete result. progress is pinned to
	 * 256, the same ceiling ProgressRunnable clamps to, because getProgress stops querying once
	 * the handle is 0.
	 */
	public int stop() {
		int ret = 0;
		stopped = true;
		if (handle != 0) {
			ret = NativeRecordStop(handle);
			ret = NativeRecordClose(handle);
			ret = NativeRecordDelete(handle);
			progress = 256;
			handle = 0;
		}
		return ret;
	}

	/**
	 * Like the other setters, this value is read only by start, so a change made during a
	 * recording takes effect at the next start.
	 */
	public int setFps(int fps) {
		this.fps = fps;

		return 0;
	}

	public int setVideoSize(int width, int height) {
		this.width = width;
		this.height = height;

		return 0;
	}

	public int start(String path) {
		int ret = 0;
		Log.e("cxx", "Start " + "NativeRecordCreate");
		progress = 0;
		videoFrameCount = 0;
		audioFrameCount = 0;
		audioSampleCount = 0;
		baseTimestamp = 0;
		handle = NativeRecordCreate();
		// With the defaults, 0 minus 90 gives -90, which becomes 270; equal orientation and
		// rotation give 0, which the <= test turns into 360.
		int rotationValue = orientation - rotation;
		if (rotationValue <= 0) {
			rotationValue += 360;
		}
		if (handle != 0) {
			Log.e("cxx", "Start " + "SetParam[00]");
			// parameter ids are defined by the native recorder
			ret = setParam(12, 1);
			ret = setParam(101, width);
			ret = setParam(102, height);
			ret = setParam(1, outWidth);
			ret = setParam(2, outHeight);
			ret = setParam(3, fps);
			// Multiplying and then dividing by 8 leaves the product unchanged, so 480x480 at 15
			// fps sends 3,456,000; the next value is 16000 x 1 x 2 = 32,000 with the defaults.
			ret = setParam(6, outWidth * outHeight * fps * 8 / 8);
			ret = setParam(9, sampleRate * audioChannels * 2 * 8 / 8);
			ret = setParam(10, sampleRate);
			ret = setParam(7, audioType);
			ret = setParam(8, rotationValue);
			ret = setParam(11, audioChannels);
			Log.e("cxx", "Start " + "SetParam[99]");
		}

		if (handle != 0) {
			Log.e("cxx", "Start " + "NativeRecordOpen[00]");
			ret = NativeRecordOpen(handle, path);
			Log.e("cxx", "Start " + "NativeRecordOpen[99]");
		}

		// Frames are accepted only after this point, and only when a handle was created; the
		// method returns NativeRecordStart's result, or 0 when there is no handle.
		if (handle != 0) {
			stopped = false;
		}
		if (handle != 0) {
			Log.e("cxx", "Start " + "NativeRecordStart [00]");
			ret = NativeRecordStart(handle);
			Log.e("cxx", "Start " + "NativeRecordStart [99]");
		}

		Log.e("cxx", "Start " + "[99]");
		return ret;
	}

	public int pushVideoFrame(byte[] data, long timestamp) {
		int ret = 0;
		if (handle != 0 && !stopped) {
			// The first frame of either kind fixes the base timestamp, so the listener sees
			// elapsed time starting at 0.
			if (videoFrameCount == 0 && audioFrameCount == 0
					&& baseTimestamp == 0) {
				baseTimestamp = timestamp;
			}
			long ptime = timestamp - baseTimestamp;
			if (listener != null)// report the time since the first frame
			{
				listener.onTime(ptime);
			}
		}
		if (handle != 0 && !stopped) {
			ret = NativeRecordPushVideoFrame(handle, data, timestamp);
			videoFrameCount++;
			Log.e("cxx", "java video frames=" + videoFrameCount + "time="
					+ timestamp);
		}
		return ret;
	}

	public int pushAudioFrame(short[] data, int num, long timestamp) {
		int ret = 0;
		if (handle != 0 && !stopped) {
			// Moves the timestamp back by half the buffer's duration in ms, dividing left to right
			// in integers: 1024 mono samples at 16000 Hz give 1024000 / 16000 = 64, halved to 32,
			// and the result is clamped at 0.
			timestamp -= (num * 1000 / audioChannels / sampleRate / 2);
			if (timestamp < 0) timestamp = 0;
		}
		if (handle != 0 && !stopped) {
			if (videoFrameCount == 0 && audioFrameCount == 0
					&& baseTimestamp == 0) {
				baseTimestamp = timestamp;
			}
		}
		if (handle != 0 && !stopped) {
			ret = NativeRecordPushAudioFrame(handle, data, num, timestamp);
			audioFrameCount++;
			audioSampleCount += num;
			Log.e("cxx", "java audio frames=" + audioFrameCount
					+ "-" + audioSampleCount + "time="
					+ timestamp);
		}

		return ret;
	}

	public void setListener(TimeListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns the native value while recording and the stored value otherwise: 0 after a failed
	 * start, 256 after stop.
	 */
	public int getProgress() {
		if (handle != 0) {
			progress = NativeRecordGetPercent(handle);
		}
		return progress;
	}

	public int setRotation(int rotation) {
		this.rotation = rotation;

		return 0;
	}

	public int setOutputSize(int w, int h) {
		this.outWidth = w;
		this.outHeight = h;

		return 0;
	}

	public int setOrientation(int orientation) {
		this.orientation = orientation;

		return 0;
	}

	public int setAudioChannels(int channels) {
		this.audioChannels = channels;

		return 0;
	}

	public int setSampleRate(int rate) {
		this.sampleRate = rate;

		return 0;
	}

	public int setAudioVolume(int percentage) {
		this.audioVolume = percentage;

		return 0;
	}
}
