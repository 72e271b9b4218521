/*
 * Records audio on its own thread, reads it through an AMR encoding stream into 1600-byte clips,
 * then writes the clips to a file and reports the finished chat message to a listener. A caller
 * builds the thread, sets the listener and starts it. stopRecord, cancelRecord or the stop
 * broadcast set m_state to 2, which ends the read loop; the loop also ends when the length reaches
 * 59. After the loop the clips are saved only if recording was stopped with data and not
 * cancelled, or the length limit was hit; otherwise they are dropped. The start and stop times,
 * cancel flag and limit flag are static, so they are shared by every instance.
 */
package com.lenovo.vcs.weaverth.dialog.chat.audio.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.lenovo.vcs.weaverth.dialog.TimeUtil;
import com.lenovo.vcs.weaverth.dialog.chat.audio.FileTool;
import com.lenovo.vcs.weaverth.dialog.chat.audio.OnAudioChangeListener;
import com.lenovo.vcs.weaverth.dialog.chat.audio.Utility;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vctl.weaverth.base.util.Log;

import java.io.IOException;
import java.util.Vector;

public class AudioRecorderThread extends Thread
{
	private static final String TAG = "ASMS_AudioRecorderThread";
	/**
	 * The first buffer is sized by fSendDataBufferSize, but reads, the full-buffer test and
	 * getTimeLen use fDefaultRateInHz, so the two values must stay equal.
	 */
	private final int fSendDataBufferSize = 1600;
	private final int fDefaultRateInHz = 1600;

	/**
	 * m_state = 0: this is a new thread instance, not started. m_state = 1: the thread has begun. m_state = 2: it's stopping.
	 */
	private volatile int m_state = 0;

	private Vector<byte[]> m_audioClips;
	private LeChatInfo m_msg;// 单个语音消息
	private String m_from;
	private String m_to;
	/**
	 * Static, so a stop or cancel on one instance is seen by every instance; releaseDataRes resets
	 * it.
	 */
	private static boolean m_isCancelled = false;

	private OnAudioChangeListener m_onAudioChangeListener;

	private AudioRecordInputStream m_recorderStream;
	private AmrInputStream m_amrEncoderStream;
	private int m_currentCountDownTime = 0;
	/**
	 * Static; calcTime sets it at the 59 limit, and after the loop it forces a save even when
	 * m_state is not 2. It is cleared after the finish notification or on a failure path.
	 */
	private static boolean m_isCountDownReached = false;
	private static long recordStartTime = 0;
	private static long recordStopTime = 0;

	private Context mContext = null;
	private BroadcastReceiver mReceiver = null;
	public boolean isRecording = false;

	/**
	 * Last length reported by calcTime, so a time notification is sent only when the value
	 * changes; static and never reset between recordings.
	 */
	private static int lastTime = -1;
	private AudioManager mAudioManager = null;

	AudioRecorderThread(String from, String to, Context context)
	{
		this.m_audioClips = new Vector<byte[]>(5);
		this.m_from = from;
		this.m_to = to;

		mContext = context;
		if (mContext != null)
		{
			mAudioManager = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
		}
	}

	/**
	 * Ends the loop at its next m_state check and keeps the recorded clips, because m_isCancelled
	 * is false.
	 */
	void stopRecord()
	{
		Log.i(TAG, "Stop record thread.");
		m_isCancelled = false;
		m_currentCountDownTime = 0;
		synchronized (this)
		{
			m_state = 2;
		}
	}
	/**
	 * Ends the loop like stopRecord but marks the recording as cancelled, so the clips are
	 * discarded unless the length limit was already reached.
	 */
	void cancelRecord()
	{
		Log.i(TAG, "cancel record thread.");
		m_isCancelled = true;
		m_currentCountDownTime = 0;
		synchronized (this)
		{
			m_state = 2;
		}
	}

