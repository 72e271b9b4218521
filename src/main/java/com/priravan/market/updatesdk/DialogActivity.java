/*
 * Shows an update dialog built in code from the AppInfo in the launching intent, then either opens
 * the update detail screen or downloads the APK itself. When the market is not installed, pressing
 * confirm swaps the layout for a progress bar and passes this activity to
 * UpdateManager.downloadFile as the ProgressListener, so the download callbacks move the bar and
 * finally install the file. The downloadState field links the click to onDestroy, which cancels a
 * download that is still running when the dialog closes.
 */
package com.priravan.market.updatesdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import unnamed.CancelClickListener;
import unnamed.FileUtils;
import unnamed.Logger;

/**
 * 负责下载并提示升级的dialog
 * 
 */
public class DialogActivity extends Activity implements OnClickListener,
		ProgressListener {
	public AppInfo appInfo;
	private ProgressBar progressBar;
	/**
	 * Starts at 0, is set to 1 once the dialog layout is built and to 2 when a download begins;
	 * only the value 2 makes onDestroy cancel the download.
	 */
	private int downloadState;//1,未下载,2,下载中

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("版本更新");
		appInfo = (AppInfo) getIntent().getSerializableExtra("EXTRA_DATA");
		View content = createContentView(appInfo);
		setContentView(content);
		// Fixes the window width at 280 dp so the dialog does not stretch across the screen, while
		// its height follows the content.
		getWindow().setLayout(dpToPx(280),LayoutParams.WRAP_CONTENT);
	}

	private View createContentView(AppInfo data) {
		if (data == null) {
			// With no AppInfo in the intent an empty view is shown and downloadState stays 0.
			return new View(this);
		}
		downloadState=1;
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		LinearLayout header = new LinearLayout(this);
		header.setOrientation(LinearLayout.HORIZONTAL);
		TextView versionText = new TextView(this);
		versionText.setText("版本:" + data.getVersionName());
		// The filter caps the whole label at six characters, so with the three-character prefix a
		// version name like "1.2.3" shows as "版本:1.2".
		versionText.setFilters(new InputFilter[] { new LengthFilter(6) });
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.weight = 1;
		header.addView(versionText, layout);

		TextView sizeText = new TextView(this);
		sizeText.setText("大小:" + FileUtils.formatSize(data.getSize(), true));
		LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout2.weight = 1;
		header.addView(sizeText, layout2);
		ll.addView(header);

		TextView updateDesc = new TextView(this);
		updateDesc.setText("更新内容:\n" + data.getUpdateContent());
		ll.addView(updateDesc);

		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button cancelButton = new Button(this);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new CancelClickListener(this));

		// One params object with weight 1 is shared by both buttons, giving each half of the row.
		LinearLayout.LayoutParams layout3 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout3.weight = 1;
		buttons.addView(cancelButton, layout3);
		Button okButton = new Button(this);
		okButton.setOnClickListener(this);
		okButton.setText("确定");
		buttons.addView(okButton, layout3);
		ll.addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		ll.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
		return ll;
	}

	public int dpToPx(float dp) {
		// Adds 0.5 before truncating to round to the nearest pixel: at density 2.0, 280 dp gives
		// 560.5, which is cast to 560.
		return (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
	}

	private View createProgressView() {
		LinearLayout layout = new LinearLayout(this);
		progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		layout.addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		return layout;
	}

	@Override
	public void onClick(View v) {
		boolean marketInstalled = UpdateManager.isMarketInstalled();
		Logger.log("marketInstalled:" + marketInstalled);
		if (marketInstalled) {
			UpdateManager.showAppUpdateDetail();
		}else{
			downloadState=2;
			// The progress view must be set before downloadFile runs, because creating it assigns
			// the progressBar field that start, onLoading and onSuccess write to.
			setContentView(createProgressView());
			UpdateManager.downloadFile(this);
		}
	}

	@Override
	public void start() {
		progressBar.setProgress(0);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		if(downloadState==2){
			UpdateManager.cancelDownload();
		}
	}
	
	@Override
	public void onLoading(long done, long total) {
		// Multiplying by 100 before the integer division gives a whole percent: 512 of 2048 bytes
		// gives 51200 / 2048 = 25.
		Logger.log("progress:"+(int) ((done * 100) / total));
		progressBar.setProgress((int) ((done * 100) / total));
	}

	@Override
	public void onSuccess() {
		progressBar.setProgress(100);
		// Installs the file at the shared APK storage path, which is the same path DownloadService
		// writes to, then closes the dialog.
		UpdateManager.installApk(new File(UpdateManager.getApkStoragePath()));
		finish();
	}

	@Override
	public void error() {
		Logger.log("error");
		Toast.makeText(this, "网络出错,请重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
		
	}
}
