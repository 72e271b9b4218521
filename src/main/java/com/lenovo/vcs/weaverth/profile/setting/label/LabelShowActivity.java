/*
 * Shows the current account's chosen labels read-only. onCreate reads the current account and its
 * cached detail, hides the send button and turns off edit mode on the label grid. It then shows a
 * loading dialog and submits two GetSelectLabelShowListOp requests for the account's user id,
 * differing only in the last flag. onSelectedLoaded replaces the grid with each non-empty list it
 * receives, so the last non-empty list to arrive is the one shown.
 */
package com.lenovo.vcs.weaverth.profile.setting.label;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.setting.label.op.GetSelectLabelShowListOp;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.TagItem;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.List;

public class LabelShowActivity extends MyBaseAbstractContactActivity{
    private LabelDeleteView deleteView;  
    private TextView sendView, backView;
    private AccountDetailInfo accountDetail;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_labelshow);
        this.initTitle(R.string.set_label_select_title);
        AccountInfo info = (new AccountServiceImpl(this)).getCurrentAccount();
        AccountServiceCacheImpl ss = new AccountServiceCacheImpl(this);
        // The current account's token is the key for the cached detail lookup.
        accountDetail = ss.getAccountDetailInfo(info.getToken()).value;
        
        backView = (TextView) this.findViewById(R.id.tv_bar_back);
        backView.setText(this.getResources().getString(
                R.string.profile_title_bar_back));
        
        this.sendView = (TextView) this.findViewById(R.id.tv_send);
        sendView.setVisibility(View.GONE);
        
        deleteView = (LabelDeleteView) findViewById(R.id.labelshowView);
          deleteView.setEditMode(false);
        
          // The load ops below dismiss this dialog when their labels arrive.
          this.showLoading(this.getResources().getString(
                  R.string.set_label_loadingdata));
          GetSelectLabelShowListOp opServer = new GetSelectLabelShowListOp(info, info.getUserId(), this, false);
          ViewDealer.getVD().submit(opServer);
          GetSelectLabelShowListOp opLocal = new GetSelectLabelShowListOp(info, info.getUserId(), this, true);
          ViewDealer.getVD().submit(opLocal);
      }
    

    public void onSelectedLoaded(List<TagItem> items, boolean checkServerAndLocal) {
        // A null or empty result leaves the grid as it is, so an empty answer never wipes labels
        // already shown.
        if (items == null || items.size() == 0) {
            return;
        }
        // Clearing first keeps two non-empty results from piling up in the grid.
        deleteView.clearItems();
        for (int i = 0; i < items.size(); i++) {
            TagItem item = items.get(i);
            LabelItem label = new LabelItem();
            label.name = item.getName();
            label.id = item.getId();
            // The parent id goes into lastModified, the same mapping LabelActivity uses.
            label.lastModified = item.getParentId();
            deleteView.addItem(label);
            Log.d("TMP", "get Select parentID:" + label.lastModified
                    + " name:" + label.name + " id:" + label.id);
        }
    }
}