	@Override
	public void run()
	{
		Log.i(TAG, "enter record thread run");
		isRecording = true;

		try
		{
			// The receiver lets the stop broadcast cancel this recording; the finally block below
			// unregisters it on every exit from this try, including the early return.
			if (mContext != null)
			{
				IntentFilter filter = new IntentFilter();
				filter.addAction("com.lenovo.vctl.weaverth.audiomsg.stoprecording");
				mReceiver = new IncomingCallReceiver();
				Log.d(TAG, "register receiver");
				mContext.registerReceiver(mReceiver, filter);
			}
			m_msg = new LeChatInfo(2, m_from, m_to,
					TimeUtil.generateTime());

			// m_msg is built before this check; the return still runs the finally block, which
			// unregisters the receiver and sends the closing notification.
			if (null == m_from || m_from.isEmpty() || null == m_to)
			{
				Log.e(TAG, "Unknown audio sms request.");
				isRecording = false;
				return;
			}

			synchronized (this)
			{
				// Only moves 0 to 1; if stop or cancel already set 2 before this point, the loop
				// body never runs.
				if (m_state == 0)
				{
					m_state = 1;// 初始化
				}
			}
			int trunSize = 0;
			byte[] amrDataClip = new byte[fSendDataBufferSize];
			
			m_recorderStream = new AudioRecordInputStream(m_onAudioChangeListener);
			m_recorderStream.startRecording();
			
			m_amrEncoderStream = new AmrInputStream(m_recorderStream);// 转码
			Log.d(TAG, "enter while, thread : "
							+ Thread.currentThread().getId());
			Utility.notifyCaller(m_onAudioChangeListener, 8, 1, null);

			recordStartTime = System.currentTimeMillis();
			// Partial reads collect at offset trunSize until the buffer holds 1600 bytes, e.g.
			// reads of 600, 600 and 400. A full buffer goes into the Vector and a new array
			// replaces it, because the Vector keeps a reference to the array and does not copy it.
			while (m_state == 1)
			{
				int readSize = m_amrEncoderStream.read(amrDataClip, trunSize,
						fDefaultRateInHz - trunSize);
				if (readSize > 0)
				{
					trunSize += readSize;
					if (trunSize == fDefaultRateInHz) // buffer data full
					{
						m_audioClips.add(amrDataClip);
						amrDataClip = new byte[fDefaultRateInHz];
						trunSize = 0;
					}
				}

				// Checked after every read, including reads that return nothing, so the limit is
				// tested on each pass.
				if (calcTime())
				{
					Log.i(TAG, "maximum record time reached.");
					break;
				}
			}
			Log.d(TAG, "exit while, thread : " + Thread.currentThread().getId());

			// if last amr[i] not full
			if (trunSize > 0)
			{
				// Only the filled prefix is kept, so the last clip's length is its real byte
				// count, which getTimeLen uses.
				byte[] adpatedDataClip = new byte[trunSize];
				System.arraycopy(amrDataClip, 0, adpatedDataClip, 0, trunSize);
				m_audioClips.add(adpatedDataClip);
			}
			m_amrEncoderStream.close();
			m_amrEncoderStream = null;
		}
		catch (Exception e)
		{
			// Stops the recorder and drops all clips; the finally block still unregisters the
			// receiver.
			Log.d(TAG, "Exception", e);
			releaseRecorderRes();
			releaseDataRes(true);
			Utility.notifyCaller(m_onAudioChangeListener, 5, 1, null);
			isRecording = false;
			return;
		}
		finally
		{
			if (mContext != null)
			{
				Log.d(TAG, "unregister receiver");
				try
				{
					mContext.unregisterReceiver(mReceiver);
				}
				catch (Exception e)
				{
					Log.w(TAG, "exception when unregisterreceiver", e);
				}
			}
			// Runs on the normal path, the early return and the exception path alike.
			Utility.notifyCaller(m_onAudioChangeListener, 9, 1, null);
		}

		try
		{
			// A limit hit saves the clips even after a cancel, because m_isCountDownReached is
			// checked apart from the state and cancel tests.
			if ((m_state == 2 && m_audioClips.size() > 0 && !m_isCancelled)
					|| m_isCountDownReached)
			{
				Log.i(TAG, "record finish, state:" + m_state + ",size:"
						+ m_audioClips.size() + ",isCancelled:" + m_isCancelled
						+ ", isCountDownReached:" + m_isCountDownReached);

				// The recorder is stopped before the length is computed and the file is written.
				releaseRecorderRes();
				int timeLen = getTimeLen();
				m_msg.setTimeLen(timeLen);
				Log.d(TAG, "asms time:" + timeLen);

				String fileName = "audiosms/" + System.currentTimeMillis()
						+ ".weaver";
				String storedURL = writeMsgToFile(fileName, m_audioClips);
				// On a write failure the clips are dropped and the same notification as the
				// exception path is sent.
				if (null == storedURL)
				{
					Log.e(TAG, "ASMS file could not be written.");
					releaseDataRes(true);
					Utility.notifyCaller(m_onAudioChangeListener, 5, 1, null);
					return;
				}
				m_msg.setStoredURL(storedURL);

				Log.i(TAG, "ASMS created: " + m_msg.getStoredURL());

				// false leaves m_isCountDownReached set, so the branch below can choose which
				// notification to send before the flag is cleared.
				releaseDataRes(false);
				if (m_isCountDownReached)
				{
					Utility.notifyCaller(m_onAudioChangeListener, 4, 1, m_msg);
				}
				else
				{
					Utility.notifyCaller(m_onAudioChangeListener, 1, 1, m_msg);
				}
				m_isCountDownReached = false;
			}
			else
			{
				Log.i(TAG, "state: " + m_state + ",clip size: "
						+ m_audioClips.size() + ",isCancelled: " + m_isCancelled);
				releaseRecorderRes();
				releaseDataRes(true);
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "exception", e);
		}
		finally
		{
			isRecording = false;
			// Stamped on every exit from this second phase, including the write-failure return,
			// but not on the two earlier returns.
			recordStopTime = System.currentTimeMillis();
		}

		Log.i(TAG, "exit record thread run");
	}

