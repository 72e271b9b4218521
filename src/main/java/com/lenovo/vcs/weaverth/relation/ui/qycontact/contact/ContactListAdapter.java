/*
 * Backs a sectioned contact list in which each row shows either a contact (name, avatar, relation
 * icon) or, for the entry whose account id is "-200", a search box that starts a contact search
 * activity. A group header is drawn above a row when its group differs from the previous row's
 * group. The adapter also acts as the list's section indexer and pinned-header adapter, mapping a
 * group's first letter to sections 1–26 for A–Z and 27 for anything else. As the list's scroll
 * listener, it updates the pinned header and forwards scroll events to two optional listeners.
 * Tapping a contact's relation icon passes that contact to the controller.
 */
package com.lenovo.vcs.weaverth.relation.ui.qycontact.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.misc.ContactScrollCtrl;
import com.lenovo.vcs.weaverth.relation.ui.helper.AvatarLoader;
import com.lenovo.vcs.weaverth.relation.ui.qycontact.QyContactListController;
import android.widget.AbsListView.OnScrollListener;
import com.lenovo.vcs.weaverth.view.PinnedHeaderAdapter;
import com.lenovo.vcs.weaverth.view.SelectContactPinnedHeaderListView;
import com.lenovo.vcs.weaverth.view.SimpleTextWatcher;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderAdapter {

    static final String TAG = ContactListAdapter.class.getSimpleName();

    /**
     * Section number for groups that do not start with A–Z, placed after the 26 letter sections.
     */
    private static int NON_ALPHA_SECTION = 27;

    private Activity activity;

    /**
     * The constructor replaces this with the caller's list, so the adapter reads whatever the
     * caller later puts in that list.
     */
    protected List<ContactCloud> contactList = new ArrayList<ContactCloud>();

    /**
     * Receives contact selections, and its isSelfList flag chooses the relation icon margin.
     */
    QyContactListController contactListPager;

    private OnScrollListener scrollListener;

    private ContactScrollCtrl externalScrollListener;

    public ContactListAdapter(Activity activity, QyContactListController contactListPager,
            List<ContactCloud> contactList) {
        this.activity = activity;
        this.contactList = contactList;
        this.contactListPager = contactListPager;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int index, View contentView, ViewGroup parent) {
        final ViewHolder holder;
        if (contentView == null) {
            contentView = activity.getLayoutInflater().inflate(R.layout.relation_more_contactlist_item, null);
            holder = new ViewHolder();
            holder.groupTitle = (TextView) contentView.findViewById(R.id.relation_more_catalog_friend);
            holder.groupView = contentView.findViewById(R.id.relation_more_catalog_view_group);
            holder.friendView = contentView.findViewById(R.id.relation_more_catalog_view_friend);
            holder.avatar = (ImageView) contentView.findViewById(R.id.rm_list_imageView);
            holder.nameText = (TextView) contentView.findViewById(R.id.rm_list_textView);
            holder.relationIcon = (ImageView) contentView.findViewById(R.id.rm_list_relation_ImageView);
            holder.spanLine = contentView.findViewById(R.id.rm_list_span_line);
            holder.searchEdit = (EditText) contentView.findViewById(R.id.addcontact_searchcontact);
            holder.searchButton = (Button) contentView.findViewById(R.id.addcontact_searchaction);
            contentView.setTag(holder);
            // Rows are recycled by view type, so a view inflated for a "$" row (type 1) is only
            // rebound to other "$" rows and can hide its group parts once, here.
            if (getItemViewType(index) == 1) {
                contentView.findViewById(R.id.contactlist_group_friend).setVisibility(View.GONE);
                hideGroupHeader(holder);
            }
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        final ContactCloud cloud = contactList.get(index);
        holder.friendView.setBackgroundResource(R.drawable.selector_contactlist_white_item);
        // A header is shown on row 0, on row 1 when row 0 has a null phone number, and on every
        // row whose group differs from the row before; for groups A, A, B, headers appear on rows
        // 0 and 2.
        if (getItemViewType(index) == 2) {
            if (index == 0 || (index == 1 && contactList.get(0).getPhoneNum() == null)) {
                showGroupHeader(holder, cloud);
            } else {
                final String last = contactList.get(index - 1).getGroup();
                if (cloud.getGroup().equals(last)) {
                    hideGroupHeader(holder);
                } else {
                    showGroupHeader(holder, cloud);
                }
            }
        }
        if (getItemViewType(index) != 0) {
            // Every visible part is reset first because a recycled row may last have shown the
            // search entry or another contact.
            holder.groupView.setAlpha(255);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.relationIcon.setVisibility(View.GONE);
            holder.spanLine.setVisibility(View.VISIBLE);
            holder.searchEdit.setVisibility(View.GONE);
            holder.searchButton.setVisibility(View.GONE);
            // This entry is the search row rather than a contact
            if (cloud.getAccountId().equals("-200")) {
                holder.friendView.setBackgroundResource(R.color.color_f8f8f8);
                holder.avatar.setVisibility(View.GONE);
                holder.nameText.setVisibility(View.GONE);
                holder.relationIcon.setVisibility(View.GONE);
                holder.spanLine.setVisibility(View.GONE);
                holder.searchEdit.setVisibility(View.VISIBLE);
                holder.searchButton.setVisibility(View.VISIBLE);

                final Button searchButton = holder.searchButton;
                final EditText searchEdit = holder.searchEdit;
                searchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startSearch(searchEdit);
                    }
                });
                // Returning false after asking for focus lets the EditText still handle the touch
                // itself, so the cursor and keyboard behave normally.
                searchEdit.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Logger.debug(TAG, "---onTouch---");
                        searchEdit.requestFocus();
                        return false;
                    }
                });
                // Keeps the search button enabled only while the box holds text.
                searchEdit.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void onTextEmpty() {
                        searchButton.setEnabled(false);
                    }

                    @Override
                    public void onTextInput(CharSequence s, int start, int before, int count) {
                        searchButton.setEnabled(true);
                    }
                });
            } else {
                // String concatenation turns a null show name into the text "null" instead of
                // throwing.
                holder.nameText.setText("" + cloud.getShowName());
                // Re-enabled first because a recycled row may carry the disabled state of an
                // unconfirmed contact.
                holder.relationIcon.setEnabled(true);
                if (!cloud.isConfirm()) {
                    holder.relationIcon.setEnabled(false);
                }
                holder.relationIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the BI event before handing the contact to the controller.
                        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1058",
                                "E1357", "");
                        contactListPager.onContactSelected(cloud);
                    }
                });

                if (contactListPager.isSelfList) {
                    ((RelativeLayout.LayoutParams) holder.relationIcon.getLayoutParams()).setMargins(0, 0, (int) activity.getResources().getDimension(
                            R.dimen.relation_more_relation_margin_right), 0);
                } else {
                    ((RelativeLayout.LayoutParams) holder.relationIcon.getLayoutParams()).setMargins(0, 0, (int) activity.getResources().getDimension(
                            R.dimen.relation_more_relation_margin_right_change), 0);
                }
                // The default picture is set before loading so a recycled row does not keep the
                // previous contact's avatar. TV entries keep a fixed image and never load one.
                holder.avatar.setImageResource(R.drawable.relation_default);
                if (cloud.isTV()) {
                    holder.avatar.setImageResource(R.drawable.relation_mytv);
                    holder.relationIcon.setVisibility(View.GONE);
                } else {
                    AvatarLoader.loadRoundedPictureUrl(holder.avatar, cloud.getGender(), cloud.getPictrueUrl());
                }
            }
        }
        return contentView;
    }

    /**
     * Sends the typed text as the "mobile_no" extra, or an empty string if the box has no
     * Editable. The box is cleared before the search activity starts.
     */
    private void startSearch(EditText edit) {
        Intent search = new Intent("com.lenovo.vcs.weaverth.action.search.contacts");
        Editable editableText = edit.getText();
        if (editableText == null) {
            search.putExtra("mobile_no", "");
        } else {
            search.putExtra("mobile_no", editableText.toString());
        }
        edit.setText("");
        activity.startActivity(search);
    }

    private void hideGroupHeader(ViewHolder holder) {
        holder.groupView.setVisibility(View.GONE);
    }

    private void showGroupHeader(ViewHolder holder, ContactCloud cloud) {
        holder.groupView.setVisibility(View.VISIBLE);
        holder.groupView.setTag(cloud.getGroup());
        holder.groupTitle.setText(cloud.getGroup());
    }

    /**
     * Returns 0 (no pinned header) for a negative position, an empty list or a "$" row. It returns
     * 2 when the next row falls in a different section, so the header can be pushed off, and 1
     * otherwise.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        if (position >= 0 && getCount() > 0 && !contactList.get(position).getGroup().equals("$")) {
            return getSectionForPosition(position) != getSectionForPosition(position + 1) ? 2 : 1;
        } else {
            return 0;
        }
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // A negative position leaves the header text unchanged.
        if (position >= 0) {
            final TextView headerText = (TextView) header.findViewById(R.id.title);
            headerText.setText(contactList.get(position).getGroup());
        }
    }

    public void setExternalScrollListener(ContactScrollCtrl l) {
        externalScrollListener = l;
    }

    public void setScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public int getCount() {
        return contactList.size();
    }

    @Override
    public Object getItem(int index) {
        return contactList.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The position itself serves as the id, so ids are not stable across list changes.
        return index;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows in group "$" get type 1 and all other rows get type 2.
        if (contactList.get(position).getGroup().equals("$")) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Scans in list order and compares the group's first character code directly with section, so
     * passing 'B' (66) returns the first row whose group starts with B, or -1 if there is none.
     */
    @Override
    public int getPositionForSection(int section) {
        int index = 0;
        int count = contactList.size();
        while (index < count) {
            if (contactList.get(index).getGroup().toCharArray()[0] == section) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Letters map to 1–26 (for example 'C' gives 3), and any other first character gives
        // NON_ALPHA_SECTION.
        int sectionIndex = contactList.get(position).getGroup().toCharArray()[0];
        int section = 0;
        if (sectionIndex >= 'A' && sectionIndex <= 'Z') {
            section = (sectionIndex - 'A') + 1;
        } else {
            section = NON_ALPHA_SECTION;
        }
        return section;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * The view must be a SelectContactPinnedHeaderListView or the cast throws. The header is
     * updated before both listeners are called, internal listener first.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItem) {
        ((SelectContactPinnedHeaderListView) view).updateHeader(firstVisibleItem);
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItem);
        }
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItem);
        }
    }

    /**
     * Forwards the state change to whichever of the two listeners are set, internal first.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }
    }
}
