/*
 * Popup that asks whether to upload the user's contacts. initView stores the contact list and t
 * from the bundle, and "yes" later passes both to UploadContactsOpPart2, so initView must run
 * before a click. "Yes" opens the uploading popup and queues the upload on ViewDealer; "no" closes
 * the popup and saves the refusal. Both buttons record their choice as an analytics event.
 */
package com.lenovo.vcs.weaverth.contacts.importcontacts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.contacts.pref.ContactsPrefService;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.misc.HalfAlphaClickDetect2;
import com.lenovo.vcs.weaverth.misc.IMenuViewProvider;
import com.lenovo.vcs.weaverth.misc.PopupMenuService;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;

public class ImportContactsDialog implements IMenuViewProvider {
	/**
	 * Set only in initView, from the "contacts" bundle entry. It stays null until then.
	 */
	private ArrayList<ContactCloud> tobeadded;
	/**
	 * Read from the bundle key "t" and passed unchanged to UploadContactsOpPart2.
	 */
	private long t;

	@Override
	public View getView(final Context ctx) {
		View v=LayoutInflater.from(ctx).inflate(R.layout.upgrade_popup,null);
		TextView text=(TextView)v.findViewById(R.id.popup_text);
		text.setText(R.string.importcontacts_ask1);
		TextView btnOK=(TextView)v.findViewById(R.id.popup_btn_ok);
		btnOK.setText(R.string.importcontacts_yes);
		btnOK.setOnTouchListener(new HalfAlphaClickDetect2() {
			protected void onClick(View v, MotionEvent event) {
				// Switches to the UploadingContacts popup before submitting the upload, so
				// progress is shown while it runs.
				PopupMenuService.popup(MenuType.UploadingContacts);
				uploadcontacts();
				WeaverRecorder
						.getInstance(ctx)
						.recordAct(
								"",
								"PHONE",
								"P0051",
								"E0085",
								"",
								"",
								"", true);
			}
			// A cancelled touch only closes the popup. It neither uploads nor saves a refusal.
			@Override
			protected void onCancel(View v, MotionEvent event) {
				PopupMenuService.dismissPopup(ImportContactsDialog.this.getId());
			}
		});
		TextView btnCancel=(TextView)v.findViewById(R.id.popup_btn_cancel);
		btnCancel.setText(R.string.importcontacts_no);
		btnCancel.setOnTouchListener(new HalfAlphaClickDetect2() {
			protected void onClick(View v, MotionEvent event) {
				PopupMenuService.dismissPopup(ImportContactsDialog.this.getId());
				denyuploadcontacts();
				WeaverRecorder
						.getInstance(ctx)
						.recordAct(
								"",
								"PHONE",
								"P0051",
								"E0086",
								"",
								"",
								"", true);
			}
			@Override
			protected void onCancel(View v, MotionEvent event) {
				PopupMenuService.dismissPopup(ImportContactsDialog.this.getId());
			}
		});
		return v;
	}

	/**
	 * Saves the refusal only when an account exists. With no account, nothing is stored.
	 */
	private void denyuploadcontacts() {
		Context ctx=YouyueApplication.getYouyueAppContext();
		PhoneAccountUtil2 accountUtils = new PhoneAccountUtil2(ctx);
		AccountDetailInfo account = accountUtils.getAccount();
		if(account!=null) {
			ContactsPrefService.getContactsUploadService().storeUploadStatus(ctx, 2);//upload denied
		}
	}

	/**
	 * Nothing is submitted when there is no account. The upload runs on ViewDealer with the
	 * application context, not the popup's context.
	 */
	private void uploadcontacts() {
		Context ctx=YouyueApplication.getYouyueAppContext();
		PhoneAccountUtil2 accountUtils = new PhoneAccountUtil2(ctx);
		AccountDetailInfo account = accountUtils.getAccount();
		if(account!=null) {
			UploadContactsOpPart2 op=new UploadContactsOpPart2(ctx, t, tobeadded);
			ViewDealer.getVD().submit(op);
		}
	}

	@Override
	public void initView(Context ctx, View v, Bundle bundle) {
		tobeadded=bundle.getParcelableArrayList("contacts");
		t=bundle.getLong("t");
	}

	@Override
	public MenuType getId() {
		return MenuType.ImportContacts;
	}

	@Override
	public void onBack() {
	}
}
