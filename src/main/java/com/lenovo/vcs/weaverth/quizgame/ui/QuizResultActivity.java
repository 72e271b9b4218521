/*
 * Shows the outcome of one quiz answer in a group and offers follow-up actions. onCreate builds
 * the views, reads the answer info and group id from the launching intent, and then fills the
 * result text and background; if either extra is missing, the screen finishes before rendering. A
 * countdown from the quiz state either shows the enter button at once or runs a rotating
 * placeholder and posts a delayed handler message, which onDestroy clears. Sharing goes through a
 * lazily built menu: WeChat, the user's group, or one friend picked in QuizShareContactActivity,
 * whose choice returns through onActivityResult and is sent a repost message.
 */
package com.lenovo.vcs.weaverth.quizgame.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.ChatDataManager;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.phone.popup.ShareSuccessDialog;
import com.lenovo.vcs.weaverth.phone.popup.dialog.MenuDialog;
import com.lenovo.vcs.weaverth.phone.popup.dialog.MenuItem;
import com.lenovo.vcs.weaverth.quizgame.data.QuizAnswerInfo;
import com.lenovo.vcs.weaverth.quizgame.data.QuizGameControl;
import com.lenovo.vcs.weaverth.quizgame.data.QuizInfo;
import com.lenovo.vcs.weaverth.quizgame.data.QuizStateInfo;
import com.lenovo.vcs.weaverth.quizgame.data.QuizType;
import com.lenovo.vcs.weaverth.share.ShareGroupUtil;
import com.lenovo.vcs.weaverth.share.ThirdPartyShare;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuizResultActivity extends YouyueAbstratActivity {
	
	/**
	 * What code of the delayed countdown message posted by updateCountdown.
	 */
	public static int refreshWhat = 1;

	private RelativeLayout backLayout;
	private LinearLayout resultLayout;
	private TextView resultInfo1;
	private TextView resultInfo2;
	private TextView seeQuickButton;
	private TextView shareQuizButton;
	
	private RelativeLayout prepareQuizLayout;
	private ImageView prepareQuizIcon;
	private TextView enterQuizButton;
	private Animation rotateAnimation;
	
	/**
	 * Group the quiz belongs to, read from the "group_id" extra, where -1 means missing. It is
	 * forwarded to the restarted quiz and included in every share link and repost.
	 */
	long groupId;
	QuizAnswerInfo answerInfo;
	
	private ResultHandler handler;
	/**
	 * Contact returned by the contact picker. It is set in onActivityResult before the message is
	 * sent, and read later by the success dialog to open a chat.
	 */
	ContactCloud selectedContact;
	/**
	 * Built on first use in showShareOptions and reused for later taps.
	 */
	MenuDialog shareDialog = null;
	
	/**
	 * Request code for the contact picker; onActivityResult only handles results that carry this
	 * value.
	 */
	int requestCode = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_quiz_result);
		
		initViews();
		readIntent();
		// The handler is created before the finishing check, so onDestroy, which still runs after
		// finish(), can clear it without finding it null.
		handler = new ResultHandler(this);
		if (isFinishing()) {
			return;
		}
		updateResultView();
	}
	
	private void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		resultLayout = (LinearLayout) findViewById(R.id.ll_result_bg);
		resultInfo1 = (TextView) findViewById(R.id.tv_result_info1);
		resultInfo2 = (TextView) findViewById(R.id.tv_result_info2);
		
		seeQuickButton = (TextView) findViewById(R.id.tv_see_quick);
		seeQuickButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openRank();
			}
		});
		
		shareQuizButton = (TextView) findViewById(R.id.tv_share_quiz);
		shareQuizButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showShareOptions();
			}
		});
		
		prepareQuizLayout = (RelativeLayout) findViewById(R.id.rl_prepare_quiz);
		prepareQuizIcon = (ImageView) findViewById(R.id.iv_prepare_quiz);
		// The rotation is loaded once and given a linear interpolator, so each turn runs at
		// constant speed instead of easing in and out.
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_repeat_clockwise);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		
		enterQuizButton = (TextView) findViewById(R.id.tv_enter_quiz);
		enterQuizButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				restartQuiz();
			}
		});
	}
	
	/**
	 * Closes the screen when the answer info or the group id (default -1) is missing. finish()
	 * does not stop onCreate, so onCreate returns before updateResultView when it is finishing.
	 */
	private void readIntent() {
		Intent intent = getIntent();
		if (null != intent) {
			answerInfo = intent.getParcelableExtra("answer_info");
			groupId = intent.getLongExtra("group_id", -1);
			
			if ((null == answerInfo) || (-1 == groupId)) {
				finish();
			}
		}
	}
	
	final void openRank() {
		Intent intent = new Intent("com.lenovo.vcs.weaverth.quizgame.rank.RankFasterActivity");
		intent.putExtra("QuizAnswerInfo", answerInfo);
		startActivity(intent);
	}
	
	final void restartQuiz() {
		// Starts a new quiz for the same group and closes this result screen so it does not stay
		// on the back stack.
		Intent intent = new Intent("com.lenovo.vcs.weaverth.quizgame.ui.start.QuizActivity");
		intent.putExtra("group_id", groupId);
		startActivity(intent);
		finish();
	}
	
	final void showShareOptions() {
		// The menu and its four items are created once. Their listeners read answerInfo and
		// groupId when tapped, not when built.
		if (shareDialog == null) {
			shareDialog = new MenuDialog(this);
			List<MenuItem> items = new ArrayList<MenuItem>();
			
			MenuItem item = new MenuItem();
			item.text = getString(R.string.quiz_share_wx_friend);
			item.listener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareDialog.dismiss();
					
					// Shares a webpage to a WeChat friend, with the fixed friend title string as
					// title and the quiz title as description. The circle item below differs only
					// in using the quiz title for both and passing 0 instead of 1 as the last
					// argument.
					Bitmap icon = buildShareBitmap();
					String url = QuizGameControl.getInstance().buildShareUrl(QuizResultActivity.this, answerInfo.getQuiz(), groupId);
					String title = getString(R.string.quiz_share_wx_friend_title);
					String answers = answerInfo.getQuiz().getTitle();
					ThirdPartyShare.getInstance(QuizResultActivity.this).shareWeChatWebpage(icon, url, title, answers, 1);
				}
			};
			items.add(item);
			
			item = new MenuItem();
			item.text = getString(R.string.quiz_share_wx_circle);
			item.listener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareDialog.dismiss();
					
					Bitmap icon = buildShareBitmap();
					String url = QuizGameControl.getInstance().buildShareUrl(QuizResultActivity.this, answerInfo.getQuiz(), groupId);
					String title = answerInfo.getQuiz().getTitle();
					String answers = answerInfo.getQuiz().getTitle();
					ThirdPartyShare.getInstance(QuizResultActivity.this).shareWeChatWebpage(icon, url, title, answers, 0);
				}
			};
			items.add(item);
			
			item = new MenuItem();
			item.text = getString(R.string.quiz_share_my_group);
			item.listener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareDialog.dismiss();
					
					AccountTokenHelper accountHelper = new AccountTokenHelper(getApplicationContext());
					AccountInfo account = accountHelper.getCurrentAccount();
					// Nothing is shared when no account is signed in.
					if (null != account) {
						HashMap<String, String> extraInfoMap = new HashMap<String, String>();
						extraInfoMap.put("qid", String.valueOf(answerInfo.getQuiz().getId()));
						extraInfoMap.put("qtime", String.valueOf(answerInfo.getQuiz().getQuizTime()));
						extraInfoMap.put("groupid", String.valueOf(groupId));
						
						List<QuizInfo.Option> options = answerInfo.getQuiz().getOptions();
						// Joins the option values with commas and no trailing comma; values "Red",
						// "Blue", "Green" give "Red,Blue,Green". An empty option list gives an
						// empty string.
						StringBuilder answers = new StringBuilder();
						for (int i = 0; i < options.size(); i++) {
							answers.append(options.get(i).value);
							if (i < options.size() - 1) {
								answers.append(",");
							}
						}
						
						extraInfoMap.put("content", answers.toString());
						extraInfoMap.put("title", answerInfo.getQuiz().getTitle());
						
						// The group repost sets only the sender and uses source 2. The friend
						// share in onActivityResult instead sets the recipient and owner and uses
						// source 1.
						LeChatInfo info = LeChatInfo.Build(32)
								.setSource(2)
								.setmUserId(account.getUserId())
								.setFrom(account.getUserId());
						info.setRepost(answerInfo.getQuiz().getPicUrl(), "", answers.toString(), answerInfo.getQuiz().getTitle(), extraInfoMap);
						ShareGroupUtil.shareRepostIfEligible(QuizResultActivity.this, info);
						
					}
				}
			};
			items.add(item);
			
			item = new MenuItem();
			item.text = getString(R.string.quiz_share_my_friend);
			item.listener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareDialog.dismiss();
					
					// Opens the contact picker for a result; the chosen contact is handled in
					// onActivityResult under requestCode.
					Intent intent = new Intent("com.lenovo.vcs.weaverth.quizgame.ui.start.QuizShareContactActivity");
					startActivityForResult(intent, requestCode);
				}
			};
			items.add(item);
			
			shareDialog.setMenuItems(items);
		}
		
		shareDialog.show();
	}
	
	/**
	 * Shown after a friend share succeeds. The first row only closes the dialog; the second opens
	 * a single chat with selectedContact from the current account and then closes.
	 */
	@SuppressLint("InflateParams")
	final void showShareFeedDialog() {
		final ShareSuccessDialog dialog = new ShareSuccessDialog(this);
		View contentView = LayoutInflater.from(this).inflate(R.layout.share_feed_success_dialog, null, false);
		
		RelativeLayout relation = (RelativeLayout) contentView.findViewById(R.id.rl_back);
		TextView menu1 = (TextView) contentView.findViewById(R.id.tv_menu1);
		menu1.setText(getString(R.string.quiz_continue));
		relation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		String name = getString(R.string.quiz_enter_single_chat);
		relation = (RelativeLayout) contentView.findViewById(R.id.rl_enter_group);
		TextView menu2 = (TextView) contentView.findViewById(R.id.tv_menu2);
		menu2.setText(name);
		relation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AccountServiceImpl accountService = new AccountServiceImpl(QuizResultActivity.this);
				AccountDetailInfo sendId = accountService.getCurrentAccount();
				// Without a current account no chat is opened, but the dialog still closes.
				if (sendId != null) {
					LeChatEntry entry = new LeChatEntry();
					// The chat target is the selected contact's account id, set as the entry's
					// phone.
					entry.setPhone(selectedContact.getAccountId());
					entry.setLevel(1);
					entry.setUserId(sendId.getUserId());
					ChatInfoConverter.startChat(QuizResultActivity.this, entry);
				}
				
				dialog.dismiss();
			}
		});
		
		dialog.addContent(contentView);
		dialog.show();
	}
	
	private void updateResultView() {
		// Three outcomes are possible. A correct answer with a score shows the user and group
		// scores on the correct background. A correct answer without a score, or a wrong answer,
		// uses the incorrect background and shows the user's answer text.
		String firstInfo = null;
		String secondInfo = null;
		
		if (answerInfo.isCorrect()) {
			// 回答正确但没有拿到积分，按回答太慢处理
			if (answerInfo.isScoreObtained()) {
				resultLayout.setBackgroundResource(R.drawable.quiz_correct_bg);
				firstInfo = getString(R.string.quiz_suc_account_score, String.valueOf(answerInfo.getUserScore()));
				secondInfo = getString(R.string.quiz_suc_group_score, String.valueOf(answerInfo.getGroupScore()));
			} else {
				resultLayout.setBackgroundResource(R.drawable.quiz_incorrect_bg);
				firstInfo = getString(R.string.quiz_suc_slow);
				secondInfo = getString(R.string.quiz_answer, getAnswerText());
			}
		}
		// 错误回答
		else {
			resultLayout.setBackgroundResource(R.drawable.quiz_incorrect_bg);
			firstInfo = getString(R.string.quiz_incorrect);
			secondInfo = getString(R.string.quiz_answer, getAnswerText());
		}
		
		resultInfo1.setText(firstInfo);
		resultInfo2.setText(secondInfo);
		
		updateCountdown();
	}
	
	private void updateCountdown() {
		// Without a quiz state, the visibility of neither the placeholder nor the enter button is
		// changed, so the layout keeps its defaults.
		QuizStateInfo quizState = answerInfo.getQuiz().getQuizState();
		if (null != quizState) {
			long now = System.currentTimeMillis();
			long localTime = quizState.getLocalTime();
			// The delay is the stored remaining value minus the time elapsed since the state's
			// local time. For example, a stored value of 30000 with localTime 10000 ms ago gives
			// 20000, and the message is posted 20000 ms later. Zero or less shows the enter button
			// at once.
			long remain = quizState.getRemainSec() - (now - localTime);
			
			if (remain <= 0) {
				prepareQuizLayout.setVisibility(View.GONE);
				enterQuizButton.setVisibility(View.VISIBLE);
			} else {
				showPrepareAnimation();
				handler.sendEmptyMessageDelayed(refreshWhat, remain);
			}
		}
	}
	
	private void showPrepareAnimation() {
		prepareQuizLayout.setVisibility(View.VISIBLE);
		enterQuizButton.setVisibility(View.GONE);
		prepareQuizIcon.startAnimation(rotateAnimation);
	}
	
	/**
	 * Reverses showPrepareAnimation: stops the rotation, hides the placeholder and shows the enter
	 * button.
	 */
	final void stopPrepareAnimation(){
		prepareQuizIcon.clearAnimation();
		prepareQuizLayout.setVisibility(View.GONE);
		enterQuizButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Turns the stored answer into readable text. For a single-choice quiz the answer is an option
	 * key, so answer "B" with an option keyed "B" whose value is "Paris" gives "Paris". An idiom
	 * answer is returned as is. A missing quiz, another type, or a key with no matching option
	 * gives an empty string.
	 */
	private String getAnswerText() {
		QuizInfo quiz = answerInfo.getQuiz();
		if (null == quiz) {
			return "";
		}
		
		if (quiz.getQuizType() == QuizType.SINGLE_CHOICE) {
			String answerKey = answerInfo.getAnswer();
			List<QuizInfo.Option> opts = answerInfo.getQuiz().getOptions();
			for (int i = 0; i < opts.size(); i++) {
				if (opts.get(i).key.equals(answerKey)) {
					return opts.get(i).value;
				}
			}
			
			return "";
		}
		
		else if (quiz.getQuizType() == QuizType.IDIOM) {
			return answerInfo.getAnswer();
		}
		
		return "";
	}
	
	/**
	 * With a picture URL, the image is loaded, falling back to the bundled share icon if loading
	 * returns null, and the result is scaled for sharing. With no URL, the bundled icon is
	 * returned unscaled.
	 */
	final Bitmap buildShareBitmap() {
		Bitmap bitmap = null;
		
		String picUrl = answerInfo.getQuiz().getPicUrl();
		if (picUrl != null && !picUrl.isEmpty()) {
			Bitmap rawBitmap = CommonUtil.loadBitmap(picUrl, POSTEFFECT.ORIGINAL);
			if (rawBitmap == null) {
				rawBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.quiz_share_icon);
			}
			
			bitmap = ThirdPartyShare.getInstance(this).scaleBitmap(rawBitmap);
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.quiz_share_icon);
		}
		
		return bitmap;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful picker result with data is handled; cancelling the picker leaves
		// selectedContact unchanged.
		if (requestCode == this.requestCode
				&& resultCode == Activity.RESULT_OK
				&& data != null) {
			selectedContact = data.getParcelableExtra("contact");
			if (selectedContact != null) {
				AccountTokenHelper accountHelper = new AccountTokenHelper(getApplicationContext());
				AccountInfo account = accountHelper.getCurrentAccount();
				if (null != account) {
					HashMap<String, String> extraInfoMap = new HashMap<String, String>();
					extraInfoMap.put("qid", String.valueOf(answerInfo.getQuiz().getId()));
					extraInfoMap.put("qtime", String.valueOf(answerInfo.getQuiz().getQuizTime()));
					extraInfoMap.put("groupid", String.valueOf(groupId));
					
					List<QuizInfo.Option> options = answerInfo.getQuiz().getOptions();
					// Builds the same comma-joined option list as the group share.
					StringBuilder answers = new StringBuilder();
					for (int i = 0; i < options.size(); i++) {
						answers.append(options.get(i).value);
						if (i < options.size() - 1) {
							answers.append(",");
						}
						extraInfoMap.put("content", answers.toString());
					}
					extraInfoMap.put("title", answerInfo.getQuiz().getTitle());
					
					LeChatInfo info = LeChatInfo.Build(32)
							.setSource(1)
							.setmUserId(account.getUserId())
							.setTo(selectedContact.getAccountId())
							.setOwnerId(selectedContact.getAccountId());
					info.setRepost(answerInfo.getQuiz().getPicUrl(), "", answers.toString(), answerInfo.getQuiz().getTitle(), extraInfoMap);
					// The success dialog opens only when the send reports success; otherwise a
					// failure toast is shown.
					ChatDataManager.getInstance().sendInfoWithCallback(info, new IHttpCallback<LeChatInfo>() {
						
						@Override
						public void onResult(Response<List<LeChatInfo>> result) {
							if (result.isSuccess()) {
								showShareFeedDialog();
							} else {
								ToastUtil.showToast(QuizResultActivity.this, getString(R.string.quiz_share_failed));
							}
						}
					});
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Removes the pending countdown message so the handler does not act on a destroyed
		// activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
