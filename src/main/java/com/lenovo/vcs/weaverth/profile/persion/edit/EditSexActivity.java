/*
 * Lets the user pick one of two options from a list, starting with the account's stored gender,
 * and sends the chosen index to be saved. onCreate reads the account detail from the cache using
 * the current account's token, builds one list item per option and marks the item whose position
 * equals the stored gender. A tap on send, when canClick allows it, opens a confirmation dialog,
 * and confirming calls submitSex. That method hands an EditSexOp holding the new index and the old
 * gender to ViewDealer. onSaveSuccess closes the screen, while showFailure and showError show
 * their text as a toast.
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
import com.lenovo.vcs.weaverth.profile.BiUtil;
import com.lenovo.vcs.weaverth.profile.persion.edit.dialog.ConfirmListener;
import com.lenovo.vcs.weaverth.profile.persion.edit.dialog.EditSexDialog;
import com.lenovo.vcs.weaverth.profile.persion.edit.op.AgeAdapter;
import com.lenovo.vcs.weaverth.profile.persion.edit.op.EditSexOp;
import com.lenovo.vcs.weaverth.profile.persion.edit.op.SelectItem;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.List;

public class EditSexActivity extends MyBaseAbstractContactActivity{
    private AccountDetailInfo accountDetail;
    private ListView sexList;
    private TextView sendView;
    /**
     * Stored gender after range checking, where -1 means no item starts selected.
     */
    private int selectedIndex = -1;

    AgeAdapter sexAdapter;
    EditSexDialog sexDialog;
    
    /**
     * The list order is the value submitted, because a row's position becomes the index passed to
     * EditSexOp: position 0 holds the woman string and position 1 the man string.
     */
    private ArrayList<String> buildSexOptions() {
        ArrayList<String> options = new ArrayList<String>();
        options.add(getResources().getString(R.string.set_edit_sex_woman));
        options.add(getResources().getString(R.string.set_edit_sex_man));
        return options;
    }
    
    /**
     * Runs only from the dialog's confirm callback, so it is reached after canClick has passed and
     * the user has confirmed.
     */
    final void submitSex() {
        if (!CommonUtil.checkNetwork(this)) {
            showError(getResources().getString(R.string.dataerror));
        } else {
            
            BiUtil.reportEvent(getApplicationContext(), null, "P0045","E0073", "");
            
            // The index comes from the adapter's own selection, not from selectedIndex, so it
            // reflects taps made since onCreate.
            int selectIndex = sexAdapter.getSelectedIndex();
            printLog("****EditSensibilityActivity get selectIndex:" + selectIndex);
            if (selectIndex != -1) {
                printLog("****EditSensibilityActivity get selectIndex:" + selectIndex);
                // The current gender is passed as well as the new index, so the op receives both
                // the old and the new value.
                EditSexOp op = new EditSexOp(this, accountDetail, selectIndex, accountDetail.getGender());
                ViewDealer.getVD().submit(op);
            } else {
                // No row is selected (index -1), so nothing is submitted and the user is asked to
                // choose.
                isGetFailMsg = true;
                showToastMsg(getResources().getString(R.string.set_self_sensibility_noselect));
            }
        }       
    }
    
    public void onSaveSuccess() {
        isGetFailMsg = false;
        closeMyself();
    }

    public void showFailure(String errorInfo) {
        isGetFailMsg =true;
        showToastMsg(errorInfo);
    }

    public void showError(String errorInfo) {
        isGetFailMsg =true;
        showToastMsg(errorInfo);
    }

    @Override
    public void closeMyself() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_editself_sex);
        
        initTitle(R.string.set_self_sex);
        AccountInfo curYouyueInfo = new AccountServiceImpl(this).getCurrentAccount();
        accountDetail = new AccountServiceCacheImpl(
                this).getAccountDetailInfo(curYouyueInfo.getToken()).value;
        
        sendView = (TextView)findViewById(R.id.tv_send);
        sendView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (canClick()) {
                    // The dialog is created once and then reused, but its listener is replaced on
                    // every tap.
                    if (sexDialog == null) {
                        sexDialog = new EditSexDialog(v.getContext());
                    }
                    sexDialog.setListener(new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            submitSex();
                        }
                    });
                    sexDialog.show();
                }
            }
        });
        sexList = (ListView)findViewById(R.id.lv_sex);
        sexList.setVisibility(View.VISIBLE);
        sexList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up by position, but the selection is made by its label, so the
                // adapter matches on text.
                SelectItem item = sexAdapter.getItems().get(position);
                sexAdapter.selectItem(item.label);
            }
        });
        try {
            // A null accountDetail throws here and lands in the catch, which leaves selectedIndex
            // at -1.
            selectedIndex = accountDetail.getGender();
            // Values outside -1..2 are reset to none. For example, gender 5 becomes -1 and no row
            // is preselected, while gender 1 preselects the second row.
            if (selectedIndex < -1 ||selectedIndex >2) {
                selectedIndex = -1;
            }
        }catch (Exception e){
            Logger2.error("EditSexActivity", "getGender fail ", e);
            selectedIndex = -1;
        }

        printLog("****EditSexActivity get index:" + selectedIndex);
        List<SelectItem> items = new ArrayList<>();
        ArrayList<String> options = buildSexOptions();
        for (int i=0; i<options.size(); i++) {
            SelectItem item = new SelectItem();
            item.label = options.get(i);
            // With selectedIndex -1, or 2 (no third row), every item starts unselected.
            if (selectedIndex == i) {
                item.selected = true;
            } else {
                item.selected = false;
            }
            items.add(item);
        }
        sexAdapter = new AgeAdapter(this, items );
        sexList.setAdapter(sexAdapter);
        sexAdapter.notifyDataSetChanged();
    }


}
