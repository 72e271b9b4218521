/*
 * Binds each contribution ranking entry to one row of a list, showing rank, rounded avatar,
 * display name, gender icon and score. Each row is inflated once, and its child views are cached
 * in a ContributeViewHolder stored as the view's tag, so recycled rows skip the lookups. The
 * adapter keeps the caller's list by reference. The owning page changes that list in place and
 * then calls notifyDataSetChanged to redraw.
 */
package com.lenovo.vcs.weaverth.quizgame.rank.viewpager.contribute2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.quizgame.data.QuizPersonalRankInfo;
import com.lenovo.vcs.weaverth.relation.ui.helper.AvatarLoader;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.util.List;

public class ContributeAdapter extends BaseAdapter{
    private static final String TAG = ContributeAdapter.class.getSimpleName();
	
	private Activity activity;
	private LayoutInflater inflater;

	/**
	 * This is the same list object the page passed in, so its current size drives getCount, and a
	 * null list yields zero rows.
	 */
	List<QuizPersonalRankInfo> items = null;

	public ContributeAdapter(Activity a, List<QuizPersonalRankInfo> list) {
		activity = a;
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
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
		ContributeViewHolder holder = null;
        if (view == null) {
        	holder = new ContributeViewHolder();
            view = inflater.inflate(R.layout.rank_tab_person_item, null);
            
            holder.rankText = ((TextView) view.findViewById(R.id.rank_person_item_text));
            holder.avatar = ((ImageView) view.findViewById(R.id.rank_person_item_image));
            holder.nameText = ((TextView) view.findViewById(R.id.rank_person_item_name));
            holder.sexIcon = ((View) view.findViewById(R.id.rank_person_sex_image));
            holder.scoreText = ((TextView) view.findViewById(R.id.rank_person_item_score));
            
            // Storing the holder in the tag lets a recycled row reach its child views without
            // calling findViewById again.
            view.setTag(holder);
        } else {
        	holder = (ContributeViewHolder) view.getTag();
        }
        
        QuizPersonalRankInfo info = items.get(position);
        
        // The rank comes from list order, not from the entry: position 0 shows "1" and position 9
        // shows "10". The list must therefore already be in rank order.
        holder.rankText.setText(""+(position+1));
		AvatarLoader.loadRoundedAvatar(holder.avatar, 0, info.getCloud().getPictrueUrl());
        holder.nameText.setText(info.getCloud().getShowName());
        Logger.log(TAG , "pic: "+ info.getCloud().getPictrueUrl());
        Logger.log(TAG , "name: "+ info.getCloud().getShowName());
        // Only gender 1 gets the male icon; 0 or any other code gets the female one. Setting the
        // background on every bind replaces whatever icon the recycled row last showed.
        if(info.getCloud().getGender()==1){
            holder.sexIcon.setBackgroundResource(R.drawable.group_male_icon);
        }else {
            holder.sexIcon.setBackgroundResource(R.drawable.group_female_icon);
        }
        holder.scoreText.setText(""+(info.getScore()));
        
        return view;
    }

}
