/*
 * Turns the shared answer-record list into contribution-ranking rows. Each row shows the quiz
 * title, the names of up to three answerers shortened to a width from a dimension resource, and
 * the record's score, each through a formatted string resource. Rows are recycled through a
 * QuestionItemHolder kept as the view's tag.
 */
package com.lenovo.vcs.weaverth.quizgame.rank.viewpager.contribute;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.quizgame.data.QuizAnswerRecordInfo;
import com.lenovo.vcs.weaverth.quizgame.data.QuizUserAnswerInfo;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.utils.TextHelper;

import java.util.List;

public class QuestionRankAdapter extends BaseAdapter {
    List<QuizAnswerRecordInfo> records = null;
    /**
     * Pixel value of anon_content_size truncated to int, used as the width limit when shortening
     * names.
     */
    int textSize = 0;
    private Activity activity;
    private LayoutInflater inflater;

    public QuestionRankAdapter(Activity a, List<QuizAnswerRecordInfo> records) {
        this.activity = a;
        this.inflater = (LayoutInflater) this.activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.records = records;
        textSize = (int)getTextSize();
    }

    public float getTextSize() {
        return activity.getResources().getDimension(R.dimen.anon_content_size);
    }

    @Override
    public int getCount() {
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for items and 0 for ids; rows are read by position straight from records
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        QuestionItemHolder commentItemHolder;
        // A new row inflates its layout and caches its three text views in the tag; a recycled row
        // takes them back from the tag.
        if (convertView == null) {
            commentItemHolder = new QuestionItemHolder();

            convertView = inflater.inflate(R.layout.rank_tab_question_item, null);
            commentItemHolder.questionText = (TextView) convertView
                    .findViewById(R.id.rank_question_item_question);
            commentItemHolder.nameText = (TextView) convertView
                    .findViewById(R.id.rank_question_item_name);
            commentItemHolder.countText = (TextView) convertView
                    .findViewById(R.id.rank_question_item_count);

            convertView.setTag(commentItemHolder);
        } else {
            commentItemHolder = (QuestionItemHolder) convertView.getTag();
        }

        final QuizAnswerRecordInfo item = records.get(position);

        commentItemHolder.questionText.setText(String.format(
                activity.getResources().getString(R.string.rank_question),
                item.getQuizInfo().getTitle()));

        StringBuffer nameBuffer = new StringBuffer();
        List<QuizUserAnswerInfo> answers = item.getUserAnswers();
        if (answers != null) {
            // Takes at most the first three answers, each name followed by a full-width comma,
            // e.g. five answers give "A，B，C，" and none give an empty line.
            for (int i = 0; i < Math.min(3, answers.size()); i ++) {
                nameBuffer.append(TextHelper.ellipsize(answers.get(i).getContact().getShowName(), textSize)
                        + "，");
            }
        }
        commentItemHolder.nameText.setText(nameBuffer.toString());
        // The score is turned into a string first, so the resource's placeholder receives text.
        commentItemHolder.countText.setText(String.format(activity.getResources().getString(R.string.rank_question_count), "" + item.getScore()));

        return convertView;
    }

}
