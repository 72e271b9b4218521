/*
 * Builds list rows of contacts, each with a rounded avatar and a display name. setContacts
 * replaces the backing list by reference and ignores null. getView recycles rows through a
 * ShareContactHolder stored in each view's tag, so view lookups happen once per inflated row. The
 * display name falls back through alias, user name and phone number. Avatar loading works as in
 * the quiz answer list: a gender-based rounded drawable is passed with the small picture URL.
 */
package com.lenovo.vcs.weaverth.quizgame.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.util.ArrayList;
import java.util.List;

public class ShareContactAdapter extends BaseAdapter {

    private List<ContactCloud> contacts = new ArrayList<ContactCloud>();
    private QuizShareContactActivity activity;

    public ShareContactAdapter(QuizShareContactActivity activity) {
        super();
        this.activity = activity;

    }

    /**
     * Uses the first value that is neither null nor empty, in the order alias, user name, phone
     * number. If all three are missing it returns an empty string. For example, alias "" and user
     * name "u1" give "u1".
     */
    private String getDisplayName(ContactCloud c) {
        return (c.getAlias() != null && !c.getAlias().isEmpty() ? c.getAlias()
                : (c.getUserName() != null && !c.getUserName().isEmpty() ? c
                        .getUserName()
                        : (c.getPhoneNum() != null && !c.getPhoneNum()
                                .isEmpty() ? c.getPhoneNum() : "")));
    }

    /**
     * Null keeps the current list, and the list view is not notified here.
     */
    public void setContacts(List<ContactCloud> contacts) {
        if (contacts != null) {
            this.contacts = contacts;
        }

    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when items move.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ContactCloud c = contacts.get(position);
        ShareContactHolder holder;
        // Inflation and findViewById happen only for new rows, and recycled rows take their holder
        // from the tag. The null parent is why InflateParams is suppressed.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.quiz_share_contact_item, null, false);
            holder = new ShareContactHolder();

            holder.portrait = (ImageView) convertView
                    .findViewById(R.id.iv_portrait);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ShareContactHolder) convertView.getTag();
        }
        // The gender-based default is handed to setImageByUrl together with the small-size picture
        // URL.
        Drawable defaultDrawable = AvatarDrawableUtil.getPortraitDrawable(activity,
                c.getGender(), POSTEFFECT.ROUNDED);

        CommonUtil.setImageByUrl(
                Picture.getPictureUrl(c.getPictrueUrl(),
                        PICTURE.PHONE_SMALL), defaultDrawable, holder.portrait,
                POSTEFFECT.ROUNDED);

        // Always set, so a recycled row never shows the previous contact's name.
        holder.name.setText(getDisplayName(c));
        return convertView;
    }

}
