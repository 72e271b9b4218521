/*
 * Turns a list of QuizUserAnswerInfo into rows of the speed ranking. Each row shows a 1-based rank
 * number, the contact's rounded avatar and name, the formatted submit time and a green or grey
 * right/wrong label. Rows are recycled through a RankFasterViewHolder kept in each view's tag. The
 * list is read live, so changes its owner makes appear after notifyDataSetChanged.
 */
package com.lenovo.vcs.weaverth.quizgame.rank;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.quizgame.data.QuizUserAnswerInfo;
import com.lenovo.vcs.weaverth.relation.ui.helper.AvatarLoader;
import com.lenovo.vcs.weaverth.util.TimeUtil;

import java.util.List;

public class RankFasterAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; getCount reads its current size and treats null as zero rows.
     */
    List<QuizUserAnswerInfo> items = null;
    private Activity activity;
    private LayoutInflater inflater;

    public RankFasterAdapter(Activity activity, List<QuizUserAnswerInfo> info) {
        this.activity = activity;
        // "layout_inflater" is the system service name under which Android provides the
        // LayoutInflater.
        inflater = (LayoutInflater)this.activity.getSystemService("layout_inflater");
        items = info;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

    	RankFasterViewHolder holder;
        // A new row inflates the layout once and caches its child views in the holder, and a
        // recycled row takes them back from its tag.
        if (convertView == null) {

            holder = new RankFasterViewHolder();
            convertView = inflater.inflate(R.layout.rank_faster_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.rank_faster_item_text);
            holder.avatar = (ImageView) convertView.findViewById(R.id.rank_faster_item_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.rank_faster_item_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.rank_faster_item_time);
            holder.statusText = (TextView) convertView.findViewById(R.id.rank_faster_item_question_status);
            convertView.setTag(holder);
        } else {
            holder = (RankFasterViewHolder) convertView.getTag();
        }
        
        QuizUserAnswerInfo data = items.get(position);

    	// The rank is position plus one, so the first item after sorting shows 1.
    	holder.text.setText(""+ (position+1));
        AvatarLoader.loadRoundedPictureUrl(holder.avatar, data.getContact().getGender(), data.getContact().getPictrueUrl());
        holder.nameText.setText(data.getContact().getShowName());
        holder.timeText.setText(TimeUtil.formatTime(data.getAnswerInfo().getCreateAt()) + activity.getResources().getString(R.string.rank_faster_submit));

        // Correct answers get opaque green (83, 220, 106) and wrong ones opaque grey (175, 175,
        // 175). Both branches set text and colour, so a recycled row never keeps the previous
        // row's state.
        if(data.getAnswerInfo().isCorrect()) {
            holder.statusText.setTextColor(Color.argb(255, 83, 220, 106));
            holder.statusText.setText(activity.getResources().getString(R.string.rank_faster_right_anwser));
        } else {
            holder.statusText.setTextColor(Color.argb(255, 175, 175, 175));
            holder.statusText.setText(activity.getResources().getString(R.string.rank_faster_wrong_anwser));
        }
        
        return convertView;
    } 
}
