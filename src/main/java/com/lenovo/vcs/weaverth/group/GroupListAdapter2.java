/*
 * Supplies rows for a list of groups, each showing a rounded portrait, the group name and its
 * description. The list is swapped in through setGroups. getView recycles row views by keeping
 * their child views in a ViewHolder2 stored as the row's tag.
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
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter2 extends BaseAdapter {

	private List<GroupInfo> groups = new ArrayList<GroupInfo>();
	private ShareGroupActivity activity;
    
    public GroupListAdapter2(ShareGroupActivity activity) {
    	this.activity = activity;
    }
    
    /**
     * A null argument is ignored, so the previous list stays. Otherwise the given list itself is
     * kept, so later changes to it show after notifyDataSetChanged.
     */
    public void setGroups(List<GroupInfo> groups) {
    	if (groups != null) {
    		this.groups = groups;
    	}
    }
    
    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever the list changes.
        return position;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	GroupInfo info = (GroupInfo) getItem(position);
    	
    	ViewHolder2 viewHolder;
        if (convertView == null) {
        	// The row is inflated with a null parent and no attach, so the list adds it itself.
        	// Only new rows look up their child views; reused rows read them back from the tag.
        	convertView = activity.getLayoutInflater().inflate(R.layout.group_item, null, false);
        	viewHolder = new ViewHolder2();
        	viewHolder.portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
        	viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
        	viewHolder.introduction = (TextView) convertView.findViewById(R.id.tv_introduction);
        	convertView.setTag(viewHolder);
        } else {
        	viewHolder = (ViewHolder2) convertView.getTag();
        }
        // A rounded placeholder chosen from the owner's gender is shown until the small phone-size
        // portrait from the group's URL loads.
        Drawable drawable = AvatarDrawableUtil.getPortraitDrawable(activity, info.getmGroupOwner().getGender(),
				PostProcess.POSTEFFECT.ROUNDED);
        CommonUtil.setImageByUrl(Picture.getPictureUrl(info.getmGroupPortraitUrl(), Picture.PICTURE.PHONE_SMALL), drawable,viewHolder.portrait, PostProcess.POSTEFFECT.ROUNDED);
        
        viewHolder.name.setText(info.getmGroupName());
        viewHolder.introduction.setText(info.getmGroupDecription());

        return convertView;
    }
}
