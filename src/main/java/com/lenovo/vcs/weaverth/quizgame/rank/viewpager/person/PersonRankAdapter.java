/*
 * Renders the personal score ranking. Each row shows a 1-based rank taken from the list position,
 * a rounded avatar, the display name, a gender icon and the score, all read from the item's cloud
 * account data. Views are recycled through a PersonItemHolder kept as the tag. The items list is
 * the one PersonTabPage mutates before calling notifyDataSetChanged.
 */
package com.lenovo.vcs.weaverth.quizgame.rank.viewpager.person;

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

import java.util.List;

public class PersonRankAdapter extends BaseAdapter {

    List<QuizPersonalRankInfo> items = null;
    private Activity activity;
    private LayoutInflater inflater;

    public PersonRankAdapter(Activity a, List<QuizPersonalRankInfo> items) {
        this.activity = a;
        this.inflater = (LayoutInflater) this.activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.items = items;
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
        PersonItemHolder commentItemHolder;
        // A new row inflates the layout and caches its five views in the tag; a recycled row
        // reuses them.
        if (convertView == null) {
            commentItemHolder = new PersonItemHolder();

            convertView = inflater.inflate(R.layout.rank_tab_person_item, null);
            commentItemHolder.rankText = (TextView) convertView
                    .findViewById(R.id.rank_person_item_text);
            commentItemHolder.avatar = (ImageView) convertView
                    .findViewById(R.id.rank_person_item_image);
            commentItemHolder.nameText = (TextView) convertView
                    .findViewById(R.id.rank_person_item_name);
            commentItemHolder.sexIcon = convertView
                    .findViewById(R.id.rank_person_sex_image);
            commentItemHolder.scoreText = (TextView) convertView
                    .findViewById(R.id.rank_person_item_score);

            convertView.setTag(commentItemHolder);
        } else {
            commentItemHolder = (PersonItemHolder) convertView.getTag();
        }

        final QuizPersonalRankInfo item = items.get(position);
        // The rank is the adapter position plus one, not a field of the item, so position 0 shows
        // "1" and the shown order must match the fetched ranking.
        commentItemHolder.rankText.setText("" + (position + 1));
        AvatarLoader.loadRoundedAvatar(commentItemHolder.avatar, item.getCloud().getGender(), item.getCloud().getPictrueUrl());
        commentItemHolder.nameText.setText(item.getCloud().getShowName());
        // A gender value of 1 selects the male icon; any other value, 0 included, selects the
        // female icon.
        if (item.getCloud().getGender() == 1) {
            commentItemHolder.sexIcon.setBackgroundResource(R.drawable.group_male_icon);
        } else {
            commentItemHolder.sexIcon.setBackgroundResource(R.drawable.group_female_icon);
        }
        commentItemHolder.scoreText.setText("" + item.getScore());

        return convertView;
    }

}
