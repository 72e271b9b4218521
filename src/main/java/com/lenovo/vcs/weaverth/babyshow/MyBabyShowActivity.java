/*
 * Shows the user's own baby show entries in a grid and drives uploading and deleting them. The
 * list keeps a placeholder at index 0 so the adapter can render the upload cell there. Uploading
 * runs as two chained activity results, photo selection and then publishing, after which the list
 * is reloaded from BabyshowControl. Deletion goes from adapter position to entry id, and the local
 * list is trimmed by that id only after the server reports success.
 */
package com.lenovo.vcs.weaverth.babyshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyBabyShowActivity extends YouyueAbstratActivity {
	
	private BabyshowAdapter adapter;
	private GridView gridView;
	private RelativeLayout backLayout;
	private int photoSelectRequestCode = 1;
	private int publishRequestCode = 2;
	private List<BabyshowInfo> babyshowList = new ArrayList<BabyshowInfo>();
	/**
	 * This is the season version, 1 by default. The launching intent can override it, and it is
	 * passed on to both the list query and the publish screen.
	 */
	private int version = 1;
	private void loadVersion(Intent intent) {
		if (intent != null && intent.hasExtra("version")) {
			version = intent.getIntExtra("version", 1);
		}
	}
	final void onDeleteResult(boolean success, int status,
			BabyshowInfo babyshow, int id) {
		// The entry is removed by id rather than by position, since the list may have been
		// reloaded while the request was pending.
		if (success) {
			removeItemById(id);
			adapter.setItems(babyshowList);
			adapter.notifyDataSetChanged();
		} else {
			ToastUtil.showToast(MyBabyShowActivity.this,
					getString(R.string.baby_del_failed));
		}
	}
	final void onListResult(boolean success, List<BabyshowInfo> list) {
		// On failure or a null list, the previous contents stay on screen.
		if (success && list != null) {
			babyshowList = list;
			// The placeholder is inserted after the list is replaced, so fresh data also starts
			// with the upload cell at position 0.
			addPlaceholder();
			adapter.setItems(babyshowList);
			adapter.notifyDataSetChanged();
		}
	}
	
	private void loadData() {
		BabyshowControl.getInstance().getMyListBySeason(version, this, new ResultCallback() {

			@Override
			public void onResult(boolean success, int status, Object resultObj) {
				onListResult(success, (List<BabyshowInfo>)resultObj);
			}
			
		});
	}
	
	private void removeItemById(int id) {
		// Only the first entry with a matching id is removed, and an id that is not found leaves
		// the list unchanged.
		for (int i = 0; i< babyshowList.size(); i++) {
			BabyshowInfo babyshow = babyshowList.get(i);
			if (id == babyshow.getId()) {
				babyshowList.remove(i);
				break;
			}
		}
	}
	
	private void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		gridView = (GridView) findViewById(R.id.gv_baby);
	}
	
	// First grid cell is the upload button, backed by this dummy entry
	private void addPlaceholder() {
		BabyshowInfo placeholder= new BabyshowInfo(-1, -1L, "");
		babyshowList.add(0, placeholder);
	}

	public void openPhotoSelector() {
		WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
				"P1065", "E1326", "");
		Intent intent = new Intent("com.lenovo.vcs.weaverth.photo.select");
		startActivityForResult(intent, photoSelectRequestCode);
	}

	public void deleteItem(int position) {
		BabyshowInfo babyshow = (BabyshowInfo) adapter.getItem(position);
		// The id is captured as final so the callback can hand it to onDeleteResult whatever
		// resultObj holds.
		final int id = babyshow.getId();
		BabyshowControl.getInstance().deleteMine(this, id,
				new ResultCallback() {

					@Override
					public void onResult(boolean success, int status,
							Object resultObj) {
						MyBabyShowActivity.this.onDeleteResult(success, status, (BabyshowInfo)resultObj, id);
					}
			
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == photoSelectRequestCode && resultCode == RESULT_OK) {
			ArrayList<String> urls = data.getStringArrayListExtra("select_url");
			// At least one URL must be selected. An empty or missing list ends the flow without
			// opening the publish screen.
			if (urls != null && urls.size() > 0) {
				Intent intent = new Intent("com.lenovo.vcs.weaverth.feed.ui.PublishPicFeedActivity");
				intent.putStringArrayListExtra("select_url", urls);
				// The selection is forwarded together with fromBaby and the current version, and
				// the result returns under publishRequestCode.
				intent.putExtra("fromBaby", true);
				intent.putExtra("version", version);
				startActivityForResult(intent, publishRequestCode);
			}
		} else if (requestCode == publishRequestCode && resultCode == RESULT_OK) {
			// A successful publish triggers a full reload, which replaces the list and re-adds the
			// placeholder.
			loadData();
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_babyshow);
		loadVersion(getIntent());
		initViews();
		// The placeholder is added before the adapter exists, so the upload cell appears before
		// loadData returns.
		addPlaceholder();
		adapter = new BabyshowAdapter(this);
		adapter.setItems(babyshowList);
		gridView.setAdapter(adapter);
		loadData();
	}
	

}
