/*
 * Adapts a list of ContactCloud entries for a pinned-header list and groups the rows by the string
 * from getGroup. Rows whose group is "$" use the group view type and never show a section header.
 * Other rows show a header only where their group differs from the row above. The first character
 * of each group maps to a section number (A to Z give 1 to 26, anything else gives 27), and these
 * numbers drive the pinned header state. Each scroll event first updates the list's pinned header,
 * then goes to an optional callback and an optional dispatcher, both set after construction.
 */
package com.lenovo.vcs.weaverth.relation.ui.more;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.misc.ContactScrollCtrl;
import com.lenovo.vcs.weaverth.relation.ui.helper.AvatarLoader;
import com.lenovo.vcs.weaverth.relation.ui.helper.ContactNavigator;
import android.widget.AbsListView.OnScrollListener;
import com.lenovo.vcs.weaverth.view.PinnedHeaderAdapter;
import com.lenovo.vcs.weaverth.view.SelectContactPinnedHeaderListView;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BaseAdapter implements
        AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderAdapter {

    /**
     * The constructor replaces this default with the caller's own list reference, not a copy, so
     * this initial instance is discarded.
     */
    protected List<ContactCloud> contacts = new ArrayList<ContactCloud>();

    /**
     * Supplies the layout inflater, the resources, the isOwnRelation flag and the openRelation and
     * new-friends navigation targets.
     */
    RelationMoreActivity activity;

    public ContactListAdapter(RelationMoreActivity activity,
            List<ContactCloud> contacts) {
        this.activity = activity;
        this.contacts = contacts;
    }

    private void hideGroupHeader(ViewHolder holder) {

        holder.groupHeader.setVisibility(View.GONE);
    }

    private void showGroupHeader(ViewHolder holder, ContactCloud contact) {

        holder.groupHeader.setVisibility(View.VISIBLE);
        holder.groupHeader.setTag(contact.getGroup());
        holder.groupTitle.setText(contact.getGroup());
    }

    // 0: no pinned header, 2: the next row starts another section, 1: otherwise
    @Override
    public int getPinnedHeaderState(int position) {
        // Rows in the "$" group clear this flag, so they get state 0 like an empty list or a
        // negative position. Otherwise the sections of this row and the next are compared: with
        // groups "A", "A", "B", position 1 has section 1 and position 2 has section 2, so it
        // returns 2.
        boolean moreGroup = true;
        if (position < 0 || getCount() <= 0) {
            return 0;
        } else {
            if (contacts.get(position).getGroup().equals("$")) {
                moreGroup = false;
            }
        }

        if (moreGroup) {
            if (getSectionForPosition(position) != getSectionForPosition(position + 1)) {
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
        // A negative position leaves the header text as it was; otherwise the header's title shows
        // the group of that row.
        if (position >= 0) {
            TextView title = (TextView) header.findViewById(R.id.title);
            title.setText(contacts.get(position).getGroup());
        }
    }

    /**
     * 滚动分发对象
     */
    private ContactScrollCtrl scrollDispatcher;
    private OnScrollListener scrollCallback;

    public void setScrollDispatcher(ContactScrollCtrl scrollDispatcher) {
        this.scrollDispatcher = scrollDispatcher;
    }

    public void setScrollCallback(OnScrollListener callback) {
        this.scrollCallback = callback;
    }

    /**
     * Section number for any group whose first character is not an uppercase ASCII letter, one
     * past the 26 letter sections.
     */
    private static int otherSectionIndex = 27;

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
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact group "$" maps to VIEW_GROUP; every other group is a phone row.
        if (contacts.get(position).getGroup().equals("$")) {
            return VIEW_GROUP;
        } else {
            return VIEW_PHONE;
        }
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans linearly for the first row whose group's first character, compared as a char code,
        // equals the section value. So section 'B' (66) finds the first row grouped under a name
        // starting with B, and -1 means no row matches.
        int count = contacts.size();
        for (int i = 0; i < count; i++) {
            if (contacts.get(i).getGroup().toCharArray()[0] == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Maps the group's first character 'A' to 'Z' onto 1 to 26, so 'C' gives 3; lowercase
        // letters, digits and symbols all fall into otherSectionIndex. The group string must not
        // be empty.
        char firstChar = contacts.get(position).getGroup().toCharArray()[0];
        if (firstChar >= 'A' && firstChar <= 'Z') {
            return (firstChar - 'A') + 1;
        }
        return otherSectionIndex;
    }

    @Override
    public Object[] getSections() {
        // No section labels are offered; callers get only the numeric mappings above.
        return null;
    }

    /**
     * The list view uses these values as indexes into its recycle pools, so they must stay within
     * 0 to getViewTypeCount() - 1.
     */
    private final static int VIEW_SPECIAL = 0;
    private final static int VIEW_GROUP = 1;
    private final static int VIEW_PHONE = 2;

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        final ViewHolder htmlHolder;
        // A null convertView means a fresh row. The ViewHolder stored as the row's tag lets later
        // reuse skip the findViewById calls.
        if (convertView == null) {
            view = (View) activity.getLayoutInflater().inflate(
                    R.layout.relation_more_contactlist_item, null);
            htmlHolder = new ViewHolder();
            htmlHolder.groupTitle = (TextView) view
                    .findViewById(R.id.relation_more_catalog_friend);
            htmlHolder.groupHeader = view
                    .findViewById(R.id.relation_more_catalog_view_group);
            htmlHolder.contentView = view
                    .findViewById(R.id.relation_more_catalog_view_friend);
            htmlHolder.avatar = (ImageView) view
                    .findViewById(R.id.rm_list_imageView);

            htmlHolder.nameText = (TextView) view
                    .findViewById(R.id.rm_list_textView);
            htmlHolder.relationIcon = (ImageView) view
                    .findViewById(R.id.rm_list_relation_ImageView);

            view.setTag(htmlHolder);
            // Group-type rows hide their friend section and header only when inflated. This still
            // holds for reused rows, because the list view hands back only convert views of the
            // same type.
            if (getItemViewType(position) == VIEW_GROUP) {
                view.findViewById(R.id.contactlist_group_friend).setVisibility(
                        View.GONE);
                hideGroupHeader(htmlHolder);
            }
        } else {
            view = convertView;
            htmlHolder = (ViewHolder) view.getTag();
        }

        final ContactCloud contact = contacts.get(position);
        // Set on every bind, since a recycled view may still carry state from the contact it last
        // showed.
        htmlHolder.contentView
                .setBackgroundResource(R.drawable.selector_contactlist_white_item);
        if (getItemViewType(position) != VIEW_SPECIAL) {

            if (getItemViewType(position) == VIEW_PHONE) {
                // The first row always gets a header, and so does the second when the first has no
                // phone number. After that a header appears only when the group changes, so groups
                // "A", "A", "B" show headers on rows 0 and 2.
                if (position == 0
                        || (position == 1 && contacts.get(0).getPhoneNum() == null)) {
                    showGroupHeader(htmlHolder, contact);
                } else {
                    String premiseName = contacts.get(position - 1).getGroup();

                    if (contact.getGroup().equals(premiseName)) {
                        hideGroupHeader(htmlHolder);
                    } else {
                        showGroupHeader(htmlHolder, contact);
                    }
                }
            }

            htmlHolder.groupHeader.setAlpha(255);

            // Account id "-200" marks an add-friend entry: its avatar opens the new friends screen
            // and its relation icon is hidden.
            if (contact.getAccountId().equals("-200")) {
                htmlHolder.nameText.setText("" + contact.getUserName());
                htmlHolder.avatar
                        .setImageResource(R.drawable.relation_more_add_selector);
                htmlHolder.avatar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ContactNavigator.gotoNewFriends(activity);
                    }
                });

                htmlHolder.relationIcon.setVisibility(View.GONE);
            } else {
                htmlHolder.nameText.setText("" + contact.getShowName());
                // Cleared because a recycled row may have been the "-200" entry, whose avatar had
                // a click listener.
                htmlHolder.avatar.setOnClickListener(null);
                htmlHolder.avatar.setClickable(false);
                htmlHolder.relationIcon.setVisibility(View.VISIBLE);
                // Re-enabled first so a recycled row does not keep the disabled look of an
                // unconfirmed contact.
                htmlHolder.relationIcon.setEnabled(true);
                if (!contact.isConfirm()) {
                    htmlHolder.relationIcon.setEnabled(false);
                }
                htmlHolder.relationIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        activity.openRelation(contact);
                    }
                });

                // The right margin of the relation icon depends on whether the activity is showing
                // the user's own relations.
                if(activity.isOwnRelation){
                	((RelativeLayout.LayoutParams) htmlHolder.relationIcon
                            .getLayoutParams()).setMargins(0, 0, (int)activity.getResources().getDimension(R.dimen.relation_more_relation_margin_right), 0);
                }else{
                	((RelativeLayout.LayoutParams) htmlHolder.relationIcon
                            .getLayoutParams()).setMargins(0, 0, (int)activity.getResources().getDimension(R.dimen.relation_more_relation_margin_right_change), 0);
                }
                // The default picture is set first so a reused row never keeps the previous
                // contact's avatar. TV contacts then get a fixed image and no relation icon, while
                // all others load a rounded picture chosen by gender and URL.
                htmlHolder.avatar.setImageResource(R.drawable.relation_default);
                if (contact.isTV()) {
                	htmlHolder.avatar.setImageResource(R.drawable.relation_mytv);
                    htmlHolder.relationIcon.setVisibility(View.GONE);
                } else {
                    AvatarLoader.loadRoundedPictureUrl(htmlHolder.avatar,
                            contact.getGender(), contact.getPictrueUrl());
                }
            }
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three view-type constants, 0 to 2.
        return 3;
    }

    /**
     * The cast requires this adapter to be installed as the scroll listener of a
     * SelectContactPinnedHeaderListView. That list's pinned header is refreshed before the
     * callback and then the dispatcher see the event, in that order.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        ((SelectContactPinnedHeaderListView) view)
                .updateHeader(firstVisibleItem);
        if (scrollCallback != null) {
            scrollCallback.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
        if (scrollDispatcher != null) {
            scrollDispatcher.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the optional listeners get state changes; the pinned header needs just the first
        // visible item, which comes from onScroll.
        if (scrollCallback != null) {
            scrollCallback.onScrollStateChanged(view, scrollState);
        }
        if (scrollDispatcher != null) {
            scrollDispatcher.onScrollStateChanged(view, scrollState);
        }
    }

}
