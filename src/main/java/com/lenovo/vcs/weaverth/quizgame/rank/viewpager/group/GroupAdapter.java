/*
 * Binds each group score entry to one ranked row, showing rank, group portrait, group name and
 * score. It reuses the person row layout and hides that layout's gender icon. Rows are inflated
 * once and recycled through a GroupViewHolder kept in the view's tag. The list is the caller's own
 * object, so the owning page changes it in place and calls notifyDataSetChanged.
 */
package com.lenovo.vcs.weaverth.quizgame.rank.viewpager.group;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.quizgame.data.QuizGroupScoreInfo;
import com.lenovo.vcs.weaverth.relation.ui.helper.AvatarLoader;

import java.util.List;

public class GroupAdapter extends BaseAdapter{
	
	private Activity activity;
	private LayoutInflater inflater;

	/**
	 * Shared by reference with GroupPage; a null list shows zero rows.
	 */
	List<QuizGroupScoreInfo> items = null;

	public GroupAdapter(Activity a, List<QuizGroupScoreInfo> list) {
		activity = a;
		inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
		this.items = list;
	}


	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		GroupViewHolder holder = null;
        if (view == null) {
        	holder = new GroupViewHolder();
            // This is the person-row layout, which is why the holder still has a sexIcon field.
            view = inflater.inflate(R.layout.rank_tab_person_item, null);
            
            holder.rankText = ((TextView) view.findViewById(R.id.rank_person_item_text));
            holder.avatar = ((ImageView) view.findViewById(R.id.rank_person_item_image));
            holder.nameText = ((TextView) view.findViewById(R.id.rank_person_item_name));
            holder.sexIcon = ((View) view.findViewById(R.id.rank_person_sex_image));
            holder.scoreText = ((TextView) view.findViewById(R.id.rank_person_item_score));
            
            view.setTag(holder);
        } else {
        	holder = (GroupViewHolder) view.getTag();
        }
        
        QuizGroupScoreInfo info = items.get(position);
        
        // The rank is the position plus one, so row 0 shows "1"; entries must arrive in score
        // order.
        holder.rankText.setText(""+(position+1));
		AvatarLoader.loadRoundedPictureUrl(holder.avatar, 0, info.getGroupInfo().getmGroupPortraitUrl());
        holder.nameText.setText(info.getGroupInfo().getmGroupName());
        // The icon is hidden on every bind, because group rows have no gender and the layout is
        // shared with person rows.
        holder.sexIcon.setVisibility(View.GONE);
        
        holder.scoreText.setText(""+(info.getScore()));
        
        return view;
    }

}
