/*
 * Inflates the audio-record layout into this RelativeLayout and shows a top hint with either a
 * recording time or a text. A text hint hides itself after 500 ms through a Handler on the main
 * looper, and hiding the hint shows btn_hide again. The same Handler can run a repeating
 * REFRESH_UI cycle that steps flashType through four states.
 */
package com.lenovo.vcs.weaverth.dialog.chat.audio.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.base.util.Log;

public class RadioView extends RelativeLayout{
	
	private static final String TAG = "RadioView";
	
	public static final int RADIO_TYPE0 = 0;
	public static final int RADIO_TYPE1 = 1;
	public static final int RADIO_TYPE2 = 2;	
	public static final int RADIO_TYPE3 = 3;
	
	/**
	 * Message codes handled by mHandler; REFRESH_UI reposts itself, while HIDE_ALERT runs once.
	 */
	public static final int REFRESH_UI = 100;
	public static final int HIDE_ALERT = 200;
	
	private Handler mHandler = null;
	
	
	private ImageView left0 = null;
	private ImageView left1 = null;
	private ImageView left2 = null;
	private ImageView right0 = null;
	private ImageView right1 = null;
	private ImageView right2 = null;
	private RelativeLayout rl_audio_record_root=null;
	private ImageButton iv_audio_record_btn = null;
	private TextView tv_audio_record_bottom_hint = null;
	private TextView tv_audio_record_top_hint = null;
	private ImageButton btn_hide = null;
    /**
     * Counts REFRESH_UI steps; only its value modulo 4 selects the step.
     */
    private int flashType = 0;
    /**
     * Delay in milliseconds between REFRESH_UI steps.
     */
    public int interval = 0;
    private Context context=null;
    
    
	public RadioView(Context context,
			AttributeSet attrs) {
		super( context, attrs);
		this.context = context;
		init();
	}
	
	public RadioView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	/**
	 * The view is inflated before the Handler is built. The Handler uses the main looper, so
	 * delayed hide and refresh messages run on the UI thread.
	 */
	public void init(){
	    initView();		 
        mHandler = new Handler(context.getMainLooper()) {
        	 public void handleMessage(Message msg) { // handle message 
                 super.handleMessage(msg); 
                 if (msg.what == REFRESH_UI) {
                	 // Steps 0 to 2 raise the drawable level of one left/right pair and step 3
                	 // resets every level to 0. The message then reposts itself after interval, so
                	 // it keeps cycling until its messages are removed.
                	 switch (flashType%4) {
     				case RadioView.RADIO_TYPE0:
     					left0.getDrawable().setLevel(1);
     					right0.getDrawable().setLevel(1);
     					break;
     				case RadioView.RADIO_TYPE1:
     					left1.getDrawable().setLevel(1);
     					right1.getDrawable().setLevel(1);
     					break;
     				case RadioView.RADIO_TYPE2:
     					left2.getDrawable().setLevel(1);
     					right2.getDrawable().setLevel(1);
     					break;
     				case RadioView.RADIO_TYPE3:
     					clearFlash();
     					break;
     				}
         			flashType++;	
                    Message msg1 = mHandler.obtainMessage(REFRESH_UI);
                    sendMessageDelayed(msg1, interval);
                 }else if(msg.what == HIDE_ALERT ){
                	 hideAlert();
                 }
        	 }
        };
        
        Log.w(TAG, "mHandler:"+mHandler.toString());
	}
	
	private void initView(){
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.dialog_chat_audio_record, this);

		iv_audio_record_btn = (ImageButton) findViewById(R.id.iv_dialog_chat_audio_record_btn);
		tv_audio_record_top_hint = (TextView) findViewById(R.id.tv_dialog_chat_audio_record_top_hint);	
		tv_audio_record_bottom_hint = (TextView) findViewById(R.id.tv_dialog_chat_audio_record_bottom_hint);
		btn_hide = (ImageButton) findViewById(R.id.btn_dialog_chat_audio_record_hide);	
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);	
	}

	
	/**
	 * Each image is checked for null separately, so a missing one does not stop the others from
	 * being reset.
	 */
	private void clearFlash(){
		if (left0 != null)
		left0.getDrawable().setLevel(0);
		if (left1 != null)
		left1.getDrawable().setLevel(0);
		if (left2 != null)
		left2.getDrawable().setLevel(0);
		if (right0 != null)
		right0.getDrawable().setLevel(0);
		if (right1 != null)
		right1.getDrawable().setLevel(0);
		if (right2 != null)
		right2.getDrawable().setLevel(0);	
	}
	
	public void startFlash(int interval){
    }
	
	public void stopFlash(){
    }
	
	/**
	 * Shows the time followed by a double-quote mark, e.g. 12 becomes 12". It hides btn_hide and,
	 * unlike updateTextAlert, schedules no auto-hide.
	 */
	public void updateTimeAlert(int time){
		showHide(false);
		tv_audio_record_top_hint.setVisibility(View.VISIBLE);
		tv_audio_record_top_hint.setBackgroundResource(R.drawable.dialog_chat_audio_record_text_time);
		tv_audio_record_top_hint.setText(String.valueOf(time) + "\"");
	}
	
	/**
	 * Each call queues another HIDE_ALERT 500 ms out, so an earlier pending hide can clear a newer
	 * text early.
	 */
	public void updateTextAlert(String str){
		showHide(false);
		tv_audio_record_top_hint.setVisibility(View.VISIBLE);
		tv_audio_record_top_hint.setBackgroundResource(R.drawable.dialog_chat_audio_record_text);
		tv_audio_record_top_hint.setText(str);
		Message msg = mHandler.obtainMessage(HIDE_ALERT);  
        mHandler.sendMessageDelayed(msg, 500);
	}
	
	public void hideAlert(){
		tv_audio_record_top_hint.setVisibility(View.INVISIBLE);
		showHide(true);
	}
	
	public void setBottomHintColor(int color){
		if(tv_audio_record_bottom_hint!=null ){
			tv_audio_record_bottom_hint.setTextColor(color);
		}
	}
	
	/**
	 * GONE rather than INVISIBLE, so the button frees its layout space while a hint is shown.
	 */
	public void showHide(boolean flag){
		btn_hide.setVisibility( flag?View.VISIBLE:View.GONE );
	}
}
