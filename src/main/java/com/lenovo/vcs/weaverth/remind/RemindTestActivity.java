/*
 * Sends reminder requests to RemindManager by hand from four buttons and writes the outcome to the
 * log under the "testremind" tag. Insert builds a reminder for the current account's user id. Get
 * fetches the network list and keeps it in the list field. Delete and update act on the first
 * element of that list, so they do nothing until get has succeeded at least once.
 */
package com.lenovo.vcs.weaverth.remind;

import android.os.Bundle;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.remind.data.RemindManager;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AlertInfo;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.YouyueRequestListener;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.request.IYouyuerequest;

import java.util.List;

public class RemindTestActivity extends YouyueAbstratActivity {
	private static final String tag="testremind";
	/**
	 * Filled only by the get button's reply and shared with the delete and update handlers.
	 */
	private List<AlertInfo> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	     // Read once when the screen is created and reused for every insert.
	     final String masterId = new PhoneAccountUtil2(this).getAccount().getUserId();
		setContentView(R.layout.remind_test);
		
		findViewById(R.id.insert).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				final AlertInfo info = new AlertInfo();
				info.setMasterId(masterId);
				info.setCreateAt(System.currentTimeMillis());
				// The alert starts 10 * 1000 ms, or ten seconds, after the creation time. The
				// title is the current millisecond count, so inserts made at different moments get
				// different titles.
				info.setAlertStart(System.currentTimeMillis()+10*1000);
				info.setAlertTitle(""+System.currentTimeMillis());
				info.setAlertRemark("hahahahhahahh");
				info.setAlertFriend("ssss");
				RemindManager.getInstance().insertRemind(info, new YouyueRequestListener() {
					public void onRequestFinshed(IYouyuerequest req) {
						if(req.isSuccess()){
							Log.d(tag, "add info:"+info.toString());
							
						
						}
					
					}
				});
			}
		});
		findViewById(R.id.get).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				RemindManager.getInstance().getRemindListNet(new YouyueRequestListener() {
					public void onRequestFinshed(IYouyuerequest req) {
						Log.d(tag, "get result");
						if(req.isSuccess()){
							list = (List<AlertInfo>) req.getmResponse();
							if(list!=null && list.size()>0){
								for(AlertInfo info : list){									
									Log.d(tag, "\n get info:"+info.toString());
								}
							}
						}
					
					}
				});
			}
		});
		findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(list!=null && list.size()>0){
					// Always the first element. After a successful delete it is removed locally,
					// so the next press targets the following reminder.
					final AlertInfo info = list.get(0);
					RemindManager.getInstance().deleteRemind(info,new YouyueRequestListener() {
						public void onRequestFinshed(IYouyuerequest req) {
							Log.d(tag, "get result");
							if(req.isSuccess()){
								Log.d(tag, "delete info is:"+String.valueOf(info));
								list.remove(info);
							}
						
						}
					});
				}
			}
		});
		
		findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(list!=null && list.size()>0){
					final AlertInfo info = list.get(0);
					// The title is changed on the shared object before the request is sent, so the
					// local list shows the new title even if the update fails.
					info.setAlertTitle("modify");
					RemindManager.getInstance().updateRemind(info, new YouyueRequestListener() {
						public void onRequestFinshed(IYouyuerequest req) {
							Log.d(tag, "get result");
							if(req.isSuccess()){
								Log.d(tag, "delete info is:"+String.valueOf(info));
								
							}
						
						}
					});
				}
			}
		});
	}

}
