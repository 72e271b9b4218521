/*
 * Screen for picking one of three sensibility options, read from and submitted against the
 * account's marital-status field. onCreate reads the current account's AccountDetailInfo from the
 * cache service, converts the stored 1-based value to a 0-based row, marks at most that row in a
 * SelectItem list, and binds it through an AgeAdapter. The send listener calls saveSensibility,
 * which checks the network, reads the adapter's selection and submits an EditSensibilityOp with
 * the new 1-based value and the current marital status. Success finishes the screen; failure shows
 * a toast.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.persion.edit.op.AgeAdapter;
import com.lenovo.vcs.weaverth.profile.persion.edit.op.EditSensibilityOp;
import com.lenovo.vcs.weaverth.profile.persion.edit.op.SelectItem;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.List;

public class EditSensibilityActivity extends MyBaseAbstractContactActivity {

	private TextView sendView;
	private ListView listView;
	/**
	 * Row to preselect, -1 for none; onCreate sets it from the stored value.
	 */
	private int selectedIndex = -1;
	private AccountDetailInfo accountDetail;
	/**
	 * Package-visible so EditSensibilityActivity$2 can read its items and change the selection.
	 */
	AgeAdapter adapter;

	/**
	 * Position i here is saved as value i + 1, so the order of these three entries fixes the
	 * stored codes.
	 */
	private ArrayList<String> getSensibilityOptions() {
		ArrayList<String> list = new ArrayList<String>();
		list.add(getResources().getString(R.string.set_self_sensibility_a));
		list.add(getResources().getString(R.string.set_self_sensibility_b));
		list.add(getResources().getString(R.string.set_self_sensibility_c));
		return list;
	}

	final void saveSensibility() {

		if (!CommonUtil.checkNetwork(this)) {
			showErrorMsg(this.getResources().getString(R.string.dataerror));
		} else {
			int selectIndex = adapter.getSelectedIndex();
			printLog("****EditSensibilityActivity get selectIndex:"
					+ selectIndex);
			// -1 means nothing is selected in the adapter; otherwise row 0 is submitted as "1" and
			// row 2 as "3".
			if (selectIndex != -1) {
				// stored values start at 1
				selectIndex += 1;
				printLog("****EditSensibilityActivity get selectIndex:"
						+ selectIndex);
				// The old value handed to the op is getMaritalStatus(), the same field onCreate
				// reads the preselection from.
				EditSensibilityOp op = new EditSensibilityOp(this,
						accountDetail, "" + selectIndex,
						accountDetail.getMaritalStatus());
				ViewDealer.getVD().submit(op);
			} else {
				isGetFailMsg = true;
				showToastMsg(this.getResources().getString(
						R.string.set_self_sensibility_noselect));
			}

		}
	}

	public void onSubmitSuccess() {
		isGetFailMsg = false;
		closeMyself();

	}

	public void onSubmitFailed(String errorMsg) {
		isGetFailMsg = true;
		showToastMsg(errorMsg);

	}

	public void showErrorMsg(String error) {
		isGetFailMsg = true;
		showToastMsg(error);
	}

	@Override
	public void closeMyself() {
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_editself_sensibility);
		initTitle(R.string.set_self_qinggan);
		AccountInfo account = new AccountServiceImpl(this).getCurrentAccount();
		AccountServiceCacheImpl svr = new AccountServiceCacheImpl(this);
		accountDetail = svr.getAccountDetailInfo(account.getToken()).value;
		sendView = (TextView) findViewById(R.id.tv_send);
		sendView.setOnClickListener(new EditSensibilityActivity$1(this));

		listView = (ListView) findViewById(R.id.lv_sensibility);
		listView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(new EditSensibilityActivity$2(this));
		try {
			// Example: stored "2" gives row 1; a null or non-numeric value throws
			// NumberFormatException and ends as -1.
			selectedIndex = Integer.parseInt(accountDetail
					.getMaritalStatus()) - 1;
			if(selectedIndex < 0 || selectedIndex>3){
				selectedIndex = -1;
			}
		} catch (Exception e) {
			Logger2.error("", "Integer.parseInt fail ",e);
			selectedIndex = -1;
		}
		printLog("****EditSensibilityActivity get index:" + selectedIndex);

		List<SelectItem> selectItems = new ArrayList<SelectItem>();
		ArrayList<String> options = getSensibilityOptions();
		for (int i = 0; i < options.size(); i++) {
			SelectItem item = new SelectItem();
			item.label = options.get(i);
			// With -1, or a parsed row past the last of the three options, no item starts
			// selected.
			if (selectedIndex == i) {
				item.selected = true;
			} else {
				item.selected = false;
			}
			selectItems.add(item);
		}
		adapter = new AgeAdapter(this, selectItems);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

}
