package com.lenovo.vcs.weaverth.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.message.itemview.MessageItemView;
import com.lenovo.vcs.weaverth.message.itemview.MessageTextItem;
import com.lenovo.vcs.weaverth.message.itemview.MessageApplyItem;
import com.lenovo.vctl.weaverth.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the contact message list, using two row layouts that cannot be swapped for each
 * other.
 */
public class FeedListAdapter extends BaseAdapter {

    private YouyueAbstratActivity activity;
    private List<MessageInfo> items = new ArrayList<MessageInfo>();

    public FeedListAdapter(YouyueAbstratActivity activity) {
        this.activity = activity;
    }

    // message types 600, 5, 607 and 608 use view type 1, all others view type 0
    private int getItemType(MessageInfo info) {
        int type = 0;
        if (info.getType() == 601) {
            type = 0;
        } else if (info.getType() == 600) {
            type = 1;
        } else if (info.getType() == 5) {
            type = 1;
        } else if (info.getType() == 607) {
            type = 1;
        } else if (info.getType() == 608) {
            type = 1;
        } else if (info.getType() == 604) {
            type = 0;
        } else if (info.getType() == 605) {
            type = 0;
        } else if (info.getType() == 603) {
            type = 0;
        } else if (info.getType() == 602) {
            type = 0;
        } else if (info.getType() == 609) {
            type = 0;
        } else if (info.getType() == 625) {
            type = 0;
        } else if (info.getType() == 620) {
            type = 0;
        } else if (info.getType() == 620) {
            type = 0;
        } else if (info.getType() == 630) {
            type = 0;
        }

        return type;
    }

    public void setItems(List<MessageInfo> items) {
        // A null list is ignored, so the current items are kept.
        if (items != null) {
            this.items = items;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items != null && items.size() > position && position >= 0) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) != null ? getItemType((MessageInfo) getItem(position))
                : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled view already matches this position's type, so only new views are chosen by
        // type.
        if (view == null) {
            if (getItemViewType(position) == 1) {
                view = new MessageApplyItem(activity);
            } else {
                view = new MessageTextItem(activity);
            }
        }
        ((MessageItemView) view).setData(items.get(position));
        return view;
    }
}