	/**
	 * 释放Recorder占有的资源
	 */
	private void releaseRecorderRes()
	{
		if (null != m_recorderStream)
		{
			m_recorderStream.stop();
			m_recorderStream = null;
		}
	}

	/**
	 * Sets m_audioClips to null, so later getTimeLen calls return 0 and this instance's clip list
	 * cannot be reused. It also returns m_state to 0. Passing true clears the limit flag as well.
	 */
	private void releaseDataRes(boolean bExceptionHappend)
	{
		if (null != m_audioClips)
		{
			m_audioClips.clear();
			m_audioClips = null;
		}

		m_state = 0;
		m_isCancelled = false;
		m_currentCountDownTime = 0;
		if (bExceptionHappend)
		{
			m_isCountDownReached = false;
		}
	}

	/**
	 * Length is the number of whole 1600-byte units: 3 clips with a last clip of 400 bytes give
	 * (2*1600+400)/1600 = 2. Any non-empty recording counts as at least 1; no clips gives 0.
	 */
	private int getTimeLen()
	{
		int timeLen = 0;

		if (null != m_audioClips && m_audioClips.size() > 0)
		{
			int preCount = m_audioClips.size() - 1;
			int unitLen = fDefaultRateInHz;

			timeLen = preCount * unitLen + m_audioClips.lastElement().length;
			timeLen /= fDefaultRateInHz;
			if (timeLen < 1)
			{
				timeLen = 1;
			}
		}

		return timeLen;
	}
	/**
	 * Writes the header bytes and then every clip in order. It returns the name given by
	 * FileTool.open, or null if opening failed or gave a blank name.
	 */
	private String writeMsgToFile(String fileName, Vector<byte[]> amrClips)
	{
		int count = amrClips.size();

		// add amr file head
		byte[] headBytes = { 0X23, 0X21, 0X41, 0X4D, 0X52, 0X0A };
		byte[] dataPacket = null;
		FileTool fileTool = new FileTool();

		String realName = "";
		try
		{
			realName = fileTool.open(fileName, true, false);
		}
		catch (IOException e)
		{
			Log.e(TAG, "IOException when open file", e);
		}

		// If open fails or returns a blank name, null is returned and nothing is
		// written, but close is still called.
		if (null == realName || realName.trim().length() <= 0)
		{
			// file could not be opened: return null
			realName = null;
		}
		else
		{
			fileTool.write(headBytes);

			for (int i = 0; i < count; i++)
			{
				dataPacket = amrClips.elementAt(i);
				fileTool.write(dataPacket);
			}
		}

		fileTool.close();

		return realName;
	}

	private boolean calcCountDown()
	{
		boolean ret = false;
		int timeLen = getTimeLen();

		if (timeLen >= 49)
		{
			if (timeLen > m_currentCountDownTime)
			{
				m_currentCountDownTime = timeLen;
				int countDownTime = 59 - timeLen - 1;
				Utility.notifyCaller(m_onAudioChangeListener, 3, 1, countDownTime);
			}
		}

		if (timeLen == 59)
		{
			m_isCountDownReached = true;
			ret = true;
		}

		return ret;
	}
	/**
	 * During the loop every stored clip is full, so the length equals the clip count and rises by
	 * one at a time. The == 59 test therefore fires when the 59th clip is added; bytes still in
	 * the working buffer are not counted.
	 */
	private boolean calcTime()
	{
		boolean ret = false;
		int timeLen = getTimeLen();

		if (timeLen != lastTime && timeLen > 0)
		{
			Utility.notifyCaller(m_onAudioChangeListener, 10, 1, timeLen);
		}
		lastTime = timeLen;

		// 59 seconds is the maximum record time
		if (timeLen == 59)
		{
			m_isCountDownReached = true;
			ret = true;
		}

		return ret;
	}
	public void removeOnAudioChangeListener()
	{
		Log.d(TAG, "record listener remove in : " + this + " m_onAudioChangeListener:"+ m_onAudioChangeListener);
		m_onAudioChangeListener = null;
	}

	/**
	 * The same listener receives every notification sent from run, calcTime and calcCountDown.
	 */
	public void setOnAudioChangeListener(
			OnAudioChangeListener onAudioChangeListener)
	{
		Log.d(TAG, "record listener set in : " + this);
		m_onAudioChangeListener = onAudioChangeListener;
	}

	/**
	 * Turns the stop broadcast into cancelRecord, so the recording is discarded rather than saved.
	 */
	private class IncomingCallReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.i(TAG, "onReceive.");
			if (intent != null
					&& intent.getAction().equals(
							"com.lenovo.vctl.weaverth.audiomsg.stoprecording"))
			{
				Log.i(TAG, "receive incoming call broadcast, stop record.");
				AudioRecorderThread.this.cancelRecord();
			}
		}
	}

	/**
	 * Static, so the value reflects the most recent recording by any instance.
	 */
	public static long getRecordStartTime()
	{
		return recordStartTime;
	}

	public static long getRecordStopTime()
	{
		return recordStopTime;
	}

}
