/*
 * Lets the user add text, with emoji, to a video and hands both back to the caller as an activity
 * result. onCreate inflates the layout, starts a background thread and runs initViews. initViews
 * wires the emoji panel and keyboard toggling, then reads the video and thumbnail URLs from the
 * launching intent and shows the thumbnail. doPublish checks the network, copies the typed text
 * and the video metadata of the launching intent into a new intent, sets it as the OK result and
 * finishes. The keepEmojiVisible flag is shared between the emoji button handler and hideSoftInput
 * to decide whether the emoji button stays visible.
 */
package com.lenovo.vcs.weaverth.feed.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lenovo.vcs.emoj.EmojiListener;
import com.lenovo.vcs.emoj.LeEmojViewPager;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.view.messagedialog.AnimMsgDialog;
import com.lenovo.vcs.weaverth.view.messagedialog.MsgAnimAction;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.helper.Md5Util;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.io.File;
import java.util.List;

public class PublishFeedVideoActivity extends AbstractPublishFeedActivity 
			implements MsgAnimAction{
	
	/**
	 * Set to 1 by initFromIntent; onVideoPreviewClicked then replays mediaUrl.
	 */
	private int sourceType = 0;
	private String mediaUrl;
	private String imageUrl;
	private AnimMsgDialog msgDialog;
	PhotoLoader publishHelper;
	/**
	 * Started in onCreate and quit in onDestroy, so it lives exactly as long as the activity.
	 */
	private HandlerThread controlThread = new HandlerThread("VideoControlerThread");
	
	
	File storageDir = Environment.getExternalStorageDirectory();
	String bootAnimationPath = storageDir.getAbsolutePath() + File.separator + "boot_animation.3gp";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, whose findViewById calls would otherwise find
		// nothing.
		setContentView(R.layout.activity_publish_feed);
		publishHelper = new PhotoLoader(this);
		controlThread.start();
		initViews();
	}
	
	private void loadMediaFromIntent(Intent intent){
		mediaUrl = intent.getStringExtra("mediaUrl");
		imageUrl = intent.getStringExtra("imageUrl");
		previewImage.setVisibility(View.VISIBLE);
		CommonUtil.setImageByUrl(imageUrl,previewImage.getDrawable(),previewImage,POSTEFFECT.ORIGINAL);
	}
	
	/**
	 * Builds the result from the typed text plus the extras of videoIntent, then finishes, so
	 * nothing in this activity should run after this call.
	 */
	private void returnResult(Intent returnIntent,Intent videoIntent){
		String text=inputEdit.getText().toString();
		// Blank input adds no "content" extra at all, rather than an empty string.
		if(!TextUtils.isEmpty(text)){
			returnIntent.putExtra("content", text);			
		}
		returnIntent.putExtra("mediaUrl", videoIntent.getStringExtra("mediaUrl"));
		returnIntent.putExtra("imageUrl", videoIntent.getStringExtra("imageUrl"));
		// Missing extras fall back to size 0, timlen 0, and orientation and videoeditid -1.
		returnIntent.putExtra("size", videoIntent.getLongExtra("size", 0));
		returnIntent.putExtra("timlen", videoIntent.getIntExtra("timlen", 0));
		returnIntent.putExtra("ratio", videoIntent.getStringExtra("ratio"));
		returnIntent.putExtra("orientation", videoIntent.getIntExtra("orientation", -1));
		returnIntent.putExtra("videoeditid", videoIntent.getIntExtra("videoeditid", -1));
		
		this.setResult(Activity.RESULT_OK, returnIntent);
		this.finish();
	}
	
	private void initFromIntent(){
		// The launching intent is kept in resultIntent because doPublish later reads the video
		// metadata from it.
		resultIntent = getIntent();
		sourceType = 1;
		loadMediaFromIntent(resultIntent);
	}
	

	@Override
	protected void initViews(){
		super.initViews();
		msgDialog = (AnimMsgDialog) findViewById(R.id.toast_dialog);
		msgDialog.setMsgAnimAction(this);
		// previewImage must be assigned here, before initFromIntent at the end of this method uses
		// it.
		previewImage = (ImageView) findViewById(R.id.video_preview);
		previewImage.setOnClickListener(this);
		findViewById(R.id.share_to_nm).setVisibility(View.GONE);

		inputEdit.setFocusableInTouchMode(true);
		
		emojButton = (ImageButton)findViewById(R.id.emoj_publish);
		emojPager =  (LeEmojViewPager)findViewById(R.id.emojpager);
		
		emojButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(emojPager.getVisibility() == View.GONE){
						// Set before hideSoftInput so its override leaves the emoji button
						// visible; the override clears the flag again.
						keepEmojiVisible = true;
						hideSoftInput();						
						emojPager.setVisibility(View.VISIBLE);
						emojButton.setBackgroundResource(R.drawable.emoj_button_hide);
					}else
					{						
						// The keyboard comes back after 500 ms, and the overriding
						// delayShowSoftInput also hides the pager.
						delayShowSoftInput(500);						
						emojPager.setVisibility(View.GONE);
						emojButton.setBackgroundResource(R.drawable.emoj_button_show);
					}
				}
		});
		
		EmojiListener emojListener= new EmojiListener(){
			@Override
			public void onDeleteClick() {
				inputEdit.deleteLast();
			}

			@Override
			public void onEmojiClick(String emoj) {
			    inputEdit.insertEmoticon(emoj);
			}

			@Override
			public void onEmojiPreview(String emoj) {
				
			}
			
		};
		emojPager.setClickListener(emojListener);
		
		inputEdit.setOnTouchListener(new View.OnTouchListener() {	
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Touching the text field closes the emoji panel and resets the button icon;
				// returning false lets the field still handle the touch and open its keyboard.
				emojButton.setBackgroundResource(R.drawable.emoj_button_show);		
				emojPager.setVisibility(View.GONE);
				return false;
			}
		});
		
		emojPager.loadType(0);
				
		// Runs last because loadMediaFromIntent needs previewImage, which is assigned above.
		initFromIntent();
		
	}
	
	ImageButton emojButton;
	LeEmojViewPager emojPager;
	boolean keepEmojiVisible=false;
	@Override
	protected void delayShowSoftInput(int delay){
		emojButton.setVisibility(View.VISIBLE);
		emojPager.setVisibility(View.GONE);
		super.delayShowSoftInput(delay);
	}

	@Override
	protected void publishContent() {
		WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1045",
				"E1231", "P1043");
	}
	
	@Override
	protected void onPublishClicked() {
		WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1045",
				"E1232", "P1043");
	}
	
	@Override
	protected void onVideoPreviewClicked() {
		// For source 4 the video is looked up in a local cache file named by the MD5 of its URL
		// with ".vm"; if that file exists it is played locally, otherwise the remote URL is used.
		// The first picture URL, or null when there is none, serves as thumbnail.
		if(publishSource == 4){
			if(feedItem != null){
				String path = null;
				// The storage directory is only used as the base when external storage is mounted
				// and logging is enabled.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED) && Logger.isEnabled()) {
					path = Environment.getExternalStorageDirectory()
							.getAbsolutePath();
				}
				path += "/weaver/videosms/"
						+ Md5Util.md5Hex(feedItem.getVideoUrl(),
								"UTF8") + ".vm";
				File vidFile = new File(path);
				String imageUrl = null;
				List<String> imgList = feedItem.getPicUrl();
				if(imgList != null && !imgList.isEmpty()){
					imageUrl = imgList.get(0);
				}
				if (vidFile.exists()) {
					launchVideoPublish(path, imageUrl);
				}else{
					launchSizedVideoPublish(feedItem.getVideoUrl(),imageUrl);
				}
			}
		}else if (sourceType == 1) {
			launchVideoPublish(mediaUrl, imageUrl);
		}
	}
	
	
	@Override
	protected void doPublish() {
		// Without a network a message is shown and nothing is returned; onShowEnd closes the
		// message once its show animation ends.
		if(!CommonUtil.checkNetwork(this)){
			msgDialog.setShowMsg(this.getResources().getString(
					R.string.network_disabled));
			msgDialog.showMenu();
			return;			
		}
		
		// inputHidden is set after the first successful publish, so repeated taps return here
		// instead of building a second result.
		if(inputHidden){
			return;
		}
	
		Intent mainIntent =  new Intent("com.lenovo.vcs.weaver.main.NavigationActivity"); 					
		// Reorder-to-front brings an existing navigation activity forward instead of stacking a
		// new one.
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		returnResult(mainIntent,resultIntent);
		inputHidden=true;
		
		
						
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onCloseStart() {
		
	}

	@Override
	public void onShowStart() {
		
	}

	@Override
	public void onCloseEnd() {
		
	}

	@Override
	public void onShowEnd() {
		// The message closes as soon as it has finished appearing, acting like a brief toast.
		msgDialog.closeMenu();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	};
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// The keyboard is hidden before the activity leaves the foreground.
		hideSoftInput();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops the background thread and the photo loader before the activity is torn down.
		controlThread.quit();
		publishHelper.quit();
		super.onDestroy();
	}

	@Override
	protected void hideSoftInput() {
		// the emoji button stays visible only when the emoji pager is being opened
		if(!keepEmojiVisible)
			emojButton.setVisibility(View.INVISIBLE);
		// The flag only covers one call, so any later hide makes the emoji button invisible again.
		keepEmojiVisible = false;
		super.hideSoftInput();
	}

}
