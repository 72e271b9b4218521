/*
 * Shows a loading dialog built from an inflated layout that holds an animated image and a tip
 * text. The constructors inflate the layout once through initView, since build reads the tip view
 * that initView finds. build sets the tip and hands the root to the inherited build. show and
 * dismiss start and stop the image's frame animation around the inherited behaviour.
 */
package com.lenovo.vcs.weaverth.phone.ui.util.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.ui.util.LePopDialog;

public class LeFullScreenDialog extends LePopDialog {

	private RelativeLayout mRoot = null;
	private ImageView mProgressBar;
	TextView mLoadingTipTv;

	public LeFullScreenDialog(Context context) {
		super(context, R.style.LePopDialog);
		initView();
	}

	public LeFullScreenDialog(Context context, int theme) {
		super(context, R.style.LePopDialog);
		initView();
	}

	public LeFullScreenDialog build(int resid) {
		mLoadingTipTv.setText(resid);
		build(mRoot, false);
		return this;
	}

	public LeFullScreenDialog build(String content) {
		mLoadingTipTv.setText(content);
		build(mRoot, false);
		return this;
	}

	@Override
	public void show() {
		 ((AnimationDrawable) mProgressBar.getDrawable()).start();
		super.show();

	}

	@Override
	public void dismiss() {
		 ((AnimationDrawable) mProgressBar.getDrawable()).stop();
		super.dismiss();
	}

	private void initView() {
		mRoot = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.fullscreen_loading, null);
		mProgressBar = (ImageView) mRoot.findViewById(R.id.sync_anim);
		mLoadingTipTv = (TextView) mRoot.findViewById(R.id.progressbar_tip);
		float density = getContext().getResources().getDisplayMetrics().density;
		// The root is sized 290 by 60 density-independent units, so at density 2.0 it is 580 by
		// 120 pixels.
		RelativeLayout.LayoutParams ly = new RelativeLayout.LayoutParams((int) (290 * density), (int) (60 * density));
		mRoot.setLayoutParams(ly);
	}
	
}
