/*
 * Shows a download screen for one media entry and starts the download. enter() stores the entry
 * and puts the lazily inflated layout into the given container. It binds the views into a new
 * holder, shows a cover, then asks the downloader made in the constructor to fetch the entry.
 * Progress reaches the ring through setProgress. showDownloadState swaps the ring for a button
 * that restarts the same download. The constructor only builds the downloader and inflater when
 * given a non-null activity, and enter relies on both.
 */
package com.lenovo.vcs.weaverth.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.view.RoundProgressBar;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

public class MediaDownloadViewHelper implements View.OnClickListener {
	
	/**
	 * Set by enter before initViews runs; loadCover, initViews and the retry click all read it.
	 */
	MediaEntry mediaEntry;
	private AbstractActivity activity;
	
	/**
	 * Built once in the constructor, with this helper passed as its second argument.
	 */
	MediaDownloadHelper downloader;
			
	/*下载界面的父容器*/
	public ViewGroup container = null;
	
	/*下载图形界面*/
	private RelativeLayout downloadView ;
	/**
	 * Stays null until initViews runs, so setProgress silently drops any progress that arrives
	 * before enter.
	 */
	DownloadViewHolder viewHolder = null;
	
	private LayoutInflater inflater;		
	private Bitmap bitmap = null;	

	/*构造函数*/
	public MediaDownloadViewHelper(AbstractActivity activity) {
        if (activity != null) {
            this.activity = activity;
            downloader = new MediaDownloadHelper(this.activity, this);
            inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }
	
	/**
	 * 加载封面
	 * @param view
	 */
	private void loadCover(ImageView view) {
		// With no entry or no first-frame URL, the cover view is left untouched.
		if (mediaEntry == null || mediaEntry.getFirFrameUrl() == null) {
			return;
		}
		
		// Values starting with "http:" go to CommonUtil with a placeholder drawable; any other
		// value is decoded as a local file by MediaUtil.
		if (mediaEntry.getFirFrameUrl().startsWith("http:")) {
			adjustHeight();
			CommonUtil.setImageByUrl(mediaEntry.getFirFrameUrl(),
		               activity.getResources().getDrawable(R.drawable.dialog_e5),
		               view, PostProcess.POSTEFFECT.ORIGINAL);
		} else {
			Bitmap cover = MediaUtil.loadBitmap(mediaEntry.getFirFrameUrl());
			adjustHeight();
			view.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), cover));
		}		
	}
	
	/**
	 * 调整视频的摆放方式
	 */
	private void adjustHeight(){
		// Needs viewHolder.coverView, so it only works after initViews. r is the long side over
		// the short side, so it is at least 1, and the cover height becomes r times the display
		// width. Example: the 320x240 fallback gives r = 1.333, so on a 1080-wide display the
		// height becomes 1440.
		ViewGroup.LayoutParams mCoverParams = viewHolder.coverView.getLayoutParams();
		int width = 320;
		int height = 240;
		if(bitmap != null){
			width = bitmap.getWidth();
			height = bitmap.getHeight();
		}
		WindowManager wm = activity.getWindowManager();
		int displayWidth = wm.getDefaultDisplay().getWidth();
		int displayHeight = wm.getDefaultDisplay().getHeight();
		float density = activity.getApplicationContext().getResources().getDisplayMetrics().density;
		float r = width>height?((float)width/(float)height):((float)height/(float)width);
		int mularH = (int)(r*displayWidth);
		// The height is left alone when the product is not positive, for example when the display
		// width reads 0.
		if(mularH>0){
			mCoverParams.height = mularH;
			viewHolder.coverView.setLayoutParams(mCoverParams);	
		}
	}

	/**
	 * 获取下载界面, 首次调用时加载布局
	 */
	public RelativeLayout getDownloadView() {
		// Inflated once with no parent and reused by every later enter call; the container's
		// layout params apply only when it is added.
		if(downloadView==null){
			Logger.info(MediaDownloadViewHelper.class.getSimpleName(), "getDownloadView init");	
			downloadView = (RelativeLayout)inflater.inflate(R.layout.dialog_media_download_root, null);
		}
		return downloadView;
	}
	
	public void setProgress(int p) {
		if(null != viewHolder && viewHolder.rateBar != null) {
			viewHolder.rateBar.setProgress(p);
		}
	}
	
	/**
	 * 初始化播放控件
	 * 
	 * @param me
	 * @param _root
	 */
	public void enter(MediaEntry me, ViewGroup _root) {
		if (me !=null && _root!=null) {
			mediaEntry = me;
			container = _root;	
			// Old children are cleared first so the container holds only this screen.
			container.removeAllViews();
			container.addView(getDownloadView());			
			// Runs after mediaEntry is set because initViews reads the entry's first-frame URL.
			initViews();	
			
			// The download starts at once on every successful enter.
			downloader.downloadMedia(mediaEntry);
		} else {
			Logger.warn(MediaDownloadViewHelper.class.getSimpleName(), "enter failed me:"+me+" _root:"+_root);
		}
	}
	
	public void initViews() {
		// A new holder replaces any earlier one on every call, so older view references are
		// dropped.
		viewHolder = new DownloadViewHolder();
		viewHolder.downloadButton =  (RelativeLayout) getDownloadView().findViewById(R.id.btn_mediadownloadbutton);
		viewHolder.coverView = (ImageView) getDownloadView().findViewById(R.id.iv_mediaplay);
		viewHolder.rateBar = (RoundProgressBar) getDownloadView().findViewById(R.id.rpb_download_rate);
		if (mediaEntry.getFirFrameUrl() != null) {
			loadCover(viewHolder.coverView);
		}
		viewHolder.backButton  = (RelativeLayout) getDownloadView().findViewById(R.id.rl_back);
		// This helper is the listener; onClick acts only on the rl_back id.
		viewHolder.backButton.setOnClickListener(this);
	}
	
	/**
	 * Needs initViews to have run. Each call installs a new click listener that replaces the
	 * previous one.
	 */
	public void showDownloadState(){		
		viewHolder.downloadButton.setVisibility(View.VISIBLE);
		viewHolder.rateBar.setVisibility(View.GONE);
		viewHolder.downloadButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before restarting the download for the same entry, this shows the ring and cover
				// again and hides the button.
				viewHolder.rateBar.setVisibility(View.VISIBLE);
				viewHolder.coverView.setVisibility(View.VISIBLE);
				viewHolder.downloadButton.setVisibility(View.GONE);
				
				downloader.downloadMedia(mediaEntry);
			}
		});
	}
	/*Button 点击事件处理*/
	@Override
	public void onClick(View v) {
		// Clicks on any other id are ignored.
		if(v.getId() == R.id.rl_back && activity != null) {
			activity.finish();
		}		
	}	
}
