/*
 * Runs the check-code step of account registration on two pages that share one screen. Page one
 * takes the SMS code sent to the "pass_port" extra, and page two takes a picture code. Button
 * handlers check input locally, show a loading message and submit an op to ViewDealer. A daemon
 * Timer started in onCreate ticks once a second against lastSendTime to count down and later
 * re-enable the resend button, and onDestroy cancels it. Public methods such as gotoPage2,
 * gotoPasswordPage, showPage1Error, showPage2Error, showCodePic and startCountdown are not called
 * inside this class; when called, they switch pages, move on, or show failures.
 */
package com.lenovo.vcs.weaverth.profile.register;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.profile.register.op.CreateAccountCheckCrackPicOp;
import com.lenovo.vcs.weaverth.profile.register.op.CreateAccountCheckMsgOp;
import com.lenovo.vcs.weaverth.profile.register.op.GetCodePicFromServerOp;
import com.lenovo.vcs.weaverth.profile.register.op.ReGetMsgOp;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.profile.tools.ShakeEditText;
import com.lenovo.vcs.weaverth.profile.tools.UiUtils;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ProfileUtil;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.Timer;
import java.util.TimerTask;

public class AccountCreateInputCCActivity extends MyBaseAbstractContactActivity{
	Button getCodeButton;
	Button phoneNextButton;
	Button bigNextButton;
	/**
	 * Send time in epoch milliseconds that the countdown is measured from; onCreate sets it to the
	 * current time before the timer is scheduled, so the -1 start value is never counted against.
	 */
	long lastSendTime=-1;
	/**
	 * The true argument makes the timer thread a daemon. countdownTask is scheduled on it only
	 * once, in onCreate.
	 */
	private Timer countdownTimer=new Timer(true);  
	String resendText=null;
	private TextView changePicText;
	private ShakeEditText checkCodeInput,picCodeInput;
	private ImageView codeImage;
	TextView page1ErrorText;
	private TextView page2ErrorText;
	private String lpsugtContent,randomContent,picUrl;
	private LinearLayout page1Layout;
	private LinearLayout page2Layout;
	private String countryCode=null;
	private Dialog loadingDialog;
	
    private android.content.Context context;
    
    /**
     * Only the length is checked. For example, "123" and null fail, while "1234" or "ab12" pass.
     * The server op decides whether the code is correct.
     */
    private  boolean isValidCheckCode(String checkCode){
        //length must be 4
        if(checkCode==null || checkCode.length()!=4){
            return false;
        }
		return true;
	}
    
