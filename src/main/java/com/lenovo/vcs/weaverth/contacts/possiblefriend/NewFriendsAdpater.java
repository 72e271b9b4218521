/*
 * Binds a list of new-friend entries to rows that show a rounded avatar, a filtered display name
 * and a button whose state depends on the relation. getView reuses recycled rows through a
 * ViewHolder, loads the portrait by URL over a gender-based placeholder, then sets the button from
 * the entry's relation. Clicks on the button and on the portrait go to an optional
 * GreetClickListener, which receives the entry found at the row's position when the click happens.
 * The filter string decides how names are shown, and it takes effect the next time getView binds
 * each row.
 */
package com.lenovo.vcs.weaverth.contacts.possiblefriend;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.PicUrlUtil;
import com.lenovo.vctl.weaverth.model.NewFriendCacheEntity;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;
import com.lenovo.vctl.weaverth.phone.util.FilterUtil;

import java.util.ArrayList;
import java.util.List;

public class NewFriendsAdpater extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list without copying it, so the adapter and
     * the caller share one list, and getFriendList returns that same list.
     */
    private List<NewFriendCacheEntity> mData = new ArrayList<NewFriendCacheEntity>();

    /**
     * Optional; while it is null, button and portrait clicks do nothing.
     */
    private GreetClickListener mOnGreetLlistener;

    private AbstractActivity activity;

    /**
     * Text handed to FilterUtil along with each name; it stays null until setFilterString is
     * called, and changing it does not refresh the list by itself.
     */
    private String mFilter;

    public NewFriendsAdpater(AbstractActivity context, List<NewFriendCacheEntity> friendList) {
        mData = friendList;
        this.activity = context;
    }

    public void setOnGreetListener(GreetClickListener listener) {
        this.mOnGreetLlistener = listener;
    }

    public void setFilterString(String filterString) {
        this.mFilter = filterString;
    }

    public List<NewFriendCacheEntity> getFriendList() {
        return mData;
    }

    /**
     * Callbacks for a row's button (onGreetClick) and its portrait (onInfoClick).
     */
    public interface GreetClickListener {
        public void onGreetClick(NewFriendCacheEntity friend);

        public void onInfoClick(NewFriendCacheEntity friend);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NewFriendCacheEntity ifmm = mData.get(position);
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are cached in a ViewHolder stored as the tag; recycled rows reuse that
        // holder.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.newfriends_list_item, null);
            holder = new ViewHolder();
            holder.mPortrait = (ImageView) convertView.findViewById(R.id.portrait);
            holder.mName = (TextView) convertView.findViewById(R.id.friend_name);
            holder.mKnow = (Button) convertView.findViewById(R.id.btn_know);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Placeholder chosen by gender, shown while the mid-size picture from the entry's URL
        // loads; both use the rounded effect.
        Drawable bmp = AvatarDrawableUtil.getPortraitDrawable(activity, ifmm.getGender(),
                PostProcess.POSTEFFECT.ROUNDED);

        CommonUtil.setImageDrawableByUrl(activity,
                PicUrlUtil.getPictureUrl(ifmm.getPictrueUrl(), Picture.PICTURE.PHONE_MID), bmp, holder.mPortrait,
                PostProcess.POSTEFFECT.ROUNDED, null, null, null);

        // Runs on every bind, because a recycled row still carries the previous entry's button
        // text and enabled state.
        updateUiByRelation(holder, ifmm);

        if (ifmm != null) {
            showText(ifmm, holder.mName);
        }

        // A new listener is set on each bind so a recycled row does not fire for its old position;
        // the entry is read from mData at click time, not at bind time.
        holder.mKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGreetLlistener != null) {
                    mOnGreetLlistener.onGreetClick(mData.get(position));
                }
            }
        });

        holder.mPortrait.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnGreetLlistener != null) {
                    mOnGreetLlistener.onInfoClick(mData.get(position));
                }

            }
        });

        return convertView;
    }

    /**
     * Maps the relation code to the button: 2 disables it with the already-known text, 0 and 1
     * enable it with the add text, and 3 disables it with the awaiting text; any other value
     * leaves the button as it was.
     */
    private void updateUiByRelation(ViewHolder holder, NewFriendCacheEntity mm) {

        if (mm.getRelation() == 2) {
            holder.mKnow.setEnabled(false);
            holder.mKnow.setText(R.string.search_possible_know_already);
        } else if (mm.getRelation() == 1) {
            holder.mKnow.setEnabled(true);
            holder.mKnow.setText(R.string.search_btn_addqy);
        } else if (mm.getRelation() == 0) {
            holder.mKnow.setEnabled(true);
            holder.mKnow.setText(R.string.search_btn_addqy);
        } else if (mm.getRelation() == 3) {
            holder.mKnow.setEnabled(false);
            holder.mKnow.setText(R.string.search_btn_awaiting);
        }
    }

    private class ViewHolder {

        private ImageView mPortrait;

        private TextView mName;

        private Button mKnow;
    }

    /**
     * Sets the plain display name first, then has FilterUtil set the name text again with mFilter
     * applied.
     */
    private void showText(NewFriendCacheEntity friendInfo, TextView mNickNameView) {
        mNickNameView.setText(friendInfo.getDisplayName());
        FilterUtil.getInstance(activity)
                .setItemTextForName(friendInfo.getDisplayName(), mNickNameView, mFilter);
    }
}
