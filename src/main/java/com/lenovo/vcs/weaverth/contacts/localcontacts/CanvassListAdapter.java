/*
 * Shows one row per contact with a rounded avatar, a display name and an invite control. Tapping
 * the invite control records an analytics event, then builds the SMS text from a string resource
 * filled with a configured invite message. That text goes to CommonUtil.sendSms with the contact's
 * phone number. Rows are recycled through a CanvassItemHolder kept as the view tag.
 */
package com.lenovo.vcs.weaverth.contacts.localcontacts;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;

public class CanvassListAdapter extends BaseAdapter {

    private List<ContactCloud> items = new ArrayList<ContactCloud>();
    private CanvassListActivity activity = null;

    public CanvassListAdapter(CanvassListActivity activity) {
        this.activity = activity;
    }

    /**
     * Falls back from alias to user name to phone number, treating null and empty alike; for
     * example, an empty alias and a null user name yield the phone number.
     */
    private String getDisplayName(ContactCloud c) {
        String name = c.getAlias();
        if (name == null || name.isEmpty()) {
            name = c.getUserName();
            if (name == null || name.isEmpty()) {
                name = c.getPhoneNum();
            }
        }
        return name;
    }

    private void sendInvite(int position) {
        // Record Contacts Invite Click
        WeaverBiRecorder.getInstance(YouyueApplication.getContext()).
                    recordSimpleAct("P1075", "E1401", "");

        // The configured SMS_INVITE_MSG value is substituted into the canvass_sms_content format
        // string.
        String content = activity.getResources().
                                  getString(R.string.canvass_sms_content,
                                            ConfigManager.getInstance(activity).
                                            getConfig("SMS_INVITE_MSG"));
        ContactCloud c = (ContactCloud) getItem(position);
        CommonUtil.sendSms(activity, content, c.getPhoneNum());
    }

    /**
     * Replaces the list by reference and does not notify the list view, so the caller must refresh
     * it.
     */
    public void setItems(List<ContactCloud> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size(); 
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactCloud c = (ContactCloud) getItem(position);
        CanvassItemHolder holder;
        // The first use of a row inflates the layout and caches its three child views in a holder
        // tag; recycled rows read the holder back, so the tag must be a CanvassItemHolder.
        if(convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.canvass_item, null, false);
            holder = new CanvassItemHolder();
            holder.portraitView = (ImageView) convertView.findViewById(R.id.iv_portrait);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.canvassView = (TextView) convertView.findViewById(R.id.tv_canvass);
            convertView.setTag(holder);
        } else {
            holder = (CanvassItemHolder) convertView.getTag();
        }

        // Avatar, name and listener are set on every call, recycled or not, so a reused row
        // carries nothing over from its previous contact.
        Drawable defaultAvator = AvatarDrawableUtil.getPortraitDrawable(activity, c.getGender(), PostProcess.POSTEFFECT.ROUNDED);
        CommonUtil.setImageByUrl(Picture.getPictureUrl(c.getPictrueUrl(), Picture.PICTURE.PHONE_SMALL), defaultAvator
                , holder.portraitView, PostProcess.POSTEFFECT.ROUNDED);
        holder.nameView.setText(getDisplayName(c));
        // Captures the position, so the contact is looked up when tapped, in whatever list
        // setItems has installed by then.
        holder.canvassView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInvite(position);
            }
        });

        return convertView;
    }
}
