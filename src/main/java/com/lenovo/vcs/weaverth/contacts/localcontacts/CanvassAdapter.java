/*
 * Backs a list of contacts to invite, one row per contact with a portrait, a display name and an
 * invite button. Rows are recycled through a view holder. Tapping a row's invite button records an
 * analytics event and passes configured invitation text and that contact's phone number to
 * CommonUtil.sendSms.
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
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;

public class CanvassAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount is zero until setAddressbookList is called; the setter keeps the
     * caller's list reference.
     */
    private List<ContactCloud> addressbookList = new ArrayList<ContactCloud>();
    private CanvassListActivity context;
    
    public CanvassAdapter(CanvassListActivity context) {
        this.context = context;
    }
    
    public void setAddressbookList(List<ContactCloud> addressbookList) {
        this.addressbookList = addressbookList;
    }
    
    @Override
    public int getCount() {
        return addressbookList.size();
    }
    
    @Override
    public Object getItem(int position) {
        return addressbookList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Inflates the row and looks up its three child views only when convertView is null; a
     * recycled row reuses its tagged holder and just gets new contents and a new click listener.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        ContactCloud contact = (ContactCloud) getItem(position);
        
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.canvass_item, null, false);
            viewHolder = new ViewHolder();
            viewHolder.ivPortrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvCanvass = (TextView) convertView.findViewById(R.id.tv_canvass);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // Copied to a final local so the anonymous listener can capture this row's position.
        final int finalPos = position;
        // Gender picks the rounded placeholder shown for the small-size picture URL.
        Drawable defaultPortrait = AvatarDrawableUtil.getPortraitDrawable(context, contact.getGender(), PostProcess.POSTEFFECT.ROUNDED);
        CommonUtil.setImageDrawableByUrl(context,
                Picture.getPictureUrl(contact.getPictrueUrl(), Picture.PICTURE.PHONE_SMALL), defaultPortrait,
                viewHolder.ivPortrait, PostProcess.POSTEFFECT.ROUNDED, null, null, null);
        viewHolder.tvName.setText(getContactDisplayName(contact));
        viewHolder.tvCanvass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCanvassTextViewClicked(finalPos);
            }
        });
        
        return convertView;
    }
    
    /**
     * Falls back from alias to user name to phone number, treating null and empty alike; for alias
     * "" and user name null it returns the phone number, which may itself be null.
     */
    private String getContactDisplayName(ContactCloud contact) {
        String name = contact.getAlias();
        if (name == null || name.isEmpty()) {
            name = contact.getUserName();
            if (name == null || name.isEmpty()) {
                name = contact.getPhoneNum();
            }
        }
        return name;
    }
    
    /**
     * Records the click event first, then fills the canvass_sms_content resource with the
     * SMS_INVITE_MSG config value and sends it to the phone number of the contact at the clicked
     * position.
     */
    private void onCanvassTextViewClicked(int position) {
        WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1075", "E1401",  "");
        String smsContent = context
                .getResources()
                .getString(
                        R.string.canvass_sms_content,
                        ConfigManager.getInstance(context).getConfigValue("SMS_INVITE_MSG"));
        ContactCloud contactCloud = (ContactCloud) getItem(position);
        CommonUtil.sendSms(context, smsContent, contactCloud.getPhoneNum());
    }
    
    /**
     * Holds a row's views so that recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        ImageView ivPortrait;
        TextView tvName;
        TextView tvCanvass;
    }
    
}
