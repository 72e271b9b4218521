/*
 * Supplies list rows for contacts matching a search string. getView reuses rows through a
 * ViewHolder tag and chooses a display name from alias, then user name, then account id. It passes
 * the name and the current filter to FilterUtil, and spans the matched part of the account id.
 * Avatars are loaded rounded, with a gender-based default drawable. The adapter also serves as the
 * list's scroll listener and forwards scroll events to an optional ContactScrollCtrl, which it
 * also hands to the avatar loader; scroll events are dropped until setContactScrollCtrl is called.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.NavigationActivity;
import com.lenovo.vcs.weaverth.misc.ContactScrollCtrl;
import com.lenovo.vcs.weaverth.misc.UnFoldingImageView;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;
import com.lenovo.vctl.weaverth.phone.util.FilterUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterContactListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    /**
     * The constructor replaces this empty list with the caller's list, so the initial instance is
     * only used before construction finishes.
     */
    private List<ContactCloud> list = new ArrayList<ContactCloud>();
    private AbstractActivity acitvity;

    private String filter;

    private ContactScrollCtrl cCtrl;

    static class ViewHolder {
        ImageView image;
        TextView name;
        TextView num;
        LinearLayout item_detail;
        LinearLayout item_detail_videobtn;
        LinearLayout item_detail_profilebtn;
        UnFoldingImageView animation;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so changes the caller makes to it
     * show up once the list is redrawn.
     */
    public FilterContactListAdapter(NavigationActivity activity, List<ContactCloud> list) {
        this.acitvity = activity;
        this.list = list;
    }

    public List<ContactCloud> getContactList() {
        return list;
    }

    /**
     * Returns the same list as getContactList; no separate filtered copy is kept.
     */
    public List<ContactCloud> getFilterList() {
        return this.list;
    }

    public void setFilterString(String fil) {
        this.filter = fil;
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Linear scan that returns the index of the first contact whose phone number equals num, or -1
     * when none matches.
     */
    public int getPosByNum(String num) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPhoneNum().equals(num)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A null id never matches, so it always returns -1.
     */
    public int getPosByPK(String id) {
        for (int i = 0; i < list.size(); i++) {
            ContactCloud cc = list.get(i);
            if (id != null && id.equals(cc.getAccountId())) {
                return i;
            }
        }
        return -1;
    }

    public int getCount() {
        return list.size();
    }

    /**
     * The id is just the position, so it changes whenever the list order changes.
     */
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = acitvity.getLayoutInflater().inflate(R.layout.contactlist_filterresult_item,
                    null);

            holder = new ViewHolder();

            holder.image = (ImageView) convertView.findViewById(R.id.contact_filter_image);
            holder.name = (TextView) convertView.findViewById(R.id.contact_filter_name);
            holder.num = (TextView) convertView.findViewById(R.id.contact_filter_num);
            holder.item_detail = (LinearLayout) convertView.findViewById(R.id.item_detail);
            holder.item_detail_videobtn = (LinearLayout) convertView.findViewById(R.id.item_videocall);
            holder.item_detail_profilebtn = (LinearLayout) convertView.findViewById(R.id.item_profile);
            holder.animation = (UnFoldingImageView) convertView.findViewById(R.id.detail_animation);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ContactCloud contact = list.get(position);

        // The contact is also stored on the row under an application resource id, as
        // View.setTag(int, Object) requires. This is separate from the holder tag.
        convertView.setTag(R.id.contact_filter_name, contact);

        if (contact != null) {
            ImageView image = holder.image;
            TextView name = holder.name;
            TextView num = holder.num;
            // The default avatar depends on the contact's gender; it is passed to the loader
            // together with the picture URL.
            Drawable def=AvatarDrawableUtil.getPortraitDrawable(acitvity,contact.getGender(), PostProcess.POSTEFFECT.ROUNDED);
            CommonUtil.setImageDrawableByUrl(acitvity, contact.getSuitablePicture(Picture.PICTURE.PHONE_SMALL),def, image, PostProcess.POSTEFFECT.ROUNDED, cCtrl, null,null);

            // Example: alias "" and user name "Ann" gives "Ann"; if both are null or empty, the
            // account id is shown.
            String displayName = null;
            if (contact.getAlias() != null && !contact.getAlias().equals("")) {
                displayName = contact.getAlias();
            } else if (contact.getUserName() != null && !"".equals(contact.getUserName())) {
                displayName = contact.getUserName();
            } else {
                displayName = contact.getAccountId();
            }

            FilterUtil.getInstance(acitvity).setItemTextForName(displayName, name, filter);
            // A result of -1 means no match, and the plain account id is shown; any other value is
            // used as the start index of the match.
            int userid = FilterUtil.getInstance(acitvity).getFilterPosition(contact.getAccountId(), filter);

            // Example: filter "12" and account id "50123" give a position of 2, so the span covers
            // indexes 2 to 4. A null filter always shows plain text.
            if (filter != null && userid != -1) {

                FilterUtil.getInstance(acitvity).setTextSpan(num, contact.getAccountId(), userid,
                        userid + filter.length());
            } else {
                num.setText(contact.getAccountId());
            }

        }

        return convertView;
    }

    /**
     * Scroll state is forwarded only once a controller has been set.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (cCtrl != null) {
            cCtrl.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (cCtrl != null) {
            cCtrl.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setContactScrollCtrl(ContactScrollCtrl cCtrl) {
        this.cCtrl = cCtrl;
    }
}
