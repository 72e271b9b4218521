/*
 * Adapts a list of FlowerItem entries for a ListView, reusing row views and their
 * FlowerItemViewHolder through the view tag. The holder reads context, canChat and currentUserId
 * directly from this adapter.
 */
package com.lenovo.vcs.weaverth.flower;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.util.CommonUtil;

import java.util.List;

public class FlowerRecieveListAdapter extends BaseAdapter{
    private List<FlowerItem> items;
    private LayoutInflater inflater;
    Context context;
    boolean canChat = false;//是否能跳转到私聊界面
    String currentUserId;//当前userid
    
    public FlowerRecieveListAdapter(Context context, List<FlowerItem> items, boolean canChat) {
        this.context = context;
        this.items = items;
        this.canChat = canChat;
        this.inflater = LayoutInflater.from(context);
        // Read only once here, so bind compares senders against the user who was current when the
        // adapter was built.
        this.currentUserId = CommonUtil.getCurrentUserId();
    }
    
    @Override
    public int getCount() {
        // A null list counts as empty. getView has no null check because it runs only for
        // positions below getCount.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return (items == null) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FlowerItemViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated without a parent, then tagged with its holder so a recycled row skips
            // findViewById.
            convertView = inflater.inflate(R.layout.item_flower_recv_list, null);
            viewHolder = new FlowerItemViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FlowerItemViewHolder) convertView.getTag();
        }
        // Binds on every call, whether the row is new or recycled.
        viewHolder.bind(items.get(position));
        return convertView;
    }

}
