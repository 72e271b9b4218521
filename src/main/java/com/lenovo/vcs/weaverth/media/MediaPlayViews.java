/*
 * Holder for the play screen's views; initViews fills it and release drops it.
 */
package com.lenovo.vcs.weaverth.media;

import android.view.SurfaceView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverth.view.RoundProgressBar;

/**
 * 封装视频播放需要使用的view,并且进行管理
 */
class MediaPlayViews {
	/*用来进行播放的Surface*/
	public SurfaceView surfaceView;
	/*toolbar 标示进度的进度条*/
	public ProgressBar progressBar;
	/*播放按钮*/
	public RelativeLayout playButton;
	/*播放图标*/
	public RelativeLayout playIcon;
	/*退出按钮*/
	public RelativeLayout backButton;
	/*发送按钮*/
	public Button sendButton;
	/*工具栏布局*/
	public RelativeLayout toolbar;
	/**
	 * Upload ring that showUploadProgress shows and handler messages 2 and 3 move.
	 */
	public RoundProgressBar controlRateBar;
}
