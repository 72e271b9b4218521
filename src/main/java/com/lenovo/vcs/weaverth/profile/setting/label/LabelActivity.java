/*
 * Lets the user choose up to 20 labels from paged groups and save them. onCreate shows a loading
 * dialog and submits a group-list op. onGroupsLoaded builds the select pages, wires the listeners
 * and submits two selection loads. onSelectedLoaded fills the selected grid and marks those items
 * on the pages. The selected grid (deleteView) holds what gets saved, while selectedTags only
 * keeps the last accepted load for comparison. Tapping send runs saveLabels, which turns the grid
 * items into TagItems and submits a save op; the other public methods close the screen or show
 * failures.
 */
package com.lenovo.vcs.weaverth.profile.setting.label;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.profile.setting.label.op.GetSelectLabelListOp;
import com.lenovo.vcs.weaverth.profile.setting.label.op.GetSortLabelListOp;
import com.lenovo.vcs.weaverth.profile.setting.label.op.SaveLabelListOp;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.TagGroup;
import com.lenovo.vctl.weaverth.model.TagItem;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.List;

public class LabelActivity extends MyBaseAbstractContactActivity {
    LabelDeleteView deleteView;
    LabelSelectView selectView;
    private TextView sendView, titleView;
    private String titleText;
    /**
     * deleteListener handles taps in the selected grid and selectListener handles taps on the
     * group pages; both hold this activity and reach deleteView and selectView through it.
     */
    private DeleteItemListener deleteListener = new DeleteItemListener(this);
    private SelectItemListener selectListener = new SelectItemListener(this);
    /**
     * Number of reports still expected before the loading dialog is removed; onCreate sets it and
     * hideLoadingIfDone counts it down.
     */
    private int pendingLoads = 0;
    private NoOpPageSelectListener pageListener = new NoOpPageSelectListener(this);
    /**
     * Tags from the last accepted selection load, compared with each new load by isSameSelection.
     */
    private List<TagItem> selectedTags = new ArrayList<TagItem>();
    /**
     * Static, so the value is shared by all instances; onCreate resets it to 0 and updateCount
     * keeps it equal to the grid size.
     */
    public static int selectedCount = 0;

