/*
 * Owns the grid screen and its list of shows, and builds the view and adapter in createView, which
 * must run before any other method that touches the adapter. The list holds the cached browse list
 * with a placeholder inserted at index 0, and the adapter is handed this same list object.
 * Uploading is a two-step activity-result chain: photo selection, then the publish screen. A
 * successful publish fetches the user's shows over the network. After a successful flower, delete
 * or publish, reloadShows refills the shared list and notifies the adapter.
 */
package com.lenovo.vcs.weaverth.momshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.flower.FlowerManager;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.phone.popup.dialog.OnItemSelectedListener;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.score.ScoreManager;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class MomShowController {

	/**
	 * Request codes for the two steps of the upload chain; onActivityResult tells the steps apart
	 * by these values.
	 */
	private int selectPhotoRequestCode = 0x01;
	private int publishRequestCode = 0x02;
	
	private View containerView;
	private GridView gridView;
	private MomShowAdapter adapter;
	private List<ShowInfo> shows = new ArrayList<ShowInfo>();
	
	YouyueAbstratActivity activity;
	
	public MomShowController(YouyueAbstratActivity mActivity){
		activity = mActivity;
	}
	
	@SuppressLint("InflateParams") 
	public View createView(){
		
		containerView = LayoutInflater.from(activity).inflate(
				R.layout.activity_mom_my_container, null, false);
		
		gridView = (GridView) containerView.findViewById(R.id.gv_gridview);
	
		shows.addAll(MomshowControl.getInstance().getBrowseList());
		addPlaceholder();
		adapter = new MomShowAdapter(activity, this);
		adapter.setShows(shows);
		gridView.setAdapter(adapter);
		
		return containerView;
	}
	
	/**
	 * Reads the saved score total to build the flower picker; the chosen flower is sent for the
	 * item at this position, and the grid reloads only on success.
	 */
	public void sendFlower(final int position) {
		final ShowInfo item = (ShowInfo)adapter.getItem(position);
		int score = ScoreManager.getInstance().getSavedTotalScore();
		FlowerManager.deliverFlower(activity, score, new OnItemSelectedListener() {
			
			@Override
			public void onSelected(int which) {
				WeaverBiRecorder
						.getInstance(YouyueApplication.getInstance())
						.recordSimpleAct("P1108", "E1650", "");
				FlowerManager.getInstance().sendSpecialFlower(activity, which, 0, item, new ResultCallback() {
					
					@Override
					public void onResult(boolean isSuccess, int returnCode,
							Object result) {
						if(isSuccess) {
							reloadShows();
						}
						
					}
				});
			}
		});
	}
	
	/**
	 * The host activity must forward its results here. A result that is not RESULT_OK, or any
	 * other request code, is ignored.
	 */
	public void onActivityResult(int reqeustCode, int resultCode, Intent data) {
		if(reqeustCode == selectPhotoRequestCode && resultCode == Activity.RESULT_OK) {
			ArrayList<String> uris = data.getStringArrayListExtra("select_url");
		
		 	// A cancelled or empty selection stops the chain before the publish screen opens.
		 	if (uris == null || uris.size()<= 0) {
	        	return;
	        }
		 	
		 	Intent intent = new Intent("com.lenovo.vcs.weaverth.feed.ui.PublishPicFeedActivity");
		 	intent.putStringArrayListExtra("select_url", uris);
		 	intent.putExtra("fromMom", true);
		 	activity.startActivityForResult(intent, publishRequestCode);
		} else if(reqeustCode == publishRequestCode && resultCode == Activity.RESULT_OK){
			publishShow();
		}
	}
	
	public void openPhotoSelect(){
		Intent intent = new Intent("com.lenovo.vcs.weaverth.photo.select");
		activity.startActivityForResult(intent, selectPhotoRequestCode);
	}
	
	
	/**
	 * Resolves the server id from the adapter item at call time, then lets onDeleteResult reload
	 * the grid or show a toast.
	 */
	public void deleteShow(int position){
		final int id = ((ShowInfo)(adapter.getItem(position))).getId();
		MomshowControl.getInstance().deleteMomshow(activity, id, new ResultCallback() {
			
			@Override
			public void onResult(boolean isSuccess, int returnCode, Object result) {
				onDeleteResult(isSuccess, returnCode, (List<ShowInfo>)result, id);
			}
		});
	}
	
	/**
	 * Without a logged-in account that has a non-empty user id, nothing is fetched and the grid is
	 * not refreshed.
	 */
	public void publishShow(){
		
		AccountServiceImpl accountService = new AccountServiceImpl(activity);
		AccountDetailInfo account = accountService.getCurrentAccount();
		if(account != null && account.getUserId() != null && !account.getUserId().isEmpty()){
			MomshowControl.getInstance().getUserNetList(activity, account.getUserId(), -1, new ResultCallback() {
				
				@Override
				public void onResult(boolean isSuccess, int returnCode, Object result) {
					refreshIfLoaded(isSuccess, returnCode, (List<ShowInfo>)result);
				}
			});
		}
	}
	
	/**
	 * Reloads from the cached browse list rather than from the fetched list, which only serves as
	 * a success check.
	 */
	private void refreshIfLoaded(boolean isSuccess, final int returnCode, final List<ShowInfo> showInfos) {
		if(isSuccess && showInfos != null) {
			reloadShows();
		}
	}
	
	final void onDeleteResult(boolean isSuccess, final int returnCode, final List<ShowInfo> showInfos, final int id) {
		if(isSuccess) {
			reloadShows();
		}else{
			ToastUtil.showToast(activity, activity.getString(R.string.baby_del_failed));
		}
	}
	
	// The first grid cell is the upload entry, backed by a dummy item.
	private void addPlaceholder(){
		ShowInfo show = new ShowInfo(-1, "");
		shows.add(0, show);
	}
	
	/**
	 * Clears and refills the same list object the adapter holds, then re-adds the placeholder so
	 * the upload cell stays at position 0.
	 */
	final void reloadShows(){
		shows.clear();
		shows.addAll(MomshowControl.getInstance().getBrowseList());
		addPlaceholder();
		adapter.setShows(shows);
		adapter.notifyDataSetChanged();
	}
	
}
