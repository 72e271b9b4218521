/*
 * Screen that offers to upload the phone's contacts and shows a spinner while the upload runs.
 * Pressing upload starts UploadAllContactsService with a Messenger around the shared handler. The
 * service replies through that handler, which calls onUploadFinished to open the profile screen
 * and close this one, or onUploadFailed to re-enable the button. On creation the screen registers
 * itself with the handler and restores the spinner if the cached account says an upload is still
 * running. Skip behaves like success, while cancel and back finish every activity in
 * ActivityStack.
 */
package com.lenovo.vcs.weaverth.contacts.importcontacts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.BiReporter;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.profile.ProfileLauncher;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.activity.ActivityStack;

public class ImportContactsActivity extends YouyueAbstratActivity implements View.OnClickListener{
	/**
	 * Static, so a single handler outlives any one screen. Each new instance points it at itself
	 * in initUploadState, so a reply to an upload started by an earlier instance reaches the
	 * current one.
	 */
	private static ImportContactsHandler uploadHandler = new ImportContactsHandler();
	private ImportCtsLoadView loadView = null;
	private Button uploadButton = null;
	private Button cancelButton = null;
	
	private void showLoadingMessage(String msg){
		loadView.startAnimation();
		
		startLoading();
	}
	
	
	private void startLoading(){
		loadView.startAnimation();
	}
	
	private void stopLoading(){
		loadView.stopAnimation();
	}
	
	private void startUpload(){
		Intent intent = new Intent("com.lenovo.vcs.importcontacts.upload");
		intent.setPackage(getPackageName());
		// The service reads this Messenger from the "msg" extra and sends its result through it;
		// without one it does no work at all.
		intent.putExtra("msg", new Messenger(uploadHandler));
		startService(intent);
		
		showLoadingMessage(getString(R.string.import_contacts_ing));
		// Stays disabled until onUploadFailed, so a second upload cannot be queued while one is
		// pending.
		uploadButton.setEnabled(false);
	}
	
	/**
	 * Package-private so the handler can call it; the skip button also reaches it without any
	 * upload having run.
	 */
	final void onUploadFinished(){
		stopLoading();
		ProfileLauncher.launch(ImportContactsActivity.this);
		
		finish();
	}
	
	final void onUploadFailed(){
		uploadButton.setEnabled(true);
		
		stopLoading();
	}
	
	
	private void checkNeedUpload(){
		AccountDetailInfo account = new AccountTokenHelper(this).getCurrentAccount();
		// 2: an upload is still in progress
		if (account != null && account.getIsNeedUploadContacts() == ImportCtsConstants.UPLOADING) {
			showLoadingMessage(getString(R.string.import_contacts_ing));
		} 
	}
	
	/**
	 * Must run after bindViews, because checkNeedUpload may start the loadView animation.
	 */
	public void initUploadState(){
		uploadHandler.setActivity(ImportContactsActivity.this);
		
		checkNeedUpload();
	}
	
	public void bindViews(){
		uploadButton = (Button) findViewById(R.id.btn_upload_contacts);
		uploadButton.setOnClickListener(this);
		
		cancelButton = (Button) findViewById(R.id.btn_upload_cancel);
		cancelButton.setOnClickListener(this);
		
		loadView = (ImportCtsLoadView) findViewById(R.id.import_load);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ActivityStack.getInstance().finishAll();
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.btn_upload_contacts){
			startUpload();
			
			BiReporter.getInstance(YouyueApplication.getInstance()).reportEvent("P1004", "E1004", "");
		}else if(view.getId() == R.id.btn_upload_cancel){
			ActivityStack.getInstance().finishAll();
			
			BiReporter.getInstance(YouyueApplication.getInstance()).reportEvent("P1004", "E1005", "");
		}
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_importcontacts);
		
		bindViews();
		initUploadState();
		
		findViewById(R.id.btn_skip_upload).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				onUploadFinished();
			}
			
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
