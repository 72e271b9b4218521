/*
 * Shows the TV accounts bound to the user and lets the user bind or unbind one. Each onResume
 * submits a GetBindingTVListOp through ViewDealer, and showContacts switches between the list and
 * an empty-state layout. The top-right button opens a popup with two choices. One opens
 * BindingTVInputActivity. The other starts CaptureActivity for a result, which onActivityResult
 * turns into a BindingTVOp; onBindingTVResult then handles the bind outcome. A long press on a row
 * saves its index in selectedPosition and opens a menu whose first item submits an UnbindTVOp for
 * that row.
 */
package com.lenovo.vcs.weaverth.profile.bindingtv;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.phone.popup.dialog.MenuDialog;
import com.lenovo.vcs.weaverth.phone.popup.dialog.MenuItem;
import com.lenovo.vcs.weaverth.phone.popup2.MenuPopupWindow;
import com.lenovo.vcs.weaverth.profile.bindingtv.op.BindingTVOp;
import com.lenovo.vcs.weaverth.profile.bindingtv.op.GetBindingTVListOp;
import com.lenovo.vcs.weaverth.profile.bindingtv.op.UnbindTVOp;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.qrcode.CaptureActivity;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.List;

public class BindingTVActivity extends MyBaseAbstractContactActivity {
	
	private RelativeLayout moreLayout;
	private LinearLayout noBindingLayout;
	private RelativeLayout bindLayout;
	private ListView listView;

	/**
	 * Holds the list last passed to showContacts. The adapter is built on this same list object,
	 * so a removal made by the unbind handler also changes what the adapter holds.
	 */
	List<ContactCloud> contacts = new ArrayList<ContactCloud>();
	BindingTVAdapter adapter;

