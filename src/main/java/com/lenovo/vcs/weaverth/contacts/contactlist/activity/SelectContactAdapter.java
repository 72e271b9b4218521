/*
 * Backs a contact picker list with three row kinds: grouped contacts under letter headers, and two
 * kinds in the "$" group, one without a phone number drawn as a fixed new-friend entry with a
 * missed-call count, and one with a phone number. Rows are recycled per kind through
 * getItemViewType, and each bind sets the header, avatar, display name and signature. Section
 * numbers from the group's first letter drive the pinned header. Scroll events update that header
 * first and are then forwarded to an optional listener set with setScrollListener.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.contacts.phonebook.ContactNameHelper;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import android.widget.AbsListView.OnScrollListener;
import com.lenovo.vcs.weaverth.view.PinnedHeaderAdapter;
import com.lenovo.vcs.weaverth.view.SelectContactPinnedHeaderListView;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectContactAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer,
        PinnedHeaderAdapter {

    protected List<ContactCloud> contacts = new ArrayList<ContactCloud>();
    private AbstractActivity activity;
    private Map<String, String> phoneNameMap = new HashMap<String, String>();
    /**
     * Section number for groups that are neither a capital letter nor the new-friends text;
     * static, so shared by all instances.
     */
    private static int otherSection = 27;

    /**
     * Optional listener that receives scroll events after the pinned header is updated; while
     * null, events stop here.
     */
    private OnScrollListener scrollListener;

    public SelectContactAdapter(SelectContactActivity activity, List<ContactCloud> contacts,
            Map<String, String> phoneNameMap) {
        this.activity = activity;
        this.contacts = contacts;
        this.phoneNameMap = phoneNameMap;
    }
    
    /**
     * Showing sets layout weight 1; hiding clears the text, sets GONE and weight 0 so it takes no
     * space. The LinearLayout params assume a LinearLayout parent, and a null view is ignored.
     */
    private void bindText(TextView textView, String content, boolean show) {
        if (textView != null) {
            if (show) {
                textView.setVisibility(View.VISIBLE);
                textView.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));
                textView.setText(content);
            } else {
                textView.setText("");
                textView.setVisibility(View.GONE);
                textView.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0f));
            }
        }
    }

    /**
     * 0 for a bad position, an empty list or the "$" group; 2 when the next row is in another
     * section, else 1. For groups A, B, row 0 gives 2 and row 1 gives 1.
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
     * Sets the header title to the group of position; reusedViewPosition is ignored.
     */
    @Override
    public void updateSectionHeader(View createdHeader, int position,
            int reusedViewPosition) {
        if (position < 0) {
            return;
        }
        CharSequence text = this.contacts.get(position).getGroup();
        TextView headerText = (TextView) createdHeader.findViewById(R.id.title);
        headerText.setText(text);
    }

    public void setScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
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
     * Kind 2 for any contact outside the "$" group, whatever its phone; inside it, 0 without a
     * phone number and 1 with one.
     */
    public int getItemViewType(int position) {

        if (!contacts.get(position).getGroup().equals("$")) {
            return 2;
        }

        if (contacts.get(position).getPhoneNum() == null) {
            return 0;
        }

        return 1;
    }

    /**
     * ListView keeps a recycle pool per kind, so this must cover all three values getItemViewType
     * returns.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Matches each group's first character against section as a character code, e.g. 67 for C,
     * returning the first such row or -1.
     */
    public int getPositionForSection(int section) {
        for (int i = 0, count = this.contacts.size(); i < count; i++) {
            ContactCloud contactFriend = this.contacts.get(i);

            char first = contactFriend.getGroup().toCharArray()[0];
            if (first == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Capital letters give 1 to 26 (A gives 1), the new-friends string gives 0, anything else
     * otherSection; position must be inside the list.
     */
    public int getSectionForPosition(int position) {
        char first = this.contacts.get(position).getGroup().toCharArray()[0];
        if (first >= 'A' && first <= 'Z') {
            return first - 'A' + 1;
        } else {
            if (this.activity.getResources().getString(R.string.newfriends)
                    .equals(this.contacts.get(position).getGroup())) {
                return 0;
            }
        }

        return otherSection;
    }

    public Object[] getSections() {
        return null;
    }

    /**
     * The list hands back only views of the same kind, so setup done at inflation for kinds 0 and
     * 1 stays valid on reuse, while per-contact fields are rebound on every call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ContactViewHolder holder = null;
        if (convertView == null) {
            view = activity.getLayoutInflater().inflate(R.layout.contactlist_item, null);
            
            holder = new ContactViewHolder();
            holder.avatarView = (ImageView) view.findViewById(R.id.contact_image_friend);
            holder.nameView = (TextView) view.findViewById(R.id.contact_name_friend);
            holder.groupView = (TextView) view.findViewById(R.id.catalog_friend);
            holder.groupContainer = view.findViewById(R.id.catalog_view_group);
            holder.friendContainer = view.findViewById(R.id.catalog_view_friend);
            holder.missedCallView = (TextView) view.findViewById(R.id.newContactNum_friend);
            holder.signView = (TextView) view.findViewById(R.id.contact_sign_friend);
            view.setTag(holder);

            // The new-friend entry gets its fixed icon, label and hidden signature once, at
            // inflation.
            if (getItemViewType(position) == 0) {
                holder.avatarView.setImageResource(R.drawable.newfriend_tx);
                holder.avatarView.setBackgroundDrawable(null);
                holder.nameView.setText(R.string.new_friend);
                holder.signView.setVisibility(View.GONE);
                view.findViewById(R.id.group_friend).setVisibility(View.GONE);
            } else if (getItemViewType(position) == 1) {
                view.findViewById(R.id.group_friend).setVisibility(View.GONE);
                hideGroupHeader(holder);
            }
        } else {
           view = convertView;
           holder = (ContactViewHolder) view.getTag();
        }

        // Reset on every bind so each row starts from the same background.
        holder.friendContainer.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.selector_contactlist_white_item));

        ContactCloud contactFriend = contacts.get(position);
        // Kind 0 shows the missed-call badge only for a positive count and then hides the
        // signature; zero or a null contact hides the badge.
        if (getItemViewType(position) == 0) {
            if (contactFriend != null) {
                int missedCall = contactFriend.getMissedCall();
                if (missedCall > 0) {
                    holder.missedCallView.setText(Integer.toString(missedCall));
                    holder.missedCallView.setVisibility(View.VISIBLE);
                    bindText(holder.signView, "", false);
                } else {
                    holder.missedCallView.setVisibility(View.GONE);
                }
            } else {
                holder.missedCallView.setVisibility(View.GONE);
            }
        } else {
            if (getItemViewType(position) == 2) {
                // 需要分组
                if (position == 0 || (position == 1 && contacts.get(0).getPhoneNum() == null)) {
                    showGroupHeader(holder, contactFriend);
                } else {
                    ContactCloud tempCloud = this.contacts.get(position - 1);
                    String group = tempCloud.getGroup();
                    if (contactFriend.getGroup().equals(group)) {
                        hideGroupHeader(holder);
                    } else {
                        showGroupHeader(holder, contactFriend);
                    }
                }
            } else if (getItemViewType(position) == 1) {
                hideGroupHeader(holder);
            }

            holder.groupContainer.setAlpha(255);
            String phoneNumber = contactFriend.getPhoneNum();
            
            String contactName = phoneNameMap.get(phoneNumber);

            Drawable drawable = AvatarDrawableUtil.getPortraitDrawable(this.activity, contactFriend.getGender(),
                    PostProcess.POSTEFFECT.ROUNDED);
            // Loads the mid-size picture with rounded corners, passing the gender-based
            // placeholder.
            CommonUtil.setImageByUrl(contactFriend.getSuitablePicture(PICTURE.PHONE_MID),
                    drawable, holder.avatarView, PostProcess.POSTEFFECT.ROUNDED);

            holder.nameView.setText(ContactNameHelper.getDisplayName(contactFriend));
            
            String sign = contactFriend.getSign();
            if (null != sign && !sign.isEmpty()) {
                bindText(holder.signView, contactFriend.getSign(), true);
            } else {
                bindText(holder.signView, "", false);
            }

            // Only kind 0 rows show the missed-call badge, so recycled rows of other kinds hide
            // it.
            holder.missedCallView.setVisibility(View.GONE);
        }

        return view;
    }

    private void hideGroupHeader(ContactViewHolder holder) {
        holder.groupContainer.setVisibility(View.GONE);
    }

    /**
     * Also tags the header container with the group text.
     */
    private void showGroupHeader(ContactViewHolder holder, ContactCloud contactFriend) {
        holder.groupContainer.setVisibility(View.VISIBLE);
        holder.groupContainer.setTag(contactFriend.getGroup());
        holder.groupView.setText(contactFriend.getGroup());
    }

    /**
     * Updates the pinned header before forwarding; the list must be a
     * SelectContactPinnedHeaderListView or the cast throws.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ((SelectContactPinnedHeaderListView) view).updateHeader(firstVisibleItem);
        
        if (null != scrollListener) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Forwards state changes unchanged; with no listener they are dropped.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (null != scrollListener) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }
}
