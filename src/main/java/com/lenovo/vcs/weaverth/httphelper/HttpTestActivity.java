/*
 * A manual test screen whose five buttons start network calls and write their outcome into one
 * TextView, first setting it to "waiting...". Two buttons upload the same four image paths through
 * PicControl.uploadMultiFile and differ only in the type set on the MultiPicInfo; their callbacks
 * print the Response. Three buttons build a GetAnonFeedOp with a FeedEventListener and queue it on
 * ViewDealer, and each listener posts its text update to the main looper. setupButtons must run
 * after setContentView, because it looks up the views from that layout.
 */
package com.lenovo.vcs.weaverth.httphelper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.FeedDataManager;
import com.lenovo.vcs.weaverth.anon.op.GetAnonFeedOp;
import com.lenovo.vcs.weaverth.feed.ActionConstants;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.media.op.PicControl;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.MultiPicInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HttpTestActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_http_test);

		setupButtons();
	}

	private void setupButtons() {
		// Final so the anonymous listeners below can capture it; every button writes to this same
		// view, so a later result overwrites an earlier one.
		final TextView view = (TextView) findViewById(R.id.http_tv);
		findViewById(R.id.http_btn_upload).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						view.setText("waiting...");
						List<String> paths = new ArrayList<String>(4);
						// With File.separator being "/" on Android this yields /sdcard/test/0.jpg
						// through /sdcard/test/3.jpg.
						for (int i = 0; i < 4; i++) {
							paths.add(File.separator + "sdcard" + File.separator
									+ "test" + File.separator + i + ".jpg");
						}
						MultiPicInfo info = new MultiPicInfo(paths);
						// The only difference from the second upload button, which sets type 1
						// instead of 600.
						info.setType(600);
						info.setMessage("testtest");
						PicControl uploadPic = new PicControl(
								YouyueApplication.getInstance());
						uploadPic.uploadMultiFile(info,
								new IHttpCallback<MultiPicInfo>() {
									@Override
									public void onResult(
											Response<List<MultiPicInfo>> res) {
										view.setText(res.toString());
									}
								});
					}
				});

		findViewById(R.id.http_btn_upload_name).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						view.setText("waiting...");
						List<String> paths = new ArrayList<String>(4);
						for (int i = 0; i < 4; i++) {
							paths.add(File.separator + "sdcard" + File.separator
									+ "test" + File.separator + i + ".jpg");
						}
						MultiPicInfo info = new MultiPicInfo(paths);
						info.setType(1);
						info.setMessage("testtest");
						PicControl uploadPic = new PicControl(
								YouyueApplication.getInstance());
						uploadPic.uploadMultiFile(info,
								new IHttpCallback<MultiPicInfo>() {
									@Override
									public void onResult(
											Response<List<MultiPicInfo>> res) {
										view.setText(res.toString());
									}
								});
					}
				});

		findViewById(R.id.http_btn_anon_hot_list).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						view.setText("waiting...");
						GetAnonFeedOp anonOp = new GetAnonFeedOp(
								HttpTestActivity.this,
								new FeedEventListener() {
									@Override
									public void onFeedEvent(int action,
											int arg2, Object obj) {
										// Posting through a main-looper Handler runs the TextView
										// update on the UI thread, whichever thread delivers the
										// feed event.
										Handler handler = new Handler(
												Looper.getMainLooper());
										handler.post(new Runnable() {
											@Override
											public void run() {
												// Shows the static FeedDataManager.homeList rather
												// than the event arguments, so action, arg2 and obj
												// are ignored here.
												view.setText("r = "
														+ FeedDataManager.homeList);
											}
										});
									}
								}, false, OperationClass.USER, 10, null);
						// Submitting only queues the op; onClick returns at once and the view
						// keeps showing waiting... until the listener fires.
						ViewDealer.getVD().submit(anonOp);
					}
				});

		findViewById(R.id.http_btn_anon_female_list).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						view.setText("waiting...");
						// Unlike the other two feed buttons this passes 2 in place of 10 or 11 and
						// an extra trailing 0 argument, selecting a different GetAnonFeedOp
						// constructor.
						GetAnonFeedOp anonOp = new GetAnonFeedOp(
								HttpTestActivity.this,
								new FeedEventListener() {
									@Override
									public void onFeedEvent(final int action,
											final int arg2, final Object result) {
										Logger.info("HttpTestActivity",
												"OnTaskFinished: result="
														+ result);
										Handler handler = new Handler(
												Looper.getMainLooper());
										handler.post(new Runnable() {
											@Override
											public void run() {
												// Events with ACTION_UPDATE_USERPRAISE are dropped,
												// leaving the previous text on screen; any other
												// action prints action, arg2 and result on separate
												// lines.
												if (action != ActionConstants.ACTION_UPDATE_USERPRAISE) {
													view.setText("action = "
															+ action + "\n"
															+ arg2 + "\n"
															+ result);
												}

											}
										});
									}
								}, false, OperationClass.USER, 2, null, 0);
						ViewDealer.getVD().submit(anonOp);
					}
				});

		findViewById(R.id.http_btn_anon_random_list).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						view.setText("waiting...");
						// Same listener as the previous button; only the 11 argument and the
						// missing trailing 0 set this request apart.
						GetAnonFeedOp anonOp = new GetAnonFeedOp(
								HttpTestActivity.this,
								new FeedEventListener() {
									@Override
									public void onFeedEvent(final int action,
											final int arg2, final Object result) {
										Logger.info("HttpTestActivity",
												"OnTaskFinished: result="
														+ result);
										Handler handler = new Handler(
												Looper.getMainLooper());
										handler.post(new Runnable() {
											@Override
											public void run() {
												if (action != ActionConstants.ACTION_UPDATE_USERPRAISE) {
													view.setText("action = "
															+ action + "\n"
															+ arg2 + "\n"
															+ result);
												}

											}
										});
									}
								}, false, OperationClass.USER, 11, null);
						ViewDealer.getVD().submit(anonOp);
					}
				});
	}
}
