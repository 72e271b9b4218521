/*
 * Builds the list rows that show how each user answered a quiz: a rounded avatar, the user's name
 * with a gender icon, and a short label for the chosen option. The caller supplies the quiz
 * through setQuizInfo and the answers through setAnswers. getView then maps each answer's key to a
 * label by searching the quiz options. Both setters ignore null and keep the previous value.
 * Neither setter notifies the list view, so new data shows only after the caller triggers a
 * refresh.
 */
package com.lenovo.vcs.weaverth.quizgame.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.quizgame.data.QuizInfo;
import com.lenovo.vcs.weaverth.quizgame.data.QuizInfo.Option;
import com.lenovo.vcs.weaverth.quizgame.data.QuizUserAnswerInfo;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.util.ArrayList;
import java.util.List;

public class AnswerAdapter extends BaseAdapter {

    /**
     * Starts as an empty quiz and is replaced only when setQuizInfo gets a non-null argument.
     */
    private QuizInfo quizInfo = new QuizInfo();
    /**
     * Holds the caller's list by reference, because setAnswers assigns it without copying.
     */
    List<QuizUserAnswerInfo> answers = new ArrayList<QuizUserAnswerInfo>();
    private QuizDetailActivity activity;

    public AnswerAdapter(QuizDetailActivity activity) {
        super();
        this.activity = activity;

    }

    /**
     * Returns the label for the first option whose key matches, formatted from that option's
     * value. For example, key "A" with option {key "A", value "x"} gives quiz_answer_short
     * formatted with "x". No match gives an empty string.
     */
    private String getAnswerLabel(String key) {
        List<Option> options = quizInfo.getOptions();
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).key.equals(key)) {
                return activity.getString(R.string.quiz_answer_short, options
                        .get(i).value);
            }
        }
        return "";
    }

    public void setQuizInfo(QuizInfo quizInfo) {
        if (quizInfo != null) {
            this.quizInfo = quizInfo;
        }

    }

    public void setAnswers(List<QuizUserAnswerInfo> answers) {
        if (answers != null) {
            this.answers = answers;
        }
    }

    @Override
    public int getCount() {
        // The row count follows the current answers list directly.
        return answers.size();
    }

    @Override
    public Object getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        QuizUserAnswerInfo info = answers.get(position);
        AnswerViewHolder holder;
        // A recycled row reuses the holder stored in its tag, so the lookups below run only once
        // per inflated view. Inflating with a null parent drops the root layout params, which is
        // the lint warning suppressed above.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.quiz_answer_item, null, false);
            holder = new AnswerViewHolder();

            holder.portrait = (ImageView) convertView
                    .findViewById(R.id.iv_portrait);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.answer = (TextView) convertView.findViewById(R.id.tv_answer);
            convertView.setTag(holder);
        } else {
            holder = (AnswerViewHolder) convertView.getTag();
        }
        // The fallback avatar depends on the contact's gender. It is passed with the small-size
        // picture URL to setImageByUrl, and both use the rounded effect.
        Drawable defaultDrawable = AvatarDrawableUtil.getPortraitDrawable(activity, info
                .getContact().getGender(), POSTEFFECT.ROUNDED);
        CommonUtil.setImageByUrl(Picture.getPictureUrl(info.getContact()
                .getPictrueUrl(), PICTURE.PHONE_SMALL), defaultDrawable,
                holder.portrait, POSTEFFECT.ROUNDED);

        holder.name.setText(info.getContact().getShowName());
        // Gender 1 selects the male icon, and every other value selects the female icon. It is set
        // on every call because recycled rows keep the previous row's icon.
        Drawable rightDrawable = (info.getContact().getGender() == 1 ? activity
                .getResources().getDrawable(R.drawable.group_male_icon)
                : activity.getResources().getDrawable(
                        R.drawable.group_female_icon));
        holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null,
                rightDrawable, null);
        // An answer key that matches no option leaves the answer text empty.
        holder.answer.setText(getAnswerLabel(info.getAnswerInfo().getAnswer()));
        return convertView;
    }

}
