package com.lenovo.vcs.weaverth.message;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lenovo.vcs.weaverth.message.itemview.MessageItemView;
import com.lenovo.vcs.weaverth.message.itemview.MessageTextItem;
import com.lenovo.vcs.weaverth.message.itemview.MessageApplyItem;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.MessageInfo;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;

import java.util.List;

/**
 * Adapter over a list it does not own. Outside changes appear only after notifyDataSetChanged.
 */
public class MessageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private AbstractActivity activity;
    private List<MessageInfo> messages;

    public MessageAdapter(AbstractActivity activity, List<MessageInfo> messages) {
        super();
        this.activity = activity;
        this.messages = messages;
        inflater = LayoutInflater.from(activity);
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

    public MessageInfo getMessage(int position) {
        // Only the upper bound is checked; a negative position reaches get and throws.
        if (messages != null && messages.size() > position) {
            return messages.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getMessage(position) != null ? getItemType(getMessage(position)) : super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // The last branch only runs if getItemType returns a new value.
            if (getItemViewType(position) == 0) {
                Logger.log("MessageAdapter", "getView new textview1");
                view = new MessageTextItem(activity);
            } else if (getItemViewType(position) == 1) {
                Logger.log("MessageAdapter", "getView new applyview");
                view = new MessageApplyItem(activity);
            } else {
                Logger.log("MessageAdapter", "getView new textview2");
                view = new MessageTextItem(activity);
            }

        } else {
            Logger.log("MessageAdapter", "getView old view");
        }
        Log.d("xiaxl: ", "---getView---position: " + position);
        ((MessageItemView) view).setData(getMessage(position));

        return view;
    }
}
