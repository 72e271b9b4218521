/*
 * Shows the detail screen for one quiz. The question, an optional picture, and either
 * single-choice options with the correct one highlighted or idiom character tiles are built into a
 * list header. The group's answer records fill the list rows below it. onCreate runs these steps
 * in order: set the layout, build the views, then read the intent extras, finishing early when the
 * quiz or group id is missing. After binding, the adapter receives the quiz, and an asynchronous
 * QuizGameControl request delivers the records to onAnswerRecordResult. The quiz info and group id
 * read from the intent feed every later step.
 */
package com.lenovo.vcs.weaverth.quizgame.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.quizgame.data.QuizAnswerRecordInfo;
import com.lenovo.vcs.weaverth.quizgame.data.QuizGameControl;
import com.lenovo.vcs.weaverth.quizgame.data.QuizInfo;
import com.lenovo.vcs.weaverth.quizgame.data.QuizType;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.util.List;

public class QuizDetailActivity extends YouyueAbstratActivity
{
    // View:
    private RelativeLayout backLayout;
    /**
     * The list whose header holds the quiz itself and whose rows show the group's answer records.
     */
    private ListView answerListView;
    private View headerView;
    private TextView titleView;
    private ImageView quizImageView;
    private LinearLayout optionContainer;
    private LinearLayout characterContainer;
    private LinearLayout characterAnswerContainer;
    private LinearLayout characterOption1Container;
    private LinearLayout characterOption2Container;
    private LinearLayout characterOption3Container;
    private TextView answerRecordView;

    // Data:
    private long groupId;
    /**
     * Read from the "quiz_info" extra and used by every bind step, the title builder and the
     * adapter.
     */
    private QuizInfo quizInfo;
    /**
     * Set only when the record request reports success; it stays null otherwise.
     */
    private QuizAnswerRecordInfo answerRecord;
    private AnswerAdapter answerAdapter;

    /**
     * Option button size and bottom gap in dp, converted with dpToPx each time a view is created:
     * 275 by 40 dp with a 15 dp gap.
     */
    private int optionWidth = 275;
    private int optionHeight = 40;
    private int optionMargin = 15;

    /**
     * Multiplies by the screen density and truncates toward zero, e.g. 15 dp at density 1.5 is
     * 22.5, giving 22 px, and 40 dp at density 2.75 gives 110 px.
     */
    private int dpToPx(int dp)
    {
        float scale = getResources().getDisplayMetrics().density;
        return (int)(dp * scale);
    }

