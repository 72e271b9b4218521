/*
 * Adapts a list of ContactCloud entries into rows of an AccountAddAuthorityActivity list view.
 * Each row shows a rounded portrait and a display name. The list starts empty and is replaced
 * wholesale by setNotAuthorityAdapter. getView reuses recycled rows through a ViewHolder kept in
 * the view's tag. It loads the portrait from the contact's small-picture URL, passing along a
 * default drawable chosen from the contact's gender. The name shown is the alias, then the user
 * name, then the account id with a prefix string.
 */
package com.lenovo.vcs.weaverth.profile;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;

public class NotAuthorityAdapter extends BaseAdapter {

    /**
     * The activity serves as the layout inflater source, the string resource source and the
     * image-loading context.
     */
    private AccountAddAuthorityActivity mContext = null;

    private List<ContactCloud> notAuthList = new ArrayList<ContactCloud>();

    public NotAuthorityAdapter(AccountAddAuthorityActivity mContext) {
        this.mContext = mContext;
    }

    /**
     * Stores the caller's list reference as is; a null list would make getCount throw.
     */
    public void setNotAuthorityAdapter(List<ContactCloud> list) {
        notAuthList = list;
    }

    @Override
    public int getCount() {
        return notAuthList.size();
    }

    @Override
    public Object getItem(int position) {
        return notAuthList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ContactCloud contact = (ContactCloud) getItem(position);
        ViewHolder holder = null;
        // A null entry yields a null row view.
        if (contact != null) {
            // A new row is inflated only when there is no recycled view, and its child views are
            // cached in the tag so later reuses skip findViewById.
            if (convertView == null) {
                convertView = mContext.getLayoutInflater().inflate(
                        R.layout.account_authority_item, null, false);
                holder = new ViewHolder();
                holder.ivPortrait = (ImageView) convertView
                        .findViewById(R.id.iv_portrait);
                holder.tvName = (TextView) convertView
                        .findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The gender-based default portrait is passed with the URL to setImageDrawableByUrl,
            // both with the rounded post-effect.
            Drawable d = AvatarDrawableUtil.getPortraitDrawable(mContext,
                    contact.getGender(), PostProcess.POSTEFFECT.ROUNDED);
            CommonUtil.setImageDrawableByUrl(mContext, Picture.getPictureUrl(
                    contact.getPictrueUrl(), Picture.PICTURE.PHONE_SMALL), d,
                    holder.ivPortrait, PostProcess.POSTEFFECT.ROUNDED, null, null, null);
            holder.tvName.setText(getContactDisplayName(contact));
            view = convertView;
        }
        return view;

    }

    /**
     * Example: alias "", user name null and account id "123" gives the user_default_pre string
     * followed by "123". If all three are null or empty, the result is "".
     */
    private String getContactDisplayName(final ContactCloud contact) {
        String result = contact.getAlias();
        if (result == null || result.isEmpty()) {
            result = contact.getUserName();
            if (result == null || result.isEmpty()) {
                result = contact.getAccountId();
                result = result == null || result.isEmpty() ? ""
                        : mContext
                                .getString(R.string.user_default_pre)
                                + result;
            }
        }
        return result;
    }

    /**
     * Caches a row's portrait and name views so recycled rows can be rebound directly.
     */
    static class ViewHolder {
        ImageView ivPortrait;
        TextView tvName;
    }
}
