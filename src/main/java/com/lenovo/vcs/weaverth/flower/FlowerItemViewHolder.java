/*
 * Holds the row views of one flower-list entry and fills them from a FlowerItem. The adapter
 * creates one holder per inflated row and calls bind for every position it shows. Because rows are
 * recycled, each bind must reset anything a row may carry over from its last item, such as chat
 * visibility and the click listener. The adapter's canChat, currentUserId and context decide what
 * is shown and what the chat button opens.
 */
package com.lenovo.vcs.weaverth.flower;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.TimeFormatUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

class FlowerItemViewHolder {
    public ImageView portraitView;
    public TextView nameView;
    public TextView timeView;
    public TextView countView;
    public TextView chatView;
    final FlowerRecieveListAdapter adapter;
    /**
     * Set to true only after every view has been looked up. While it is false, bind only logs.
     */
    private boolean bound;
    
    public FlowerItemViewHolder(FlowerRecieveListAdapter adapter,
            View convertView) {
        this.adapter = adapter;
        bound = false;
        portraitView = (ImageView)convertView.findViewById(R.id.fli_iv_portait);
        nameView = (TextView)convertView.findViewById(R.id.fli_tv_name);
        timeView = (TextView)convertView.findViewById(R.id.fli_tv_time);
        countView = (TextView)convertView.findViewById(R.id.fli_tv_count);
        chatView = (TextView)convertView.findViewById(R.id.fli_tv_chat);
        // Hidden once at creation when chat is not allowed. bind never shows it again in that
        // case, because its VISIBLE branch also requires canChat.
        if (!adapter.canChat) {
            chatView.setVisibility(View.GONE);
        }
        bound = true;
    }
    
    public void bind(final FlowerItem item) {
        // Chat is hidden for the current user and shown again on each bind for other senders
        // when the adapter allows chat.
        if (item != null && bound) {
            if (item.getContactCloud().getAccountId() != null
                    && adapter.currentUserId != null
                    && adapter.currentUserId.equals(item.getContactCloud().getAccountId())) {
                //本人不显示私聊按钮
                chatView.setVisibility(View.GONE);
            } else if (adapter.canChat) {
                chatView.setVisibility(View.VISIBLE);
            }
            // The rounded avatar chosen by the sender's gender is passed as the default drawable
            // for the URL load of the sender's picture.
            Drawable defalut = AvatarDrawableUtil.getPortraitDrawable(adapter.context, item.getContactCloud().getGender(),
                    POSTEFFECT.ROUNDED);
            CommonUtil.setImageByUrl(item.getContactCloud().getPictrueUrl(), defalut,
                    portraitView, POSTEFFECT.ROUNDED);
            nameView.setText(item.getContactCloud().getUserName());
            timeView.setText(TimeFormatUtil.formatRelativeTime(adapter.context, item.getSendTime()));
            // Shown with a plus sign, e.g. a count of 3 appears as "+3".
            countView.setText("+" + item.getCount());
            // A new listener is set on every bind, so a recycled row opens chat with the sender of
            // its current item, not of an earlier one.
            chatView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    LeChatEntry params = new LeChatEntry();
                    // The sender's account id goes into the phone field of the chat entry, and the
                    // current user goes in as the user id.
                    params.setPhone(item.getContactCloud().getAccountId());
                    params.setLevel(1);
                    params.setUserId(CommonUtil.getCurrentUserId());
                    ChatInfoConverter.buildChatIntent(adapter.context, params, null, null);
                    WeaverBiRecorder.getInstance(adapter.context).recordSimpleAct(
                            "P1114", "E1656", "");
                }
            });
        } else {
            Logger.e("FlowerRecieveListAdapter", "setData null " + bound);
        }
    }
}
