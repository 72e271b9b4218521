/*
 * Screen where the user finds a contact to add by typing a phone number or account id, by picking
 * from the phone's address book, or by scanning a QR code. A search click builds a ContactCloud
 * from the trimmed input and submits a SearchContactOp through ViewDealer. That op later calls
 * back into showToast and cleanSearchKey here. The other two entries start their screens by
 * intent, and each action records an event through WeaverRecorder.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.view.SimpleTextWatcher;
import com.lenovo.vcs.weaverth.contacts.contactlist.SearchContactOp;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.phone.ui.util.toast.AnimatorToast;
import com.lenovo.vcs.weaverth.qrcode.CaptureActivity;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

public class AddContactActivity extends YouyueAbstratActivity{
	private Button searchBtn;
	private EditText searchEditText;
	private TextView searchContactName;
	private RelativeLayout backBtn;
	private RelativeLayout searchFromAddresslist;
	private ContactCloud mContact;
	private RelativeLayout toscan;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcontact);
		mHandler = new Handler();
		searchBtn = (Button) findViewById(R.id.addcontact_searchaction);
		// The button stays disabled until the text watcher reports input, and is disabled again
		// when the field becomes empty.
		searchBtn.setEnabled(false);
		searchEditText = (EditText) findViewById(R.id.addcontact_searchcontact);
		searchEditText.clearFocus();
		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocuse) {
			
			}
		});
		searchEditText.addTextChangedListener(new SimpleTextWatcher() {
					
					@Override
					public void onTextInput(CharSequence s, int start, int before, int count) {
						searchBtn.setEnabled(true);
					}
					
					@Override
					public void onTextEmpty() {
						searchBtn.setEnabled(false);
						
					}
				});
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideSoftInput();
				// Input is trimmed, so a key of only spaces counts as empty and gets the
				// empty-keyword toast.
				String searchKeyInput = searchEditText.getText().toString().trim();
				if(TextUtils.isEmpty(searchKeyInput)){
					showToast(getResources().getString(R.string.addcontact_searchkeywordempty));
				}else{
					AccountServiceImpl accountService = new AccountServiceImpl(getActivity());
					AccountDetailInfo accountInfo = accountService.getCurrentAccount();
						
					// selfAccount receives the mobile number and selfMobile the user id. Both stay
					// empty without an account, so a non-empty key can never match them then.
					String selfAccount = "";
					String selfMobile = "";
					if(null != accountInfo){
						selfAccount = accountInfo.getMobileNo();
						selfMobile = accountInfo.getUserId();
					}
					
					boolean isSelf = false;
					ContactCloud searchContact = new ContactCloud();
					// The key's length picks its meaning. With 11 characters it is set as a phone
					// number and compared with the own mobile number. With fewer it is set as an
					// account id and compared with the own user id. With 12 or more neither field
					// is set, so the check below submits no search.
					if(searchKeyInput.length() == 11){
						if(selfAccount.equals(searchKeyInput)){
							isSelf = true;
						}
						searchContact.setPhoneNum(searchKeyInput);
					}else if(searchKeyInput.length() < 11){
						if(selfMobile.equals(searchKeyInput)){
							isSelf = true;
						}
						searchContact.setAccountId(searchKeyInput);
					}
					
					if(isSelf){
						showToast(getResources().getString(R.string.self_searchid));
					}else{
						if(null != searchContact.getAccountId()|| null != searchContact.getPhoneNum()){
							searchContact(searchContact);
						}
						
						// Recorded for every non-self search click, including a 12-character key
						// for which no search was submitted.
						WeaverRecorder.getInstance(AddContactActivity.this).recordAct("P0025", "E0065", "");
					}
				}
				
			}
		});
		
		backBtn = (RelativeLayout)findViewById(R.id.rl_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		
		searchFromAddresslist = (RelativeLayout)findViewById(R.id.searchcontact_fromaddresslist);
		searchFromAddresslist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The address list screen is started by action string rather than by class.
				Intent i = new Intent("com.lenovo.vcs.weaverth.contacts.contactlist.activity.addcontactfromaddresslist");
				startActivity(i);
				
				WeaverRecorder.getInstance(AddContactActivity.this).recordAct("P0025", "E0066", "P0026");
			}
		});
		
		toscan = (RelativeLayout)findViewById(R.id.toscan);
		toscan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(getActivity(), CaptureActivity.class);
				it.putExtra("type", 1);
				startActivity(it);
				AccountDetailInfo accountInfo = new PhoneAccountUtil2(getActivity()).getAccount();
				// The scan event needs the user id, so it is recorded only when an account exists;
				// the scanner opens either way.
				if (accountInfo != null)
					WeaverRecorder.getInstance(getActivity()).recordAct(
							accountInfo.getUserId(), "PHONE", "P0025", "E0067",
							"P0027", "", "", true);
			}
		});
		
	}

	/**
	 * Called from the search click once a phone number or account id is set.
	 */
	public void searchContact(ContactCloud contact){
		SearchContactOp op = new SearchContactOp(this,contact);
		ViewDealer.getVD().submit(op);
	}
	
	public ContactCloud getCurrentSearchContact(){
		return mContact;
	}

	public void showToast(String msg){
		AnimatorToast.makeText(this, msg, 2750).show();
	}
	
	public void hideSoftInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Called by SearchContactOp just before it opens the profile screen.
	 */
	public void cleanSearchKey(){
		searchEditText.setText("");
	}
}
