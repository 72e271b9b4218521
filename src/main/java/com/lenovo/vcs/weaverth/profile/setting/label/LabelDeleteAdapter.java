/*
 * Backs a grid of labels that can be removed. It holds the label list and gives each label a
 * background by its position, cycling through a small fixed set. It binds each cell's text,
 * background and delete area. Tapping a cell's delete area passes that label to the registered
 * listener's select callback, and that callback decides what deleting means.
 */
package com.lenovo.vcs.weaverth.profile.setting.label;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

import java.util.ArrayList;
import java.util.List;

public class LabelDeleteAdapter extends BaseAdapter {

    private Context context;

    private List<LabelItem> list = new ArrayList<LabelItem>();

    private ILabelSelectListener deleteListener;

    private int pageIndex;

    private boolean showDeleteImage = true;

    public LabelDeleteAdapter(Context context) {
        this.context = context;
    }

    public void setDeleteListener(ILabelSelectListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setList(List<LabelItem> list) {
        // A null or empty list is ignored, so the earlier list and its backgrounds stay in place.
        if (list == null || list.size() == 0) {
            return;
        }
        this.list = list;
        // Backgrounds are assigned before notifying, so the first bind already sees them.
        setBackGroundImage();
        notifyDataSetChanged();
    }

    public void setBackGroundImage() {
        for (int i = 0; i < list.size(); ++i) {
            // The position modulo the background count picks the image; if that count were 4,
            // position 5 would get the second image.
            int n = i % LabelItem.SelectBackGroundNumber;
            setBg(list.get(i), n);

        }
    }

    private void setBg(LabelItem item, int r) {
        switch (r) {
            case 0:
                item.labelBackGroundImage = LabelItem.BackGroundImage1;
                break;
            case 1:
                item.labelBackGroundImage = LabelItem.BackGroundImage2;
                break;
            case 2:
                item.labelBackGroundImage = LabelItem.BackGroundImage3;
                break;
            case 3:
                item.labelBackGroundImage = LabelItem.BackGroundImage4;
                break;
            // Remainders above 3 leave the item's background as it was.
            default:
                Log.d("TMP", "((((((((((((((((((((((((((((((((((");
                break;
        }
    }

    public List<LabelItem> getList() {
        return list;
    }

    public int getCount() {

        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {

        // A position outside the list throws, as List.get does.
        return list.get(position);
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        GridHolder holder = null;
        // A newly inflated cell keeps its child views in a holder tag, so a recycled cell can skip
        // the lookups.
        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.set_label_delete, null);
            holder = new GridHolder();
            holder.tv = (TextView) view.findViewById(R.id.tv_label);
            holder.rl = (RelativeLayout) view.findViewById(R.id.rl_delete);
            holder.ivBG = (ImageView) view.findViewById(R.id.imageView1);
            view.setTag(holder);
        }
        else {
            holder = (GridHolder) view.getTag();
        }

        final LabelItem labelItem = list.get(position);
        holder.tv.setText(labelItem.labelName);
        holder.tv.setTextColor(context.getResources().getColor(LabelItem.FontColor1));
        holder.ivBG.setImageDrawable(context.getResources().getDrawable(labelItem.labelBackGroundImage));
        // The delete area visibility is set on every bind, so a recycled view does not keep the
        // state it had from an earlier bind.
        if (!showDeleteImage) {
            holder.rl.setVisibility(View.GONE);
        }
        else {
            holder.rl.setVisibility(View.VISIBLE);
            // A new listener is set on each bind and captures this position's label, so a recycled
            // cell never reports the label it showed before.
            holder.rl.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (deleteListener != null) {
                        deleteListener.select(labelItem);
                    }

                }
            });
        }

        return view;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public boolean isShowDeleteImage() {
        return showDeleteImage;
    }

    /**
     * Read on each bind, so a change shows only after the grid is redrawn; this setter does not
     * notify the adapter itself.
     */
    public void setShowDeleteImage(boolean showDeleteImage) {
        this.showDeleteImage = showDeleteImage;
    }

    private class GridHolder {
        TextView tv;

        RelativeLayout rl;

        ImageView ivBG;
    }
}
