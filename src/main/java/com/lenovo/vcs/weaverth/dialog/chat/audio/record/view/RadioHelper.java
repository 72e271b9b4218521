/*
 * Starts and ends recordings from UI events and keeps them at least 500 ms apart. A start within
 * 500 ms of the previous stop is ignored. An end within 500 ms of the start shows a hint and
 * becomes a delayed cancel instead of a save. The view and context are held through weak
 * references. AudioHandler runs the delayed cancels (5 and 8) and the flash start/stop (6 and 7).
 * isRecording records whether this helper actually started the current recording.
 */
package com.lenovo.vcs.weaverth.dialog.chat.audio.record.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialog.chat.ui.audio.AudioHelper;
import com.lenovo.vctl.weaverth.base.util.Log;

import java.lang.ref.WeakReference;

public class RadioHelper {
	
	private static final String TAG = "RadioHelper";
	private WeakReference<RadioView> audioRecordRootViewWake=null;
	private WeakReference<Context> mContextWake = null;
	private String from="",to="";
	/**
	 * Created with no Looper argument, so it is bound to the thread that constructs this helper.
	 */
	private AudioHandler hd = new AudioHandler();
	private long recStartWhen = 0;
	private long recEndWhen = 0;
	private boolean isRecording=false;
	
	public RadioHelper(Context context,RadioView rwiew,String from,String to){
		this.audioRecordRootViewWake = new WeakReference<RadioView>(rwiew);
		this.mContextWake = new WeakReference<Context>(context) ;
		this.from=from;
		this.to=to;
	}
	
	/**
	 * between is 500 minus the time since the last stop: a stop 200 ms ago gives 300 and no start,
	 * while a stop 800 ms ago gives -300 and recording starts.
	 */
	public void judgeStartRec(){
		recEndWhen = AudioHelper.getRecordStopTime();
		recStartWhen = System.currentTimeMillis();
		long between = 500-(recStartWhen-recEndWhen);
		Log.i(TAG, "judgeStartRec recEndWhen:"+recEndWhen+"  between:"+between);
		if(between<0){
			Log.i(TAG, "judgeStartRec startRec");
			startRec();
			isRecording = true;
		}else{
			Log.i(TAG, "judgeStartRec delay");
		}
	}
	
	/**
	 * If no recording began after this helper's start request, the recording is cancelled after
	 * 1000 ms. Otherwise between is 500 minus the elapsed time: with a start at 1000 and an end at
	 * 1300 it is 200, so a cancel is posted 200 ms later. An end at 1700 gives -200 and a normal
	 * endRec.
	 */
	public void judgeEndRec(){
		if(audioRecordRootViewWake!=null&&mContextWake!=null ){
			RadioView audioRecordRootView = audioRecordRootViewWake.get();
			Context mContext = mContextWake.get() ;
			if(isRecording){
				recEndWhen = System.currentTimeMillis();
				if(AudioHelper.getRecordStartTime()<recStartWhen){
					Log.i(TAG, "judgeEndRec delay full");
					isRecording = false;
					// Drops any pending message 6 so the flash does not start after the end.
					removeMessage(6);
					audioRecordRootView.setVisibility(View.VISIBLE);
					showAudioText(mContext.getString(R.string.chat_end_delay));
					if(hd!=null ){
						Log.i(TAG, "judgeEndRec delay sendmessage full");
						Message mg = hd.obtainMessage(8);
						hd.sendMessageDelayed(mg, 1000);					
					}
				}else{
					recStartWhen = AudioHelper.getRecordStartTime();
					long between = 500-(recEndWhen-recStartWhen);
					Log.i(TAG, "judgeEndRec recEndWhen:"+recEndWhen+"  between:"+between);
					if(between<0){
						Log.i(TAG, "judgeEndRec endRec");
						endRec();
						isRecording = false;
					}else{
						Log.i(TAG, "judgeEndRec delay");
						isRecording = false;
						removeMessage(6);
						audioRecordRootView.setVisibility(View.VISIBLE);
						showAudioText(mContext.getString(R.string.chat_end_delay));
						if(hd!=null ){
							Log.i(TAG, "judgeEndRec delay sendmessage");
							Message mg = hd.obtainMessage(5);
							hd.sendMessageDelayed(mg, between);					
						}
					}
				}				
			}else{
				// No recording was started by this helper, so only the flash and hint are cleared.
				showAudioStop();
				showAudioTextHide();
			}
		}
	}
	
	private void startRec() {
	    Log.d(TAG,"startRec in LeChatViewHelper");
	    if(mContextWake == null) {
	    	Log.e(TAG, "mContextWake is recycle by system");
	    	return;
	    }
	    Context mContext = mContextWake.get() ;
	    showAudioStart();
	    AudioHelper.getInstance(mContext).startRecord(from, to);
	}
	
