/*
 * Renders one row of a leave-message list. The constructors get the layout from the subclass
 * through inflateView, and initView then finds the child views and attaches one shared click
 * listener to them. setData binds a LeaveMessage and its position, builds the inline reply rows,
 * and then calls setCommonData, which fills in the name, content, location, delete and resend
 * visibility and the time before calling notifyDataChanged. Clicks go to the
 * LeaveMsgActionListener, so it must be set before the comment, delete, resend or reply views are
 * tapped. When the reply dialog reports success, the reply is removed from the message and the row
 * is rebound on the UI thread.
 */
package com.lenovo.vcs.weaverth.leavemsg.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.dialog.chat.ui.location.LocationData;
import com.lenovo.vcs.weaverth.feed.DownloadImageInterface;
import com.lenovo.vcs.weaverth.feed.ITaskListener;
import com.lenovo.vcs.weaverth.feed.util.TextViewUtil;
import com.lenovo.vcs.weaverth.leavemsg.MsgReplyDialogUtil;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMsgReply;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.phone.ui.util.toast.AnimatorToast;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Subclasses supply the layout in inflateView, find their own views in initSubView and refresh
 * themselves in notifyDataChanged. The superclass constructor calls inflateView and initView, so
 * both run before the subclass's own field initializers have run.
 */
public abstract class BaseLeaveMsgListItemView extends RelativeLayout {

	private static final String TAG = "BaseLeaveMsgListItemView";

	private LeaveMsgActionListener mActionListener;

	private BiInterface mBiListener;

	/**
	 * Replies are drawn unless setNeedComment(false) is called before setData.
	 */
	private boolean mIsNeedComment = true;

	protected TextView mName;

	protected TextView mDate;

	protected View mLayoutGood;

	protected View mGoodAdd;

	protected ExpressionTextView mContent;

	protected ImageView mPortrait;

	protected TextView mComment;
	
	protected TextView mFromWeishi;

	/**
	 * Set only by setData and null until then; nearly every method and click handler dereferences
	 * it.
	 */
	protected LeaveMessage mData;

	protected LinearLayout mLayout;

	protected TextView mLocation;

	protected TextView mDelete;

	protected View mParent;

	protected View mBottomInfo;

	/**
	 * Stored as the tag of the delete and comment views and passed to deleteVideoFeed.
	 */
	protected int mPosition;

	/**
	 * Defaults to false, so the delete view stays hidden unless setNeedDelete(true) is called
	 * before binding.
	 */
	private boolean mIsNeedDelete;

	private View mResendView;

	/**
	 * Type 10 skips all view lookup and binding, type 3 hides the divider, and type 2 hides the
	 * delete and good views after each bind.
	 */
	protected int mType;

	/**
	 * Nothing in this class assigns it, so it stays false unless a subclass sets it; when it is
	 * true, a tap on the row opens the campaign screen.
	 */
	protected boolean mIsLinkItem;

	protected View mLinkShare;
	private View layout_divider;
	private LinearLayout root_feed_item;

	/**
	 * Maximum number of replies shown inline
	 */
	private static final int showCommentCount = 10;

	/**
	 * Typed as the activity so the code can call getLayoutInflater, startActivity and
	 * runOnUiThread on it.
	 */
	protected YouyueAbstratActivity mContext;

	/**
	 * initView looks up views with this view's findViewById, so inflateView must attach the layout
	 * to this view; it must also return a non-null root, because initView sets a click listener on
	 * mParent without a null check.
	 */
	public BaseLeaveMsgListItemView(YouyueAbstratActivity context) {
		super(context);
		mContext = context;
		mParent = inflateView();
		initView();
	}

	/**
	 * mType is assigned before inflateView and initView run, so both of them see the type.
	 */
	public BaseLeaveMsgListItemView(YouyueAbstratActivity context, int type) {
		super(context);
		mContext = context;
		mType = type;
		mParent = inflateView();
		initView();
	}