	/**
     * updates the resend button countdown once a second.
     */
    private final TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            // Elapsed whole seconds, truncated by integer division. For example, 2500 ms after
            // sending gives 2, so the label reads resendText followed by "(58)".
            final int theLastTime = (int)((System.currentTimeMillis() - lastSendTime) / 1000);
            if(theLastTime<=60){
            	runOnUiThread(new Runnable(){//使用runOnUiThread在主方法中运行
                    @Override
                    public void run() {
                    	String text=String.valueOf(60 - theLastTime);
                    	// When exactly 60 seconds have passed, the label drops the bracketed
                    	// count; the button is still disabled until the first tick past 60.
                    	if((60 - theLastTime)==0){
                    		getCodeButton.setText(resendText);
                    	}else{
                    		getCodeButton.setText(resendText+"("+text+")");
                    	}
                    }
                });
            }else{
            	// This runs on the timer thread. The isEnabled check stops a new UI post being
            	// queued each second once the button has been re-enabled.
            	if(!getCodeButton.isEnabled()){//from false to true;
            		runOnUiThread(new Runnable(){//使用runOnUiThread在主方法中运行
                        @Override
                        public void run() {
                    		getCodeButton.setEnabled(true);
                    		getCodeButton.setTextColor(UiUtils.getWhiteButtonColor(true, getApplicationContext()));

            			}
                    });
            	}
            }
        }
    };
    
    /**
     * On failure, a toast is shown and the network error is reported, and nothing is sent.
     * Otherwise the page one error is cleared and ReGetMsgOp is submitted with the passport extra
     * and the country code. The countdown is not restarted here; startCountdown does that.
     */
    final void resendMsgCode(){
    	if(!CommonUtil.checkNetwork(AccountCreateInputCCActivity.this)){
    		showToastMsg(getString(R.string.dataerror));
			ProfileUtil.reportRegResult(context,
					"","regetMsgCode","network_connection_failure",true);
			return;
    	}
    	page1ErrorText.setText("");
    	this.showLoading(getResources().getString(R.string.reg_getcode_msg));
    	ReGetMsgOp regetMsgOp=new ReGetMsgOp(AccountCreateInputCCActivity.this,getIntent().getStringExtra("pass_port"),countryCode);
    	ViewDealer.getVD().submit(regetMsgOp);
    }
    

    /**
     * Checks the network first, then the local length check. Only a four-character code reaches
     * CreateAccountCheckMsgOp. A code of another length shakes the input and reports
     * "identify_code_length" without any request being made.
     */
    final void verifyMsgCode(){
    	if(!CommonUtil.checkNetwork(context)){
			showToastMsg(getString(R.string.dataerror));
			ProfileUtil.reportRegResult(context,
					"","verifyMsgCode","network_connection_failure",true);
			return;
		}
    	page1ErrorText.setText("");
    	if(this.isValidCheckCode(this.getCheckCode())){
			showLoading(getResources().getString(R.string.phone_verify_msg_waitting_info));
	    	CreateAccountCheckMsgOp op=new CreateAccountCheckMsgOp(this,countryCode);
	    	ViewDealer.getVD().submit(op);
		}else{
			showPage1Error(getString(R.string.phone_check_code_local_fail));
			ProfileUtil.reportRegResult(context,
					"",null,"identify_code_length",true);
		}
    }
    
    /**
     * The page two error is cleared before the network check, so a network failure leaves no stale
     * error text beside the toast.
     */
    final void verifyPicCode(){
    	page2ErrorText.setText("");
    	if(!CommonUtil.checkNetwork(AccountCreateInputCCActivity.this)){
    		showToastMsg(getString(R.string.dataerror));
			ProfileUtil.reportRegResult(context,
					"","regetMsgCode","network_connection_failure",true);
			return;
    	}
    	//check the input of picCode local
    	String code=null;
    	if(null==picCodeInput.getText()){
    		
    	}else{
    		code=picCodeInput.getText().toString();
    	}
    	// Catches empty input, which the Next button's enabled state does not rule out because
    	// that state follows the SMS code field. The page two error also clears the picture code
    	// input.
    	if(null==code || code.isEmpty()){
    		showPage2Error(getResources().getString(R.string.reg_input_checkcode));
    		return;
    	}
    	
		showLoading(getResources().getString(R.string.reg_checkcrackpic_code));
    	CreateAccountCheckCrackPicOp op=new CreateAccountCheckCrackPicOp(this,countryCode,code);
    	ViewDealer.getVD().submit(op);
    }
    
    /**
     * Clearing picCodeInput fires its text watcher, which sets bigNextButton again from the state
     * of the SMS code field.
     */
    final void refreshPicCode(){
    	picCodeInput.setText("");
    	this.showLoading(getResources().getString(R.string.reg_get_pic_code));
    	GetCodePicFromServerOp getCodePicOp=new GetCodePicFromServerOp(AccountCreateInputCCActivity.this);
		ViewDealer.getVD().submit(getCodePicOp);
    }
    
	@Override
	public void showToastMsg(String text) {
		// isGetFailMsg is inherited state; it is marked true for every toast shown through this
		// activity.
		this.isGetFailMsg = true;
		super.showToastMsg(text);
	}
	public ImageView getCodeImage(){
		return codeImage;
	}
	/**
	 * Keeps the token with the image it belongs to, so each new picture replaces both.
	 */
	public void showCodePic(Bitmap bitmap,String token) {
		codeImage.setImageBitmap(bitmap);
		picCodeToken = token;
	}
	public void setRandomContent(String content){
		randomContent=content;
	}
	/**
	 * Clearing checkCodeInput fires its watcher, which disables phoneNextButton. It also makes
	 * bigNextButton's watcher treat the SMS field as empty. The new image uses the current
	 * drawable as a placeholder and is drawn with rounded corners.
	 */
	public void gotoPage2(String randomContent,String picUrl) {
		checkCodeInput.setText("");
		Log.d("TMP", ">>>>>>>>>>>>>gotoPage2:"+randomContent);
		setRandomContent(randomContent);
		this.picUrl=picUrl;
		CommonUtil.setImageByUrl(picUrl, getCodeImage().getDrawable(), 
				getCodeImage(), PostProcess.POSTEFFECT.ROUNDCORNERED);
		
		page2Layout.setVisibility(View.VISIBLE);
		page1Layout.setVisibility(View.GONE);
	}
	/**
	 * Forwards the stored lpsugt and random content and the passport. finish() then takes this
	 * screen off the back stack, so Back from the password page does not return here.
	 */
	public void gotoPasswordPage(){
		Intent intentUserPW=new Intent(AccountCreateInputCCActivity.this,AccountCreateInputPWActivity.class);
		intentUserPW.putExtra("lpsugt_content", lpsugtContent);
		intentUserPW.putExtra("random_content", randomContent);
		intentUserPW.putExtra("pass_port", getIntent().getStringExtra("pass_port"));
		startActivity(intentUserPW);
		finish();
	}
    /**
     * Unlike the page two error, the typed SMS code is kept so the user can correct it.
     */
    public void showPage1Error(String error){
    	printLog("showPage1Error:"+error);
    	page1ErrorText.setText(error);
    	checkCodeInput.shake();
    }
    public String getCheckCode(){
    	return checkCodeInput.getText().toString();
    }
    public void showPage2Error(String error){
    	printLog("showPage2Error:"+error);
    	page2ErrorText.setText(error);
    	picCodeInput.setText("");
    	picCodeInput.shake();
    }
    
    public String getRandomContent() {
		return randomContent;
	}
	public String getLpsugtContent() {
		return lpsugtContent;
	}
    
    /**
     * Passes the passport under both "passport" and "pass_port". This activity is not finished
     * here.
     */
    @Override
    public void startFinish() {
        Intent mainIntent = new Intent(this, AccountCreateActivity.class);
        mainIntent.putExtra("passport", this.getIntent().getStringExtra("pass_port"));
        mainIntent.putExtra("pass_port", this.getIntent().getStringExtra("pass_port"));
        startActivity(mainIntent);
    }
    
    /**
     * disable the get code button and restart the countdown
     */
    public void startCountdown(){
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(UiUtils.getWhiteButtonColor(false, getApplicationContext()));
    	lastSendTime=System.currentTimeMillis();
        getCodeButton.setText(resendText);
    }
    
    /**
     * Returns to the first page with every input and error text cleared. Clearing the inputs also
     * fires both text watchers.
     */
    public void resetPages(){
		checkCodeInput.setText("");
		picCodeInput.setText("");
		page2ErrorText.setText("");
		page1ErrorText.setText("");
		page2Layout.setVisibility(View.GONE);
		page1Layout.setVisibility(View.VISIBLE);
		page1Layout.setVisibility(View.VISIBLE);
		page2Layout.setVisibility(View.GONE);
    }
    
    public void showPicCodeError() {
    	showToastMsg(getResources().getString(R.string.reg_pic_code_error));
    	// Replaces the token from the last showCodePic with a fixed string, so the earlier token
    	// is no longer held.
    	picCodeToken="jknbpjosoj;ajg;ajrowg";
    }

	/**
	 * Written only by showCodePic and showPicCodeError.
	 */
	private String picCodeToken = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    	// These flags are set before super.onCreate, where the base activity runs.
	    	fullscreen=false;
	    	notitle=true;
	        super.onCreate(savedInstanceState);
	        context = this;
	        this.resendText=getResources().getString(R.string.resetpw_resend);

	        lpsugtContent = this.getIntent().getStringExtra("lpsugt_content");
	        // The first tick fires at once with 0 elapsed. It runs on the timer thread, and its
	        // posted label update waits until onCreate returns, by which time getCodeButton has
	        // been assigned.
	        lastSendTime=System.currentTimeMillis();
	        countdownTimer.schedule(countdownTask, 0, 1000);
	        this.setContentView(R.layout.reg_account_setup_checkcode);
            this.initTitle(R.string.reg_title);
            this.initRegLogin(this);
            this.getCodeButton=(Button)findViewById(R.id.check_code_get_btn);
            this.phoneNextButton=(Button)findViewById(R.id.phone_create_account_next_btn);
            this.bigNextButton=(Button)findViewById(R.id.bu_big_next);
            this.checkCodeInput=(ShakeEditText)this.findViewById(R.id.input_check_code);
            this.picCodeInput=(ShakeEditText)this.findViewById(R.id.se_page2_check_pic_code);
            
            bigNextButton.setEnabled(false);
            bigNextButton.setTextColor(UiUtils.getGreenButtonColor(false,getApplicationContext()));
            this.picCodeInput.addTextChangedListener(new TextWatcher(){
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					
				}
				@Override
				public void afterTextChanged(Editable s) {
					// The Next button on page two is enabled when the SMS code field is empty,
					// whatever has been typed into the picture code.
					if(null!=getCheckCode() && getCheckCode().length()<=0){
						bigNextButton.setEnabled(true);
		                bigNextButton.setTextColor(UiUtils.getGreenButtonColor(true,getApplicationContext()));
					}else{
						bigNextButton.setEnabled(false);
						 bigNextButton.setTextColor(UiUtils.getGreenButtonColor(false,getApplicationContext()));
					}
				}
            });
            
            this.page1Layout=(LinearLayout)this.findViewById(R.id.ll_page1);
            this.page1Layout.setVisibility(View.VISIBLE);
            this.page2Layout=(LinearLayout)this.findViewById(R.id.ll_page2);
            // INVISIBLE still takes layout space; gotoPage2 and resetPages use GONE for whichever
            // page is hidden.
            this.page2Layout.setVisibility(View.INVISIBLE);
            this.page1ErrorText=(TextView)this.findViewById(R.id.tv_error);
            this.page1ErrorText.setText("");
            this.page2ErrorText=(TextView)this.findViewById(R.id.tv_page2_error_pic);
            this.page2ErrorText.setText("");
            this.changePicText=(TextView)this.findViewById(R.id.tv_changepic);
            this.changePicText.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(final View v) {
    				// canClick is an inherited guard; when it returns false, the tap is ignored
    				// and no new picture is requested.
    				if(!canClick()){
    					return;
    				}
    				refreshPicCode();
    			}
    		});
            
            this.codeImage=(ImageView)findViewById(R.id.iv_code);
            //show who the check code will be sent to
            TextView sendTo = (TextView)this.findViewById(R.id.account_setup_chekccode_phonenumber);
            TextView sendTo2 = (TextView)this.findViewById(R.id.account_setup_chekccode_phonenumber2);
            sendTo.setText(getString(R.string.resetpw_sendcodeto));
            // Displays the passport the SMS code was sent to, taken from the launching intent.
            sendTo2.setText(this.getIntent().getStringExtra("pass_port"));
            
            this.phoneNextButton.setEnabled(false);
            this.phoneNextButton.setTextColor(UiUtils.getGreenButtonColor(false,getApplicationContext()));
            countryCode=this.getIntent().getStringExtra("countryCode");
            checkCodeInput.addTextChangedListener(new TextWatcher(){
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					
				}
				@Override
				public void afterTextChanged(Editable s) {
					// Any non-empty text enables Next; the four-character rule is enforced only
					// when verifyMsgCode runs.
					if(null==getCheckCode() || getCheckCode().length()==0){
						phoneNextButton.setEnabled(false);
	            		phoneNextButton.setTextColor(UiUtils.getGreenButtonColor(false,getApplicationContext()));
					}else{
						phoneNextButton.setEnabled(true);
	            		phoneNextButton.setTextColor(UiUtils.getGreenButtonColor(true,getApplicationContext()));
					}
				}
            });
            
            phoneNextButton.setOnClickListener(new Button.OnClickListener(){
					@Override
					public void onClick(final View v) {
						page1ErrorText.setText("");
						verifyMsgCode();
					}
            });
            bigNextButton.setOnClickListener(new Button.OnClickListener(){
				@Override
				public void onClick(final View v) {
					verifyPicCode();
				}
        	});
            RelativeLayout layout=(RelativeLayout) this.findViewById(R.id.main_view);
            // Tapping the screen background hides the soft keyboard.
            layout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(final View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		            imm.hideSoftInputFromWindow(layout.getWindowToken(), 0);
				}
            });
            // Clicks only reach resendMsgCode once the timer has re-enabled the button, which is
            // more than 60 seconds after the last send time.
            this.getCodeButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(final View v) {
	                resendMsgCode();
				}
            });
            
            //set get code button to inactivated
            this.getCodeButton.setEnabled(false);
            this.getCodeButton.setTextColor(UiUtils.getWhiteButtonColor(false, getApplicationContext()));
            }

	@Override
	protected void onDestroy() {
		// Dismisses any loading dialog still open so it does not outlive the activity.
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
		// Cancelling stops further ticks from touching getCodeButton after the activity is
		// destroyed; this Timer cannot be scheduled again afterwards.
		countdownTimer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onAppResume in onResume so the usage recorder sees each pause and resume of
		// this screen.
		WeaverBiRecorder.getInstance(this).onAppPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		WeaverBiRecorder.getInstance(this).onAppResume(this);
	}
}