    private TextView createOptionView(QuizInfo.Option option)
    {
        TextView textView = new TextView(this);
        LayoutParams params = new LayoutParams(dpToPx(optionWidth),
                dpToPx(optionHeight));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0, 0, 0, dpToPx(optionMargin));
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setText(option.value);
        textView.setTextColor(Color.rgb(78, 65, 56));
        textView.setTextSize(17);
        // Matching is by key, not by text, and gives the correct option the pressed background so
        // it stands out. getCorrectOption must return an option, since its key is read directly.
        if (option.key.equals(quizInfo.getCorrectOption().key))
        {
            textView.setBackgroundResource(R.drawable.quiz_answer_btn_pressed);
        }
        else
        {
            textView.setBackgroundResource(R.drawable.quiz_answer_btn_normal);
        }
        return textView;
    }

    private TextView createCharacterAnswerView(String character)
    {
        TextView textView = new TextView(this);
        LayoutParams params = new LayoutParams(dpToPx(37), dpToPx(37));
        // Unlike the 37 dp size, these margins are raw pixels and are not passed through dpToPx.
        params.setMargins(4, 0, 4, 0);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.rgb(170, 170, 170));
        textView.setTextColor(Color.rgb(122, 122, 122));
        textView.setTextSize(16);
        // This drawable replaces the grey background colour set a few lines above, so only the
        // drawable is seen.
        textView.setBackgroundResource(R.drawable.quiz_character_answer_btn_pressed);
        textView.setText(character);
        return textView;
    }

    private TextView createCharacterOptionView(String character)
    {
        TextView textView = new TextView(this);
        LayoutParams params = new LayoutParams(dpToPx(42), dpToPx(42));
        // As with answer tiles, the size is scaled but the 6 px side margins are not.
        params.setMargins(6, 0, 6, 0);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.rgb(170, 170, 170));
        textView.setTextColor(Color.rgb(122, 122, 122));
        textView.setTextSize(16);
        textView.setBackgroundResource(R.drawable.quiz_character_answer_btn_normal);
        textView.setText(character);
        return textView;
    }

    private void initViews()
    {
        backLayout = (RelativeLayout)findViewById(R.id.rl_back);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        answerListView = (ListView)findViewById(R.id.lv_answer);
        // The header is attached here, before onCreate sets the adapter, since ListView on older
        // platforms rejects headers added after setAdapter.
        inflateHeader();
        answerListView.addHeaderView(headerView);
    }

    @SuppressLint("InflateParams")
    private void inflateHeader()
    {
        // Inflated with no parent because the ListView takes it as a header and supplies its
        // layout params.
        headerView = LayoutInflater.from(this).inflate(R.layout.quiz_layout,
                null, false);
        quizImageView = (ImageView)headerView.findViewById(R.id.iv_quiz);
        titleView = (TextView)headerView.findViewById(R.id.tv_quiz_title);
        optionContainer = (LinearLayout)headerView
                .findViewById(R.id.ll_quiz_option);
        answerRecordView = (TextView)headerView
                .findViewById(R.id.tv_answer_record);
        answerRecordView.setVisibility(View.VISIBLE);

        characterContainer = (LinearLayout)headerView
                .findViewById(R.id.ll_quiz_character);
        characterAnswerContainer = (LinearLayout)headerView
                .findViewById(R.id.ll_quiz_character_answer);
        characterOption1Container = (LinearLayout)headerView
                .findViewById(R.id.ll_quiz_character_option1);
        characterOption2Container = (LinearLayout)headerView
                .findViewById(R.id.ll_quiz_character_option2);
        characterOption3Container = (LinearLayout)headerView
                .findViewById(R.id.ll_quiz_character_option3);
    }

    private void readIntent()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            // -1 marks a missing group id. finish() does not leave onCreate, so onCreate checks
            // isFinishing afterwards.
            groupId = intent.getLongExtra("group_id", -1);
            quizInfo = intent.getParcelableExtra("quiz_info");
            if (quizInfo == null || groupId == -1)
            {
                finish();
            }
        }
    }

    private void bindQuiz()
    {
        // Title:
        titleView.setText(buildTitle());

        // Image:
        if (quizInfo.getPicUrl() != null && !quizInfo.getPicUrl().isEmpty())
        {
            CommonUtil.setImageByUrl(quizInfo.getPicUrl(), null, quizImageView,
                    POSTEFFECT.ORIGINAL);
            quizImageView.setVisibility(View.VISIBLE);
        }
        else
        {
            quizImageView.setVisibility(View.GONE);
        }

        // Options:
        optionContainer.setVisibility(View.GONE);
        characterContainer.setVisibility(View.GONE);
        if (quizInfo.getQuizType() == QuizType.SINGLE_CHOICE)
        {
            showSingleChoiceOptions();
        }
        else if (quizInfo.getQuizType() == QuizType.IDIOM)
        {
            showIdiomCharacters();
        }
    }

    private String buildTitle()
    {
        String result = quizInfo.getTitle();
        String content = quizInfo.getContent();
        // Append the content when it differs from the title.
        if (content != null && !content.isEmpty()
                && !content.equals(result))
        {
            result = result + "\n" + content;
        }
        return result;
    }

    private void showSingleChoiceOptions()
    {
        optionContainer.setVisibility(View.VISIBLE);
        List<QuizInfo.Option> options = quizInfo.getOptions();
        if (options != null)
        {
            // Views are appended, so calling this twice would duplicate the options.
            for (int i = 0; i < options.size(); ++i)
            {
                TextView textView = createOptionView(options.get(i));
                optionContainer.addView(textView);
            }
        }
    }

    private void showIdiomCharacters()
    {
        characterContainer.setVisibility(View.VISIBLE);

        // Show answer characters.
        String answer = quizInfo.getExtraInfo();
        for (int i = 0; i < answer.length(); ++i)
        {
            TextView textView = createCharacterAnswerView(String.valueOf(answer.charAt(i)));
            characterAnswerContainer.addView(textView);
        }

        // Show option characters.
        int numOfOptions = quizInfo.getOptions().size();
        int numOfShow;
        if (numOfOptions >= 6)
        {
            numOfShow = 6;
        }
        else
        {
            numOfShow = numOfOptions;
        }
        for (int i = 0; i < numOfShow; ++i)
        {
            TextView textView = createCharacterOptionView(quizInfo.getOptions().get(i).value);
            characterOption1Container.addView(textView);
        }
        if (numOfOptions >= 12)
        {
            numOfShow = 12;
        }
        else
        {
            numOfShow = numOfOptions;
        }
        for (int i = 6; i < numOfShow; ++i)
        {
            TextView textView = createCharacterOptionView(quizInfo.getOptions().get(i).value);
            characterOption2Container.addView(textView);
        }
        if (numOfOptions >= 18)
        {
            numOfShow = 18;
        }
        else
        {
            numOfShow = numOfOptions;
        }
        for (int i = 12; i < numOfShow; ++i)
        {
            TextView textView = createCharacterOptionView(quizInfo.getOptions().get(i).value);
            characterOption3Container.addView(textView);
        }
    }

    private void loadAnswerRecord()
    {
        // Load the group's answer records for this quiz.
        QuizGameControl.getInstance().getGroupAnswerRecordDetail(this,
                groupId, quizInfo.getId(), quizInfo.getQuizTime(),
                new ResultCallback() {

                    @Override
                    public void onResult(boolean result, int code, Object data)
                    {
                        // The data is cast to the record type before being handed on.
                        onAnswerRecordResult(result, code, (QuizAnswerRecordInfo)data);
                    }
                });
    }

    /**
     * On failure nothing changes and the list keeps whatever it showed. On success the user
     * answers replace the adapter's data and the list is redrawn.
     */
    final void onAnswerRecordResult(boolean result, int code, QuizAnswerRecordInfo answerRecordInfo)
    {
        if (result)
        {
            answerRecord = answerRecordInfo;
            answerAdapter.setAnswers(answerRecord.getUserAnswers());
            answerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_detail);
        initViews();
        readIntent();
        // readIntent may already have called finish; returning here avoids binding a null quiz.
        if (isFinishing())
        {
            return;
        }
        bindQuiz();

        // Created after binding and before the request starts, so the adapter exists when the
        // result callback reaches it.
        answerAdapter = new AnswerAdapter(this);
        answerAdapter.setQuizInfo(quizInfo);
        answerListView.setAdapter(answerAdapter);
        loadAnswerRecord();
    }
}