	/**
	 * The flag only takes effect on the next setData, which hides the top divider but never shows
	 * it again.
	 */
	public void setHideLine(boolean flag) {
		isHideLine = flag;
	}
	boolean isHideLine;

	public void setNeedComment(boolean isNeedComment) {
		mIsNeedComment = isNeedComment;
	}

	public void setNeedDelete(boolean needDelete) {
		mIsNeedDelete = needDelete;
	}

	public void setBiListener(BiInterface biListener) {
		mBiListener = biListener;
	}
	
	protected DownloadImageInterface mDownloadImageInterface;

	public void setDownloadImageInterface(DownloadImageInterface downloadImageInterface) {
		mDownloadImageInterface = downloadImageInterface;
	}

	protected abstract void initSubView();

	protected abstract View inflateView();

	public void setActionListener(LeaveMsgActionListener actionListener) {
		this.mActionListener = actionListener;
	}

	/**
	 * The parentView handle no click
	 */
	public void setParentClickListenerNull() {
		// mParent is assigned in the constructor, so this is usable any time after construction.
		mParent.setOnClickListener(null);
	}

	private void initView() {
		// With type 10 every view field stays null, and setData returns early for the same type,
		// so none of those fields is ever touched.
		if (mType == 10) {
			return;
		}

		layout_divider = findViewById(R.id.layout_divider);
		root_feed_item = (LinearLayout) findViewById(R.id.root_feed_item);
		// Type 3 hides the divider and paints the row root white when the layout has a divider.
		if (mType == 3) {
			if (layout_divider != null) {
				layout_divider.setVisibility(View.GONE);
				root_feed_item.setBackgroundColor(Color.WHITE);
			}else {
				if (layout_divider != null) {
					layout_divider.setVisibility(View.GONE);
				}
			}
		}

		mName = (TextView) findViewById(R.id.feed_name);
		mDate = (TextView) findViewById(R.id.feed_date);

		mContent = (ExpressionTextView) findViewById(R.id.feed_content);
		mBottomInfo = findViewById(R.id.feed_bottom_info);
		// For count and location
		mComment = (TextView) findViewById(R.id.feed_comment);
		mLocation = (TextView) findViewById(R.id.feed_location);

		mLayoutGood = findViewById(R.id.layout_good);
		
		mGoodAdd = findViewById(R.id.good_add_one);
		
		mFromWeishi = (TextView) findViewById(R.id.feed_from_weishi);

		mResendView = findViewById(R.id.layout_resend);

		mDelete = (TextView) findViewById(R.id.feed_delete);

		// A single listener instance serves all of these views and picks its action from the
		// clicked view's id.
		OnClickListener l = new MyOnclickListener();

		if (mResendView != null) {
			mResendView.setOnClickListener(l);
		}

		if (mDelete != null) {
			mDelete.setOnClickListener(l);
		}

		mParent.setOnClickListener(l);

		if (mLocation != null) {
			mLocation.setOnClickListener(l);
		}

		if (mLayoutGood != null) {
			mLayoutGood.setOnClickListener(l);
		}

		mPortrait = (ImageView) findViewById(R.id.feed_portrait);
		if (mPortrait != null) {
			mPortrait.setOnClickListener(l);
		}

		if (mName != null) {
			mName.setOnClickListener(l);
		}

		mLayout = (LinearLayout) findViewById(R.id.coment_layout);

		// Runs last so that subclasses can rely on the base fields already being looked up.
		initSubView();
	}

	public LeaveMessage getData() {
		return mData;
	}

