/*
 * Backs a multi-select contact list where each row shows a check mark, rounded avatar, display
 * name and optional signature, with a group header above the first row of each group. The contact
 * list and the selected account ids are kept as the constructor's own lists, so check marks
 * reflect that id list at each bind. Section numbers from each group's first letter feed the
 * pinned header through getSectionType and updateSectionHeader. Scrolling passes the first visible
 * row to the pinned-header list and saves list state when scrolling stops.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.view.PinnedHeaderAdapter;
import com.lenovo.vcs.weaverth.view.SelectContactPinnedHeaderListView;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectContactAdapter extends BaseAdapter implements
        AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderAdapter {

    /**
     * Replaced by the constructor's list, which the adapter reads in place without copying.
     */
    private List<ContactCloud> contacts = new ArrayList<ContactCloud>();
    private MultiSelectContactActivity activity;
    private List<String> selectedAccountIds;
    /**
     * Section number for groups that neither start with A to Z nor equal the new-friends text;
     * letters take 1 to 26 and new friends 0.
     */
    private int otherSection = 27;

    public MultiSelectContactAdapter(MultiSelectContactActivity activity,
            List<ContactCloud> contacts, List<String> selectedAccountIds) {
        this.activity = activity;
        this.contacts = contacts;
        this.selectedAccountIds = selectedAccountIds;
    }

    public int getCount() {
        return this.contacts.size();
    }

    public Object getItem(int position) {
        return contacts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled row gets its holder back from the view tag; a new row is inflated and its views
     * looked up once. Header and item are rebound on every call because a recycled row still shows
     * the previous contact.
     */
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ContactCloud contactCloud = (ContactCloud) this.getItem(position);
        if (contactCloud == null) {
            return null;
        } else {
            view = convertView;
            MultiSelectViewHolder holder = null;
            if (view == null) {
                view = activity.getLayoutInflater().inflate(
                        R.layout.multi_select_contact_item, null, false);
                holder = new MultiSelectViewHolder();
                holder.groupLayout = (RelativeLayout) view
                        .findViewById(R.id.selectlist_group_layout);

                holder.groupText = (TextView) view
                        .findViewById(R.id.selectlist_group_text);

                holder.checkView = (ImageView) view
                        .findViewById(R.id.selectlist_check);
                holder.portraitView = (ImageView) view
                        .findViewById(R.id.selectlist_item_portrait);
                holder.nameView = (TextView) view
                        .findViewById(R.id.selectlist_item_name);
                holder.signatureView = (TextView) view
                        .findViewById(R.id.selectlist_item_signature);
                view.setTag(holder);
            } else {
                holder = (MultiSelectViewHolder) view.getTag();
            }
            bindGroupHeader(position, contactCloud, holder);
            bindItem(contactCloud, holder);
        }
        return view;
    }

    /**
     * Shows the header only on the first row of a group: always at position 0, else when the group
     * differs from the row above. For groups A, A, B it appears on rows 0 and 2. Rows in the "$"
     * group never show it.
     */
    private void bindGroupHeader(int position, ContactCloud cloud,
            MultiSelectViewHolder holder) {

        if (cloud.getGroup().equals("$")) {
            setHeaderVisibility(false, holder, cloud);
        } else {
            if (position == 0) {
                setHeaderVisibility(true, holder, cloud);
            } else {
                ContactCloud tempCloud = this.contacts.get(position - 1);
                String group = tempCloud.getGroup();
                if (cloud.getGroup().equals(group)) {
                    setHeaderVisibility(false, holder, cloud);
                } else {
                    setHeaderVisibility(true, holder, cloud);
                }
            }
        }
    }

    /**
     * The check mark reflects the selected ids at bind time, so the list must be redrawn for a
     * change to show. The gender-based placeholder is passed along with the small picture URL,
     * both rounded.
     */
    private void bindItem(ContactCloud cloud, MultiSelectViewHolder holder) {
        if (this.isChecked(cloud)) {
            holder.checkView.setImageResource(R.drawable.feed_gooded);
        } else {
            holder.checkView.setImageResource(R.drawable.feed_good_normal);
        }
        Drawable drawable = AvatarDrawableUtil.getPortraitDrawable(this.activity,
                cloud.getGender(), PostProcess.POSTEFFECT.ROUNDED);

        CommonUtil.setImageByUrl(
                Picture.getPictureUrl(cloud.getPictrueUrl(), Picture.PICTURE.PHONE_SMALL),
                drawable, holder.portraitView, PostProcess.POSTEFFECT.ROUNDED);
        String name = getDisplayName(cloud);
        holder.nameView.setText(name);
        String signature = cloud.getSign();
        if (signature != null && !signature.isEmpty()) {
            holder.signatureView.setVisibility(View.VISIBLE);
            holder.signatureView.setText(signature);
        } else {
            holder.signatureView.setVisibility(View.GONE);
        }
    }

    /**
     * Group text is set only when shown; a hidden header keeps stale text but is GONE and takes no
     * space.
     */
    private void setHeaderVisibility(Boolean visible,
            MultiSelectViewHolder holder, ContactCloud cloud) {
        if (visible) {
            holder.groupText.setText(cloud.getGroup());
        }
        holder.groupLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Linear scan by equals; a contact without an account id is never checked.
     */
    private boolean isChecked(ContactCloud cloud) {
        if (cloud != null && cloud.getAccountId() != null) {
            String accountId = cloud.getAccountId();
            for (int ii = 0; ii < this.selectedAccountIds.size(); ++ii) {
                if (this.selectedAccountIds.get(ii).equals(accountId)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Falls back from alias to user name to a localized prefix plus the account id, treating null
     * and empty alike. Alias "", user name null and account id 42 give the prefix followed by 42;
     * with no account id the name is empty.
     */
    private String getDisplayName(ContactCloud cloud) {
        String alias = cloud.getAlias();
        if (alias != null && !alias.isEmpty()) {
            return alias;
        }

        alias = cloud.getUserName();
        if (alias != null && !alias.isEmpty()) {
            return alias;
        }

        String weaverId = cloud.getAccountId();
        if (weaverId == null || weaverId.isEmpty()) {
            return "";
        } else {
            return activity.getString(R.string.user_default_pre) + weaverId;
        }
    }

    /**
     * Compares each group's first character with section as a character code, so 66 finds the
     * first row whose group starts with B; -1 when none matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < this.contacts.size(); i++) {
            ContactCloud contactFriend = this.contacts.get(i);

            char first = contactFriend.getGroup().toCharArray()[0];
            if (first == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Capital letters give 1 to 26 (C gives 3), the new-friends group gives 0, anything else or an
     * empty list gives 27.
     */
    public int getSectionForPosition(int position) {
        if (this.contacts.size() > 0) {
            char first = this.contacts.get(position).getGroup().toCharArray()[0];
            if (first >= 'A' && first <= 'Z') {
                return first - 'A' + 1;
            } else {
                if (null != this.activity
                        && this.activity.getString(R.string.newfriends).equals(this.contacts.get(position).getGroup())) {
                    return 0;
                }
            }
        }
        return otherSection;
    }

    public Object[] getSections() {
        return null;
    }

    /**
     * 0 means no header: a bad position, an empty list or the "$" group. 2 means the next row is
     * in another section, 1 otherwise; for groups A, A, B position 1 gives 2 and position 0 gives
     * 1.
     */
    @Override
    public int getSectionType(int position) {
        if (position < 0 || this.getCount() <= 0) {
            return 0;
        }
        ContactCloud cloud = this.contacts.get(position);
        if (cloud.getGroup().equals("$")) {
            return 0;
        }
        int currentSection = this.getSectionForPosition(position);
        // On the last row there is no next row, so the current section is kept.
        if (position + 1 >= this.getCount()) {
            return 1;
        }
        int nextSection = this.getSectionForPosition(position + 1);
        return currentSection != nextSection ? 2 : 1;
    }

    /**
     * Writes the group of position into the header title; reusedViewPosition is unused.
     */
    @Override
    public void updateSectionHeader(View createdHeader, int position,
            int reusedViewPosition) {
        if (position < 0 || contacts.size() == 0) {
            return;
        }
        CharSequence text = this.contacts.get(position).getGroup();
        TextView headerText = (TextView) createdHeader.findViewById(R.id.title);
        headerText.setText(text);
    }

    /**
     * Saves list state through the activity only once scrolling stops.
     */
    public void onScrollStateChanged(AbsListView view, int state) {
        if (state == SCROLL_STATE_IDLE) {
            this.activity.saveListState();
        }
    }

    /**
     * The list must be a SelectContactPinnedHeaderListView or this cast throws.
     */
    public void onScroll(AbsListView absListView, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        ((SelectContactPinnedHeaderListView) absListView)
                .updateHeader(firstVisibleItem);
    }

    public List<ContactCloud> getContacts() {
        return contacts;
    }

}
