/*
 * Screen for writing a short text greeting to the user named by the "userId" intent extra, capped
 * at 25 characters with a remaining-count display. Tapping send with non-empty text dims the send
 * view and submits a SendTextGreetingsOp to ViewDealer. The op later calls onSendSuccess or
 * onSendFailure; each hides the keyboard, sets an activity result carrying an "isSuccess" code and
 * finishes. Cancel closes the screen, and both buttons log a BiUtil event. The keyboard is
 * requested on a Timer 300 ms after creation and again after each resume.
 */
package com.lenovo.vcs.weaverth.profile.textgreeting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.profile.BiUtil;
import com.lenovo.vcs.weaverth.util.ProfileConstants;
import com.lenovo.vcs.weaverth.view.BeforeImeFrameLayout;
import com.lenovo.vcs.weaverth.view.Dismissable;
import com.lenovo.vcs.weaverth.view.TextExpressionEditView;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.Timer;
import java.util.TimerTask;

public class TextGreetingActivity extends YouyueAbstratActivity
implements  View.OnClickListener{

	
	
	TextExpressionEditView editText;

	TextGreetingHelper helper;
	
	//添加了软键盘响应监听
	BeforeImeFrameLayout imeLayout;
	
	private View cancelView;
	
	private View sendView;
	
	private TextView countDownView;
	
	private TextGreetingActivity thisActivity;
	
	/**
	 * Target of the greeting, passed to SendTextGreetingsOp. userName is only logged.
	 */
	private String userId = null;
	
	private String userName = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_text_greeting);
		
		Intent intent = this.getIntent();
		if(intent != null) {
		    userId = intent.getStringExtra("userId");
		    userName = intent.getStringExtra("userName");
		    Logger.debug("TextGreetingActivity", "userId:"+userId+", userName:"+userName);
		}
		thisActivity = this;
		helper = new TextGreetingHelper(this);
		cancelView  = (View)this.findViewById(R.id.text_greeting_cancel);
		sendView = (View)this.findViewById(R.id.text_greeting_send);
		cancelView.setOnClickListener(this);
        sendView.setOnClickListener(this);
        
        editText = (TextExpressionEditView)this.findViewById(R.id.edittext_input);   
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(25)});
        countDownView = (TextView)this.findViewById(R.id.text_greeting_count_down);
        // The counter starts at the full 25 because no text is pre-filled.
        countDownView.setText(String.valueOf(25));
        editText.setCountDownView(countDownView);
        
        editText.setMaxCountDownNum(25);
        imeLayout = (BeforeImeFrameLayout)this.findViewById(R.id.before_ime_layout);
        // Whenever the layout calls isReady, the screen finishes and true is returned.
        imeLayout.setBeforeIMEListener(new Dismissable() {
        	
        	@Override
            public boolean isReady(){
            	finish();
            	return true;
            }
        });
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The keyboard is requested 300 ms later on the Timer's own thread, after requestFocus
        // above.
        Timer timer = new Timer(); 
        TimerTask task = new TimerTask(){ 
            public void run() { 
                InputMethodManager inputManager =   
                    (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
                inputManager.showSoftInput(editText, 0); 
            } 
        }; 
        timer.schedule(task, 300); 	
        
	}
	
	// isSuccess:1成功，2：失败，3、4：黑名单相关的失败
	private void setGreetingResult(boolean isSuccess, int failCode) {
	    // Both branches use the same result code, so the launching activity tells outcomes apart
	    // only by the "isSuccess" extra. failCode is ignored on success, which is why
	    // onSendSuccess passes -1.
	    Intent intent = new Intent();
        if (isSuccess) {
            intent.putExtra("isSuccess", ProfileConstants.START_TEXT_GREETING_RESULT_SUCCESS);
            setResult(ProfileConstants.START_TEXT_GREETING_RESULT_CODE, intent);
        } else {
            intent.putExtra("isSuccess", failCode);
            setResult(ProfileConstants.START_TEXT_GREETING_RESULT_CODE, intent);
        }
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Asks for the keyboard again each time the screen resumes.
		Timer timer = new Timer(); 
	     TimerTask task = new TimerTask(){ 
	         public void run() { 
	            
	        	 InputMethodManager inputManager =   
	                     (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
	             inputManager.showSoftInput(editText, 0); 
	        } 
	    }; 
	    
	    timer.schedule(task, 300); 
	}
	   

	/**
	 * Dims the send view to 40% opacity once a greeting is submitted.
	 */
	private void updateSendAlpha(){
		if(sendView != null){
			sendView.setAlpha(0.4f);
		}
	}

	/**
	 * Called from SendTextGreetingsOp.op. setGreetingResult runs before finish so the result
	 * reaches the activity that launched this one.
	 */
	public void onSendSuccess(){
	    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

	    if (imm.isActive()) {
	        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
	    }
	    setGreetingResult(true, -1);
	    finish();
	}
	
	/**
	 * Failure counterpart of onSendSuccess. failCode is one of the START_TEXT_GREETING_RESULT_FAIL
	 * constants, chosen by SendTextGreetingsOp from the server error text.
	 */
	public void onSendFailure(int failCode){
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        setGreetingResult(false, failCode);
        finish();
    }
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		cancelView  = (View)this.findViewById(R.id.text_greeting_cancel);
		sendView = (View)this.findViewById(R.id.text_greeting_send);
		switch (v.getId()) {
			case R.id.text_greeting_cancel: {
				// finish only schedules the close, so the cancel event below is still reported.
				finish();
				//微文招呼窗口取消
				BiUtil.reportEvent(getApplicationContext(), null, "P0032", "E0018", "");
				break;
			}
			case R.id.text_greeting_send: {
				String content = editText.getText().toString();
				// Empty text shows a warning toast, sends nothing and leaves the screen open. The
				// send event below is reported on every tap either way.
				if (content != null && !content.isEmpty()) {
				    updateSendAlpha();
				    SendTextGreetingsOp op = new SendTextGreetingsOp(userId, content, thisActivity);
				    ViewDealer.getVD().submit(op);
				} else {
				    Toast.makeText(getApplicationContext(), R.string.profile_text_greeting_empty_warn, Toast.LENGTH_SHORT).show();
				}
				//微文招呼窗口发送
				BiUtil.reportEvent(getApplicationContext(), null, "P0032", "E0019", "");
				break;
			}
			default:
				break;
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	
	
	

}
