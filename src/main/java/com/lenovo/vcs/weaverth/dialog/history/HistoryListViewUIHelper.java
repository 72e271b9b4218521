package com.lenovo.vcs.weaverth.dialog.history;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.dialog.history.op.ReadAllHistoryListOp;
import com.lenovo.vcs.weaverth.main.NavigationActivity;
import com.lenovo.vcs.weaverth.phone.ui.util.dialog.LePopItemDialog;
import com.lenovo.vcs.weaverth.phone.ui.util.dialog.LePopItemDialog.ItemModel;
import com.lenovo.vcs.weaverth.phone.ui.util.toast.AnimatorToast;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vcs.weaverth.util.PicUrlUtil;
import com.lenovo.vcs.weaverth.view.TipTextView;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.HistoryInfo;
import com.lenovo.vctl.weaverth.phone.activity.ActivityTracker;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HistoryListViewUIHelper implements OnClickListener{
	
	
	private static final String TAG = "HistoryListViewUIHelper";
	
	
	private NavigationActivity activity;
	private List<ContactHistoryEntity> list = new ArrayList<ContactHistoryEntity>();
	
	private TextView groupTitle;
	
	private RelativeLayout historyLinear;
	private RelativeLayout rl_hi_root;
	private ImageView iv_hi;
	private Button btn_startchat;
	private ListView lv_historyList;
	private HistoryListAdapter adapter;
	private TipTextView tv_dialog_item_unread;

	
	//for net warning 
	public RelativeLayout finishprofilelayout;
	private TextView tv_netGoSetting;
	private TextView tv_title;
	private RelativeLayout rl_titleLayout;
	

	
	private int msgMissLookCount = 0;
	
	private List<String> missCallList;
	
	private LePopItemDialog longClickMenu = null;
	
	
	public HistoryListViewUIHelper(NavigationActivity activity){
        this.activity = activity;
	}
	
	
	public int getMsgMissLookCount() {
		return msgMissLookCount;
	}


	public HistoryListAdapter getAdapter() {
		return adapter;
	}
	
	
	
	public void setMissCall(List<String> num) {
		this.missCallList = num;
	}
	
	public List<String> getMissCallList() {
		return missCallList;
	}
	
	public View getTitle() {
		if(groupTitle != null){
			return groupTitle;
		}
		return null;
	}
	
	


	public void initView(View rootView){
		
		lv_historyList = (ListView)rootView.findViewById(R.id.lv_dialog_listview);
		rl_titleLayout = (RelativeLayout)rootView.findViewById(R.id.rl_dialog_list_title);
		rl_hi_root = (RelativeLayout)rootView.findViewById(R.id.rl_dialog_list_hi_root);
		iv_hi = (ImageView)rootView.findViewById(R.id.btn_dialog_list_hi);
		btn_startchat = (Button)rootView.findViewById(R.id.btn_dialog_list_startchat);
		tv_dialog_item_unread = (TipTextView)rootView.findViewById(R.id.tv_dialog_item_unread);
		tv_dialog_item_unread.setHeadId(R.id.btn_dialog_list_hi);
		tv_dialog_item_unread.setAdjustHeight(16);
		tv_dialog_item_unread.setAdjustWidth(16);		
		finishprofilelayout = (RelativeLayout)rootView.findViewById(R.id.dialog_gosetting);
		tv_netGoSetting = (TextView)rootView.findViewById(R.id.gotoSetting);
		tv_title= (TextView)rootView.findViewById(R.id.tv_dialog_list_title_text);
		
		if (!CommonUtil.checkNetworkForYellowBar((Activity)activity)){
			finishprofilelayout.setVisibility(View.VISIBLE);
			tv_netGoSetting.setVisibility(View.VISIBLE);
        } else {
            finishprofilelayout.setVisibility(View.GONE);
            tv_netGoSetting.setVisibility(View.GONE);
        }
		
		rl_hi_root.setOnClickListener(this);
		btn_startchat.setOnClickListener(this);
		lv_historyList.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				WeaverRecorder.getInstance(activity).recordAct("", "PHONE", "P0005", "E0047", "", "", "",true);
				ContactHistoryEntity info = list.get(position);
				initLongClickMenu(info.getHistoryInfo());
				//show long click menu
				longClickMenu.show();
				return true;
			}

		});
		lv_historyList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.w(TAG, "setOnItemClickListener");

				
				if(list.size() > position){
					
					ContactHistoryEntity item = list.get(position);
					
					if(item != null && item.getHistoryInfo()!=null){
						
						HistoryInfo historyInfo = item.getHistoryInfo();
						
						HistoryListViewDataHelper hld = HistoryListViewDataHelper.getInstance();
						if(hld != null){
							hld.gotoSendMsg(activity, historyInfo);
						}
						
						if (activity != null){
							HistoryListViewDataHelper historyListViewDataHelper = HistoryListViewDataHelper.getInstance(activity);
							if (historyListViewDataHelper != null && historyListViewDataHelper.getAccount()!=null && historyListViewDataHelper.getAccount().getUserId()!=null) {
								WeaverRecorder.getInstance(activity).recordAct(historyListViewDataHelper.getAccount().getUserId(), 
										"PHONE", 
										"P0005", 
										"E0007", 
										"P0006", "", "",true);
							}
						}
						
						
					}

				}
			}

		});
		
		activity.registerForContextMenu(lv_historyList); 

	}
	
	
	public void add2HistoryList(List<ContactHistoryEntity> dataList) {
		list = dataList;
		if(list==null ||list.size()==0){
			if(adapter!=null&&adapter.getListData()!=null){
				adapter.getListData().clear();
			}
		}else{
			Long last = System.currentTimeMillis();
			Log.i(TAG, "add2HistoryList");
			
			adapter = new HistoryListAdapter(activity, null, list, getOldUrl(list));
			lv_historyList.setAdapter(adapter);
			
			Log.i(TAG, "" + (System.currentTimeMillis() - last));
		}
	}
	
	/**
	 * 首页联系人后台可以过去人脸对应的老的头像url
	 */
	private Map<String, String> getOldUrl(List<ContactHistoryEntity> rclist) {
		List<String> phoneNums = new ArrayList<String>();
		for(ContactHistoryEntity entity:rclist){
			String cmp = "";
			if(entity.getHistoryInfo()!=null){
				cmp = entity.getHistoryInfo().getContactId();
			}
			if(cmp.length()>0){
				if(!phoneNums.contains(cmp)){
					phoneNums.add(cmp);
				}
			}
		}
		return PicUrlUtil.batchGetOldUrl(activity, phoneNums);
	}
	
	


	/**
	 * 设置点击事件
	 */
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_dialog_list_startchat){
			
			if (activity != null) {
				PhoneAccountUtil2 accUtil = new PhoneAccountUtil2(activity);
				AccountInfo ac = accUtil.getAccount();
				if (ac != null && ac.getUserId()!=null) {
					WeaverRecorder.getInstance(activity).recordAct(ac.getUserId(), "PHONE", "P0005", "E0005", "", "", "",true);
				}
			}
			
			Intent it = new Intent();
			it.setAction("com.lenovo.vcs.weaverth.contactlist.commonactivity.selectcontact");
			activity.startActivity(it);
		}
		
	}
	
	public void netGoSetting(boolean isShown){
	    if(isShown){
            finishprofilelayout.setVisibility(View.VISIBLE);
            tv_netGoSetting.setVisibility(View.VISIBLE);
        }else{
            finishprofilelayout.setVisibility(View.GONE);
            tv_netGoSetting.setVisibility(View.GONE);
        }
	}
	
	public void updateLst() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
    }
	
	public void showTabUnread(int unread){
		if(activity != null){
			activity.showDialogUnread(unread);
		}
		
	}
	
	public void showHiUnread(int unReadNum){
		if(tv_dialog_item_unread != null){
			if(unReadNum > 0){
				tv_dialog_item_unread.setVisibility(View.VISIBLE);
				tv_dialog_item_unread.setCount(unReadNum);
			}else{
				tv_dialog_item_unread.setVisibility(View.GONE);
			}
		}
		
	}
	public void showToast(String str){
	    AnimatorToast.makeText(activity, str, 2000).show();
	}
	
	public void updateLstR() {
		//save the position 
		int sy = 0;
		if(lv_historyList != null){
			sy = lv_historyList.getScrollY();
		}
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        //restore the position
        lv_historyList.setScrollY(sy);
    }
	
	
	public boolean isShown(){
    	if (ActivityTracker.getAT() != null) {
    		Activity mactivity = ActivityTracker.getAT().getPossibleTop();
    		if (mactivity != null && mactivity instanceof NavigationActivity) {
    			NavigationActivity mactivity2 = (NavigationActivity) mactivity;
    			if (mactivity2 != null && mactivity2.isAlive()) {
    				return true;
    			}
    		}
    	}
    	return false;
    }
	
	
	/**
     * 长按菜单popwindow
     */
    private void initLongClickMenu(HistoryInfo info){
    	
    	final String contactId = info.getContactId();
    	
        longClickMenu = new LePopItemDialog(activity);
        List<ItemModel> menuList = new ArrayList<ItemModel>();
        
        //标为所有已读
        ItemModel allReadItem = new ItemModel();
        allReadItem.name = activity.getString(R.string.dialog_chat_menu_readall);
        allReadItem.icon = activity.getResources().getDrawable(R.drawable.history_menu_allread_icon);
        allReadItem.listener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	WeaverRecorder.getInstance(activity).recordAct("", "PHONE", "P0005", "E0048", "", "", "",true);
            	HistoryListViewDataHelper hd = HistoryListViewDataHelper.getInstance();
            	if(hd != null){
            		ReadAllHistoryListOp op = new ReadAllHistoryListOp(activity);
            		ViewDealer.getVD().submit(op);
            	}
                longClickMenu.dismiss();
            }
        };
        menuList.add(allReadItem);
        //置顶
        if(info.getTopTime()<=0){
        	ItemModel setTopItem = new ItemModel();
            setTopItem.name = activity.getString(R.string.dialog_chatmore_settop);
            setTopItem.icon = activity.getResources().getDrawable(R.drawable.history_menu_settop_icon);
            setTopItem.listener = new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                	WeaverRecorder.getInstance(activity).recordAct("", "PHONE", "P0005", "E0049", "", "", "",true);
                	HistoryListViewDataHelper hd = HistoryListViewDataHelper.getInstance();
                	if(hd != null){
                		hd.setTop(contactId);
                		hd.updateHistoryListR();
                	}
                    longClickMenu.dismiss();
                }
            };
            menuList.add(setTopItem);
        }
        
        //取消置顶
        if(info.getTopTime()>0){
        	 ItemModel cancelTopItem = new ItemModel();
             cancelTopItem.name = activity.getString(R.string.dialog_chatmore_cacneltop);
             cancelTopItem.icon = activity.getResources().getDrawable(R.drawable.history_menu_canceltop_icon);
             cancelTopItem.listener = new OnClickListener() {
                 
                 @Override
                 public void onClick(View v) {
                	 WeaverRecorder.getInstance(activity).recordAct("", "PHONE", "P0005", "E0051", "", "", "",true);
                	 HistoryListViewDataHelper hd = HistoryListViewDataHelper.getInstance();
                	 if(hd != null){
                		 hd.deleteTop(contactId);
                		 hd.updateHistoryListR();
                	 }
                     longClickMenu.dismiss();
                 }
             };
            menuList.add(cancelTopItem);
        }
        
        //删除
        ItemModel delItem = new ItemModel();
        delItem.name = activity.getString(R.string.dialog_history_menu_delete);
        delItem.icon = activity.getResources().getDrawable(R.drawable.history_menu_del_icon);
        delItem.listener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	WeaverRecorder.getInstance(activity).recordAct("", "PHONE", "P0005", "E0050", "", "", "",true);
            	HistoryListViewDataHelper hld = HistoryListViewDataHelper.getInstance();
            	if(hld != null){
            		hld.deleteHistory(contactId);
            	}
                longClickMenu.dismiss();
            }
        };
        menuList.add(delItem);
        
        longClickMenu.build(menuList);
    }
    
    
}
