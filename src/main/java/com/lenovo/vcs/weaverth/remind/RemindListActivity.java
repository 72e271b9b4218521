/*
 * Shows the reminder list kept by the RemindManager singleton and keeps it current. onCreate asks
 * for the cached list and then the network list, and each successful reply replaces remindList, so
 * the reply that arrives last decides what is shown. The activity also observes RemindManager: add
 * and update notifications are moved to the main thread and then edit remindList in place. Tapping
 * an item opens the detail screen, the add row opens it with no reminder, and a long press asks
 * for confirmation before sending a delete request. Every change ends in refreshRemindList, which
 * switches between the list and the empty placeholder.
 */
package com.lenovo.vcs.weaverth.remind;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.remind.data.RemindCallbackModel;
import com.lenovo.vcs.weaverth.remind.data.RemindManager;
import com.lenovo.vcs.weaverth.util.ConfirmCallback;
import com.lenovo.vcs.weaverth.util.DialogUtil;
import com.lenovo.vctl.weaverth.model.AlertInfo;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.YouyueRequestListener;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.request.IYouyuerequest;
import com.lenovo.vctl.weaverth.phone.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class RemindListActivity extends YouyueAbstratActivity implements Observer{

	private RelativeLayout rlBack;
	
	private RelativeLayout rlAddRemind;
	
	private ListView lvRemind;
	private LinearLayout llNoList;
	/**
	 * Backing list for the adapter. It starts empty and a load reply may replace it with a new
	 * object, so the adapter is handed the current reference on each refresh.
	 */
	private List<AlertInfo> remindList = new ArrayList<AlertInfo>();
	
	private RemindListAdapter remindAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_list);
		
		initView();
		
		// The adapter is set up before any load starts, so refreshes from the callbacks always
		// find it ready.
		remindAdapter = new RemindListAdapter(this);
		remindAdapter.setRemindList(this.remindList);
		lvRemind.setAdapter(remindAdapter);
		
		// load the cached list first, then the list from the network
		RemindManager.getInstance().getRemindListCache(new YouyueRequestListener() {
			public void onRequestFinshed(IYouyuerequest req) {
				RemindListActivity.this.getRemindListCacheCallback(req);
			}
		});
		RemindManager.getInstance().getRemindListNet(new YouyueRequestListener() {
			public void onRequestFinshed(IYouyuerequest req) {
				RemindListActivity.this.getRemindListNetCallback(req);
			}
		});
		
		// Registered here and removed in onDestroy, so the singleton stops calling back into a
		// destroyed activity.
		RemindManager.getInstance().addObserver(this);//add observer
		
	}

	
	private void getRemindListCacheCallback(IYouyuerequest req){
		this.getRemindListCallback(req);
	}


	private void getRemindListNetCallback(IYouyuerequest req){
		this.getRemindListCallback(req);
	}
	
	
	
	
	
	/**
	 * A null or failed reply is ignored, and whatever list is already on screen stays.
	 */
	private void getRemindListCallback(IYouyuerequest req){
		if (req != null && req.isSuccess()) {
			remindList = (List<AlertInfo>) req.getmResponse();
			refreshRemindList();
		}
	}
	
	
	
	//========================update remind list from other=========================
	
	
	
	
	
	

	
	
	@Override
	protected void onDestroy() {
		RemindManager.getInstance().deleteObserver(this);//delete observer
		super.onDestroy();
	}

	private void addAlertEvent(AlertInfo info){
		this.remindList.add(info);
		refreshRemindList();
	}
	
	private void updateAlertEvent(AlertInfo info){
		// Matches by id and puts the new object at the same index, so the edited reminder keeps
		// its position. With no match the list is unchanged, but it is still refreshed.
		for(int i=0;i<remindList.size();++i){
			if(info.getId()==remindList.get(i).getId()){
				remindList.remove(i);
				remindList.add(i, info);
				break;
			}
		}
		refreshRemindList();
	}
	
	@Override
	public void update(final Observable observable, final Object data) {
		// Observer callbacks can arrive on any thread, but the views and adapter must be touched
		// on the main thread, so the work is posted to the main looper.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {			
			@Override
			public void run() {
				mainThreadUpate(observable,data);
			}
		});
	}

	private void mainThreadUpate(Observable observable, Object data){
		// Notifications from any other Observable are ignored. Only a successful result carrying
		// at least one object is applied, and only its first element is used.
		if(observable==RemindManager.getInstance()){
			RemindCallbackModel callback = (RemindCallbackModel) data;
			// event type 0: remind added, 1: remind updated
			if(callback!=null && callback.event_type==0
					&&callback.result
					&&callback.object!=null
					&&callback.object.length>0){
				this.addAlertEvent((AlertInfo) callback.object[0]);
			}else if(callback!=null && callback.event_type==1
					&&callback.result
					&&callback.object!=null
					&&callback.object.length>0){
				this.updateAlertEvent((AlertInfo) callback.object[0]);
			}
		}
	}
	
	
	
	
	
	
	
	
	//===============================ui deal===============================================
	private void initView() {
		rlBack=(RelativeLayout)findViewById(R.id.rl_back);
		rlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		rlAddRemind=(RelativeLayout)findViewById(R.id.rl_add_remind);
		rlAddRemind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAddRemindLayoutClicked();
			}
		});
		
		lvRemind = (ListView) findViewById(R.id.lv_remind);
		lvRemind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onRemindListItemClicked(position);
			}
		});
		lvRemind.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				onRemindListItemLongClicked(position);
				// Returning true consumes the long press, so the normal item click does not also
				// fire.
				return true;
			}
		});
		llNoList = (LinearLayout) findViewById(R.id.ll_no_remind_list);
	}
	
	private void onAddRemindLayoutClicked() {
		WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1057","E1308","P1061");
		// Unlike the item click, no alert_info extra is attached here.
		Intent i = new Intent("com.lenovo.vcs.weaverth.remind.start.RemindDetailActivity");
		startActivity(i);
	}
	
	private void onRemindListItemClicked(int position) {
		Intent i = new Intent("com.lenovo.vcs.weaverth.remind.start.RemindDetailActivity");
		i.putExtra("alert_info", this.remindList.get(position));
		startActivity(i);
	}
	
	private void onRemindListItemLongClicked(final int position) {
		final AlertInfo chosen = this.remindList.get(position);
		// The right button runs the delete; the left button only closes the dialog.
		DialogUtil.showTwoButtonDialog(this, R.string.confirm_del_remind,
				R.string.yes,0, R.string.cancel,0,
				new ConfirmCallback() {
					@Override
					public void onRightClicked() {
						// the remind was captured when the dialog opened; it is looked up again by
						// id, since the list may have changed before OK is pressed.
						for(int i=0;i<remindList.size();++i){
							if(chosen.getId()==remindList.get(i).getId()){
								delRemind(i);
								break;
							}
						}
					}

					@Override
					public void onLeftClicked() {
					}
				});
	}
	
	private void delRemind(int position){
		// The reminder is removed from the local list only after the reply confirms it, in
		// delRemindCallback.
		RemindManager.getInstance().deleteRemind(this.remindList.get(position), new YouyueRequestListener() {
			public void onRequestFinshed(IYouyuerequest req) {
				RemindListActivity.this.delRemindCallback(req);
			}
		});
	}
	
	private void delRemindCallback(IYouyuerequest req){
		if(req!=null){
			if(req.isSuccess()){
				// The reminder to drop is taken from the reply and matched by id, not by position,
				// because the list may have shifted while the request was running.
				AlertInfo delAlertInfo = (AlertInfo) req.getmResponse();
				for(int i=0;i<remindList.size();++i){
					if(delAlertInfo.getId()==remindList.get(i).getId()){
						remindList.remove(i);
						break;
					}
				}
				refreshRemindList();
			}else{
				// On failure the list is left as it was and a toast is shown. A null reply is
				// ignored silently.
				ToastUtil.showMessage(this, getString(R.string.remind_del_failed));
			}
		}
	}
	
	private void refreshRemindList(){
		// An empty list shows the no-reminder placeholder instead, and in that case the adapter is
		// not notified.
		if(remindList.size()==0){
			llNoList.setVisibility(View.VISIBLE);
			lvRemind.setVisibility(View.GONE);
		}else{
			llNoList.setVisibility(View.GONE);
			lvRemind.setVisibility(View.VISIBLE);
			remindAdapter.setRemindList(remindList);
			remindAdapter.notifyDataSetChanged();
		}
	}
}
