/*
 * Backs a grouped contact list in which each row shows a name, an avatar and action icons, with a
 * letter header drawn above the first row of each group. The row list is handed in by the caller
 * and read in place. Rows whose group is "$" get their own view type, have their headers hidden
 * and are skipped by the pinned header. Scroll events update the pinned header first and are then
 * passed on to an optional external listener and an optional ContactScrollCtrl. Icon clicks either
 * start a call or put the contact in the activity's result and close the activity.
 */
package com.lenovo.vcs.weaverth.relation.ui.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.view.PinnedHeaderAdapter;
import com.lenovo.vcs.weaverth.view.SelectContactPinnedHeaderListView;
import com.lenovo.vcs.weaverth.main.NavigationActivity;
import com.lenovo.vcs.weaverth.misc.ContactScrollCtrl;
import com.lenovo.vcs.weaverth.relation.ui.utils.LeRSPicDownLoadUitls;
import com.lenovo.vcs.weaverth.util.VideoCallToolUtil;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.ArrayList;
import java.util.List;

public class RelationMoreContactListAdapter extends BaseAdapter implements SectionIndexer,
        PinnedHeaderAdapter, AbsListView.OnScrollListener {

    /**
     * Section returned for any group whose first character is not 'A' to 'Z', one past the 1 to 26
     * range used for letters.
     */
    private static int LAST_GROUP_SECTION = 27;

    private AbsListView.OnScrollListener mScrollStateChangedCallback;

    /**
     * The constructor replaces this empty list with the caller's list, so the caller and
     * getContactList share one list that the adapter reads at draw time.
     */
    protected List<ContactCloud> contacts = new ArrayList<ContactCloud>();

    private RelationMoreActivity activity;

    private ContactScrollCtrl cCtrl;

    public RelationMoreContactListAdapter(RelationMoreActivity context, List<ContactCloud> contacts) {
        this.activity = context;
        this.contacts = contacts;
    }

    public List<ContactCloud> getContactList() {
        return contacts;
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows grouped under "$" get type 1 and every other row gets type 2, so the list recycles
        // views only between rows of the same kind.
        return !contacts.get(position).getGroup().equals("$") ? 2 : 1;
    }

    public void setScrollStateChangedListener(
            AbsListView.OnScrollListener scrollStateChangeListener) {
        mScrollStateChangedCallback = scrollStateChangeListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Linear search by account id that returns the first matching index, or -1 when none matches
     * or when id is null.
     */
    public int getPosByPK(String id) {
        for (int i = 0; i < contacts.size(); i++) {
            ContactCloud cc = contacts.get(i);
            if (id != null && id.equals(cc.getAccountId())) {
                return i;
            }
        }
        return -1;
    }

    private void showGroupView(ViewHolder hideview, ContactCloud data) {
        hideview.catalogView.setVisibility(View.VISIBLE);
        hideview.catalogView.setTag(data.getGroup());
        hideview.catalog.setText(data.getGroup());

    }

    private void hideGroupView(ViewHolder showview) {
        showview.catalogView.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollStateChangedCallback != null) {
            mScrollStateChangedCallback.onScrollStateChanged(view, scrollState);

        }
        if (cCtrl != null) {
            cCtrl.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        ((SelectContactPinnedHeaderListView) view).updateHeader(firstVisibleItem);

        if (mScrollStateChangedCallback != null) {
            mScrollStateChangedCallback.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);

        }
        if (cCtrl != null) {
            cCtrl.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public int getPinnedHeaderState(int position) {

        // Returns 0 (no pinned header) for a negative position, an empty list or a "$" row.
        // Returns 2 when the next row starts a new section, so the header can be pushed up, and 1
        // otherwise. For example, a 'B' row followed by a 'C' row gives sections 2 and 3, which
        // returns 2.
        if (position >= 0 && getCount() > 0) {
            if (contacts.get(position).getGroup().equals("$")) {
                return 0;
            }
            int section = getSectionForPosition(position);
            int nextSectionIndx = getSectionForPosition(position + 1);

            if (section != nextSectionIndx) {
                return 2;
            } else {

                return 1;
            }
        } else {
            return 0;
        }
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {

        // The pinned header shows the group text of the given row.
        if (position >= 0) {
            ((TextView) header.findViewById(R.id.title)).setText(contacts.get(position).getGroup());

        }

    }

    @Override
    public Object[] getSections() {

        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {

        // Returns the first row whose group's first character code equals sectionIndex, so 'B'
        // (66) finds the first B row; returns -1 if no row matches.
        int size = contacts.size();
        for (int i = 0; i < size; i++) {
            int section = contacts.get(i).getGroup().toCharArray()[0];
            if (section == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Maps a leading capital letter to 1 to 26, so 'C' gives 67 - 65 + 1 = 3; any other
        // leading character, including '$', falls into LAST_GROUP_SECTION.
        int sectionIndex = contacts.get(position).getGroup().toCharArray()[0];
        if (sectionIndex >= 'A' && sectionIndex <= 'Z') {
            return sectionIndex - 'A' + 1;
        }

        return LAST_GROUP_SECTION;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row view is inflated and its child lookups are cached in a ViewHolder stored as
        // the view's tag. Recycled views take their holder back from that tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.relation_more_contactlist_item,
                    null);
            holder = new ViewHolder();
            holder.catalog = (TextView) convertView.findViewById(R.id.relation_more_catalog_friend);
            holder.catalogView = convertView.findViewById(R.id.relation_more_catalog_view_group);
            holder.catalogViewFriend = convertView
                    .findViewById(R.id.relation_more_catalog_view_friend);
            holder.imageView = (ImageView) convertView.findViewById(R.id.rm_list_imageView);
            holder.textView = (TextView) convertView.findViewById(R.id.rm_list_textView);
            holder.relation = (ImageView) convertView.findViewById(R.id.rm_list_relation_ImageView);
            holder.voiceImageView = (ImageView) convertView
                    .findViewById(R.id.rm_mytv_list_voice_ImageView);
            holder.videoImageView = (ImageView) convertView
                    .findViewById(R.id.rm_mytv_list_video_ImageView);
            convertView.setTag(holder);

            // "$" rows hide their header only when the view is first inflated. This is enough
            // because recycled views come back only to rows of the same type.
            if (getItemViewType(position) == 1) {
                convertView.findViewById(R.id.contactlist_group_friend).setVisibility(View.GONE);
                hideGroupView(holder);
            }
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        final ContactCloud contact = contacts.get(position);
        // Recycled views may carry state from another contact, so each property below is reset
        // before the contact's own state is applied.
        holder.catalogViewFriend.setBackgroundResource(R.drawable.selector_contactlist_white_item);

        if (getItemViewType(position) != 0) {
            if (getItemViewType(position) == 2) {
                // A header is shown on the first row. It is also shown on row 1 when row 0 has no
                // phone number. Otherwise it is shown only when the group differs from the
                // previous row's group, so a list of A, A, B shows headers on rows 0 and 2.
                if (position == 0 || (position == 1 && contacts.get(0).getPhoneNum() == null)) {
                    showGroupView(holder, contact);

                } else {
                    String lastCatalog = contacts.get(position - 1).getGroup();
                    if (contact.getGroup().equals(lastCatalog)) {
                        hideGroupView(holder);
                    } else {
                        showGroupView(holder, contact);
                    }
                }
            }

            holder.catalogView.setAlpha(0xFF);
            holder.textView.setText("" + contact.getShowName());

            holder.videoImageView.setVisibility(View.VISIBLE);
            holder.videoImageView.setEnabled(true);

            // The relation icon is first made visible and enabled, then disabled for an
            // unconfirmed contact, so a recycled row never keeps an earlier contact's disabled
            // state.
            holder.relation.setVisibility(View.VISIBLE);
            holder.relation.setEnabled(true);
            if (!contact.isConfirm()) {
                holder.relation.setEnabled(false);
            }
            // Tapping the relation icon returns this contact to the caller and closes the
            // activity.
            holder.relation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    discoverFinish(activity, contact);
                }
            });

            // The right margin of the relation icon depends on the activity's isMySelfRelation
            // flag.
            if (activity.isMySelfRelation) {
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) holder.relation.getLayoutParams();
                rl.setMargins(0, 0, (int) activity.getResources().getDimension(
                        R.dimen.relation_more_relation_margin_right), 0);

            } else {
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) holder.relation.getLayoutParams();
                rl.setMargins(0, 0, (int) activity.getResources().getDimension(
                        R.dimen.relation_more_relation_margin_right_change), 0);
            }

            holder.imageView.setImageResource(R.drawable.relation_default);
            // TV contacts show a fixed TV image, hide the relation icon and show both call
            // buttons. The voice button calls makeCall with true and the video button calls it
            // with false.
            if (contact.isTV()) {
                holder.imageView.setImageResource(R.drawable.relation_mytv);
                holder.relation.setVisibility(View.GONE);
                holder.voiceImageView.setVisibility(View.VISIBLE);
                holder.videoImageView.setVisibility(View.VISIBLE);
                holder.voiceImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        VideoCallToolUtil.makeCall(activity, contact.getAccountId(), true);
                    }
                });
                holder.videoImageView.setEnabled(true);
                holder.videoImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        VideoCallToolUtil.makeCall(activity, contact.getAccountId(), false);
                    }
                });

            } else {
                // For other contacts the call buttons are hidden and the portrait is loaded. When
                // isMySelfRelation is set, the video button is shown again and disabled for
                // unconfirmed contacts.
                holder.voiceImageView.setVisibility(View.GONE);
                holder.videoImageView.setVisibility(View.GONE);
                holder.videoImageView.setEnabled(true);

                LeRSPicDownLoadUitls.setPortraitImage(holder.imageView, contact.getGender(),
                        contact.getPictrueUrl());
                if (activity.isMySelfRelation) {
                    holder.videoImageView.setVisibility(View.VISIBLE);
                    if (!contact.isConfirm()) {
                        holder.videoImageView.setEnabled(false);
                    }
                    holder.videoImageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            VideoCallToolUtil.makeCall(activity, contact.getAccountId(), false);

                        }
                    });
                }

            }
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    /**
     * Caches the row's child views so getView does not look them up again on each bind.
     */
    static class ViewHolder {
        TextView catalog;
        View catalogView;
        View catalogViewFriend;
        public ImageView imageView = null;
        public TextView textView = null;
        public ImageView relation = null;
        public ImageView voiceImageView = null;
        public ImageView videoImageView = null;

    }

    public void setContactScrollCtrl(ContactScrollCtrl cCtrl) {
        this.cCtrl = cCtrl;
    }

    /**
     * Puts the contact under the key "ContactCloud" in a result intent, sets result code 0 and
     * finishes the activity.
     */
    public void discoverFinish(RelationMoreActivity context, ContactCloud contactCloud) {
        Intent intent = new Intent(context, NavigationActivity.class);
        intent.putExtra("ContactCloud", contactCloud);
        context.setResult(0, intent);
        context.finish();
    }
}
