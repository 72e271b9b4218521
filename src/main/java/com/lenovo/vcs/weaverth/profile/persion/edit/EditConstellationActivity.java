/*
 * Screen for picking a constellation from twelve names held in string resources and submitting the
 * choice as an op. onCreate reads the current account's AccountDetailInfo from the cache service,
 * turns its stored 1-based constellation string into a 0-based row, builds one SelectItem per name
 * with at most that row marked, and binds them through an AgeAdapter. The send listener calls
 * saveConstellation, which checks the network, reads the adapter's selection and submits an
 * EditConstellationOp with the new 1-based value and the old one. Success finishes the screen;
 * failure shows a toast.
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
import com.lenovo.vcs.weaverth.profile.persion.edit.op.EditConstellationOp;
import com.lenovo.vcs.weaverth.profile.persion.edit.op.SelectItem;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.List;

public class EditConstellationActivity extends MyBaseAbstractContactActivity {

	private TextView sendView;
	private ListView listView;
	/**
	 * 0-based row to preselect, with -1 meaning none; onCreate always overwrites it before the
	 * list is built.
	 */
	private int selectedIndex = 1;
	private AccountDetailInfo accountDetail;
	/**
	 * Package-visible so EditConstellationActivity$2 can read its items and change the selection.
	 */
	AgeAdapter adapter;

	/**
	 * Order matters: position i in this list stands for stored value i + 1, so reordering these
	 * entries changes what gets saved.
	 */
	private ArrayList<String> getConstellationNames() {
		ArrayList<String> list = new ArrayList<String>();
		list.add(getResources().getString(R.string.set_self_xingzuo_a));
		list.add(getResources().getString(R.string.set_self_xingzuo_b));
		list.add(getResources().getString(R.string.set_self_xingzuo_c));
		list.add(getResources().getString(R.string.set_self_xingzuo_d));
		list.add(getResources().getString(R.string.set_self_xingzuo_e));
		list.add(getResources().getString(R.string.set_self_xingzuo_f));
		list.add(getResources().getString(R.string.set_self_xingzuo_g));
		list.add(getResources().getString(R.string.set_self_xingzuo_h));
		list.add(getResources().getString(R.string.set_self_xingzuo_i));
		list.add(getResources().getString(R.string.set_self_xingzuo_j));
		list.add(getResources().getString(R.string.set_self_xingzuo_k));
		list.add(getResources().getString(R.string.set_self_xingzuo_l));
		return list;
	}

	final void saveConstellation() {

		if (!CommonUtil.checkNetwork(this)) {
			showErrorMsg(this.getResources().getString(R.string.dataerror));
		} else {
			int selectIndex = adapter.getSelectedIndex();
			// -1 from the adapter means no row is selected; otherwise, e.g., row 4 is sent as "5".
			if (selectIndex != -1) {
				// stored values start at 1
				selectIndex += 1;
				// The op receives both the new value and the constellation currently stored, so it
				// has the previous value alongside the change.
				EditConstellationOp op = new EditConstellationOp(this,
						accountDetail, "" + selectIndex,
						accountDetail.getConstellation());
				ViewDealer.getVD().submit(op);
			} else {
				// An empty selection is flagged as a failure and answered with a toast instead of
				// a submit.
				isGetFailMsg = true;
				showToastMsg(this.getResources().getString(
						R.string.set_self_xingzuo_noselect));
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
		setContentView(R.layout.set_editself_constellation);
		initTitle(R.string.set_self_xingzuo);
		AccountInfo account = new AccountServiceImpl(this).getCurrentAccount();
		AccountServiceCacheImpl svr = new AccountServiceCacheImpl(this);
		accountDetail = svr.getAccountDetailInfo(account.getToken()).value;
		try {
			// Example: stored "3" gives row 2, the third name; null or non-numeric text makes
			// parseInt throw NumberFormatException, handled below as no selection.
			selectedIndex = Integer.parseInt(accountDetail.getConstellation())
					- 1;
			// A stored "0" or a negative number lands below 0 here and is treated as no selection.
			if (selectedIndex < 0 || selectedIndex > 13) {
				selectedIndex = -1;
			}
		} catch (Exception e) {
			Logger2.error("EditConstellationActivity",
					"Integer.parseInt fail ", e);
			selectedIndex = -1;
		}
		sendView = (TextView) findViewById(R.id.tv_send);
		sendView.setOnClickListener(new EditConstellationActivity$1(this));

		listView = (ListView) findViewById(R.id.lv_constellatioin);
		listView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(new EditConstellationActivity$2(this));

		List<SelectItem> selectItems = new ArrayList<SelectItem>();
		ArrayList<String> options = getConstellationNames();
		for (int i = 0; i < options.size(); i++) {
			SelectItem item = new SelectItem();
			item.label = options.get(i);
			// Only the row equal to selectedIndex is marked; with -1 every item starts unselected.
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
