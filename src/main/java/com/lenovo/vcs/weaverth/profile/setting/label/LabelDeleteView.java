/*
 * Shows the chosen labels in a grid backed by a DeleteLabelAdapter, whose label list is the only
 * store of the data. getItems returns that list itself, so callers read and change the live
 * contents. Every add or remove calls assignIcons and then notifyDataSetChanged so the grid
 * redraws. setDeleteListener passes the listener to the adapter, and setEditMode switches the
 * adapter's editable state.
 */
package com.lenovo.vcs.weaverth.profile.setting.label;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;

import java.util.List;

public class LabelDeleteView extends RelativeLayout {
    private View container;
    private GridView gridView;
    private DeleteLabelAdapter adapter;
    private ItemSelectListener deleteListener;

    public LabelDeleteView(Context context, AttributeSet attr, int resID) {
        super(context, attr, resID);
        this.initView();
    }

    public LabelDeleteView(Context context, AttributeSet attr) {
        super(context, attr);
        this.initView();
    }

    public LabelDeleteView(Context context) {
        super(context);
        this.initView();
    }

    /**
     * All three constructors run this, so the adapter exists before any other method is called;
     * the layout is inflated unattached and then added as this view's child.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        container = inflater.inflate(R.layout.set_label_delete_view, this,
                false);
        this.gridView = (GridView) container.findViewById(R.id.gv_label_delete);
        this.adapter = new DeleteLabelAdapter(this.getContext());
        this.gridView.setAdapter(adapter);
        this.addView(container);
    }

    /**
     * Empties the adapter's list in place rather than replacing it.
     */
    public void clearItems() {
        this.adapter.getLabels().clear();
        this.adapter.notifyDataSetChanged();
    }

    public void setDeleteListener(ItemSelectListener deleteListener) {
        this.deleteListener = deleteListener;
        this.adapter.setListener(deleteListener);
    }

    public void setDate(List<LabelItem> list) {
        this.adapter.setLabels(list);
        this.adapter.notifyDataSetChanged();
    }
    
    /**
     * Matches on lastModified and id rather than on identity, so a freshly built key item can
     * remove a grid entry.
     */
    public void removeMatching(LabelItem item) {
        for (int i = 0; i < this.adapter.getLabels().size(); i++) {
            LabelItem old = this.adapter.getLabels().get(i);
            if (old.lastModified == item.lastModified && old.id == item.id) {
                this.adapter.getLabels().remove(i);
                this.adapter.assignIcons();
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    public void setEditMode(boolean canEdit) {
        this.adapter.setEditable(canEdit);
        this.adapter.notifyDataSetChanged();
    }

    public List<LabelItem> getItems() {
        return this.adapter.getLabels();
    }

    public int getItemCount() {
        return this.adapter.getLabels().size();
    }

    public void addItem(LabelItem item) {
        this.adapter.getLabels().add(item);
        this.adapter.assignIcons();
        this.adapter.notifyDataSetChanged();
    }

    /**
     * List.remove uses equals, so this expects the caller to pass an item from the grid itself, as
     * DeleteItemListener does.
     */
    public void removeItem(LabelItem item) {
        this.adapter.getLabels().remove(item);
        this.adapter.assignIcons();
        this.adapter.notifyDataSetChanged();
    }

}