    /**
     * A tag counts as present only when one entry matches both its id and its parent id.
     */
    private boolean containsTag(TagItem tag) {
        boolean result = false;
        int i = 0;
        for (i = 0; i < selectedTags.size(); i++) {
            TagItem item = selectedTags.get(i);
            if (item.getId() == tag.getId()
                    && item.getParentId() == tag.getParentId()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Each label's lastModified becomes the tag's parent id, the reverse of the mapping done in
     * onGroupsLoaded.
     */
    private List<TagItem> toTagItems(List<LabelItem> items) {
        TagItem item;
        LabelItem label;
        List<TagItem> pdata = new ArrayList<TagItem>();
        for (int i = 0; i < items.size(); i++) {
            label = items.get(i);
            item = new TagItem();
            item.setId(label.id);
            item.setName(label.name);
            item.setParentId(label.lastModified);
            Log.d("TMP", "SUBMIT>>>id:" + label.id + " name:" + label.name
                    + " pid:" + label.lastModified);
            pdata.add(item);
        }
        return pdata;
    }

    /**
     * True when both lists have the same size and every incoming tag is found, ignoring order;
     * e.g. stored [A, B] with incoming [B, A] gives true, while incoming [A] fails on size.
     */
    private boolean isSameSelection(List<TagItem> items) {
        boolean result = false;
        if (this.selectedTags.size() == items.size()) {
            int i = 0;
            for (i = 0; i < items.size(); i++) {
                if (!containsTag(items.get(i))) {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * E.g. three grid items give the title text followed by (3/20).
     */
    final void updateCount() {
        selectedCount = deleteView.getItemCount();
        this.titleView.setText(titleText + "(" + selectedCount + "/20)");
    }

    final void saveLabels() {
        // With no network this stops at an error toast, before any dialog is shown or op
        // submitted.
        if (!CommonUtil.checkNetwork(this)) {
            this.showErrorToast(this.getResources().getString(
                    R.string.dataerror));
            return;
        }

        List<LabelItem> items = deleteView.getItems();
        // A null or empty grid is sent as an empty list, so saving with nothing selected still
        // submits a save op.
        if (items == null || items.size() == 0) {
            items = new ArrayList<LabelItem>();
        }

        this.showLoading(this.getResources().getString(
                R.string.set_label_savedata));

        SaveLabelListOp op = new SaveLabelListOp(this.getCurrentAccount(),
                this, toTagItems(items));
        ViewDealer.getVD().submit(op);
    }

    /**
     * Marks every grid item on the select pages by its lastModified (parent id) and id; an empty
     * grid returns at once.
     */
    private void syncSelectView() {
        List<LabelItem> items = deleteView.getItems();
        if (items == null || items.size() == 0) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            LabelItem item = items.get(i);
            selectView.selectItem(item.lastModified, item.id);
        }
    }

    // Counts the loads still running; the loading dialog goes away when the last one reports.
    private synchronized void hideLoadingIfDone() {
        // Example: onCreate sets 2, onGroupsLoaded drops it to 1, and the next call removes the
        // dialog and sets 0.
        if (pendingLoads == 1) {
            removeLoading();
            pendingLoads = 0;
        } else {
            pendingLoads--;
        }
    }

    public void onCloseSuccess() {
        // Clears the failure flag before the screen closes.
        isGetFailMsg = false;
        closeMyself();
    }

    public void showErrorToast(String errorMsg) {
        isGetFailMsg = true;
        showToastMsg(errorMsg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_label_activity_main);
        deleteView = (LabelDeleteView) findViewById(R.id.labelDeleteView);
        deleteView.setDeleteListener(deleteListener);
        this.initTitle(R.string.set_label_select_title);
        this.sendView = (TextView) this.findViewById(R.id.tv_send);
        this.sendView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (canClick()) {
                    saveLabels();
                }
            }
        });
        // Reset here because the static field may still hold a count from an earlier instance.
        selectedCount = 0;
        selectView = (LabelSelectView) this.findViewById(R.id.labelSelectView1);
        this.titleText = this.getResources().getString(R.string.set_label_title);
        this.titleView = (TextView) this.findViewById(R.id.tv_title);
        pendingLoads = 2;
        this.showLoading(this.getResources().getString(
                R.string.set_label_loadingdata));
        GetSortLabelListOp op = new GetSortLabelListOp(
                this.getCurrentAccount(), this);
        ViewDealer.getVD().submit(op);
    }

    /**
     * Empty or null groups close the loading dialog and return early, so the selection loads are
     * never started.
     */
    public void onGroupsLoaded(List<TagGroup> groups) {
        if (groups == null || groups.size() == 0) {
            pendingLoads = 0;
            removeLoading();
            return;
        }

        // Each TagGroup becomes entry i of the store; its tags are copied into LabelItems that
        // start unselected and keep the parent id in lastModified.
        LabelGroupStore gvd = new LabelGroupStore();
        for (int i = 0; i < groups.size(); i++) {
            TagGroup group = groups.get(i);
            List<LabelItem> labels = new ArrayList<LabelItem>();
            List<TagItem> origin = group.getItems();
            for (int j = 0; j < origin.size(); j++) {
                TagItem item = origin.get(j);
                LabelItem label = new LabelItem();
                label.id = item.getId();
                label.selected = false;
                label.name = item.getName();
                label.lastModified = item.getParentId();
                Log.d("TMP", "get>>>id:" + label.id + " name:" + label.name
                        + " pid:" + label.lastModified);
                labels.add(label);
            }
            gvd.setGroup(i, labels, group.getName(), group.getDescp(),
                    group.getId());
        }
        this.selectView.setData(gvd);
        // The listeners must follow setData, because the page view only hands the item listener to
        // pages that already exist.
        this.selectView.setDeleteListener(this.selectListener);
        this.selectView.setLabelPageSelectListener(this.pageListener);
        // Counts the group load as one finished report.
        hideLoadingIfDone();

        // The two selection loads differ only in the boolean passed last.
        GetSelectLabelListOp opServer = new GetSelectLabelListOp(this.getCurrentAccount(), this, true);
        ViewDealer.getVD().submit(opServer);

        GetSelectLabelListOp opLocal = new GetSelectLabelListOp(this.getCurrentAccount(), this, false);
        ViewDealer.getVD().submit(opLocal);
    }

    public void onSelectedLoaded(List<TagItem> items, boolean checkServerAndLocal) {
        // The count goes down even for an empty result, so an empty load still lets the dialog
        // close.
        hideLoadingIfDone();
        if (items == null || items.size() == 0) {
            return;
        }
        // A result that matches the current selection is skipped, so the same labels are not
        // added twice.
        if (isSameSelection(items)) {
            Log.d("TMP", "checkServerAndLocal is true");
            return;
        }

        // Only selectedTags is cleared; the grid keeps its items, and syncSelectView marks every
        // grid item on the pages again after each append.
        selectedTags.clear();
        for (int i = 0; i < items.size(); i++) {
            TagItem item = items.get(i);
            selectedTags.add(item);
            LabelItem label = new LabelItem();
            label.name = item.getName();
            label.id = item.getId();
            label.lastModified = item.getParentId();
            deleteView.addItem(label);
            syncSelectView();
            Log.d("TMP", "get Select parentID:" + label.lastModified
                    + " name:" + label.name + " id:" + label.id);
        }
        updateCount();
    }

    public void onSelectFailed(String errMsg) {
        showFailToast(errMsg);
    }

    public void showFailToast(String errMsg) {
        isGetFailMsg = true;
        showToastMsg(errMsg);
    }

    public List<TagItem> getSelectedTags() {
        return this.selectedTags;
    }

    public void closeOnEmpty() {
        onCloseSuccess();
    }

    /**
     * After a failed save the send button is disabled, so no further save can start from it.
     */
    public void onSaveFailed(String errorMsg) {
        showFailToast(errorMsg);
        removeLoading();
        this.sendView.setEnabled(false);
    }

    @Override
    public void closeMyself() {
        finish();
    }
}
