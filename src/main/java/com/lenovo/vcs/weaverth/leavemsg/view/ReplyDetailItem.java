/*
 * Shows one reply in a leave-message reply list, as a RelativeLayout that inflates its own layout.
 * The constructor wires all click handlers once, and setData fills the name, the optional "reply
 * to" prefix, the content, the portrait, the date and the icon, so setData must run before any
 * click. Taps on the name, the portrait or the target-name span open a profile screen through
 * toProfileActivity. A row tap asks the action listener for soft input, and a long press opens a
 * comment dialog. The span click and the long-click handler share mIsClicked.
 */
package com.lenovo.vcs.weaverth.leavemsg.view;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.ITaskListener;
import com.lenovo.vcs.weaverth.feed.util.TextViewUtil;
import com.lenovo.vcs.weaverth.leavemsg.MsgReplyDialogUtil;
import com.lenovo.vcs.weaverth.leavemsg.base.ReplyDetailActionListener;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMsgReply;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A single instance can be refilled by calling setData again, and every visible field is rewritten
 * then except the divider line.
 */
public class ReplyDetailItem extends RelativeLayout{
	private View mRootView;
	private LeaveMsgReply mData;
	private Context mContext;
	private ImageView iv_portrait;
	private ImageView iv_icon;
	private TextView tv_date;
	private ExpressionTextView mContent;
	private ExpressionTextView mName;
	private LinearLayout root;
	/**
	 * The target-name span sets this to true; while it is true, the next long press shows no
	 * dialog and only resets it to false.
	 */
	private boolean mIsClicked;
	private ReplyDetailActionListener mActionListener;
	private ITaskListener mTaskListener;
	private View comment_detail_line;//分割线
	public void setActionListener(ReplyDetailActionListener listener){
		mActionListener=listener;
	}
	public void setTaskListener(ITaskListener listener){
		mTaskListener=listener;
	}
	public ReplyDetailItem(Context context) {
		super(context);
		mContext=context;
		// With this as the root and attached, inflate returns this, so mRootView and this find the
		// same children; initView must run after it.
		mRootView=LayoutInflater.from(mContext).inflate(R.layout.reply_detail_item, this);
		initView();
	}
	/**
	 * Needs mData set. It casts mContext to YouyueAbstratActivity, so the item must be built with
	 * such an activity. A null or empty URL falls back to the default rounded portrait.
	 */
	protected void handlePortrait() {
		if(iv_portrait != null){
			String url = mData.getUserImgUrl();
			if(url!=null&&!url.equals("")){
				CommonUtil.setImageDrawableByUrl((YouyueAbstratActivity)mContext, Picture.getPictureUrl(
						url, Picture.PICTURE.PHONE_SMALL), iv_portrait.getDrawable(),
						iv_portrait, PostProcess.POSTEFFECT.ROUNDED,null,null,null);
			}else{
				iv_portrait.setImageDrawable(AvatarDrawableUtil.getPortraitDrawable(mContext, 0, 
						PostProcess.POSTEFFECT.ROUNDED));
			}
		}
	}
	private void initView(){
	   root=(LinearLayout)mRootView.findViewById(R.id.comment_root);
	   // Looked up on this rather than mRootView, which gives the same result because both are
	   // this view.
	   comment_detail_line=(View)findViewById(R.id.comment_detail_line);
	   tv_date=(TextView)mRootView.findViewById(R.id.comment_detail_date);
	   mContent=(ExpressionTextView)mRootView.findViewById(R.id.content);
	   iv_portrait=(ImageView)mRootView.findViewById(R.id.comment_detail_portrait);
	   iv_icon	=(ImageView)mRootView.findViewById(R.id.comment_detail_icon);
	   mName=(ExpressionTextView)mRootView.findViewById(R.id.name);
	   mName.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The user id is turned into a string with +"" so toProfileActivity can compare it
			// with the account id string.
			toProfileActivity(mData.getUserid()+"", 8, mData.getRealName());
		}
	});
	   iv_portrait.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toProfileActivity(mData.getUserid() + "", 8, mData.getRealName());
			}
		});
	   root.setOnLongClickListener(new OnLongClickListener() {
		
			@Override
			public boolean onLongClick(View v) {
				if(!mIsClicked){
					PhoneAccountUtil2 phoneAccountUtil = new PhoneAccountUtil2(mContext);
					AccountDetailInfo accountInfo = phoneAccountUtil.getAccount();
					// Compares ids as strings; a reply by the signed-in account gets dialog mode 1
					// with the task listener, and anything else gets mode 0 with none.
					if (accountInfo!=null&&accountInfo.getUserId()!=null&&accountInfo.getUserId().equals(mData.getUserid()+"")) {
						MsgReplyDialogUtil.showCommentDialog(mContext, 1, mData,mTaskListener);
					}else {
						MsgReplyDialogUtil.showCommentDialog(mContext, 0, mData, null);
					}
				}else{
					mIsClicked = false;
				}
				// Returning false leaves the long press unconsumed, so the row click is still
				// delivered when the finger lifts.
				return false;
			}
		});
		root.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) { 
					// Needs setActionListener to be called first.
					mActionListener.showShoftInput(mData);
				}
			});
	}
	/**
	 * Picks a label in this order: an empty label when the time is 0, today plus HH:mm, yesterday
	 * plus HH:mm, month and day for the current year, and otherwise yyyy-MM-dd HH:mm.
	 */
	private void handleTime(){
		if (mData.getCreateAt()==0) {
			tv_date.setText("");
		}else{
			Date date = new Date(mData.getCreateAt());
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			String todayS=sdf.format(date).toString();
			// Both dates are formatted as yyyy-MM-dd strings in the default time zone and compared
			// as text.
			String sysTodayStr = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
			SimpleDateFormat sdf2=new SimpleDateFormat("HH:mm");
			String time=sdf2.format(date).toString();
			if(sysTodayStr.equals(todayS)){
				String dayS=mContext.getResources().getString(R.string.today)+mContext.getResources().getString(R.string.emty)+time;
				tv_date.setText(dayS);
			}else if(CommonUtil.getDateOfYesterday().equals(todayS)){
				String dayS=mContext.getResources().getString(R.string.send_yestoday)+mContext.getResources().getString(R.string.emty)+time;
				tv_date.setText(dayS);
			}else{
			if(CommonUtil.getThisYear().equals(String.valueOf(CommonUtil.getYear(date)))){
				// Takes digits from the day integer: a value ending in 0315 gives month 3 and day
				// 15.
				int onlyMonth = CommonUtil.getDayInt(date) / 100 % 100;
				int onlyDay = CommonUtil.getDayInt(date) % 100;
				String dayS=onlyMonth+mContext.getResources().getString(R.string.month)+onlyDay+mContext.getResources().getString(R.string.day)+mContext.getResources().getString(R.string.emty)+time;
				tv_date.setText(dayS);
			}else{
				SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				tv_date.setText(sdf3.format(date).toString());
			}
			}
		}
	}
	/**
	 * 隐藏分割线
	 * @param hindLine
	 */
	public void hintLine(boolean hindLine) {
		// Only hides the line; passing false leaves its visibility unchanged.
		if (hindLine) {
			comment_detail_line.setVisibility(View.GONE);
		}
	}
	public void setData(LeaveMsgReply data,int index){
        this.mData=data;
        String real_name="";
    	// With no real name the numeric user id is shown, trimmed like a real name.
    	if(TextUtils.isEmpty(mData.getRealName())){
    		real_name=String.valueOf(data.getUserid());
    	}else{
    		real_name=mData.getRealName();
    	}
    	real_name=real_name.trim();
    	int colorShow=mContext.getResources().getColor(R.color.comment_span);
    	mName.setText(real_name);
    	mName.setTextColor(colorShow);
    	String disPlayContent="";
    	String comtacts_comment_str = "";
    	String toRealName="";
    	// A negative target id means a plain reply: there is no prefix, and start and end both
    	// become 0.
    	if (data.getToUserid()<0) {
    		toRealName="";
		} else {
			comtacts_comment_str = mContext.getResources().getString(R.string.comtacts_comment_str);
			if(TextUtils.isEmpty(mData.getToUserRealName())){
				toRealName=String.valueOf(data.getToUserid());
			}else{
				toRealName=mData.getToUserRealName();
			}
			toRealName=toRealName.trim();
			disPlayContent=comtacts_comment_str+toRealName+mContext.getResources().getString(R.string.comtacts_comment_colon);
		}
		SpannableString spannableContent=new SpannableString(disPlayContent);
		// The span covers only the target name: with a 6-character prefix and the name "Ann" it
		// spans 6 to 9.
		final int start=comtacts_comment_str.length();
    	final int end=start+toRealName.length();
    	final int colorToName=colorShow;
    	ClickableSpan clickSpan=new ClickableSpan() {
			
			@Override
			public void onClick(View widget) {
				toProfileActivity(mData.getToUserid()+"", 8, mData.getToUserRealName());
				// Sets the flag so that a long press triggered by this tap does not open the
				// dialog.
				mIsClicked = true;
			}
			
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(colorToName);
				ds.setAlpha(255);
			}
		};
		spannableContent.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		CharSequence contentCS = TextViewUtil.getContentCS(mContext, mData.getContent()); 
		mContent.setText(spannableContent);
		// The content is appended after the prefix so the span stays on the name only.
		mContent.append(contentCS);
    	// Without LinkMovementMethod the span would not receive clicks.
    	mContent.setMovementMethod(LinkMovementMethod.getInstance());
		handlePortrait();
		handleTime();
		// Index 1 shows the icon and the bordered background; other items use INVISIBLE, which
		// keeps the icon's space, plus a flat colour.
		if(index==1){
			iv_icon.setVisibility(View.VISIBLE);
		}else{
			iv_icon.setVisibility(View.INVISIBLE);
		}
		if(index==1){
			this.root.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.comment_detail_bg_nopadding));
		}else{
			this.root.setBackgroundColor(mContext.getResources().getColor(R.color.feed_comment_bg));
		}
	}
	private String getAccountId(Context context){
		AccountServiceImpl accountService = new AccountServiceImpl(context);
		AccountDetailInfo accountInfo = accountService.getCurrentAccount();
		// Reads the account from AccountServiceImpl, while the long-press check uses
		// PhoneAccountUtil2.
		return accountInfo.getUserId();
	}
	private void ToAccountProActivity() {
		Intent intent = new Intent("com.lenovo.vcs.weaverth.profile.start.AccountDetailActivity");
		mContext.startActivity(intent);
	}
	private void toProfileActivity(String userID, int contactType, String realNname) {
		// The user's own id opens the account detail screen; any other id opens contact info with
		// a ContactCloud extra whose user name and alias are both the given real name.
		if (userID.equals(getAccountId(mContext))) {
			ToAccountProActivity();
		} else {
			final String ACTION_CONTACTS_CONTACT_INFO_ACTIVITY = "com.lenovo.vcs.weaverth.contacts.contactlist.start.ContactInfoActivity";
			Intent itent = new Intent(ACTION_CONTACTS_CONTACT_INFO_ACTIVITY);
			ContactCloud contact = new ContactCloud();
			contact.setAccountId(userID);
			contact.setContactType(contactType);
			contact.setUserName(realNname);
			contact.setAlias(realNname);
			itent.putExtra("contact", contact);
			mContext.startActivity(itent);
		}
	}
}
