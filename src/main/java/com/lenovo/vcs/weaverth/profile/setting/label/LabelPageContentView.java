/*
 * One page of the picker: a title, a description and a grid of one group's labels fed by a
 * LabelAdapter. setPageData fills all three, and setParentID tags the page with its group's id so
 * LabelPageView can find it. markSelected and clearSelection set the selected flag on the first
 * label with a matching id and redraw the grid; nothing happens when no label matches. The item
 * listener is passed on to the adapter.
 */
package com.lenovo.vcs.weaverth.profile.setting.label;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

import java.util.List;

public class LabelPageContentView extends RelativeLayout {
    private View rootView;
    private GridView gridView;
    private TextView mainText, detailText;
    private LabelAdapter adapter;
    /**
     * Id of the group this page shows; 0 until setParentID is called.
     */
    private long parentId;
    private ItemSelectListener itemListener;

    public LabelPageContentView(Context context, AttributeSet attr, int resID) {
        super(context, attr, resID);
        this.initView();
    }

    public LabelPageContentView(Context context, AttributeSet attr) {
        super(context, attr);
        this.initView();
    }

    public LabelPageContentView(Context context) {
        super(context);
        this.initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.set_label_page_content, this,
                false);
        this.mainText = (TextView) rootView.findViewById(R.id.tv_label_main);
        this.detailText = (TextView) rootView.findViewById(R.id.tv_label_detail);
        this.gridView = (GridView) rootView.findViewById(R.id.gv_data);
        this.adapter = new LabelAdapter(this.getContext());
        this.gridView.setAdapter(adapter);
        this.addView(rootView);
    }
    
    public void setParentID(long id) {
        this.parentId = id;
    }
    
    public long getParentID() {
        return this.parentId;
    }
    
    /**
     * Only the item id is compared, because the page already stands for one parent; the loop stops
     * at the first match.
     */
    public void markSelected(long itemId) {
        List<LabelItem> labels = adapter.getLabels();
        for (int i = 0; i < labels.size(); i++) {
            LabelItem label = labels.get(i);
            if (label.id == itemId) {
                label.selected = true;
                this.adapter.notifyDataSetChanged();
                Log.d("TMP", ">>>>>item.isSelect:" + label.name);
                break;
            }
        }
    }
    
    public void clearSelection(long itemId) {
        List<LabelItem> labels = adapter.getLabels();
        for (int i = 0; i < labels.size(); i++) {
            LabelItem label = labels.get(i);
            if (label.id == itemId) {
                label.selected = false;
                this.adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void setPageData(List<LabelItem> labels, String name, String desc) {
        this.mainText.setText(name);
        this.detailText.setText(desc);
        this.adapter.setLabels(labels);
        this.adapter.notifyDataSetChanged();
    }

    public void setDeleteListener(ItemSelectListener deleteListener) {
        this.itemListener = deleteListener;
        this.adapter.setListener(deleteListener);
    }
}
