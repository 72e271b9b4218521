/*
 * Supplies the member rows of GroupMemberActivity: each row gets a portrait, a name, a gender
 * icon, and either an accept control or a status label. The constructor reads the signed-in
 * account id once. setMembers stores the list and recomputes whether that account is the group's
 * creator, and that flag decides in bindMemberView which controls each row shows. getView recycles
 * rows through GroupMemberViewHolder and hands all binding to bindMemberView, so setMembers must
 * run before the list asks for a count. Tapping an accept control sends the row's position back to
 * the activity's acceptMember.
 */
package com.lenovo.vcs.weaverth.group;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.group.model.GroupMember;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {

    private GroupMemberActivity activity;

    private List<GroupMember> members;

    /**
     * Stays empty when there is no account or no user id, and then isCurrentUser and checkIsOwner
     * match nobody.
     */
    private String currentUserId = "";

    /**
     * Recomputed by each non-null setMembers call. It is true only when the current account's
     * entry has ROLETYPE_CREATOR.
     */
    private boolean isOwner;

    /**
     * When true, rows show each member's mask picture and mask name instead of the real portrait
     * and user name. The change applies from the next bind.
     */
    private boolean maskMode = false;

    public GroupMemberAdapter(GroupMemberActivity activity) {
        this.activity = activity;
        // The account is read only here, so a later account change is not seen by this adapter.
        AccountServiceImpl mAccountService=new AccountServiceImpl(activity);
        AccountDetailInfo mAccountInfo=mAccountService.getCurrentAccount();
        if (mAccountInfo!=null && mAccountInfo.getUserId()!=null) {
            currentUserId = mAccountInfo.getUserId();
        }
    }

    /**
     * Linear scan that returns the first member whose account id equals the argument. It returns
     * null for a null or empty id, or when nothing matches.
     */
    private GroupMember findMemberByAccountId(String accountId) {
        if (accountId != null && !accountId.isEmpty()) {
            for (int i = 0; i < members.size(); i++) {
                if (accountId.equals(members.get(i).getAccountId())) {
                    return members.get(i);
                }
            }
        }

        return null;
    }

    private void onMemberClicked(int postion) {
        // Looks up the member at the position captured when the row was bound, and passes it to
        // the activity.
        GroupMember member = (GroupMember) getItem(postion);
        activity.acceptMember(member);
    }

    private void bindMemberView(final GroupMember member, GroupMemberViewHolder holder, final int position) {

        Drawable defaultDrawable = null;
        // Rounded placeholder chosen by gender, passed as the default image on both the mask path
        // and the real-portrait path.
        defaultDrawable = AvatarDrawableUtil.getPortraitDrawable(activity, member.getGender(), PostProcess.POSTEFFECT.ROUNDED);

        if (maskMode) {
            CommonUtil.setImageByUrl(member.getMaskPic(), defaultDrawable, holder.ivPortrait, PostProcess.POSTEFFECT.ROUNDED);
            holder.tvName.setText(member.getMaskName() != null ? member.getMaskName() : "");
        } else {
            // Real portraits request the PHONE_SMALL variant of the stored URL, while mask
            // pictures are passed as given.
            CommonUtil.setImageByUrl(Picture.getPictureUrl(member.getPictrueUrl(), Picture.PICTURE.PHONE_SMALL), defaultDrawable,
                    holder.ivPortrait, PostProcess.POSTEFFECT.ROUNDED);
            holder.tvName.setText(member.getUserName() != null ? member.getUserName() : "");
        }
        Drawable gendrawable = null;
        // Gender 0 gets the female icon, 1 the male icon, and any other value gets no icon.
        // Passing null clears an icon left on a recycled row.
        if (member.getGender() == 0) {
            gendrawable = activity.getResources().getDrawable(R.drawable.group_female_icon);
        } else if (member.getGender() == 1) {
            gendrawable = activity.getResources().getDrawable(R.drawable.group_male_icon);
        }
        holder.tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, gendrawable, null);
        // Default trailing arrow. Only the creator's row swaps it for the invisible variant.
        Drawable right = activity.getResources().getDrawable(R.drawable.set_right_arrow_normal);

        if (isOwner) {
            // Applying members get the accept control, and members in any other status get the
            // status view.
            boolean isWaiting = member.getGroupStatus() == GroupMember.USERSTATUS_APPLYING;
            // tv_agree tv_status have one visible at one time
            holder.tvAgree.setVisibility(isWaiting ? View.VISIBLE : View.GONE);
            holder.tvStatus.setVisibility(isWaiting ? View.GONE : View.VISIBLE);
            if (!isWaiting) {
                // The creator check runs before the status checks, so the creator's row reads as
                // owner whatever its group status.
                if (member.getRoleType() == GroupMember.ROLETYPE_CREATOR) {
                    holder.tvStatus.setText(activity.getString(R.string.group_owner));
                    right = activity.getResources().getDrawable(R.drawable.set_right_arrow_invisible);
                } else if (member.getGroupStatus() == GroupMember.USERSTATUS_REFUSE) {
                    holder.tvStatus.setText(activity.getString(R.string.group_refused));
                } else if (member.getGroupStatus() == GroupMember.USERSTATUS_INGROUP) {
                    holder.tvStatus.setText(activity.getString(R.string.group_accepted));
                } else {
                    // Clears text left over from a recycled row when the status has no label.
                    holder.tvStatus.setText("");
                }
            }

        } else {
            // only show status for non group owner
            holder.tvAgree.setVisibility(View.GONE);
            boolean self = isCurrentUser(member);
            // Non-owners see a blank status view with the arrow on every row except their own.
            holder.tvStatus.setVisibility(self ? View.GONE : View.VISIBLE);
            holder.tvStatus.setText("");
        }

        // Runs after both branches, so the arrow reflects the creator check above.
        holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
        // A new listener on each bind keeps the captured position matched to the member a recycled
        // view now shows.
        holder.tvAgree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onMemberClicked(position);
            }
        });
    }

    private boolean checkIsOwner() {
        boolean isSelfOwner = false;
        // Needs a known account id and a non-empty list; otherwise the viewer is treated as not
        // the owner.
        if (!currentUserId.isEmpty() && members != null && members.size() > 0) {
            GroupMember self = findMemberByAccountId(currentUserId);
            if (self != null && (self.getRoleType() == GroupMember.ROLETYPE_CREATOR)) {
                isSelfOwner = true;
            }
        }
        return isSelfOwner;
    }

    private boolean isCurrentUser(GroupMember member) {
        return !currentUserId.isEmpty() && member != null && currentUserId.equals(member.getAccountId());
    }

    public void setMembers(List<GroupMember> members) {
        // A null list is ignored, which keeps the previous list and owner flag. The list is stored
        // by reference, not copied.
        if (members != null) {
            this.members = members;
            isOwner = checkIsOwner();
        }
    }

    public void setMaskMode(boolean maskMode) {
        this.maskMode = maskMode;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id does not stay with a member when the list changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GroupMember member = members.get(position);
        GroupMemberViewHolder holder = null;
        // Only a fresh row inflates the layout and looks up its views; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.group_member_item, null, false);
            holder = new GroupMemberViewHolder();
            holder.ivPortrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvAgree = (TextView) convertView.findViewById(R.id.tv_agree);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (GroupMemberViewHolder) convertView.getTag();
        }
        bindMemberView(member, holder, position);
        return convertView;
    }

}
