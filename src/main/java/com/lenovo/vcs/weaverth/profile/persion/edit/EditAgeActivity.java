/*
 * Screen that lets the signed-in user pick an age from a list and submit it. onCreate reads the
 * cached account detail, fills AgeAdapter with one row per age from 3 to 70 and marks the current
 * age as selected. Row taps move the selection inside the adapter. The send button runs submitAge,
 * which parses the selected label and queues an EditAgeOp on ViewDealer with the new and old age.
 * onSaveSuccess and the two toast methods report the outcome and keep the inherited isGetFailMsg
 * flag in step.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.persion.edit.op.AgeAdapter;
import com.lenovo.vcs.weaverth.profile.persion.edit.op.EditAgeOp;
import com.lenovo.vcs.weaverth.profile.persion.edit.op.SelectItem;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.List;

public class EditAgeActivity extends MyBaseAbstractContactActivity {

    private static final String TAG = "EditAgeActivity";

    /**
     * Loaded once in onCreate and read again in submitAge, where it supplies the old age.
     */
    private AccountDetailInfo accountDetail;

    private ListView ageList;

    private TextView sendTextButton;

    AgeAdapter ageAdapter;

    /**
     * Checks the network first, then reads the adapter's selected row; with no selection it shows
     * a hint instead of submitting. The label is parsed back into an int, so the labels built in
     * onCreate must stay plain decimal numbers. A parse or submit exception is only logged.
     */
    final void submitAge() {
        if (!CommonUtil.checkNetwork(this)) {
            this.showErrorToast(getResources().getString(R.string.dataerror));
        } else {
            SelectItem item = this.ageAdapter.getSelectedItem();
            if (item != null) {
                try {
                    int age = Integer.parseInt(item.label);
                    EditAgeOp op = new EditAgeOp(
                            this, accountDetail, age, accountDetail.getAge());
                    ViewDealer.getVD().submit(op);
                } catch (Exception e) {
                    Logger2.debug(TAG, "EditAgeOp fail !", e);
                }
            } else {
                // Sets the inherited fail flag the same way the failure toasts do.
                isGetFailMsg = true;
                this.showToastMsg(getResources().getString(R.string.set_edit_age_hint));
            }
        }
    }

    /**
     * Clears the fail flag before closing, the counterpart of the toast methods that set it.
     */
    public void onSaveSuccess() {
        isGetFailMsg = false;
        this.closeMyself();
    }

    public void showFailToast(final String message) {
        isGetFailMsg = true;
        super.showToastMsg(message);
    }

    public void showErrorToast(final String message) {
        isGetFailMsg = true;
        super.showToastMsg(message);
    }

    @Override
    public void closeMyself() {
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_editself_age);
        this.initTitle(R.string.set_edit_age);

        // Assumes a current account and a cached detail exist; the detail is read once here and
        // kept for the life of the screen.
        AccountInfo accountInfo = (new AccountServiceImpl(this))
                .getCurrentAccount();
        accountDetail = (new AccountServiceCacheImpl(this))
                .getAccountDetailInfo(accountInfo.getToken()).value;

        sendTextButton = (TextView) this.findViewById(R.id.tv_send);
        sendTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canClick comes from the base class and gates each tap before submitAge runs.
                if (canClick()) {
                    submitAge();
                }
            }
        });

        ageList = (ListView) findViewById(R.id.lv_age);
        ageList.setVisibility(View.VISIBLE);
        ageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                SelectItem item = ageAdapter.getItems().get(
                        position);
                // Selection is keyed by label, which is unique because each row holds a different
                // age.
                ageAdapter.selectItem(item.label);
            }
        });

        int age = accountDetail.getAge();
        SelectItem item = null;
        List<SelectItem> list = new ArrayList<SelectItem>();
        // The bounds give ages 3 to 70 inclusive, 68 rows. An account age outside that range, such
        // as 0, leaves every row unselected, so the user has to tap a row before submitting.
        for (int i = 3; i < 71; i++) {
            item = new SelectItem();
            item.label = "" + i;
            if (age == i) {
                item.selected = true;
            } else {
                item.selected = false;
            }
            list.add(item);
        }
        this.ageAdapter = new AgeAdapter(this, list);
        ageList.setAdapter(this.ageAdapter);
        this.ageAdapter.notifyDataSetChanged();
    }
}