	/**
	 * Binding order matters: the reply rows are built first, then the divider, then setCommonData,
	 * which ends with the subclass's notifyDataChanged.
	 */
	public void setData(LeaveMessage data, int position) {
		if (mType == 10) {
			return;
		}
		this.mData = data;
		this.mPosition = position;

		if (mComment != null) {
			// The listener reads mData when it is clicked, not when it is created. When offline it
			// shows a toast for 2000 ms; otherwise publishComment gets a null reply, which sets it
			// apart from the reply-row path that passes the reply it targets.
			mComment.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (mBiListener != null) {
						mBiListener.onCommentClick();
					}
					if (!CommonUtil.checkNetwork(mContext)) {
						AnimatorToast.makeText(
								mContext,
								getResources().getString(
										R.string.network_disabled), 2000).show();
					} else {
						mActionListener.publishComment(mData, null);
						WeaverRecorder.getInstance(
								YouyueApplication.getYouyueAppContext())
								.recordAct("P1010", "E1080", "");
					}

				}
			});
		}

		// When comments are disabled the reply container is emptied and hidden, so mLayout must
		// exist in the layout.
		if (mIsNeedComment) {
			initCommentView(mData.getCommentList(), mLayout);
		} else {
			mLayout.removeAllViews();
			mLayout.setVisibility(View.GONE);
		}

		if (isHideLine) {
			this.findViewById(R.id.leavemsg_divider_top).setVisibility(View.INVISIBLE);
		}
		setCommonData();
	}

	/**
	 * Builds a new account service on each call; the returned user id is what the owner checks
	 * compare against.
	 */
	private String getAccountId(Context mContext) {
		AccountServiceImpl accountService = new AccountServiceImpl(mContext);
		AccountDetailInfo accountInfo = accountService.getCurrentAccount();

		return accountInfo.getUserId();
	}

	protected void setCommonData() {

		String name = null;

		// Without a real name, the name shown is the feed_user string followed by the numeric user
		// id.
		if (TextUtils.isEmpty(mData.getRealName())) {
			name = this.getContext().getResources()
					.getString(R.string.feed_user)
					+ mData.getUserId();
		} else {
			name = mData.getRealName();
		}

		if (TextUtils.isEmpty(mData.getContent())) {
			mContent.setVisibility(View.GONE);
		} else {
			mContent.setVisibility(View.VISIBLE);
			CharSequence content = TextViewUtil.getContentCS(mContext,
					mData.getContent());
			// A null result from getContentCS keeps whatever text the view already holds.
			if (content != null) {
				mContent.setText(content);
			}
		}

		if (mData.getMapDesc() == null || mData.getMapDesc().isEmpty()) {
			mLocation.setVisibility(View.GONE);
		} else {
			mLocation.setVisibility(View.VISIBLE);
			mLocation.setText(mData.getMapDesc());
		}

		// Delete is shown when the message's uid equals the current account id, which must parse
		// as a long. Otherwise it is shown when the message was sent by this user and has an id
		// other than -1, or when isSuccess is 1. For example, uid 5 with account "7", sendByMe 0
		// and isSuccess 0 hides it.
		if (mIsNeedDelete) {
			if (mData.getUid() == Long.valueOf(this.getAccountId(getContext()))
					.longValue()) {
				mDelete.setVisibility(View.VISIBLE);
			} else {
				if (mData.getSendByMe() == 1 && mData.getId() != -1) {
					mDelete.setVisibility(View.VISIBLE);
				} else if (mData.isSuccess() == 1) {
					mDelete.setVisibility(View.VISIBLE);
				} else {
					mDelete.setVisibility(View.GONE);
				}
			}
		} else {
			mDelete.setVisibility(View.GONE);
		}

		// The resend view is visible only while isSuccess is 1.
		if (mResendView != null) {
			mResendView.setVisibility(View.VISIBLE);
			mResendView.setVisibility(mData.isSuccess() == 1 ? View.VISIBLE
					: View.GONE);
		}

		// For a message with id -1 the bottom bar appears only when it has text; every other
		// message always shows it.
		if (mData.getId() == -1) {
			if (mBottomInfo != null) {
				if (TextUtils.isEmpty(mData.getContent())) {
					mBottomInfo.setVisibility(View.GONE);
				} else {
					mBottomInfo.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (mBottomInfo != null) {
				mBottomInfo.setVisibility(View.VISIBLE);
			}
		}
		handleTime();

		// The position tags are refreshed on every bind so that handlers reading them get the
		// current row.
		mDelete.setTag(mPosition);
		mComment.setTag(mPosition);

		if (mName != null) {
			mName.setText(name);
		}

		// Runs after the delete rules above so that type 2 always wins and hides delete and good.
		if (mType == 2) {
			mDelete.setVisibility(View.GONE);
			mLayoutGood.setVisibility(View.GONE);
		}
		// Subclass hook, called after all shared fields are filled in.
		notifyDataChanged();
	}

	/**
	 * Show the leavemessage's time
	 */
	private void handleTime() {
		// With no tid, the date is blanked and the message's display time is left untouched.
		if (TextUtils.isEmpty(mData.getTid())) {
			mDate.setText("");
			return;
		}
		Date date = new Date(mData.getCreateAt());
		SimpleDateFormat dataDormat = new SimpleDateFormat("yyyy-MM-dd");
		String todayData = dataDormat.format(date).toString();
		String showTimeLast = DateFormat
				.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
		SimpleDateFormat tiomeDormat = new SimpleDateFormat("HH:mm");
		String showTime = null;
		// Days are compared as formatted yyyy-MM-dd strings in the default time zone; the order
		// checked is today, yesterday, the current year, and then everything older.
		if (showTimeLast.equals(todayData)) {
			showTime = mContext.getResources().getString(R.string.today)
					+ mContext.getResources().getString(R.string.emty)
					+ tiomeDormat.format(date).toString();
		} else if (CommonUtil.getDateOfYesterday().equals(todayData)) {
			showTime = mContext.getResources()
					.getString(R.string.send_yestoday)
					+ mContext.getResources().getString(R.string.emty)
					+ tiomeDormat.format(date).toString();
		} else if (CommonUtil.getThisYear().equals(String.valueOf(CommonUtil.getYear(date)))) {

			// getDayInt gives yyyyMMdd, so the month and the day are its middle and last two
			// digits.
			int onlyMonth = CommonUtil.getDayInt(date) / 100 % 100;
			int onlyDay = CommonUtil.getDayInt(date) % 100;
			// For example, a day value ending in 1105 gives month 11 and day 5, and the text is
			// those numbers with the month and day strings, the separator and HH:mm.
			showTime = onlyMonth
					+ mContext.getResources().getString(R.string.month)
					+ onlyDay
					+ mContext.getResources().getString(R.string.day)
					+ mContext.getResources().getString(R.string.emty)
					+ tiomeDormat.format(date).toString();
		} else {
			dataDormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			showTime = dataDormat.format(date).toString();
		}
		// The computed label is also stored on the model, so other code reading the message sees
		// the same text.
		mData.setDisplayTime(showTime);
		mDate.setText(showTime);
		
	}
	
	/**
	 * The gender-based rounded placeholder is set first, so a portrait always shows even before or
	 * without a download. The injected downloader is preferred, and the shared utility is the
	 * fallback, which gets the placeholder as its current drawable.
	 */
	protected void handlePortrait() {
		if(mPortrait != null){
			String url = mData.getPortraitUrl();
            
	        if (TextUtils.isEmpty(url)) {
	        	mPortrait.setImageDrawable(AvatarDrawableUtil.getPortraitDrawable(mContext, mData.getGender(), PostProcess.POSTEFFECT.ROUNDED));
	        } else {
	        	mPortrait.setImageDrawable(AvatarDrawableUtil.getPortraitDrawable(mContext, mData.getGender(), PostProcess.POSTEFFECT.ROUNDED));
	            if (mDownloadImageInterface == null) {
	                CommonUtil.setImageDrawableByUrl(mContext,
	                		Picture.getPictureUrl(url, Picture.PICTURE.PHONE_SMALL),
	                		mPortrait.getDrawable(), mPortrait,
	                        PostProcess.POSTEFFECT.ROUNDED, null, null , null);
	            } else {
	                mDownloadImageInterface.downloadImage(mContext, Picture.getPictureUrl(url, Picture.PICTURE.PHONE_SMALL),
	                		mPortrait, PostProcess.POSTEFFECT.ROUNDED);
	            }
	        }
		}
	}
	
	/**
	 * Dispatches on the view id, so a new clickable view needs both a branch here and
	 * setOnClickListener(l) in initView.
	 */
	private class MyOnclickListener implements OnClickListener {

		public void onClick(View v) {

			int id = v.getId();
			
			if (id == R.id.feed_name || id == R.id.feed_portrait) {
				// Category 3 senders fire a broadcast instead of opening a profile.
				if (mData.getCategory() == 3) {
					mContext.sendBroadcast(new Intent(
							"com.lenovo.vctl.weaverth.action.click.official"));
				} else {
					toProfileActivity(mData.getAge(), mData.getGender(), mData.getSign(),
						mData.getPortraitUrl(), String.valueOf(mData.getUserId()), 8,
						mData.getRealName(),
						mData.getMobileNo());
				}
			} else if (id == R.id.feed_delete) {
				WeaverRecorder.getInstance(
						YouyueApplication.getYouyueAppContext()).recordAct(
						"P1010", "E1079", "");

				if (!CommonUtil.checkNetwork(mContext)) {
					AnimatorToast.makeText(
							mContext,
							getResources().getString(
									R.string.network_disabled), 2000).show();
				} else {
					// The second argument is true whenever isSuccess is non-zero.
					mActionListener.deleteVideoFeed(
							mData,
							mData.isSuccess() == 0 ? false : true,
							mPosition);
				}
			} else if (id == R.id.feed_location) {
	
				showLocation();
	
			} else if (id == R.id.layout_resend) {
				mActionListener.resendFeed(mData);
			} else if (id == R.id.layout_good) {
				// Only the offline case is handled here; online taps on the good view take no
				// action in this listener.
				if (!CommonUtil.checkNetwork(mContext)) {
					AnimatorToast.makeText(
							mContext,
							getResources().getString(
									R.string.network_disabled), 2000).show();
				}
			} else {
				// Taps on the row root and on any view without its own branch land here.
				if (mIsLinkItem) {
					toCampaignRoleActivity();
				} else {
					if (mData.isSuccess() == 1 || mData.getId() == -1) {
						return;
					}
	
					if (TextUtils.isEmpty(mData.getTid())) {
						return;
					}
				}
			}
		}
	}

	/**
	 * Opens the account screen for the current user, and otherwise the contact screen with a
	 * ContactCloud extra under "contact"; both are started by implicit action strings.
	 */
	private void toProfileActivity(int age, int gender, String sign, String picUrl,
			String userID, int contactType, String realNname,
			String mobileNum) {

		if (userID.equals(getAccountId(mContext))) {
			ToAccountProActivity();
		} else {
			Intent itent = new Intent(
					"com.lenovo.vcs.weaverth.contacts.contactlist.start.ContactInfoActivity");
			ContactCloud contact = new ContactCloud();
			contact.setAge(age);
			contact.setGender(gender);
			contact.setSign(sign);
			contact.setPictrueUrl(picUrl);
			contact.setAccountId(userID);
			contact.setContactType(contactType);
			contact.setUserName(realNname);
			contact.setAlias(realNname);
			contact.setPhoneNum(mobileNum);
			itent.putExtra("contact", contact);
			mContext.startActivity(itent);
		}
	}

	private void ToAccountProActivity() {
		Intent intent = new Intent(
				"com.lenovo.vcs.weaverth.profile.start.AccountDetailActivity");
		mContext.startActivity(intent);
	}
	
	/**
	 * Lighter variant used by the reply-target name span: it carries only the id, type, name and
	 * picture.
	 */
	private void toProfileActivity(String userID, int contactType, String realNname, String picUrl) {
		if (userID.equals(getAccountId(mContext))) {
			ToAccountProActivity();

		} else {
			{
				Intent itent = new Intent(
						"com.lenovo.vcs.weaverth.contacts.contactlist.start.ContactInfoActivity");
				ContactCloud contact = new ContactCloud();
				contact.setAccountId(userID);
				contact.setContactType(contactType);
				contact.setUserName(realNname);
				contact.setAlias(realNname);
		        contact.setPictrueUrl(picUrl);
				itent.putExtra("contact", contact);
				mContext.startActivity(itent);
			}
		}
	}

	public int getPosition() {
		return mPosition;
	}

	/**
	 * Copies the message's map fields into LocationData and from there into intent extras.
	 */
	protected void showLocation() {
		if (mContext != null) {
			LocationData data = new LocationData();
			data.zoom = mData.getZoomLevel();
			data.latitude = mData.getLatitude();
			data.longtitude = mData.getLongitude();
			data.address = mData.getMapDesc();

			// The preview shows the place from these extras; a missing target activity is caught
			// and logged.
			Intent it = new Intent(
					"com.lenovo.vctl.weaver.action.Chat.preview.location");
			it.putExtra("zoom", data.zoom);
			it.putExtra("latitude", data.latitude);
			it.putExtra("longitude", data.longtitude);
			it.putExtra("address", data.address);

			 try {
				 mContext.startActivity(it);
			 } catch (Exception e) {
				 e.printStackTrace();
			 }

		}
	}

	protected abstract void notifyDataChanged();

	/**
	 * Does nothing when the message has no link. The Action extra is 2 when the link contains the
	 * configured rules_share value and 0 otherwise, and the contact is sent with type 8.
	 */
	protected void toCampaignRoleActivity() {
		String linkUrl = mData.getLinkUrl();
		String ruleUrl = ConfigManager.getInstance(mContext).getConfigValue(
				"rules_share");

		if (linkUrl != null) {
			ContactCloud contact = new ContactCloud();
			contact.setAge(mData.getAge());
			contact.setGender(mData.getGender());
			contact.setSign(mData.getSign());
			contact.setPictrueUrl(mData.getPortraitUrl());
			contact.setAccountId(String.valueOf(mData.getUserId()));
			contact.setContactType(8);
			contact.setUserName(mData.getRealName());
			contact.setPhoneNum(mData.getMobileNo());

			Intent intent = new Intent(
					"com.lenovo.vcs.weaver.contacts.campaign.CampaignRoleActivity");

			if (linkUrl.contains(ruleUrl)) {
				intent.putExtra("Action", 2);
			} else {
				intent.putExtra("Action", 0);
			}
			intent.putExtra("Contact", contact);
			intent.putExtra("Url", linkUrl);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Rebuilds the reply list from scratch on every bind. Each row that throws is logged and
	 * skipped, so the rows that follow still appear.
	 */
	private void initCommentView(final List<LeaveMsgReply> list,
			LinearLayout layout) {
		layout.removeAllViews();

		if (layout == null || list == null) {
			mLayout.setVisibility(View.GONE);
			return;
		} else if (list.size() > 0) {
			mLayout.setVisibility(View.VISIBLE);
		} else {
			mLayout.setVisibility(View.GONE);
		}

		// For example, 15 replies give count 10, so ten rows are added and the spread row follows;
		// 3 replies give three rows and no spread row.
		final int count = Math.min(list.size(), showCommentCount);
		for (int i = 0; i < count; i++) {
			try {
				View view = setCommentItemOnClickListener(list.get(i));
				layout.addView(view);
				// The first row gets extra top padding and the last row gets extra bottom padding,
				// and a single reply gets both.
				if (i == 0) {
					view.setPadding(
							view.getPaddingLeft(),
							mContext.getResources()
									.getDimensionPixelOffset(
											R.dimen.comment_padding_top),
							view.getPaddingRight(), view.getBottom());
				}
				if (i == count - 1) {
					view.setPadding(
							view.getPaddingLeft(),
							view.getPaddingTop(),
							view.getPaddingRight(),
							mContext.getResources()
									.getDimensionPixelOffset(
											R.dimen.comment_padding_top));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// This literal matches showCommentCount, so the spread row appears exactly when some
		// replies are left out.
		if (list.size() > 10) {
			initCommentViewPackup(list, layout);
		}
	}

	/**
	 * Keeps the first showCommentCount children, so the layout must already hold at least that
	 * many, and drops the rest, including any spread row. It then appends the replies from
	 * startIndex and a pack-up row whose click adds the spread row again.
	 */
	private void initCommentViewStartIndexCount(final List<LeaveMsgReply> list,
			int startIndex, LinearLayout layout) {
		layout.removeViews(showCommentCount, layout.getChildCount()
				- showCommentCount);
		for (int i = startIndex; i < list.size(); i++) {
			try {
				layout.addView(setCommentItemOnClickListener(list.get(i)));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		View view = mContext.getLayoutInflater().inflate(
				R.layout.comment_item_packup, null);

		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				initCommentViewPackup(list, layout);
			}
		});
		layout.addView(view);

	}

	/**
	 * The spread row opens the reply detail screen with the whole message under "leavemsg_item"
	 * instead of expanding the list inline.
	 */
	private void initCommentViewPackup(final List<LeaveMsgReply> list,
			LinearLayout layout) {

		View view = mContext.getLayoutInflater().inflate(
				R.layout.comment_item_spread, null);
		try {
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(
							"com.lenovo.vcs.weaverth.leavemsg.start.ReplyDetailActivity");
					intent.putExtra("leavemsg_item", mData);
					mContext.startActivity(intent);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		layout.addView(view);
	}
	
	/**
	 * Callbacks that fire before the comment button's action and before a reply row's click
	 * action.
	 */
	public interface BiInterface {
		
		void onCommentClick();
		
		void onAnswerCommentClick();
	}
	
	public interface GoodListener {
		void doDood(LeaveMessage data);
	}
	
	/**
	 * Shared by every reply row in this item. A name span's onClick sets it so that the row's
	 * click or long-click handler that follows skips its action, and those handlers reset it
	 * afterwards.
	 */
	private boolean isTachUser = false;
	
	/**
	 * Builds one reply row: the click, long-click and name-span handlers, then the text formed
	 * from the names and the content.
	 */
	private View setCommentItemOnClickListener(final LeaveMsgReply itemObj) {
		ExpressionTextView commentTv = (ExpressionTextView) LayoutInflater
				.from(mContext).inflate(R.layout.reply_item, null);
		commentTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mBiListener != null) {
					mBiListener.onAnswerCommentClick();
				}
				if (!isTachUser) {
					PhoneAccountUtil2 accountUtil2 = new PhoneAccountUtil2(
							mContext);
					AccountDetailInfo info = accountUtil2.getAccount();

					// Tapping your own reply opens the dialog in mode 1 with a delete callback;
					// tapping anyone else's starts a reply to that reply.
					if (info != null && info.getUserId() != null
							&& info.getUserId().equals("" + itemObj.getUserid())) {
						MsgReplyDialogUtil.showCommentDialog(mContext, 1,
								itemObj, getITaskListener(itemObj));
					} else {
						mActionListener.publishComment(mData, itemObj);
					}
				}
				isTachUser = false;
			}
		});
		commentTv.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				if (!isTachUser) {
					PhoneAccountUtil2 accountUtil2 = new PhoneAccountUtil2(
							mContext);
					AccountDetailInfo info = accountUtil2.getAccount();

					if (info != null && info.getUserId() != null
							&& info.getUserId().equals("" + itemObj.getUserid())) {
						MsgReplyDialogUtil.showCommentDialog(mContext, 1,
								itemObj, getITaskListener(itemObj));
					} else {
						MsgReplyDialogUtil.showCommentDialog(mContext, 0,
								itemObj, getITaskListener(itemObj));
					}
				}
				isTachUser = false;
				return true;
			}
		});
		String commenterName = null;
		String replyName = null;

		// Names fall back to the numeric id and are trimmed before their lengths are taken, so the
		// span offsets match the text.
		if (TextUtils.isEmpty(itemObj.getRealName())) {
			commenterName = String.valueOf(itemObj.getUserid());
		} else {
			commenterName = itemObj.getRealName();
		}
		commenterName = commenterName.trim();

		String commentStr = commenterName;
		// A negative target id means a plain reply, shown as the commenter name only; the check at
		// the second span uses the matching > -1 test.
		if (itemObj.getToUserid() < 0) {
			commentStr = commenterName;
		} else {
			if (TextUtils.isEmpty(itemObj.getToUserRealName())) {
				replyName = String.valueOf(itemObj.getToUserid());
			} else {
				replyName = itemObj.getToUserRealName();
			}
			replyName = replyName.trim();

			commentStr = commenterName
					+ mContext.getResources().getString(
							R.string.comtacts_comment_str) + replyName;
		}
		SpannableString spannableName = new SpannableString(commentStr);

		final int colorShow = mContext.getResources().getColor(
				R.color.comment_span);
		int start = 0;
		// The commenter span covers the name, and the target span begins two characters after it.
		// For example, with "Ann" and "Bo" the spans are 0–3 and 5–7.
		int end = commenterName.length();
		spannableName.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View arg0) {
				// The commenter's name only raises the flag and does not open a profile.
				isTachUser = true;
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(colorShow);
				ds.setAlpha(0xFF);
			}
		}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (itemObj.getToUserid() > -1) {
			// The reply user name
			start = end + 2;
			end = start + replyName.length();
			spannableName.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View arg0) {
					// Opens the reply target's profile, passing the reply's content image URL as
					// the picture.
					toProfileActivity(String.valueOf(itemObj.getToUserid()), 
									8, 
									itemObj.getToUserRealName(), 
									itemObj.getContentImgUrl());
					isTachUser = true;
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(colorShow);
					ds.setAlpha(0xFF);
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		commentTv.setText(spannableName);
		// The colon string and the reply content go through getContentCS and are appended after
		// the spanned names.
		CharSequence ll = TextViewUtil.getContentCS(
				mContext,
				mContext.getResources().getString(
						R.string.comtacts_comment_colon)
						+ itemObj.getContent());

		commentTv.append(ll);
		// Without LinkMovementMethod the ClickableSpans would receive no taps.
		commentTv.setMovementMethod(LinkMovementMethod.getInstance());
		return commentTv;
	}

	/**
	 * A result of 200 removes the reply from the message's list and rebinds the row; any other
	 * exit code is only logged. The rebind goes through runOnUiThread so that the views are
	 * changed on the UI thread, whatever thread reports the result.
	 */
	private ITaskListener getITaskListener(final LeaveMsgReply itemObj) {
		ITaskListener listener = new ITaskListener() {

			public void OnTaskFinished(int taskType, int exitcode,
					Object respond) {
				Log.w(TAG, "OnTaskFinished  " + exitcode);
				if (exitcode == 200) {
					mData.getCommentList().remove(itemObj);

					mContext.runOnUiThread(new Runnable() {
						public void run() {
							setData(mData, mPosition);
						}
					});
				}
			}
		};

		return listener;
	}

	
}
