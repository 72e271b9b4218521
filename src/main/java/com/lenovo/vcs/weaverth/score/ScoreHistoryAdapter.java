/*
 * Backs a list of score history rows: each row shows a text chosen from the record's type, the
 * record's time and the inviter's picture. Rows are inflated once and then reused through a
 * ScoreViewHolder kept in the view tag.
 */
package com.lenovo.vcs.weaverth.score;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.main.BabyMainUtils;
import com.lenovo.vcs.weaverth.score.model.ScoreHistory;

import java.util.List;

public class ScoreHistoryAdapter extends BaseAdapter {
	private Activity mActivity;
	private List<ScoreHistory.Score> mScores = null;
	private LayoutInflater mInflater;

	/**
	 * Keeps the caller's list by reference, so later edits to it show after the adapter is told
	 * the data changed.
	 */
	public ScoreHistoryAdapter(Activity activity, List<ScoreHistory.Score> list) {
		mActivity = activity;
		mInflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mScores = list;
	}

	public int getCount() {
		// A null list yields an empty view with no rows.
		return (mScores == null ? 0 : mScores.size());
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ScoreViewHolder holder;
		// A fresh view is inflated without a parent and its holder is stored as the tag; a
		// recycled view reuses that holder.
		if (convertView == null) {
			holder = new ScoreViewHolder();
			convertView = this.mInflater.inflate(R.layout.score_list_item, null);
			holder.contentView = (TextView) convertView.findViewById(R.id.score_list_content);
			holder.portraitView = (ImageView) convertView.findViewById(R.id.score_list_portrait);
			holder.timeView = (TextView) convertView.findViewById(R.id.score_list_time);
			convertView.setTag(holder);
		} else {
			holder = (ScoreViewHolder) convertView.getTag();
		}

		ScoreHistory.Score vScore = this.mScores.get(position);
		// The type picks the text: for example, type 6 with score "30" fills the
		// score_type_qyy_score pattern with "30", while a type not listed, such as 1, shows the
		// plain score_type_get_score text without the number.
		if (vScore.type == 2) {
			holder.contentView.setText(R.string.score_type_create_group);
		} else if (vScore.type == 3) {
			holder.contentView.setText(R.string.score_type_create_group_fail);
		} else if ((vScore.type == 5) || (vScore.type == 6) || (vScore.type == 10000)) {
			holder.contentView.setText(String.format(mActivity.getResources()
					.getString(R.string.score_type_qyy_score), vScore.score));
		} else if (vScore.type == 7) {
			holder.contentView.setText(mActivity.getString(
					R.string.score_type_quiz_score, vScore.score));
		} else if (vScore.type == 9) {
			holder.contentView.setText("兑换鲜花, " + vScore.score + "积分");
		} else {
			holder.contentView.setText(R.string.score_type_get_score);
		}

		BabyMainUtils.setPublishTime(this.mActivity, holder.timeView, vScore.createTime);
		BabyMainUtils.loadImage(holder.portraitView, -1, vScore.inviteUserPic);
		return convertView;
	}
}
