/*
 * Shows one quiz for the group id from the intent and submits the user's answer. onCreate binds
 * the views, reads the group id and then requests a quiz behind a loading dialog. showQuiz chooses
 * a layout from the quiz type. An unknown type shows the upgrade prompt instead of the quiz. A
 * single-choice quiz gets one button per option and submits on tap. An idiom quiz gets empty
 * answer boxes and rows of candidate characters, and its submit button is enabled once every box
 * is filled. Both paths submit through QuizGameControl.submitAnswer. On success the result screen
 * opens and this one finishes with the quiz attached; on failure input is enabled again.
 */
package com.lenovo.vcs.weaverth.quizgame.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.profile.setting.op.SettingCheckUpgradeOp;
import com.lenovo.vcs.weaverth.quizgame.data.QuizAnswerInfo;
import com.lenovo.vcs.weaverth.quizgame.data.QuizGameControl;
import com.lenovo.vcs.weaverth.quizgame.data.QuizInfo;
import com.lenovo.vcs.weaverth.quizgame.data.QuizType;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;

public class QuizActivity extends YouyueAbstratActivity{
	private RelativeLayout backLayout;
	private LinearLayout quizLayout;
	private TextView titleView;
	private ImageView quizImage;
	private LinearLayout optionLayout;
	private LinearLayout characterLayout;
	private LinearLayout characterOption1Layout;
	private LinearLayout characterOption2Layout;
	private LinearLayout characterOption3Layout;
	private LinearLayout characterAnswerLayout;
	private TextView submitView;
	private LinearLayout upgradeLayout;
	private TextView upgradeView;
	
	/**
	 * Set to -1 when the intent has no group_id extra, and then the screen finishes.
	 */
	private long groupId;
	private Dialog progressDialog;
	
	/**
	 * These sizes are in dp and are converted by dpToPx each time an option button is built.
	 */
	private int optionWidth = 274;
	private int optionHeight = 53;
	private int optionMarginBottom = 15;
	/**
	 * Null until a quiz loads successfully; finishWithResult attaches it to the result only when
	 * set.
	 */
	private QuizInfo quizInfo = null;
	/**
	 * Holds only the single-choice buttons, so setAnswerButtonsEnabled never touches the character
	 * buttons.
	 */
	private List<View> answerViews = new ArrayList<View>();
	
	/**
	 * Scales by screen density and truncates. For example, 274 dp at density 1.5 gives 411 px, and
	 * 53 dp at density 2.75 gives 145.75, which becomes 145.
	 */
	private int dpToPx(int dp) {
		float density = getResources().getDisplayMetrics().density;
		return (int) (dp*density);
	}
	