	MenuDialog optionDialog;
	/**
	 * Row index saved by the long-press listener and read later by the unbind item to fetch the
	 * contact from the adapter; it links the dialog to the row that opened it.
	 */
	int selectedPosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindingtv);
		initTitle(R.string.bindingtv_title);
		// Must run before showPopupMenu can be used, because the popup is anchored to the
		// moreLayout set here.
		initMoreButton();
		noBindingLayout=(LinearLayout)findViewById(R.id.ll_no_binding);
		bindLayout=(RelativeLayout)findViewById(R.id.rl_bind);
		bindLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(BindingTVActivity.this,BindingTVHelpActivity.class);
				startActivity(intent);
			}
			
		});
		listView = (ListView)findViewById(R.id.lv_binding);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes the long press, so no ordinary item click follows it.
				WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordSimpleAct("P1027", "E1376", "");
				selectedPosition = position;
				optionDialog.show();
				return true;
			}
			
		});

		// Builds the unbind dialog once; the long-press listener shows this same instance every
		// time.
		initUnbindDialog();

	}
	private void initUnbindDialog(){
		optionDialog = new MenuDialog(this);
		List<MenuItem> items = new ArrayList<MenuItem>();
		MenuItem unbind = new MenuItem();
		unbind.text = "解绑此TV账号";
		unbind.listener = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordSimpleAct("E1376", "E1377", "");
				// The contact is read at click time from the adapter, using the position saved by
				// the last long press.
				ContactCloud to = adapter.getContact(selectedPosition);
				UnbindTVOp op = new UnbindTVOp(BindingTVActivity.this,
						to,new ResultCallback(){

							public void handleUnbindResult(boolean success, int resultCode, ContactCloud obj) {
								if(success){
									Toast.makeText(BindingTVActivity.this, R.string.unbindingtv_success,2000).show();
									// Matches by phone number rather than by position, skips
									// entries with a null number and removes only the first match.
									// For example, with numbers A and B and a result carrying B,
									// index 1 is removed; if nothing matches, the list stays as it
									// is.
									for(int i =0; i<contacts.size(); i++){
										if(null != contacts.get(i).getPhoneNum() && null != obj.getPhoneNum() && contacts.get(i).getPhoneNum().equals(obj.getPhoneNum())){
											contacts.remove(i);
											break;
										}
									}
									// When the last binding is removed, the bindingtv flag in the
									// firstLogin preferences is set to false (written
									// asynchronously by apply) and a BINDINGTV_RESULT_SUCCESS
									// broadcast is sent.
									if(contacts.size()==0){
										SharedPreferences prefer = getSharedPreferences("firstLogin", MODE_MULTI_PROCESS);
										prefer.edit().putBoolean("bindingtv", false).apply();
										sendBroadcast(new Intent("BINDINGTV_RESULT_SUCCESS"));
									}
									// Rebuilds the adapter over the trimmed list; with zero
									// entries this hides the list and shows noBindingLayout
									// instead.
									showContacts(contacts);
								} else {
									Toast.makeText(BindingTVActivity.this, R.string.unbindingtv_failed,2000).show();
								}
							}

							@Override
							public void onResult(boolean success, int resultCode, Object obj) {
								// ResultCallback delivers an Object, so it is cast to ContactCloud
								// and handed to the typed handler above.
								handleUnbindResult(success, resultCode, (ContactCloud) obj);
							}

						});
				ViewDealer.getVD().submit(op);
				// The dialog closes as soon as the op is submitted; the toast and the list update
				// come later through the callback.
				optionDialog.dismiss();
			}

		};
		items.add(unbind);

		MenuItem cancel = new MenuItem();
		cancel.text = "取消";
		cancel.listener = new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				optionDialog.dismiss();
			}
		};
		items.add(cancel);

		optionDialog.setMenuItems(items);
	}
	
	// add button
	MenuPopupWindow popupMenu;
	/**
	 * Builds a new popup on every call and stores it in popupMenu; the item listeners dismiss
	 * through that field, so they close the most recently built popup.
	 */
	@SuppressLint("InflateParams") final void showPopupMenu() {
		popupMenu = new MenuPopupWindow();
		List<com.lenovo.vcs.weaverth.phone.popup2.MenuItem> items = new ArrayList<com.lenovo.vcs.weaverth.phone.popup2.MenuItem>();
		
		com.lenovo.vcs.weaverth.phone.popup2.MenuItem input = new com.lenovo.vcs.weaverth.phone.popup2.MenuItem();
		input.title = getString(R.string.bindingtv_menu_input);
		input.icon = getResources().getDrawable(R.drawable.bindingtv_input);
		// Opens the manual entry screen, which handles its own bind result; this list is fetched
		// again by onResume when the user returns.
		input.listener = new View.OnClickListener () {

			@Override
			public void onClick(View v) {
				WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordSimpleAct("P1027", "E1167", "P1028");
				Intent intent = new Intent(getActivity(), BindingTVInputActivity.class);
				startActivity(intent);
				
				popupMenu.dismiss();
			}
			
		};
		
		com.lenovo.vcs.weaverth.phone.popup2.MenuItem scan = new com.lenovo.vcs.weaverth.phone.popup2.MenuItem();
		scan.title = getString(R.string.bindingtv_menu_scan);
		scan.icon = getResources().getDrawable(R.drawable.bindingtv_scan);
		scan.listener = new View.OnClickListener () {

			@Override
			public void onClick(View v) {
				WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordSimpleAct("P1027", "E1168", "P1029");
				Intent intent = new Intent(getActivity(), CaptureActivity.class);
				// Starts the scanner with type 2 for a result; onActivityResult acts on it only
				// when the request code equals requestCode.
				intent.putExtra("type", 2);
                startActivityForResult(intent, requestCode);
				
				popupMenu.dismiss();
			}
			
		};
		
		items.add(input);
		items.add(scan);
		
		popupMenu.showMenu(this, items);
		popupMenu.showDropDown(moreLayout);
	}

	/**
	 * Request code for the scanner launch, 100 by default; it must match the check in
	 * onActivityResult.
	 */
	protected int requestCode = 100;
	
	public void initMoreButton() {
		moreLayout = (RelativeLayout)findViewById(R.id.rl_more);
		moreLayout.setVisibility(View.VISIBLE);
		moreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupMenu();
				WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordSimpleAct("P1027", "E1166", "");
			}
		});
	}
	
	/**
	 * Replaces contacts with the given list, even a null one. It then shows the empty-state layout
	 * for a null or empty list, or the list with a newly built adapter otherwise.
	 */
	public void showContacts(List<ContactCloud> appWheatherWrappers) {
		contacts = appWheatherWrappers;
		if (contacts == null || contacts.size() == 0) {
			noBindingLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			return;
		}

		noBindingLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		adapter = new BindingTVAdapter(this, contacts);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void initTitle(int resId) {
		RelativeLayout backLayout = (RelativeLayout)findViewById(R.id.rl_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordSimpleAct("P1027", "E1169", "");
				// Back calls the inherited startFinish and closeInput before finishing the
				// activity.
				startFinish();
				closeInput(v);
				getActivity().finish();
			}
		});
		
		// A resId of 0 leaves the title text unchanged.
		if (resId != 0) {
			TextView text = (TextView)findViewById(R.id.edit_title);
			text.setText(getResources().getString(resId));
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK scanner result that carries data is used; a cancelled scan does
        // nothing.
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
            String account = data.getStringExtra("passport");
            // Missing passport or password extras become empty strings, so BindingTVOp always gets
            // non-null values.
            if (account == null) {
            	account = "";
            }
            String pwd = data.getStringExtra("password");
            if (pwd == null) {
            	pwd = "";
            }
            BindingTVOp op = new BindingTVOp(this, account, pwd);
			ViewDealer.getVD().submit(op);
        }
        
    }
	
	
	@Override
	public void onBindingTVResult(Response<ContactCloud> response) {
		// A non-null response without an exception counts as success. The new contact is added
		// locally, the whole list is fetched again rather than patched, and a success toast
		// appears.
		if(null != response && null == response.exception){
			RelationControl.getInstance().addToLocal(response.result);
			GetBindingTVListOp op = new GetBindingTVListOp(BindingTVActivity.this);
			ViewDealer.getVD().submit(op);
			Toast.makeText(BindingTVActivity.this, R.string.bindingtv_success,2000).show();
		}else{
			// Error code ERROR_00402 selects the bindingtv_failed_binded message. Any other
			// failure, including a null response, shows the generic bindingtv_failed toast.
			if(null != response && "ERROR_00402".equals(response.exception.getErrorCode())){
				Toast.makeText(BindingTVActivity.this, R.string.bindingtv_failed_binded,2000).show();
			}else{
				Toast.makeText(BindingTVActivity.this, R.string.bindingtv_failed,2000).show();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetches the list on every resume, which also covers returning from
		// BindingTVInputActivity or the scanner.
		GetBindingTVListOp op = new GetBindingTVListOp(BindingTVActivity.this);
		ViewDealer.getVD().submit(op);
	}
	
}
