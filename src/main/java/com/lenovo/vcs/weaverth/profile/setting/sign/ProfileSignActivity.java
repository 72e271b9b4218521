/*
 * Screen for editing the user's signature. It pre-fills the input from the "oldSign" intent extra,
 * caps the text at 30 characters and shows how many characters remain. Tapping send checks the
 * network, wraps the text in an UpdateSignOp and submits it to ViewDealer. The op later calls back
 * into onUpdateResult on failure or hideKeyboardAndFinish on success. The soft keyboard is
 * requested on a Timer 300 ms after creation and again after each resume, and the screen closes
 * when the back view is tapped or the BeforeImeFrameLayout listener fires.
 */
package com.lenovo.vcs.weaverth.profile.setting.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.view.BeforeImeFrameLayout;
import com.lenovo.vcs.weaverth.view.Dismissable;
import com.lenovo.vcs.weaverth.view.TextExpressionEditView;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.Timer;
import java.util.TimerTask;

public class ProfileSignActivity extends MyBaseAbstractContactActivity
implements  View.OnClickListener{

	
	
	/**
	 * Input field. Its LengthFilter and setMaxCountDownNum both use 30, and it is linked to
	 * countDownView through setCountDownView.
	 */
	TextExpressionEditView editText;

	ProfileSignHelper signHelper;
	
	//添加了软键盘响应监听
	BeforeImeFrameLayout imeLayout;
	
	private View backView;
	
	private View sendView;
	
	private TextView countDownView;
	
	/**
	 * Same object as this; stored in onCreate and handed to UpdateSignOp so the op can call back
	 * into this screen.
	 */
	private ProfileSignActivity thisActivity;
	
	/**
	 * Current signature from the launching intent, or null when there is no intent or no such
	 * extra.
	 */
	private String oldSign;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_sign);
		thisActivity = this;
		initTitle(R.string.set_mod_sign);
		
		if(getIntent() != null)
			oldSign = getIntent().getStringExtra("oldSign");
		
		signHelper = new ProfileSignHelper(this);
		backView  = (View)this.findViewById(R.id.rl_back);
		sendView = (View)this.findViewById(R.id.tv_send);
        backView.setOnClickListener(this);
        sendView.setOnClickListener(this);
        
        editText = (TextExpressionEditView)this.findViewById(R.id.edittext_input);   
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
        countDownView = (TextView)this.findViewById(R.id.profile_sign_count_down);
        editText.setCountDownView(countDownView);
        
        // With a previous signature, the counter starts at 30 minus its length, so "hello" shows
        // 25; otherwise it starts at the full 30.
        if(oldSign != null)
        {
        	editText.setText(oldSign);
        	countDownView.setText(remainingCount(editText.getText().toString()));
        }
        else
        	countDownView.setText(String.valueOf(30));
        
        editText.setMaxCountDownNum(30);
        
        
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
        // above has given the field focus.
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
	
	@Override
	protected void onResume() {
		super.onResume();
		// Repeats the delayed keyboard request so the keyboard comes back each time the screen
		// resumes.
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
	 * Sets the inherited isGetFailMsg flag before showToastMsg runs, so the flag is already in
	 * place for that call.
	 */
	private void showToast(String str,boolean isGetFailMsg){
		this.isGetFailMsg = isGetFailMsg;
		showToastMsg(str);
	}
	/**
	 * Returns 30 minus the text length as a string; null or empty gives "30", and "abc" gives
	 * "27".
	 */
	private String remainingCount(String sign){
		int count = 30;
		if(sign == null || sign.isEmpty()){
			return String.valueOf(count);
		}else{
			int len = sign.length();
			count = count - len;
			return String.valueOf(count);
		}
	}
	
	private void updateSendButton(){
		if(sendView != null){
		}
	}
	/**
	 * Called by UpdateSignOp.op after a successful update. The keyboard is toggled only while the
	 * input method is active, then the screen closes.
	 */
	public void hideKeyboardAndFinish(){
		InputMethodManager imm =
			(InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		finish();
	}
	
	/**
	 * Failure callback from UpdateSignOp.op. A null errText shows the generic send-failure string,
	 * and any other text is shown as given; either way the send view is made clickable again.
	 */
	public void onUpdateResult(String errText){
		if(errText == null){
			showToast(getResources().getString(R.string.profile_sign_send_fail), true);
		}else{
			showToast(errText,true);
		}
		
		if(sendView != null){
			sendView.setClickable(true);
		}
	}
	@Override
	public void closeMyself() {
		finish();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		backView  = (View)this.findViewById(R.id.rl_back);
		sendView = (View)this.findViewById(R.id.tv_send);
		 switch (v.getId()) {
			case R.id.rl_back: {
				finish();
				break;
			}
			case R.id.tv_send: {
				//判断是否有网络
				if(!CommonUtil.checkNetwork(this)){
					// Without a network no update is attempted, and only the data-error message
					// appears.
					showToast(getResources().getString(R.string.dataerror), true);
				}else {
					// An empty field is sent as an empty signature; nothing here rejects it.
					String signContent = editText.getText().toString();
					if(signContent == null)
						signContent = "";
					updateSendButton();
					// The op runs through ViewDealer, and its result comes back through
					// onUpdateResult or hideKeyboardAndFinish, not here.
					UpdateSignOp uso = new UpdateSignOp(signContent,thisActivity);
					ViewDealer.getVD().submit(uso);
				}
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
