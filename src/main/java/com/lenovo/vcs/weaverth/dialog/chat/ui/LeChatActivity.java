/*
 * Hosts the chat screen: it inflates the chat layout, hands the root view to the shared
 * LeChatViewHelper, and passes the LeChatEntry from each launching or new intent to that helper.
 * Results from screens started for video, camera or album photos, exchange items and locations
 * come back through onActivityResult, which builds LeChatInfo messages and hands them to the
 * shared LeChatDataHelper. Lifecycle callbacks forward to the view helper: pausing saves the draft
 * and runs its clear steps, and destroying tears the helper down. Both helpers are reached through
 * static getInstance calls and null-checked before most uses.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.dialog.TimeUtil;
import com.lenovo.vcs.weaverth.dialog.chat.ui.datahelper.ExchangeDataHelper;
import com.lenovo.vcs.weaverth.dialog.chat.ui.datahelper.LocationDataHelper;
import com.lenovo.vcs.weaverth.dialog.chat.ui.datahelper.MediaDataHelper;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vcs.weaverth.main.entry.LeChatEntry;
import com.lenovo.vcs.weaverth.photo.LePhotoInfo;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.base.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Queue;

public class LeChatActivity extends YouyueAbstratActivity{
	private static final String TAG="LeChatActivity";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Log.i(TAG, "onCreate");
		
		setContentView(R.layout.dialog_chat_list);
		
		View cl = findViewById(R.id.chat_root);
		
		// The view helper is created from this activity and the chat root before judgeIntent looks
		// it up, so the launching intent's entry has a helper to go to.
		initCh(cl);
		
		judgeIntent(getIntent());
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Log.w(TAG, "onActivityResult");
		
		// video recorded / edited for sending
		if (requestCode == 100) {

			// Only result code 1 counts as success here, not RESULT_OK; missing extras fall back
			// to size 0, length 2, orientation 0 and edit id 0.
			if (resultCode == 1) {

				// 获取返回的视频地址
				String to = data.getStringExtra("to");
				String from = data.getStringExtra("from");
				String imageUrl = data.getStringExtra("imageUrl");
				String mediaUrl = data.getStringExtra("mediaUrl");
				Long size = data.getLongExtra("size", 0);
				int timlen = data.getIntExtra("timlen", 2);
				int orientation = data.getIntExtra("orientation", 0);
				data.getStringExtra("ratio");
				int videoEditId = data.getIntExtra("videoEditId",
						0);
				String serImageUrl = data.getStringExtra("serverImageUrl");

				String serMediaUrl = data.getStringExtra("serverMediaUrl");

				LeChatDataHelper lh = LeChatDataHelper.getInstance();
				
				if (lh != null) {

					// The video message carries both local and server URLs for the media and its
					// preview image, the edit id as a string and a freshly generated time, and it
					// is sent only if the data helper exists.
					LeChatInfo info = MediaDataHelper.makeInfo(
							from,
							to,
							mediaUrl,
							serMediaUrl,
							imageUrl,
							serImageUrl,
							String.valueOf(videoEditId),
							size,
							timlen,
							"",
							TimeUtil.generateTime(),
							orientation, false);
					
					lh.sendInfo(info);
				}

			}
		}
		
		else if (requestCode == 1) 
		{
			// Each camera result is paired with the head of the data helper's photo queue; an
			// empty or missing queue only logs.
			Log.w(TAG, "onActivityResult ACTIVITY_RESULT_PHOTO_CAMERA");
			
			LeChatDataHelper ld = LeChatDataHelper.getInstance();
			if (ld != null) 
			{
				Queue <LePhotoInfo> photoInfoQueue = ld.getPhotoInfoQueue();
				
				if (photoInfoQueue!=null&&photoInfoQueue.size()>0) {
					
					// The head entry is removed before the result code is checked, so a cancelled
					// or failed capture also consumes it and the next result pairs with the
					// following entry.
					LePhotoInfo photoInfo = photoInfoQueue.poll();
						
					if (resultCode == android.app.Activity.RESULT_OK) 
					{
						Log.w(TAG, "onActivityResult Activity.RESULT_OK");
						
						// The image is not read from data; handleImageCamera gets null plus the
						// queued photo info.
						ld.handleImageCamera(null, photoInfo);
	
					} 
					
					else if (resultCode == android.app.Activity.RESULT_CANCELED) 
					{
						Log.e(TAG, "onActivityResult Activity.RESULT_CANCELED");
					} 
					
					else 
					{
						// Any code other than OK or CANCELED shows the camera-failed toast and,
						// when a recipient is known, records a failed photo send stamped with the
						// current time in milliseconds.
						Log.e(TAG, "onActivityResult Activity.RESULT_FAILED");
						
						LeChatViewHelper lh = LeChatViewHelper.getInstance();
						
						if (lh != null) 
						{
							lh.showToast(this.getString(R.string.dialog_chat_camera_failed));
							
							if(lh.getTo() != null)
							{
								WeaverRecorder.getInstance(
										LeChatActivity.this)
										.recordPhotoSend(
												"",
												lh.getTo(),
												"PHONE",
												"2",
												Long.toString(System.currentTimeMillis()),
												"system error , activity_result error",
												true);
							}
							
						}
					}
				}
				
				else
				{
					Log.e(TAG, "onActivityResult failed photoInfoQueue error");
				}
			}
			
			else 
			{
				Log.e(TAG, "onActivityResult failed ld == null");
			}
		} 
		
		else if (requestCode == 11) 
		{
			// Same queue pairing as the camera branch, but a successful pick must also carry the
			// chosen image Uri in data.
			Log.w(TAG, "onActivityResult ACTIVITY_RESULT_PHOTO_ALBUM");
			
			LeChatDataHelper ld = LeChatDataHelper.getInstance();
			if (ld != null) 
			{
				Queue <LePhotoInfo> photoInfoQueue = ld.getPhotoInfoQueue();
				
				if (photoInfoQueue!=null&&photoInfoQueue.size()>0) {
					
					LePhotoInfo photoInfo = photoInfoQueue.poll();
					
					if (resultCode == android.app.Activity.RESULT_OK) 
					{
						// An OK result with no Intent only shows the failure toast, and the polled
						// photo info is dropped.
						if (data != null) {
							
							Uri uri = data.getData();
							ld.handleImageAlbum(uri, photoInfo);
						}
						
						else
						{
							LeChatViewHelper lh = LeChatViewHelper.getInstance();
							if (lh != null) 
							{
								lh.showToast(this.getString(R.string.dialog_chat_camera_failed));
							}
						}
						
						
					} 
					
					else if (resultCode == android.app.Activity.RESULT_CANCELED) 
					{
						Log.e(TAG, "onActivityResult Activity.RESULT_CANCELED");
					} 
					
					else 
					{
						Log.e(TAG, "onActivityResult Activity.RESULT_FAILED");
						
						LeChatViewHelper lh = LeChatViewHelper.getInstance();
						if (lh != null) 
						{
							lh.showToast(this.getString(R.string.dialog_chat_camera_failed));
							if(lh.getTo() != null)
							{
								WeaverRecorder.getInstance(
										LeChatActivity.this)
										.recordPhotoSend(
												"",
												lh.getTo(),
												"PHONE",
												"2",
												Long.toString(System.currentTimeMillis()),
												"system error , activity_result error",
												true);
							}
						}
						
					}
					
				}
				
				else
				{
					Log.e(TAG, "onActivityResult failed photoInfoQueue error");
				}
				
				
			}
			
			else 
			{
				Log.e(TAG, "onActivityResult failed photoInfoQueue error");
			}
		} 
		
		else if (requestCode == 21) 
		{
			// The multi-select album path uses no queue: each path in the "select_url" list
			// becomes a file Uri and a new LePhotoInfo holding just that path, so three selected
			// paths give three handleImageAlbum calls.
			Log.w(TAG, "onActivityResult ACTIVITY_RESULT_PHOTO_ALBUM_SELF");
			if (resultCode == android.app.Activity.RESULT_OK) 
			{
				LeChatDataHelper ld = LeChatDataHelper.getInstance();
				if (ld != null) 
				{
					ArrayList<String> urlList = data.getStringArrayListExtra("select_url");
					for (String url : urlList) 
					{
						Uri uri =  Uri.fromFile(new File(url));
 						LePhotoInfo info = new LePhotoInfo();
 						info.setUrl(url);
 						ld.handleImageAlbum(uri, info);
					}
				}
				else 
				{
					Log.e(TAG, "onActivityResult album failed photoInfoQueue error");
				}
			}
			else
			{
				Log.e(TAG, "onActivityResult album cancel");
			}
			
		}
		
		else if (requestCode == 31) {
			Log.w(TAG, "onActivityResult ACTIVITY_REQUEST_CHAT_EXCHANGE_SELF");
			// Returning here also skips the super.onActivityResult call at the end of the method.
			if (data == null) {
				return;
			}

			boolean result = data.getBooleanExtra("result", false);
			if (result) {
				String localUrl = data.getStringExtra("url");
				String netUrl = data.getStringExtra("serverurl");
				String to = data.getStringExtra("to");
				String tid = data.getStringExtra("tid");
				// The time arrives as a decimal string extra and is parsed into a long.
				long msgTime = Long.valueOf(data.getStringExtra("createat"));
				// The sender is the signed-in account's user id rather than an extra, and the
				// message goes through addInfo instead of sendInfo.
				String from = new PhoneAccountUtil2(LeChatActivity.this).getAccount()
						.getUserId();
				LeChatDataHelper ld = LeChatDataHelper.getInstance();
				if (ld != null) {
					LeChatInfo info = ExchangeDataHelper.makeExchangeInfo(from, to, false, tid, msgTime, localUrl, netUrl, true);
					ld.addInfo(info, true, true);
				}

			} else {
				Log.e(TAG, "onActivityResult failed exchange no result");
			}
		}
		
		// location picked for sending
		else if(requestCode == 51)
		{
			// Location results need RESULT_OK; the message gets the preview image URL, size (0
			// when absent) and content text, null for the other fields, and a generated time.
			if (resultCode == android.app.Activity.RESULT_OK)
			{
				String to = data.getStringExtra("to");
				String from = data.getStringExtra("from");
				String imageUrl = data.getStringExtra("imageUrl");
				String content = data.getStringExtra("content");
				Long size=data.getLongExtra("size", 0);
				Log.i(TAG, "begin to:"+to+"from:"+from+"ImageUrl:"+imageUrl+"content:"+content);
				LeChatInfo info = LocationDataHelper.makeInfo(from, to, imageUrl, size, null, content, null, TimeUtil.generateTime(),false);
				LeChatDataHelper lh = LeChatDataHelper.getInstance();
				if(lh != null)
				{
					lh.sendInfo(info);
				}
			}
		}
        
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	private void judgeIntent(Intent it)
	{
		if(it!=null)
		{
			// getParcelableExtra yields null when the extra is absent, and that value is passed to
			// enter unchanged.
			LeChatEntry ce = (LeChatEntry)it.getParcelableExtra("CHAT_ENTRY");
			
			LeChatViewHelper ch = LeChatViewHelper.getInstance();
			
			if (ch != null) 
			{
				ch.enter(ce);
			}
		}
	}
	
	private void initCh(View cl)
	{

		LeChatViewHelper.getInstance(this, cl);
	}
	
	@Override
	protected void onResume() 
	{
		Log.i(TAG, "onResume");
		
		// 获取系统的PowerManager
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

		boolean isScreenOn = pm.isScreenOn();
		
		if (isScreenOn) 
		{

		} 
		
		super.onResume();
	}
	
	@Override
	protected void onDestroy() 
	{
		Log.i(TAG, "onDestroy");
		
		// Errors from the view helper's teardown are caught and printed so super.onDestroy still
		// runs.
		try 
		{
			LeChatViewHelper ch = LeChatViewHelper.getInstance();
			if (ch != null) 
			{
				ch.onDestroy(this);
			}
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent it)
	{
		super.onNewIntent(it);
		Log.i(TAG, "onNewIntent");
		
		// A new intent delivered to the running activity goes through the same entry handling as
		// onCreate, so the helper is entered again with the new entry.
		judgeIntent(it);
	}
	
	@Override
	public void onBackPressed() 
	{
		Log.i(TAG, "onBackPressed");
		
		// Back handling is left to the view helper; super.onBackPressed is not called, so the
		// default finish does not happen here.
		LeChatViewHelper ch = LeChatViewHelper.getInstance();
		ch.quitFinishActiviyt();
	}
	
	protected void gotoLastActivity()
	{
		final ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top running task is inspected: with one activity or fewer in it, the main
		// activity is started by class name and brought to front; with two or more, nothing is
		// started.
		java.util.List<ActivityManager.RunningTaskInfo> info = am
				.getRunningTasks(1);
		
		int activityNum = info.get(0).numActivities;

		Log.d(TAG, "activityNum = " + activityNum);
		
		if (activityNum <=1) {

			Log.d(TAG, "goto default page");

			Intent ii = new Intent();
			ii.setClassName(this,
					"com.lenovo.vcs.weaverth.integration.MainActivity");
			ii.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(ii);
		}
	}
	
	@Override
    protected void onPause()
	{
		Log.i(TAG, "onPause");
    	// super.onPause runs first, then the helper saves the draft and clears its transient state
    	// each time the screen leaves the foreground.
    	super.onPause();

		LeChatViewHelper ch = LeChatViewHelper.getInstance();
		if (ch != null) 
		{
			ch.saveDraft();
			ch.clearNoTounch();
			ch.clearAudio();
			ch.clearUnreadInfo();
		}
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		Log.w(TAG, "onConfigurationChanged");
		
		super.onConfigurationChanged(newConfig);

	}

	
}
