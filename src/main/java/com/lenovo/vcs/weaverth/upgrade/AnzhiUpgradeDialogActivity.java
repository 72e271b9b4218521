/*
 * Shows the prompt for an available new version, then either hands the update to the installed
 * market app or downloads it here. onCreate initialises the update SDK, reads the AppInfo passed
 * under EXTRA_DATA and builds the prompt. The confirm button either opens the market's detail page
 * and closes, or swaps the content for a progress bar whose download listener installs the package
 * and closes on success.
 */
package com.lenovo.vcs.weaverth.upgrade;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.priravan.market.updatesdk.AppInfo;
import com.priravan.market.updatesdk.ProgressListener;
import com.priravan.market.updatesdk.UpdateManager;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueApplication;

public class AnzhiUpgradeDialogActivity extends Activity {
	
	private static final String TAG = "AnzhiUpgradeDialogActivity";
	
	private static final String EXTRA_DATA = "EXTRA_DATA";
	
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		UpdateManager.initialize(this, "ANZHI_APP_KEY");
		setTitle("");
		
		// The intent must carry this AppInfo, because its version name is read straight away while
		// the prompt is built.
		AppInfo appInfo = (AppInfo) getIntent().getSerializableExtra(EXTRA_DATA);
		View updateview = makeUpdateiew(appInfo);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(updateview, layoutParams);
		
		Log.i(TAG, "Anzhi upgrade dialog is created with view.");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	public View makeUpdateiew(AppInfo appInfo){
		// The application context formats the prompt text, while the activity's own inflater
		// builds the view.
		Context mContext = YouyueApplication.getYouyueAppContext();
		
		View view = LayoutInflater.from(this).inflate(R.layout.upgrade_popup, null);
		String downloadAskString = mContext.getString(R.string.download_ask, appInfo.getVersionName());
		TextView downloadAsk =(TextView) view.findViewById(R.id.popup_text);
		downloadAsk.setText(downloadAskString);
		
		TextView Cancel =(TextView) view.findViewById(R.id.popup_btn_cancel);
		Cancel.setText(R.string.download_later);
		Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Log.i(TAG, "User press cancel button.");
			}
		});
		TextView ok =(TextView) view.findViewById(R.id.popup_btn_ok);
		ok.setText(R.string.download_now);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final boolean marketInstalled = UpdateManager.isMarketInstalled();
				Log.i(TAG, "User press confirm button, with Anzhi marketInstalled:" + marketInstalled);
				// With the market app present the update is handed to it; otherwise the download
				// runs here with a progress bar, shown until the download's onSuccess finishes.
				if (marketInstalled) {
					UpdateManager.showAppUpdateDetail();
					finish();
				} else {
					setContentView(makeProgress());
				}
			}
		});
		return view;
	}

	public View makeProgress() {
		LinearLayout layout = new LinearLayout(this);
		// Kept in a field because the download listener's callbacks update it after this method
		// has returned.
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		layout.addView(progressBar, new ViewGroup.LayoutParams(
		        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// 使用自动升级框架
		final int currPercentage = 0;
		UpdateManager.downloadFile(new ProgressListener() {
		    @Override
		    public void start() {
		        // currPercentage is fixed at 0, so the bar is reset to empty when the download
		        // begins.
		        progressBar.setProgress(currPercentage);
		    }
		
		    @Override
		    public void onLoading(long count, long total) {
		        // Converts bytes to a percentage in long arithmetic, multiplying before dividing
		        // so small fractions are not lost; for example, 512 of 2048 gives 25.
		        progressBar.setProgress((int)(100 * count / total));
		    }
		
		    @Override
		    public void onSuccess() {
		        progressBar.setProgress(100);
		        // After a successful download, the package is installed and the dialog closes.
		        UpdateManager.installMarketAPK();
		        finish();
		    }
		
		    @Override
		    public void onCancel() {
		
		    }
		
		    @Override
		    public void error() {
		        // A failed download only shows a short toast; the progress view and the dialog
		        // stay open.
		        Toast.makeText(AnzhiUpgradeDialogActivity.this, "网络出错,下载停止", Toast.LENGTH_SHORT)
		                .show();
		    }
		});
		return layout;
	}

}