	private void endRec() {
	    Log.d(TAG,"endRec in LeChatViewHelper");
	    if(mContextWake == null) {
	    	Log.e(TAG, "mContextWake is recycle by system");
	    	return;
	    }
	    Context mContext = mContextWake.get() ;
	    showAudioStop();
	    showAudioTextHide();
	    AudioHelper.getInstance(mContext).stopRecord();	    
	}
	
	/**
	 * Builds an ACTION_UP event just inside the root view's top-left corner and delivers it to the
	 * view as if the finger had been lifted.
	 */
	public void removeTouch(){
		MotionEvent upEvent = MotionEvent.obtain(
				SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_UP,
				audioRecordRootViewWake.get().getLeft()+5, audioRecordRootViewWake.get().getTop()+5,
				0);
		audioRecordRootViewWake.get().dispatchTouchEvent(upEvent);
	}
	
	/**
	 * Unlike endRec, this leaves the hint text as it is, so a shown delay hint stays until the
	 * view hides it.
	 */
	public void cancelRec() {
	    Log.d(TAG,"cancelRec in LeChatViewHelper");
	    if(mContextWake == null) {
	    	Log.e(TAG, "mContextWake is recycle by system");
	    	return;
	    }
	    Context mContext = mContextWake.get() ;
	    showAudioStop();
	    AudioHelper.getInstance(mContext).cancelRecord();	    
	}
	
	/**
	 * Time updates are shown only while this helper considers itself recording.
	 */
	public void showAudioTime(int time) {
		Log.w(TAG, "showAudioTime time:"+time);
		
		if(audioRecordRootViewWake == null) {
	    	Log.e(TAG, "audioRecordRootViewWake is recycle by system");
	    	return;
	    }
		RadioView audioRecordRootView = audioRecordRootViewWake.get();
		if(isRecording){
			audioRecordRootView.updateTimeAlert(time);
		}
	}
	public void showAudioText(String str) {
		
		Log.w(TAG, "showAudioText time:"+str);
		
		if(audioRecordRootViewWake == null) {
	    	Log.e(TAG, "audioRecordRootViewWake is recycle by system");
	    	return;
	    }
		RadioView audioRecordRootView = audioRecordRootViewWake.get();
		
		audioRecordRootView.updateTextAlert(str);
	}
	
	public void showAudioStart() {
		if(audioRecordRootViewWake == null) {
	    	Log.e(TAG, "audioRecordRootViewWake is recycle by system");
	    	return;
	    }
		RadioView audioRecordRootView = audioRecordRootViewWake.get();
	    if(audioRecordRootView != null)
	    	audioRecordRootView.startFlash(300);
	}
	
	public void showAudioStop() {
		if(audioRecordRootViewWake == null) {
	    	Log.e(TAG, "audioRecordRootViewWake is recycle by system");
	    	return;
	    }
		RadioView audioRecordRootView = audioRecordRootViewWake.get();
	    if(audioRecordRootView != null) {
	    	Log.w(TAG, "showAudioStop");
	    	audioRecordRootView.stopFlash();
	    }
	    
	}
	
	public void showAudioTextHide() {
		
		if(audioRecordRootViewWake == null) {
	    	Log.e(TAG, "audioRecordRootViewWake is recycle by system");
	    	return;
	    }
		RadioView audioRecordRootView = audioRecordRootViewWake.get();
	    if(audioRecordRootView != null) {
	    	Log.w(TAG, "showAudioTextHide");
	    	audioRecordRootView.hideAlert();
	    }
	    
	}
	
	
	/**
	 * Removes only pending messages with the given what code; messages already being handled are
	 * not affected.
	 */
	public void removeMessage(int hand){
		if(hd!=null&&hd.hasMessages(hand)){
			hd.removeMessages(hand);
		}
	}
	
	/**
	 * Messages 5 and 8 both cancel; they differ only in the delay used when they are posted in
	 * judgeEndRec.
	 */
	class AudioHandler extends Handler{
        public void handleMessage(Message msg) { // handle message
			super.handleMessage(msg); 
			if(msg.what == 6 ){
				Log.i(TAG, "judgeStartRec");
				showAudioStart();
			}else if(msg.what == 5 ){
				Log.i(TAG, "judgeEndRec HANDLE_CHAT_AUDIO_END_DELAY");
				cancelRec();
			}else if(msg.what == 7 ){
				Log.i(TAG, "judgeEndRec");
				showAudioStop();
			}else if(msg.what == 8 ){
				Log.i(TAG, "judgeEndRec HANDLE_CHAT_AUDIO_CANCEL_DELAY_FULL");
				cancelRec();
			}		
		}			
	}

	public Handler getHandler() {
		return hd;
	}

	public boolean isRecording() {
		return isRecording;
	}

	/**
	 * Lets outside code change the flag that judgeEndRec and showAudioTime depend on.
	 */
	public void setRecording(boolean isRecording) {
		this.isRecording = isRecording;
	}
	

}