	private TextView createOptionView(QuizInfo.Option answerInfo) {
		TextView tv = new TextView(this);
		int w = dpToPx(optionWidth);
		int h = dpToPx(optionHeight);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		lp.setMargins(0, 0, 0, dpToPx(optionMarginBottom));
		tv.setLayoutParams(lp);
		tv.setGravity(Gravity.CENTER);
		tv.setText(answerInfo.value);
		tv.setTextColor(Color.rgb(78, 65, 56));
		tv.setTextSize(17.0f);
		tv.setBackgroundResource(R.drawable.selector_quiz_answer_btn);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onOptionClicked(v);
			}
		});
		// The option key is stored as the tag; onOptionClicked reads it back with String.valueOf
		// as the chosen answer.
		tv.setTag(answerInfo.key);
		return tv;
	}
	
	private TextView createCharacterButton(String text) {
		TextView tv = new TextView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dpToPx(42), dpToPx(42));
		// These margins are raw pixels, while the width and height above are converted from dp.
		lp.setMargins(6, 0, 6, 0);
		tv.setLayoutParams(lp);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundColor(Color.rgb(0xaa, 0xaa, 0xaa));
		tv.setTextColor(Color.rgb(0x7a, 0x7a, 0x7a));
		tv.setTextSize(16.0f);
		tv.setBackgroundResource(R.drawable.selector_quiz_character_answer_btn);
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fillCharacterAnswer(v);
			}
		});
		tv.setText(text);
		return tv;
	}
	
	private void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		quizLayout = (LinearLayout) findViewById(R.id.ll_quiz);
		titleView = (TextView) findViewById(R.id.tv_quiz_title);
		quizImage = (ImageView) findViewById(R.id.iv_quiz);
		optionLayout = (LinearLayout) findViewById(R.id.ll_quiz_option);
		characterLayout = (LinearLayout) findViewById(R.id.ll_quiz_character);
		characterAnswerLayout = (LinearLayout) findViewById(R.id.ll_quiz_character_answer);
		characterOption1Layout = (LinearLayout) findViewById(R.id.ll_quiz_character_option1);
		characterOption2Layout = (LinearLayout) findViewById(R.id.ll_quiz_character_option2);
		characterOption3Layout = (LinearLayout) findViewById(R.id.ll_quiz_character_option3);
		submitView = (TextView) findViewById(R.id.tv_quiz_character_submit);
		submitView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitCharacterAnswer();
			}
		});
		upgradeLayout = (LinearLayout) findViewById(R.id.ll_quiz_upgrade);
		upgradeView = (TextView) findViewById(R.id.tv_quiz_upgrade);
		upgradeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onUpgradeClicked();
			}
		});
	}
	
	/**
	 * Records the chosen key, then disables every option button so no second answer can be sent
	 * while the request is pending. onSubmitResult enables them again on failure.
	 */
	private void onOptionClicked(View v) {
		quizInfo.setMyAnswerKey(String.valueOf(v.getTag()));
		setAnswerButtonsEnabled(false);
		QuizGameControl.getInstance().submitAnswer(this, quizInfo, groupId, new ResultCallback() {
			
			@Override
			public void onResult(boolean isSuc, int resultCode, Object obj) {
				onSubmitResult(isSuc, resultCode, (QuizAnswerInfo) obj);
			}
		});
	}
	
	private void setAnswerButtonsEnabled(boolean enabled) {
		for(int i = 0; i < answerViews.size(); ++i) {
			View tv = answerViews.get(i);
			tv.setEnabled(enabled);
		}
	}
	
	/**
	 * On success, starts the result screen through an action string with the answer and group id,
	 * then finishes. On failure, both the option buttons and submitView are enabled again, because
	 * either quiz type may have sent the answer.
	 */
	private void onSubmitResult(boolean isSuc, int resultCode, QuizAnswerInfo answerInfo) {
		if (isSuc) {
			Intent i = new Intent("com.lenovo.vcs.weaverth.quizgame.ui.start.QuizResultActivity");
			i.putExtra("answer_info", answerInfo);
			i.putExtra("group_id", groupId);
			startActivity(i);
			finishWithResult();
		}
		else {
			setAnswerButtonsEnabled(true);
			submitView.setEnabled(true);
			ToastUtil.showToast(this, getString(R.string.quiz_submit_failed));
		}
	}
	
	/**
	 * The loading dialog is dismissed before the outcome is checked. After a failure both layouts
	 * stay hidden, as loadQuiz left them, and only the toast appears.
	 */
	private void onQuizLoaded(boolean isSuc, int resultCode, QuizInfo info) {
		dismissLoading();
		if (isSuc && info != null) {
			quizInfo = info;
			showQuiz();
		}
		else {
			ToastUtil.showToast(this, getString(R.string.quiz_get_failed));
		}
	}
	
	/**
	 * If there is no intent at all, groupId keeps its default of 0 and the screen stays open.
	 */
	private void readIntent() {
		Intent i = getIntent();
		if (i != null) {
			groupId = i.getLongExtra("group_id", -1);
			if (groupId == -1) {
				// quizInfo is still null here, so the screen finishes without setting a result.
				finishWithResult();
			}
		}
	}
	
	/**
	 * Clearing a box makes it empty again, so the next character tap fills the leftmost empty box.
	 * Submit is disabled because the answer is no longer complete.
	 */
	final void resetCharacterAnswer(View v) {
		TextView tv = (TextView)v;
		tv.setText("");
		submitView.setEnabled(false);
	}
	
	private void finishWithResult() {
		if (quizInfo != null) {
			Intent intent = new Intent();
			intent.putExtra("quiz_info", quizInfo);
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}
	
	/**
	 * Copies the tapped character into the leftmost empty box, then scans again and enables submit
	 * when no empty box is left. For example, with 4 boxes the fourth tap fills the last box, the
	 * second scan returns null and submit becomes enabled. Candidate buttons are not used up, so
	 * the same character can be placed more than once.
	 */
	final void fillCharacterAnswer(View v) {
		TextView tv = (TextView) v;
		String text = tv.getText().toString();
		TextView answer = findEmptyAnswerBox();
		if (answer != null) {
			answer.setText(text);
		}
		answer = findEmptyAnswerBox();
		if (answer == null) {
			submitView.setEnabled(true);
		}
	}
	
	final void onUpgradeClicked() {
		SettingCheckUpgradeOp op = new SettingCheckUpgradeOp(QuizActivity.this, true, null, null);
		ViewDealer.getVD().submit(op);
	}
	
	/**
	 * Shows the dialog only when isAlive() is true. Touching outside does not close it, so it
	 * stays until dismissLoading runs.
	 */
	private void showLoading() {
		if (isAlive()) {
			progressDialog = CommonUtil.createLoadingDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}
	
	private void dismissLoading() {
		if (isAlive()) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Both answer layouts are hidden first, so only the one matching the type becomes visible. A
	 * type other than UNKNOWN, SINGLE_CHOICE or IDIOM shows only the title and image.
	 */
	private void showQuiz() {
		if (quizInfo.getQuizType() == QuizType.UNKNOWN) {
			quizLayout.setVisibility(View.GONE);
			upgradeLayout.setVisibility(View.VISIBLE);
		}
		else {
			quizLayout.setVisibility(View.VISIBLE);
			upgradeLayout.setVisibility(View.GONE);
			showTitleAndImage();
			optionLayout.setVisibility(View.GONE);
			characterLayout.setVisibility(View.GONE);
			
			if (quizInfo.getQuizType() == QuizType.SINGLE_CHOICE) {
				showSingleChoice();
			}
			else if (quizInfo.getQuizType() == QuizType.IDIOM) {
				showCharacterQuiz();
			}
		}
	}
	
	private void showTitleAndImage() {
		titleView.setText(buildTitleText());
		if (quizInfo.getPicUrl() == null || quizInfo.getPicUrl().isEmpty()) {
			quizImage.setVisibility(View.GONE);
		}
		else {
			CommonUtil.setImageByUrl(quizInfo.getPicUrl(), null, quizImage, PostProcess.POSTEFFECT.ORIGINAL);
			quizImage.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The content is added on a new line only when it is non-empty and differs from the title. For
	 * example, title "Q" with content "Q" gives "Q", and with content "Pick" gives "Q\nPick".
	 */
	private String buildTitleText() {
		String title = quizInfo.getTitle();
		String content = quizInfo.getContent();
		if (content == null || content.isEmpty() || content.equals(title)) {
			return title;
		}
		return title + "\n" + content;
	}
	
	/**
	 * The layout and answerViews are cleared before the buttons are rebuilt, so a reload leaves no
	 * stale buttons behind.
	 */
	private void showSingleChoice() {
		optionLayout.setVisibility(View.VISIBLE);
		optionLayout.removeAllViews();
		answerViews.clear();
		List<QuizInfo.Option> answers = quizInfo.getOptions();
		if (answers != null) {
			for (int i = 0; i < answers.size(); ++i) {
				TextView tv = createOptionView(answers.get(i));
				optionLayout.addView(tv);
				answerViews.add(tv);
			}
		}
	}
	
	/**
	 * One empty answer box is made for each character of the extra info, so a string of length 4
	 * gives 4 boxes.
	 */
	private void showCharacterQuiz() {
		characterLayout.setVisibility(View.VISIBLE);
		submitView.setVisibility(View.VISIBLE);
		characterAnswerLayout.removeAllViews();
		for(int i = 0; i < quizInfo.getExtraInfo().length(); ++i) {
			TextView tv = createCharacterAnswerBox();
			characterAnswerLayout.addView(tv);
		}
		// Candidate characters fill up to three rows of six buttons each
		int categoryCount = quizInfo.getOptions().size();
		int maxProperty = 6;
		categoryCount = Math.min(maxProperty, categoryCount);
		for (int i = 0; i < categoryCount; ++i) {
			TextView tv = createCharacterButton(quizInfo.getOptions().get(i).value);
			characterOption1Layout.addView(tv);
		}
		
		// Row two takes option indices 6 to 11. With 14 options, row one gets 6 buttons, row two
		// gets min(12, 14) − 6 = 6, and row three gets indices 12 to 13, which is 2 buttons.
		// Options from index 18 on are never shown.
		categoryCount = quizInfo.getOptions().size();
		categoryCount = Math.min(maxProperty*2, categoryCount);
		for (int i = 1*maxProperty; i < categoryCount; ++i) {
			TextView tv = createCharacterButton(quizInfo.getOptions().get(i).value);
			characterOption2Layout.addView(tv);
		}
		
		categoryCount = quizInfo.getOptions().size();
		categoryCount = Math.min(maxProperty*3, categoryCount);
		for (int i = 2*maxProperty; i < categoryCount; ++i) {
			TextView tv = createCharacterButton(quizInfo.getOptions().get(i).value);
			characterOption3Layout.addView(tv);
		}
	}
	
	/**
	 * An empty text marks a box as free for findEmptyAnswerBox. Tapping a filled box clears it
	 * through resetCharacterAnswer.
	 */
	private TextView createCharacterAnswerBox() {
		TextView tv = new TextView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dpToPx(37), dpToPx(37));
		lp.setMargins(4, 0, 4, 0);
		tv.setLayoutParams(lp);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundColor(Color.rgb(0xaa, 0xaa, 0xaa));
		tv.setTextColor(Color.rgb(0x7a, 0x7a, 0x7a));
		tv.setTextSize(16.0f);
		tv.setBackgroundResource(R.drawable.quiz_character_answer_btn_normal);
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetCharacterAnswer(v);
			}
		});
		tv.setText("");
		return tv;
	}
	
	/**
	 * Scans left to right and returns the first box with empty text; null means every box is
	 * filled.
	 */
	private TextView findEmptyAnswerBox() {
		for (int i = 0; i < characterAnswerLayout.getChildCount(); ++i) {
			View v = characterAnswerLayout.getChildAt(i);
			if (v instanceof TextView) {
				TextView tv = (TextView) v;
				if (tv.getText().toString().isEmpty()) {
					return tv;
				}
			}
		}
		return null;
	}
	
	/**
	 * Collects the box texts in display order and passes them to quizInfo as values. Submit is
	 * disabled while the request is pending, and onSubmitResult enables it again on failure.
	 */
	final void submitCharacterAnswer() {
		List<String> answers = new ArrayList<String>();
		for(int i = 0; i < characterAnswerLayout.getChildCount(); ++i) {
			View v = characterAnswerLayout.getChildAt(i);
			if (v instanceof TextView) {
				TextView tv = (TextView) v;
				answers.add(tv.getText().toString());
			}
		}
		quizInfo.setMyAnswersByValue(answers);
		submitView.setEnabled(false);
		QuizGameControl.getInstance().submitAnswer(this, quizInfo, groupId, new ResultCallback() {
			
			@Override
			public void onResult(boolean isSuc, int resultCode, Object obj) {
				onSubmitResult(isSuc, resultCode, (QuizAnswerInfo) obj);
			}
		});
	}
	
	/**
	 * Both layouts are hidden so that nothing shows until onQuizLoaded decides which one to
	 * display.
	 */
	private void loadQuiz() {
		quizLayout.setVisibility(View.GONE);
		upgradeLayout.setVisibility(View.GONE);
		showLoading();
		QuizGameControl.getInstance().getQuiz(this, new ResultCallback() {
			
			@Override
			public void onResult(boolean isSuc, int resultCode, Object obj) {
				onQuizLoaded(isSuc, resultCode, (QuizInfo) obj);
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz);
		// initViews must run before loadQuiz and readIntent, because both use the bound views:
		// loadQuiz hides layouts, and an early finish relies on finishWithResult.
		initViews();
		readIntent();
		loadQuiz();
	}
}
