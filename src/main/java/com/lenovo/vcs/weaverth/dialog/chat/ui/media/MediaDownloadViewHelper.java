/*
 * Builds and drives the download screen. enter clears the shared root, adds the cached download
 * layout, binds its views and starts the download through MediaDownloadHelper, which calls back
 * into updateDownloadRate and showRedownload. The video's first frame is the preview background,
 * loaded through the image loader for an http URL or read from a local file otherwise. The back
 * area finishes the activity, and the redownload area restarts the same download.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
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
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

public class MediaDownloadViewHelper implements View.OnClickListener {

	public static final String TAG = "MediaDownloadViewHelper";

	private MediaDownloadHelper mdh;
	private AbstractActivity mActivity;
	private LayoutInflater mInflater;
	private RelativeLayout downloadroot;
	private MediaEntry mme;
	private ViewHolder viewHolder = null;
	/**
	 * Public because MediaDownloadHelper hands this root to the play helper once the download
	 * completes.
	 */
	public ViewGroup root = null;
	private Bitmap mBitmap = null;

	/**
	 * With a null activity every field stays null.
	 */
	public MediaDownloadViewHelper(AbstractActivity act) {
		if (act != null) {
			mActivity = act;
			mdh = new MediaDownloadHelper(mActivity, this);
			mInflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	/**
	 * Does nothing but log unless both arguments are non-null; removeAllViews also detaches this
	 * same cached layout on a repeat call before it is added again.
	 */
	public void enter(MediaEntry me, ViewGroup _root) {
		if (me != null && _root != null) {
			mme = me;
			root = _root;
			_root.removeAllViews();
			_root.addView(getDownloadView());
			initView();
			// Started after initView so the view holder exists when progress callbacks arrive.
			mdh.downLoadMedia(mme);
		} else {
			Log.w(TAG, "enter failed me:" + me + " _root:" + _root);
		}

	}

	public RelativeLayout getDownloadView() {
		if (downloadroot == null) {
			Log.d(TAG, "getDownloadView init");
			downloadroot = (RelativeLayout) mInflater.inflate(
					R.layout.dialog_media_download_root, null);
		}

		return downloadroot;
	}

	/**
	 * Creates a fresh holder on each call; the preview is set only when a first-frame URL exists.
	 */
	public void initView() {
		viewHolder = new ViewHolder();
		viewHolder.rl_redownload = (RelativeLayout) getDownloadView()
				.findViewById(R.id.btn_mediadownloadbutton);
		viewHolder.sv_mediaView = (ImageView) getDownloadView().findViewById(
				R.id.iv_mediaplay);
		viewHolder.rpb_mediaRate = (RoundProgressBar) getDownloadView()
				.findViewById(R.id.rpb_download_rate);
		if (mme.getFirFrameUrl() != null) {
			showFirstFrame(viewHolder.sv_mediaView);
		}
		viewHolder.rl_back = (RelativeLayout) getDownloadView().findViewById(
				R.id.rl_back);
		viewHolder.rl_back.setOnClickListener(this);
	}

	static class ViewHolder {
		public RoundProgressBar rpb_mediaRate;
		public ImageView sv_mediaView;
		public RelativeLayout rl_redownload;
		public RelativeLayout rl_back;
	}

	private void showFirstFrame(ImageView v) {
		if (mme == null || mme.getFirFrameUrl() == null) {
			return;
		}
		// Only the "http:" prefix selects the image loader; any other string, "https:" included,
		// is read as a local file path.
		if (mme.getFirFrameUrl().startsWith("http:")) {
			configSurfaceViewPara();
			CommonUtil.setImageBackgroundByUrl(mActivity,
					mme.getFirFrameUrl(), mActivity.getResources().getDrawable(
							R.drawable.dialog_e5), v,
					PostProcess.POSTEFFECT.ORIGINAL, null, null, null);
		} else {
			Bitmap mBitmap = MediaUtil.getBitmapFromFile(mme.getFirFrameUrl());
			configSurfaceViewPara();
			Drawable mBitDraw = new BitmapDrawable(mActivity.getResources(),mBitmap);
			v.setBackgroundDrawable(mBitDraw);
		}
	}

	public void updateDownloadRate(int rate) {
		if (viewHolder != null && viewHolder.rpb_mediaRate != null) {
			viewHolder.rpb_mediaRate.setProgress(rate);
		}
	}

	public void quitDownload() {
		if (mActivity != null) {
			mActivity.finish();
		}
	}

	/**
	 * Needs initView to have run. Because the entry keeps its old rate, a retry shows no progress
	 * until it passes that rate.
	 */
	public void showRedownload() {
		viewHolder.rl_redownload.setVisibility(View.VISIBLE);
		viewHolder.rpb_mediaRate.setVisibility(View.GONE);

		viewHolder.rl_redownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewHolder.rpb_mediaRate.setVisibility(View.VISIBLE);
				viewHolder.sv_mediaView.setVisibility(View.VISIBLE);
				viewHolder.rl_redownload.setVisibility(View.GONE);
				mdh.downLoadMedia(mme);
			}
		});
	}

	/**
	 * Height is the display width times the long-to-short side ratio: with the 320x240 fallback
	 * the ratio is 1.333, so a 1080-wide display gives 1440; only a positive height is applied.
	 */
	private void configSurfaceViewPara() {
		ViewGroup.LayoutParams lp = viewHolder.sv_mediaView.getLayoutParams();

		int w = mBitmap != null ? mBitmap.getWidth() : 320;
		int h = mBitmap != null ? mBitmap.getHeight() : 240;
		WindowManager wm = mActivity.getWindowManager();
		int displayW = wm.getDefaultDisplay().getWidth();
		int displayH = wm.getDefaultDisplay().getHeight();

		DisplayMetrics dm = mActivity.getApplicationContext().getResources()
				.getDisplayMetrics();
		int densityDpi = (int) dm.density;
		float ff = w > h ? (float) w / (float) h : (float) h / (float) w;

		int lyoutH = (int) ((float) displayW * ff);
		if (lyoutH > 0) {
			lp.height = lyoutH;
			viewHolder.sv_mediaView.setLayoutParams(lp);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back area is handled; other ids fall through.
		switch (v.getId()) {
		case R.id.rl_back:
			if (mActivity != null) {
				mActivity.finish();
			}
			break;

		default:
			break;
		}
	}
}
