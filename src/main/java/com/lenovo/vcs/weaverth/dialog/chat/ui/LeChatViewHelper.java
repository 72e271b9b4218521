/*
 * Runs one chat screen. getInstance(ct, v) finds the views under the given root, stores them in
 * static fields and registers the singleton as the listener for clicks, touches, list refresh, the
 * soft keyboard and audio events. enter then loads one conversation. It copies the sender and
 * recipient identity, builds the list adapter over that pair's messages from LeChatDataHelper,
 * restores the saved input-bar state and the draft, and requests fresh history. Audio callbacks
 * arrive through eventChanges and are posted to a main-looper handler. onDestroy saves the
 * input-bar state, clears the singleton and releases the adapter and image loader, so
 * getInstance(ct, v) must run before enter or any view method.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.vcs.emoj.expression.ExpressionEditView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.LeChatCacheService;
import com.lenovo.vcs.weaverth.dialog.TimeUtil;
import com.lenovo.vcs.weaverth.dialog.chat.audio.OnAudioChangeListener;
import com.lenovo.vcs.weaverth.dialog.chat.audio.record.view.RadioHelper;
import com.lenovo.vcs.weaverth.dialog.chat.audio.record.view.RadioView;
import com.lenovo.vcs.weaverth.dialog.chat.ui.audio.AudioHelper;
import com.lenovo.vcs.weaverth.dialog.chat.ui.datahelper.NormalDataHelper;
import com.lenovo.vcs.weaverth.dialog.chat.ui.op.GetUserInfo;
import com.lenovo.vcs.weaverth.dialog.chat.ui.op.LeChatDeleteMsgOp;
import com.lenovo.vcs.weaverth.dialog.chat.ui.view.ExpressionEditWatcher;
import com.lenovo.vcs.weaverth.dialog.chat.ui.view.PullListView;
import com.lenovo.vcs.weaverth.dialog.chat.ui.view.SinglePointView;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vcs.weaverth.main.entry.LeChatEntry;
import com.lenovo.vcs.weaverth.main.entry.MediaEntry;
import com.lenovo.vcs.weaverth.media.DialogMediaButtonOnClickListener;
import com.lenovo.vcs.weaverth.media.MediaConstants;
import com.lenovo.vcs.weaverth.media.MediaUtil;
import com.lenovo.vcs.weaverth.phone.ui.util.dialog.LePopItemDialog;
import com.lenovo.vcs.weaverth.phone.ui.util.toast.AnimatorToast;
import com.lenovo.vcs.weaverth.photo.NativeImageLoader;
import com.lenovo.vcs.weaverth.photo.NativeImageLoaderCtrl;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ConfirmCallback;
import com.lenovo.vcs.weaverth.util.DialogUtil;
import com.lenovo.vcs.weaverth.util.VideoCallToolUtil;
import com.lenovo.vcs.weaverth.view.AbstractPullListView;
import com.lenovo.vcs.weaverth.view.RoundProgressBar;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Gender;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton whose views, activity and conversation ids live in static fields, so only one chat
 * screen is served at a time. A single object is registered as the listener on every clickable
 * view and on the record button, and onClick and onTouch dispatch by view id.
 */
public class LeChatViewHelper implements View.OnClickListener,AbstractPullListView.OnRefreshListener,OnAudioChangeListener,View.OnTouchListener,SinglePointView.OnSoftKeyboardListener{
	private static final String TAG = "LeChatViewHelper";
	/**
	 * A new instance is created by each getInstance(ct, v) call and cleared in onDestroy. The
	 * no-argument getInstance therefore returns null before the first bind or after destroy.
	 */
	private static LeChatViewHelper instance = null;
	private static SinglePointView chatView = null;
	private static FrameLayout fl_root = null;
	private static LayoutInflater layoutInflater = null;
	private static InputMethodManager inputMethod = null;
	private static AbstractActivity mContext = null;
	private static LeChatEntry chatEntry = null;
	
	/**
	 * Set to true by any ACTION_MOVE over the list. Nothing in this class sets it back to false;
	 * other classes can read it because it is public.
	 */
	public static boolean isListMoving = false;
	
	/**
	 * enter fills these from the entry, and refreshAccount can overwrite them later with fresher
	 * account data.
	 */
	private static String from = null;  //发送消息方的ID
	private static String fromName = null; //发送消息方的用户名
	private static String fromPicUrl = null; //发送消息方的头像
	private static Gender.GENDER fromGender = Gender.GENDER.NEUTER; //发送消息方的性别
	private static String to = null;  ///接收消息方的ID
	private static String toName = null; //接收消息方的用户名
	private static String toPicUrl = null;//接收消息方的头像
	private static Gender.GENDER toGender = Gender.GENDER.NEUTER; //接收消息方的性别
	/**
	 * Copied from the entry in enter. A value of 1 hides the call bar in checkEntryType, and
	 * saveDraft notifies observers only for 0.
	 */
	private static int entry_type = 0; //入口来源标识
	/**
	 * 消息界面被点击到时的行为；有back,显示文本
	 */
    public static final int ACTION_BACK = 0;
    /**
     * ACTION_BACK is a no-op in switchBottomMore. ACTION_SHOW_TEXT hides the more panel and shows
     * the text input bar.
     */
    public static final int ACTION_SHOW_TEXT = 2;   

	private static RelativeLayout rl_back = null;		
	private static TextView tv_contactname = null;
	private static RelativeLayout rl_chat_infomore = null;
	private static LinearLayout ll_chat_call = null;
	private static RelativeLayout rl_call_audio = null;
	private static RelativeLayout rl_call_video = null;
	private static PullListView lv = null;
	/**
	 * Its visibility at destroy time is what saveFinishStatus stores, and setViewByLastStatus
	 * reads it back on the next visit.
	 */
	private static RelativeLayout rl_bottom = null;//聊天界面发送消息部分的父布局
	private static ImageButton ib_more_add = null;//发送内容更多按钮
	private static ExpressionEditView et = null;//发送消息输入文本框
	private static TextView bnSend = null;//聊天界面发送消息按钮
	private static LinearLayout ll_chat_more_send=null;//发送消息的布局
	private static LinearLayout ll_chat_sendmedia = null;//发送多媒体消息按钮
	private static LinearLayout ll_chat_sendaudio = null;//发送语音消息按钮
	private static LinearLayout ll_chat_sendtext = null;//发送文本消息按钮
	private static RelativeLayout rl_chat_sendphoto = null;//发送图片消息按钮
	
	
	private static RadioView audioRecordRootView = null;
	private static ImageButton audioRecordButton = null;
	private static ImageButton iv_remove_audio = null;
	
	/**
	 * Recreated by each getInstance(ct, v) call, handed out by getHd and nulled in onDestroy.
	 */
	private static LeChatHandler chatHandler = null;
	private NativeImageLoaderCtrl nativeCtrl;
	private LeChatListAdapter listAdapter = null;
	/**
	 * Created in enter for the current from/to pair. eventChanges ignores every event while this
	 * is null, and onTouch drives recording through it.
	 */
	private RadioHelper audioRecordHelper = null;
	
	/**
	 * Draft store keyed by the from/to pair. Every use is null-guarded because onDestroy clears
	 * it.
	 */
	private static LeChatCacheService mMsgDBService = null;

	/**
	 * Binds the screen in a fixed order: system services, message cache, handler, activity, chat
	 * view, and finally initCv, which builds the instance and wires listeners. ct is used right
	 * after the log call, so it must not be null, and v must be a FrameLayout that contains
	 * R.id.chat_list.
	 */
	public static synchronized LeChatViewHelper getInstance(AbstractActivity ct,View v){
		Log.w("LogForBug28306", "getInstance " +(ct == null));
		inputMethod = (InputMethodManager)ct.getSystemService(Context.INPUT_METHOD_SERVICE);
		mMsgDBService = new CacheShell(ct).getMessageCache();
		chatHandler = new LeChatHandler(ct);
		mContext = ct;
		fl_root = (FrameLayout)v;
		chatView = (SinglePointView)fl_root.findViewById(R.id.chat_list);
		initCv(ct,chatView);
		return instance;
	}
	
	/**
	 * The instance must exist before initCl runs, because initCl registers it as the listener on
	 * every view; otherwise the views would get null listeners.
	 */
	private static synchronized void initCv(Context ct,View view){
		instance = new LeChatViewHelper();
		layoutInflater = LayoutInflater.from(ct);
		
		initCl();	
	}
	
	/**
	 * Returns the current singleton without binding anything.
	 */
	public static synchronized LeChatViewHelper getInstance(){
		return instance;
	}
		
	
	public String getTo(){
		return to;
	}
	
	public String getFrom(){
		return from;
	}
	
	public static PullListView getLv() {
		return lv;
	}


	/**
	 * Requires chatView and instance to be set. Each lookup is scoped to chatView, so the layout
	 * must contain all of these ids.
	 */
	private static void initCl(){
		chatView.setOnSoftKeyboardListener(instance);
		tv_contactname = (TextView)chatView.findViewById(R.id.tv_chat_contact_username);
		lv = (PullListView)chatView.findViewById(R.id.listview);
		lv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press on the list hides the keyboard and collapses the send button through
				// cleanIm.
				if(event.getAction() == MotionEvent.ACTION_DOWN)
					cleanIm();
				if(event.getAction() == MotionEvent.ACTION_MOVE)
					isListMoving = true;
				// Returning false leaves the event to the list, so scrolling and item clicks still
				// work.
				return false;
			}
		});
		rl_bottom = (RelativeLayout)chatView.findViewById(R.id.rl_bottom);
		rl_chat_infomore = (RelativeLayout)chatView.findViewById(R.id.rl_chat_infomore);
		rl_chat_infomore.setOnClickListener(instance);
		
	    bnSend = (TextView)chatView.findViewById(R.id.btn_send);
		bnSend.setOnClickListener(instance);
		
		rl_back = (RelativeLayout)chatView.findViewById(R.id.rl_back);
		rl_back.setOnClickListener(instance);

		et = (ExpressionEditView)chatView.findViewById(R.id.et_sendmessage);
		et.addTextChangedListener(new ExpressionEditWatcher(et));
	
		ib_more_add = (ImageButton)chatView.findViewById(R.id.ib_chat_more_add);
		ib_more_add.setOnClickListener(instance);
		
		ll_chat_more_send = (LinearLayout)chatView.findViewById(R.id.ll_chat_more_send);
		ll_chat_sendaudio = (LinearLayout)chatView.findViewById(R.id.ll_chat_more_sendaudio);
		ll_chat_sendaudio.setOnClickListener(instance);	
		ll_chat_sendmedia = (LinearLayout)chatView.findViewById(R.id.ll_chat_more_sendmedia);
		ll_chat_sendmedia.setOnClickListener(instance);
		ll_chat_sendtext =  (LinearLayout)chatView.findViewById(R.id.ll_chat_more_sendtext);
		ll_chat_sendtext.setOnClickListener(instance);
		rl_chat_sendphoto= (RelativeLayout)chatView.findViewById(R.id.rl_chat_more_sendphoto);
		rl_chat_sendphoto.setOnClickListener(instance);
		
		audioRecordRootView = (RadioView)chatView.findViewById(R.id.rv_chat_audio_reocrd);
		audioRecordButton = (ImageButton)audioRecordRootView.findViewById(R.id.iv_dialog_chat_audio_record_btn);
		// Press, release and move on this button reach onTouch below, which starts, ends or
		// cancels recording.
		audioRecordButton.setOnTouchListener(instance);
		
		iv_remove_audio = (ImageButton)chatView.findViewById(R.id.btn_dialog_chat_audio_record_hide);
		iv_remove_audio.setOnClickListener(instance);
		
		ll_chat_call = (LinearLayout)chatView.findViewById(R.id.ll_chat_call);
		rl_call_audio = (RelativeLayout)chatView.findViewById(R.id.rl_chat_call_audio);
		rl_call_audio.setOnClickListener(instance);
		rl_call_video = (RelativeLayout)chatView.findViewById(R.id.rl_chat_call_video);
		rl_call_video.setOnClickListener(instance);
		lv.setonRefreshListener(instance);
		// Removed again in onDestroy through removeOnAudioChangeListener.
		AudioHelper.getInstance(mContext).setOnAudioChangeListener(instance);
		
	}
		
	/**
	 * The same list object is handed to the adapter. send, playNextVoice, getPositionInList and
	 * clearListSending read it, and updateUI replaces it on every call.
	 */
	public List<LeChatInfo> lst = null;
	/**
	 * Does nothing when no LeChatDataHelper exists. When the contact name is missing, the title
	 * falls back to the recipient id. The adapter is rebuilt over the helper's list for `to`, or
	 * over an empty list, then the last input-bar state is restored, the saved draft is inserted
	 * and a GetUserInfo operation is queued.
	 */
	private void updateUI(){
		LeChatDataHelper db = LeChatDataHelper.getInstance();
		if(db != null){
			if(toName == null)
			toName = to;
			tv_contactname.setText(toName);
			lst = null;
			if(db != null)
				lst = db.getMsgLst(to);
			if(lst == null)
				lst = new ArrayList<LeChatInfo>();
			// The adapter reads the lst reference, so notifyDataSetChanged shows whatever that
			// list holds at the time.
			listAdapter = new LeChatListAdapter(layoutInflater,lst,toPicUrl,fromPicUrl,mContext,fromGender,toGender,toName,nativeCtrl);
			lv.setAdapter(listAdapter);
			
			//焦点进入edittext
			et.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showIm();
				}
			});
			
			//焦点进入edittext
			et.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					showIm();
					return false;
				}
			});
			setViewByLastStatus();
			et.insertExpression(getDraft());
			GetUserInfo op = new GetUserInfo(mContext, from, to);
            // The user-info request runs through ViewDealer rather than inline.
            ViewDealer.getVD().submit(op);
		}
	}	
	
	/**
	 * A null entry changes nothing. Type 1 hides the call bar and sets every data helper's type to
	 * 1. Any other type sets them to 0 but leaves the call bar's visibility as it was.
	 */
	public void checkEntryType(LeChatEntry ce){
		if(ce != null){
			LeChatDataHelper ld = LeChatDataHelper.getInstance();
			int type = ce.getEntry_type();
			switch(type){
			case 1:
				ll_chat_call.setVisibility(View.GONE);
				if(ld != null){
					for(int i = 0;i < ld.getAllDataHelper().length;i++){
						ld.getAllDataHelper()[i].setType(1);
					}
				}
				break;
			default:
				if(ld != null){
					for(int i = 0;i < ld.getAllDataHelper().length;i++){
						ld.getAllDataHelper()[i].setType(0);
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Switches the list to bottom stacking, refreshes it and jumps to the last row. This is the
	 * path used after sending, so the newest message is shown; it does nothing before an adapter
	 * exists.
	 */
	public void updateLst(){
		LeChatListAdapter clAdapter = listAdapter;
		if(clAdapter != null){
			setListType(1);
			clAdapter.notifyDataSetChanged();
			showLastLstItem();
		}
	}
	
	/**
	 * Skips the refresh when the activity is gone or finishing. If the list has no rows yet, it
	 * takes the full updateLst path. Otherwise it switches to normal stacking and refreshes
	 * without jumping to the last row.
	 */
	public void updateLstR(){
	    if(mContext != null){
	        if(mContext.isAlive() && !mContext.isFinishing()){
	            if(lv.getChildCount() == 0){
	                updateLst();
	            }else{
	                LeChatListAdapter clAdapter = listAdapter;
	                if(clAdapter != null){
	                    setListType(0);
	                    clAdapter.notifyDataSetChanged();
	                }
	            }
	        }
	    }

	}
	
	/**
	 * Bound to the main looper so worker-thread callbacks can touch views. onDestroy removes every
	 * pending post.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	
	/**
	 * Same choice as updateLstR, but posted to the main thread and without the alive/finishing
	 * check.
	 */
	public void updateLstROnMainThread(){
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if(lv.getChildCount() == 0){
					updateLst();
                }else{
                    LeChatListAdapter clAdapter = listAdapter;
                    if(clAdapter != null){
                    	setListType(0);
                        clAdapter.notifyDataSetChanged();
                    }
                }
			}
		});
	}
	
	/**
	 * Only rows currently attached to the list are visited. A row is updated only when its
	 * progress bar's tag equals info, and at a rate of 99 or more the bar is hidden. Rows off
	 * screen get the rate only when the adapter rebinds them.
	 */
	public void updateRateOnMainThread(final LeChatInfo info) {
		Log.w(TAG, "updateRateOnMainThread begine");
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				for (int position = 0; position < lv.getChildCount(); position++) {
					View root = lv.getChildAt(position);
					if (root == null) {
						continue;
					}
					Log.w(TAG, "updateRateOnMainThread root!=null");
					RoundProgressBar mediaRate = (RoundProgressBar) root.findViewById(R.id.rpb_mediarate);
					if (mediaRate == null || !mediaRate.getTag().equals(info)) {
						continue;
					}
					Log.w(TAG, "updateRateOnMainThread" + info.getMediaRate());
					mediaRate.setProgress(info.getMediaRate());
					if (info.getMediaRate() >= 99) {
						mediaRate.setVisibility(View.GONE);
					}
				}
			}
		});
	}
	
	public boolean isLvShown(){
		return  lv != null && lv.isShown();
	}
	
	
	/**
	 * Ends the pull-to-refresh animation once older history has been handled.
	 */
	public void setLstRefreshOk(){
		lv.onRefreshComplete();
	}
	
	/**
	 * Order matters: the fields are copied before checkEntryType and updateUI because both read
	 * to, from and entry_type. A fresh RadioHelper is bound to the new pair, unread state is
	 * cleared, and a new history page is requested. If the entry lacks from or to, the activity is
	 * finished instead.
	 */
	public void enter(LeChatEntry ce){
		if(ce != null){
		    chatEntry = ce;
		    
			//保护机制，切换会话时要清楚edittext
			if(toName != null && ce.getToName() != null && !ce.getToName().equals(toName)){
				et.setText(null);
			}
			if(ce.getFrom() == null || ce.getTo() == null){
				instance.quitFinishActiviyt();
				return;
			}
			from = ce.getFrom();
			fromName = ce.getFromName();
			fromPicUrl = ce.getFromPicUrl();
			to = ce.getTo();
			toName = ce.getToName();
			toPicUrl = ce.getToPicUrl();
			
			toGender = ce.getToGender();
			fromGender = ce.getFromGender();
			
			entry_type = ce.getEntry_type();
			checkEntryType(ce);
			updateUI();
			NativeImageLoader.getInstance(mContext);
			audioRecordHelper = new RadioHelper(mContext, audioRecordRootView,from,to);
			clearUnreadInfo();
			LeChatDataHelper dh = LeChatDataHelper.getInstance();
			if(dh != null){
				// Drops the helper's listed info for this recipient before asking for a new page
				// anchored at the current time.
				dh.clearListInfo(ce.getTo());
				dh.listChatInfo(from, to, null, null, null, 20, true, TimeUtil.generateTime());
			}
		}
	}
	  
	/**
	 * Hides the keyboard with HIDE_NOT_ALWAYS (flag 2) and disables transcript mode, so new rows
	 * no longer force-scroll. If the edit text is empty the send button is removed; otherwise it
	 * stays enabled.
	 */
	private static void cleanIm(){
		if(inputMethod != null)
        inputMethod.hideSoftInputFromWindow(et.getWindowToken(), 2);
		lv.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		if(TextUtils.isEmpty(et.getText()))
			instance.setSendShow(false);
			else{
				instance.setSendEnable(true);
			}
	}
	
	/**
	 * Pairs with cleanIm: showing the keyboard always reveals the send button.
	 */
	private void showIm(){
		if(inputMethod != null)
			inputMethod.showSoftInput(et, 0);
		instance.setSendShow(true);
	}

	/**
	 * Acts only for the bound activity, or when either context is null. This stops a stale
	 * activity's teardown from wiping the current chat.
	 */
	private void quit(Context context){
		if(context == null|| mContext == null || context.equals(mContext)){
			LeChatDataHelper lh = LeChatDataHelper.getInstance();
			if(lh != null)
				lh.clearMapInfo();
			et.setText(null);
		}
	}
	
	public void clearAudio(){
		AudioHelper.getInstance(mContext).stopPlay();
		AudioHelper.getInstance(mContext).stopRecord();
	}
	
	public void clearUnreadInfo(){
		LeChatDataHelper dh = LeChatDataHelper.getInstance();
		if(dh != null){
            dh.clearUnreadInfo(getTo());
            dh.chatObserveUpdate(6, entry_type, to);
        }
	}
	
	public void clearNoTounch(){
		if(chatView != null){
		}
	}
	/**
	 * Casts the bound activity to LeChatActivity, so this only works when the screen is hosted by
	 * that class. The keyboard is hidden before the activity returns to the previous one and
	 * finishes.
	 */
	public void quitFinishActiviyt(){
		Context ct= mContext;
		if(ct != null){
			cleanIm();
			((LeChatActivity)ct).gotoLastActivity();
		    ((LeChatActivity)ct).finish();
		}
	}
	
	/**
	 * Each branch matches one view id from initCl and also records an analytics action through
	 * WeaverRecorder.
	 */
	@Override
	public void onClick(View v) {
			if(v.getId() == R.id.btn_send){
			    send();
			    WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1052", "E1272", "");
			}else if(v.getId() == R.id.rl_back){
				quitFinishActiviyt();
			}
			else if(v.getId() == R.id.ll_chat_more_sendmedia){	
			    if(chatEntry != null && chatEntry.getFrom() != null) {
			    	WeaverRecorder.getInstance(mContext).recordAct(chatEntry.getFrom(), "PHONE", "P1052", "E1271", "", "", "", true);
				}				
				MediaEntry me = new MediaEntry();
				me.setFrom(chatEntry.getFrom());
				me.setTo(chatEntry.getTo());
				// Opens the media recorder for the current pair with request code 100.
				MediaUtil.startMedia(mContext, me, MediaConstants.Media_VIEW_TYPE_RECORD, 100);
			}else if(v.getId() == R.id.rl_chat_more_sendphoto) {
				LeChatDataHelper lh = LeChatDataHelper.getInstance();
				if(lh != null){
					lh.takePhotoAlbumSelf(mContext, "");
				}else{
					Log.e(TAG, "send photo error");
				}
	            WeaverRecorder.getInstance(mContext).recordAct("", "PHONE", "P01052", "E1269", "", "", "", true);				
			} else if(v.getId() == R.id.ll_chat_more_sendtext){
				this.switchBottomMore(ACTION_SHOW_TEXT);		
				WeaverRecorder.getInstance(mContext).recordAct("", "PHONE", "P0006", "E0040", "", "", "", true);
				
			}else if(v.getId() == R.id.rl_chat_call_audio){
			    if(chatEntry != null && chatEntry.getFrom() != null){
	                WeaverRecorder.getInstance(mContext).recordAct("", "PHONE", "P0006", "E0018", "", "", "", true);
	            }
				LeChatDataHelper dh = LeChatDataHelper.getInstance();
				if(dh != null){
					// Common accounts get a toast instead of a call. The last makeCall argument is
					// true from the audio-call row and false from the video-call row.
					if(CommonUtil.isCommonAccount(mContext,to)){
                		showToast(mContext.getString(R.string.dialog_chat_common_notonline));
                	}else{
                		VideoCallToolUtil.makeCall(mContext, to, true);
                	}
				}
			}else if(v.getId() == R.id.rl_chat_call_video){
			    if(chatEntry != null && chatEntry.getFrom() != null){
                    WeaverRecorder.getInstance(mContext).recordAct(chatEntry.getFrom(), "PHONE", "P0006", "E0008", "", "", "", true);
                }
				LeChatDataHelper dh = LeChatDataHelper.getInstance();
				if(dh != null){
					if(CommonUtil.isCommonAccount(mContext,to)){
                		showToast(mContext.getString(R.string.dialog_chat_common_notonline));
                	}else{
                		VideoCallToolUtil.makeCall(mContext, to, false);
                	}
				}
			}
			else if(v.getId() == R.id.rl_chat_infomore){	
				gotoMore();
				WeaverRecorder.getInstance(mContext).recordAct(chatEntry.getFrom(), "PHONE", "P0006", "E0043", "P0018", "", "", true);
			}
			
	}

	public void setSendEnable(boolean enable){
		bnSend.setEnabled(enable);
	}
	
	public void setSendShow(boolean enable){
		bnSend.setVisibility(enable?View.VISIBLE:View.GONE);
	}
	
	/**
	 * Builds a normal text message stamped with TimeUtil.generateTime() and hands it to the data
	 * helper. An empty text is not rejected here. The list refresh, clearing the input and
	 * deleting the draft happen only once lst exists, that is after updateUI.
	 */
	private void send(){
		Log.d(TAG, "send in LeChatViewHelper lst:"+lst+" to:"+to);
		String str = et.getText().toString();
		if(str == null)
			return;
		LeChatInfo ci;
		LeChatDataHelper dh = LeChatDataHelper.getInstance();
		if(dh != null){
			ci = NormalDataHelper.makeInfo(from, to, str, "", TimeUtil.generateTime(), false, "");
			LeChatDataHelper lh = LeChatDataHelper.getInstance();
			if(lh != null)
				lh.sendInfo(ci);
			if(lst != null){
				updateLst();
				et.setText(null);
				showLastLstItem();
				deleteDraft();
			}
		}
	}
	
	/**
	 * Moves to the last row. With no rows this passes -1.
	 */
	public void showLastLstItem(){
		lv.setSelection(lv.getCount()-1);
	}

	/**
	 * Returns the list's pixel scroll offset, not a row index, or 0 when the list is unbound;
	 * setLstSelection restores the same offset.
	 */
	public int getLstSelection(){
		int scrollY = 0;
		if(lv != null)
			scrollY = lv.getScrollY();
		return scrollY;
	}
	
	public void setLstSelection(int scrollY){
		lv.setScrollY(scrollY);
	}
	
	public LeChatHandler getHd() {
		return chatHandler;
	}

	/**
	 * Runs only for the bound activity, or when a context is null. quit must run before mContext
	 * is cleared because it compares against it, and saveFinishStatus still needs rl_bottom and
	 * to. The other static view fields are not cleared here.
	 */
	public void onDestroy(Context context){
		if(context == null || mContext == null || context.equals(mContext)){
			quit(context);
			AudioHelper.getInstance(mContext).removeOnAudioChangeListener();
			handler.removeCallbacksAndMessages(null);
			saveFinishStatus();
			instance = null;
			mContext = null;
			chatHandler = null;
			chatView = null;
			if(listAdapter != null){
				listAdapter.onDestroy();
			}
			listAdapter = null;
			NativeImageLoader ni= NativeImageLoader.getInstance();
			if(ni!=null){
				ni.onDenstory();
			}
			mMsgDBService = null;
		}
		
	}
	
	private void saveFinishStatus(){
		LeChatSession lcSession = new LeChatSession();
		// Stores 0 when the text bar was visible and 1 otherwise, keyed by the recipient id.
		lcSession.setInputStatus(rl_bottom.getVisibility() == View.VISIBLE ? 0 : 1);
		LeChatDataHelper dh = LeChatDataHelper.getInstance();
		if(dh != null)
			dh.storeChatSession(to, lcSession);
	}

	/**
	 * Only a stored 0 reopens the text bar, with the send button enabled when the edit text
	 * already has content. A missing session or any other value leaves the bar as it is.
	 */
	private void setViewByLastStatus(){
		LeChatSession lcSession = (LeChatDataHelper.getInstance()).getChatSessionById(to);
		if(lcSession == null)
			return;
		int flag = lcSession.getInputStatus();
		if(flag == 0){
			rl_bottom.setVisibility(View.VISIBLE);
			setSendEnable(et.getText().length() != 0);
		}
	}

	@Override
	public void onRefreshStart() {
	}

	@Override
	public void onRefreshStop() {
		
	}
	@Override
	public void onShown() {

	}

	@Override
	public void onHidden() {
	}
	
	public void gotoFriendDetail(){
	    Log.w(TAG, "gotoFriendDetail   number:  "+to);
		switch (entry_type) {
		default:
            break;
		
		}
	}
	
	public void gotoMyDetial(){
		
	}
	
	/**
	 * Maps the gender enum to 1 for male, 0 for female and -1 otherwise. setTopTime stays 0, so
	 * the set-top extra is false. The screen is opened by an implicit action string, not a class.
	 */
	public void gotoMore(){
		long setTopTime = 0;
		ContactCloud cc = new ContactCloud();
		cc.setUserName(toName);
		cc.setPictrueUrl(toPicUrl);
		cc.setAccountId(to);
		cc.setGender(-1);
		if (toGender == Gender.GENDER.MALE)
            cc.setGender(1);
        else if (toGender == Gender.GENDER.FEMALE)
            cc.setGender(0);
		Intent it = new Intent();
        it.setAction("com.lenovo.vcs.weaverth.LeChatMoreEntry.action");
        it.putExtra( "Entry_EXTRA_CONTACT", cc);
		it.putExtra( "Entry_EXTRA_ISSETTOP", setTopTime != 0 );
		mContext.startActivity(it);
		
	}
	
	/**
	 * isShown also requires every ancestor to be visible, so a hidden parent makes this false.
	 */
	public boolean isMoreShown(){
		return ll_chat_more_send != null ? ll_chat_more_send.isShown() : false;
	}
	
	public boolean isAudioRecordShown(){
		return audioRecordRootView != null ? audioRecordRootView.isShown() : false;
	}
	
	public boolean isTextShown(){
		return rl_bottom != null ? rl_bottom.isShown() : false;
	}
	
	public void showAudioRecord(){
		if(audioRecordRootView != null)
			audioRecordRootView.setVisibility(View.VISIBLE);
	}
	public void removeAudioRecord(){
		if(audioRecordRootView != null)
			audioRecordRootView.setVisibility(View.GONE);
	}
	
	public void removeMore(){
		if(ll_chat_more_send != null)
			ll_chat_more_send.setVisibility(View.GONE);
	}
	
	/**
	 * The isShown check avoids re-setting visibility when the panel is already on screen.
	 */
	public void showMore(){
		if(ll_chat_more_send != null && !ll_chat_more_send.isShown()){
			ll_chat_more_send.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Hides the keyboard before hiding the bar, so the keyboard does not remain over an empty
	 * area.
	 */
	public void removeText(){
		if(rl_bottom != null){
			cleanIm();
			rl_bottom.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Focus is requested before showIm because the keyboard is shown for the edit text.
	 */
	public void showText(){
		if(!isTextShown()){
			rl_bottom.setVisibility(View.VISIBLE);
			et.requestFocus();
			showIm();
		}
	}

	
	/**
	 * 隐藏气泡和下部按钮
	 * @param action
	 */
	
	public void switchBottomMore(int action){
		Log.e(TAG, "switchBottomMore action:"+action);
		// Any action other than the two constants is only logged.
		switch(action){	
		case ACTION_BACK:
			break;
		case ACTION_SHOW_TEXT:
			removeMore();
			if(!isTextShown()){
				showText();
			}
			break;	
		default:
			Log.e(TAG, "error when switch Bottom");
			break;
		}
	}
	
	
	/**
	 * 1 stacks from the bottom and 0 stacks normally; other values are ignored.
	 */
	public void setListType(int type){
		switch(type){
		case 1:
			if(lv != null)
				lv.setStackBottom();
			break;
		case 0:
			if(lv != null)
				lv.setStackNormal();
			break;
		}
	}
	
	/**
	 * May be called off the main thread, so the work is posted to the handler. Every event is
	 * ignored until enter has created audioRecordHelper. Codes 1 and 4 send the LeChatInfo in obj;
	 * 6, 7 and 200 reset the recorder UI with a message; 8 and 9 set and clear keep-screen-on; 10
	 * and 11 show the Integer in obj as time; the rest mostly refresh the list.
	 */
	@Override
	public void eventChanges(final int event, final int eventresult, final Object obj) {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if(audioRecordHelper != null){
					LeChatDataHelper dh = LeChatDataHelper.getInstance();
					switch(event){
					// Case 1 refreshes with bottom stacking, but clears the touch state only when
					// a data helper exists. Case 4 scrolls to the last row and always clears it.
					case 1:
						if(dh != null){
							LeChatInfo ci = (LeChatInfo)obj;
							dh.sendInfo(ci);
							audioRecordHelper.removeTouch();
						}
						updateLst();
						break;
					case 4:
						if(dh != null){
							LeChatInfo ci = (LeChatInfo)obj;
							dh.sendInfo(ci);
							showLastLstItem();
						}
						audioRecordHelper.removeTouch();
						break;
					case 5:
					case 101:
						updateLstR();
						break;
					case 6:
						audioRecordHelper.showAudioStop();
						audioRecordHelper.setRecording(false);
						audioRecordHelper.removeMessage(6);
						audioRecordHelper.showAudioText(mContext.getString(R.string.chat_audio_disable_sdcard));
						break;
					case 7:
						audioRecordHelper.showAudioStop();
						audioRecordHelper.setRecording(false);
						audioRecordHelper.removeMessage(6);
						audioRecordHelper.showAudioText(mContext.getString(R.string.chat_audio_disable_sdcard));
						break;
					// Releases keep-screen-on, then tries to auto-play the next incoming voice
					// after the one in obj.
					case 100:
				    	updateLstR();
				    	mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				    	//播放完语音之后进行寻找下一条
				    	if(dh != null){
							LeChatInfo ci = (LeChatInfo)obj;
							playNextVoice(ci);	
						}
				    	break;
				    case 102:
				    	updateLstR();
				    	break;
				    case 103:
						updateLstR();
						Toast.makeText(mContext, mContext.getString(R.string.chat_audio_play_error), Toast.LENGTH_SHORT).show();
				    	break;
					case 104:
						updateLstR();
				    	break;
					case 8:
				    	mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				    	break;
					case 9:
				    	mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				    	break;
					case 200:
						audioRecordHelper.showAudioStop();
				    	audioRecordHelper.setRecording(false);
				    	audioRecordHelper.removeMessage(6);
				    	audioRecordHelper.showAudioText(mContext.getString(R.string.chat_audio_disable_record_incll));
				    	break;
					case 201:
						audioRecordHelper.showAudioText(mContext.getString(R.string.chat_audio_disable_play_incll));
						if(audioRecordHelper.getHandler() != null){
							// Posts message 7 to the recorder's own handler one second later, so
							// the text is shown before that step runs.
							Message mg = audioRecordHelper.getHandler().obtainMessage(7);
							audioRecordHelper.getHandler().sendMessageDelayed(mg, 1000);
						}
						break;
				    case 10:
				    	audioRecordHelper.showAudioTime((Integer)obj);
				    	break;
				    case 300:
				    	updateLstR();
				    	break;
				    case 11:
				    	audioRecordHelper.showAudioTime((Integer)obj);
				    	break;
					}
				}
			}
		});
	}

	@Override
	public void micSoundLevelChange(int level) {
	}

	/**
	 * Turns pull-to-refresh on or off depending on whether older history remains.
	 */
	public void setHasMoreData(boolean hasMoreData) {
		if(lv != null)
			lv.setRefreshable(hasMoreData);
	}
	
	public static Context getContext(){
		return mContext;
	}
	
	/**
	 * Non-empty text is stored as the draft for this pair, and an empty text deletes it. For
	 * entry_type 0 observers also get code 5 with {to, text}, with an empty text when the draft
	 * was removed. Nothing is saved once mMsgDBService has been cleared.
	 */
	public void saveDraft(){
		if(et != null){
			LeChatDataHelper dh = LeChatDataHelper.getInstance();
			String str = et.getText().toString();
			
			if(!TextUtils.isEmpty(str)&&mMsgDBService != null){
					mMsgDBService.storeMsgDraft(from, to, str);
						switch(entry_type){
							case 0:
								String[] draft = new String[2];
								draft[0] = to;
								draft[1] = str;
								dh.chatObserveUpdate(5, entry_type, draft);
								break;
							}
			
			}
			else if(TextUtils.isEmpty(str)&&mMsgDBService != null){
				deleteDraft();
					switch(entry_type){
						case 0:
							String[] draft = new String[2];
							draft[0] = to;
							draft[1] = "";
							dh.chatObserveUpdate(5, entry_type, draft);
							break;
						}
			}
		}
	}

	public void saveHistoryInfo(){
		if(lst != null && lst.size() > 0){
			LeChatInfo info = lst.get(lst.size()-1);
		}
	}
	
	private void deleteDraft(){
		if(mMsgDBService != null)
		mMsgDBService.clearMsgDraft(from, to);
	}
	
	/**
	 * Returns null when the store is gone; updateUI inserts whatever this returns.
	 */
	private String getDraft(){
		return mMsgDBService != null ? mMsgDBService.getMsgDraft(from, to) : null;
	}
	
	/**
	 * Plays the next row only when it is an incoming voice that has not been played, using the
	 * helper's current ear mode. Keep-screen-on is turned on while it plays, and the screen is
	 * kept on only while an activity is bound.
	 */
	public void playNextVoice(LeChatInfo ci){
		List<LeChatInfo> ls = lst; 
		if(ls != null){
			if(ls.size() == 0){
				return;
			} else if(ci == null){
				return;
			} else{
			LeChatInfo nextCi = getPositionInList(ci);
			Log.w("playLastVoice","ls.size is " + ls.size());
			if(nextCi != null && isUnreadRemoteVoice(nextCi)){
			Log.w("playLastVoice","has last start play");
			LeChatDataHelper lh = LeChatDataHelper.getInstance();
			if(mContext != null){
				if(lh != null)
				AudioHelper.getInstance(mContext).startPlay(nextCi,lh.getEarMode());	
				mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			 }
			}
				}
		}
	}
	
	/**
	 * 判断该语音的下一条是什么
	 * @param ci
	 */
	private LeChatInfo getPositionInList(LeChatInfo ci){
		// Scans backward from the second-to-last row and stops as soon as row i+1 is outgoing, so
		// only the trailing run of incoming rows is searched; it returns the row after the one
		// whose server id matches ci. Example: [A in, B out, C in] with ci = A. At i=1, C is
		// incoming but B does not match; at i=0, row 1 (B) is outgoing, so the scan stops and null
		// is returned.
		List<LeChatInfo> ls = lst;
		LeChatInfo nextCi = null;
		if(ls != null){
			if(ls.size() == 0){
				return nextCi;
			}else
			for(int i = ls.size() - 2 ;i >= 0 ;i--){
				if(ls.get(i+1) != null && !ls.get(i+1).isOpposing()){
					break;
				}
				Log.v("playLastVoice", "position is " + i);
				if(ci.getServerid().equals(ls.get(i).getServerid())){
					Log.w("playLastVoice", "Serverid is " + ci.getServerid() + ", position is " + i);
					nextCi = ls.get(i+1);
					break;
				}
			}
		}
		return nextCi;
	}

	/**
	 * 判断该语音之前是否播放过
	 * @param ci
	 */
	private boolean isUnreadRemoteVoice(LeChatInfo ci){
    	// true only when the row is incoming and its play flag is 0.
    	boolean ret = false;
    	if(ci != null){
	    	boolean isOpposiong = ci.isOpposing();
	    	int isPlay = ci.getIsPlay();
	    	Log.w(TAG, "isOpposiong is " + isOpposiong);
	    	Log.w(TAG, "isPlay is " + isPlay);
	    	if(isOpposiong && isPlay == 0 ){
	    		ret = true;
	    	}
    	}
    	return ret;
    }

	/**
	 * Shows the text through AnimatorToast, passing 2000 as its duration.
	 */
	public void showToast(String str){
		AnimatorToast.makeText(mContext, str, 2000).show();
	} 
	
	private LePopItemDialog dialog = null;
	/**
	 * Fixed slots: 0 delete, 1 ear/speaker toggle, 2 resend, 3 copy, 4 redownload. showMenu picks
	 * which slots appear for a given message.
	 */
	private LePopItemDialog.ItemModel[] itemModels = new LePopItemDialog.ItemModel[5];
	
	/**
	 * Rebuilds all five items on each call so their listeners capture this info. The listeners
	 * dismiss the dialog field that showMenu assigns just before showing, and nothing is built
	 * without a data helper.
	 */
	public void initMenu(final LeChatInfo info,final int menutype){
		final LeChatDataHelper dh = LeChatDataHelper.getInstance();
		if(dh != null){
			itemModels[0] = new LePopItemDialog.ItemModel();
			itemModels[0].name = mContext.getString(R.string.dialog_chat_menu_delete);
			itemModels[0].icon = mContext.getResources().getDrawable(R.drawable.history_menu_del_icon);
			itemModels[0].listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					ConfirmCallback listener= new ConfirmCallback() {
						
						@Override
						public void onRightClicked() {
                            // Deletion runs only after the confirm dialog's right button is
                            // pressed.
                            deleteMsg(info,0);
                            WeaverRecorder.getInstance(mContext).recordAct("P0006", "E0042", "");
						}
						
						@Override
						public void onLeftClicked() {
							
						}
					};				
				    DialogUtil.showTwoButtonDialog(mContext, R.string.text_msg_sure_clear_chat, R.string.text_delete_msg, R.drawable.contactlist_red_background_btn, R.string.dialog_cancel_string, 0, listener);
	
				    dialog.dismiss();
				}
			};
			
			//听筒/扬声器
			itemModels[1] = new LePopItemDialog.ItemModel();
			itemModels[1].icon = mContext.getResources().getDrawable(R.drawable.history_menu_openspeaker_icon);
			itemModels[1].listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the stored ear mode and restarts playback of this message with the new
					// route.
					boolean isEar = dh.getEarMode();
					dh.setEarMode(!isEar);
					AudioHelper.getInstance(mContext).stopAndStart(info, !isEar);
					dialog.dismiss();
				}
			};
			
			itemModels[2] = new LePopItemDialog.ItemModel();
			itemModels[2].name = mContext.getString(R.string.dialog_chat_menu_resend);
			itemModels[2].icon = mContext.getResources().getDrawable(R.drawable.menu_item_resend);
			itemModels[2].listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					DialogMediaButtonOnClickListener listener1= 
							new DialogMediaButtonOnClickListener() {
								
								@Override
								public void onOk() {
					                resendMsg(info);
								}
								
								@Override
								public void onCancel() {

								}
					};

					MediaUtil.showTwoButtonDialogNew(mContext, R.string.text_sure_resend_msg,
							R.string.dialog_sure_string, R.string.dialog_cancel_string, listener1);

				    dialog.dismiss();
				}
			};
			
			itemModels[3] = new LePopItemDialog.ItemModel();
			itemModels[3].name = mContext.getString(R.string.dialog_chat_menu_copy);
			itemModels[3].icon = mContext.getResources().getDrawable(R.drawable.menu_item_copy);
			itemModels[3].listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					copyMsg(info);
				    dialog.dismiss();
				}
			};
			
			itemModels[4] = new LePopItemDialog.ItemModel();
			itemModels[4].name = mContext.getString(R.string.dialog_chat_menu_redownload);
			itemModels[4].icon = mContext.getResources().getDrawable(R.drawable.menu_item_redownload);
			itemModels[4].listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					DialogMediaButtonOnClickListener listener2= new DialogMediaButtonOnClickListener() {
						
						@Override
						public void onOk() {
                            redownloadMsg(info);
						}
						
						@Override
						public void onCancel() {
						}
					};				
					MediaUtil.showTwoButtonDialogNew(mContext, R.string.text_sure_redownload_msg,
							R.string.dialog_sure_string, R.string.dialog_cancel_string, listener2);

					dialog.dismiss();
				}
			};	
			
			showMenu(info);
		}
	}
	
	/**
	 * Delete is always first. Type 1 adds copy, plus resend when the message status is 3. Type 2
	 * adds resend for audio status 5 and redownload for 6, then the route toggle. Type 3 adds
	 * resend for media status 4 and redownload for audio status 3. Type 15 adds resend for media
	 * status 4.
	 */
	public void showMenu(LeChatInfo info) {
		dialog= new LePopItemDialog(mContext);
		List<LePopItemDialog.ItemModel> list = new ArrayList<LePopItemDialog.ItemModel>();
		list.add(itemModels[0]);
		if(info.getType() == 1){
			list.add(itemModels[3]);
			if(info.getMsgStatus() == 3){
				list.add(itemModels[2]);
			}
			
		}
		if(info.getType() == 2){
			if(info.getAudioStatus() == 5){
				list.add(itemModels[2]);
			}
			if(info.getAudioStatus() == 6){
				list.add(itemModels[4]);
			}
			list.add(itemModels[1]);
			LeChatDataHelper dh = LeChatDataHelper.getInstance();
			if(dh != null){
				// The label and icon are set from the current ear mode each time the menu opens,
				// so the item always offers the other route.
				if(dh.getEarMode()){
					itemModels[1].name = mContext.getString(R.string.dialog_chat_menu_switch_loudspeaker);
					itemModels[1].icon = mContext.getResources().getDrawable(R.drawable.history_menu_openspeaker_icon);
				}else{
					itemModels[1].name = mContext.getString(R.string.dialog_chat_menu_switch_ear);
					itemModels[1].icon = mContext.getResources().getDrawable(R.drawable.history_menu_closespeaker_icon);
				}
			}
		}	
		if(info.getType() == 3){
			if(info.getMediaStatus() == 4){
				list.add(itemModels[2]);
			}
			if(info.getAudioStatus() == 3){
				list.add(itemModels[4]);
			}
		}
		if(info.getType() == 15){
			if(info.getMediaStatus() == 4){
				list.add(itemModels[2]);
			}
		}
		
        dialog.build(list);
        dialog.show();
	}
	
	/**
	 * Submits the delete operation for the current pair through ViewDealer; nothing happens
	 * without a live instance.
	 */
	private void deleteMsg(LeChatInfo ci,int isBoth){
		LeChatViewHelper lcv = getInstance();
		if(lcv != null){
			LeChatDeleteMsgOp op = new LeChatDeleteMsgOp(mContext, ci, lcv.getFrom(), lcv.getTo(), 0);
			ViewDealer.getVD().submit(op);
		}
	}
	
	/**
	 * Copies the message's text content to the clipboard.
	 */
	private void copyMsg(LeChatInfo ci){
	       Log.w("dilog", "copyMsg ci:  "+  ci );
		   ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
	       String str = ci.getContent();
	       clip.setText(str);		
	}
	
	/**
	 * Types 1 and 2 are marked with status 1 before resending: type 1 goes straight to resendInfo,
	 * and type 2 goes through helper 2's resendInLst. Types 3, 15 and 17 first pass the network
	 * check dialog; on OK they clear other rows' progress and resend, and types 3 and 17 also
	 * refresh the list. The final updateLstR shows the new status right away.
	 */
	public void resendMsg(LeChatInfo ci){//来自于聊天列表的元素
	      Log.w("dilog", "resendMsg ci:  "+  ci );
	      if(ci.getType() == 1){
	    	  ci.setMsgStatus(1);
	      }else if(ci.getType() == 2){
	    	  ci.setAudioStatus(1);
	      }
	      final LeChatDataHelper lcd = LeChatDataHelper.getInstance();
	      if(lcd != null){
	    	  if(1 == ci.getType()){
                  lcd.resendInfo(ci);
              }else if(2 == ci.getType()){
            	  lcd.getHelper(2).resendInLst(ci);
              }else if(3 == ci.getType()){
            	  final LeChatInfo info = ci;
            	  if(lcd != null){
						DialogMediaButtonOnClickListener listener= new DialogMediaButtonOnClickListener() {						
							@Override
							public void onOk() {
								clearListSending(info);
								LeChatDataHelper lh = LeChatDataHelper.getInstance();
                                if(lh != null)
                                	lh.resendInfo(info);
                                LeChatViewHelper lvh = LeChatViewHelper.getInstance();
								if(lvh != null)
									lvh.updateLstR();
							}
							@Override
							public void onCancel() {

							}
						};
						MediaUtil.checkNetForNext(mContext, listener, true);
					}
              }else if(15 == ci.getType()){
            	  final LeChatInfo info = ci;
            	  if(lcd != null){
						DialogMediaButtonOnClickListener listener1= new DialogMediaButtonOnClickListener() {	
							@Override
							public void onOk() {
								clearListSending(info);
								LeChatDataHelper lh = LeChatDataHelper.getInstance();
                                if(lh != null)
                                	lh.resendInfo(info);
							}
							@Override
							public void onCancel() {

							}
						};
						MediaUtil.checkNetForNext(mContext, listener1, true);
					}
              }else if(17 == ci.getType()){
            	  final LeChatInfo info = ci;
					DialogMediaButtonOnClickListener listener2= new DialogMediaButtonOnClickListener() {
						
						@Override
						public void onOk() {
						    clearListSending(info);
                            lcd.resendInfo(info);
                            LeChatViewHelper lvh = LeChatViewHelper.getInstance();
                            if(lvh != null){
                            	lvh.updateLstR();
                            }
						}
						@Override
						public void onCancel() {
							
						}
					};
					MediaUtil.checkNetForNext(mContext, listener2, true);
              }
	      }
	      updateLstR();
	}	
	
	/**
	 * Sets status fields by type before acting. Type 2 starts playback through AudioHelper. Type
	 * 3, after the network check, sets media status 2 and opens the media view in download mode
	 * with request code 100.
	 */
	public void redownloadMsg(LeChatInfo ci){
	      Log.w("dilog", "downloadMsg ci:  "+  ci );
	      if(ci.getType() == 1){
	    	  ci.setMsgStatus(0);
		 }else if(ci.getType() == 2){
			 ci.setAudioStatus(2);
		 }else if(ci.getType() == 3){
			 ci.setAudioStatus(2);
		 }
	      LeChatDataHelper lcd = LeChatDataHelper.getInstance();
	      if(lcd != null){
	    	  if(1 == ci.getType()){
              }else if(2 == ci.getType()){
            	  AudioHelper.getInstance(mContext).startPlay(ci,lcd.getEarMode());
              }
	    	  else if(3 == ci.getType()){
            	  final LeChatInfo info = ci;
            	  if(lcd != null){
						DialogMediaButtonOnClickListener listener= new DialogMediaButtonOnClickListener() {
							
							@Override
							public void onOk() {
								info.setMediaStatus(2);
								MediaEntry me = new MediaEntry();
								me.setFrom(info.getFrom());
								me.setTo(info.getTo());
								me.setUrl(info.getStoredURL());
								me.setServerid(info.getServerid());
								me.setSize(info.getSize());
								me.setNetUrl(info.getNetURL());
								// The first-frame image prefers an existing local file, then a
								// non-empty network URL; otherwise none is set.
								if(info.getImageStoreURL() != null && (!"".equals(info.getImageStoreURL())) && new File(info.getImageStoreURL()).exists())
									me.setFirFrameUrl(info.getImageStoreURL());
								else if(info.getImageNetURL() != null && (!"".equals(info.getImageNetURL())))
									me.setFirFrameUrl(info.getImageNetURL());
								MediaUtil.startMedia(mContext, me, MediaEntry.Media_VIEW_TYPE_DOWNLOAD, 100);
								updateLstR();
							}
							@Override
							public void onCancel() {

							}
						};
						MediaUtil.checkNetForNext(mContext, listener, false);
					}
              }
	      }
	      updateLstR();
	}
	
	
	/**
	 * 清除所有发送中视频消息的进度条
	 */
	private void clearListSending(LeChatInfo info){
		// Walks every row except info itself. For type 3 rows, media status 2 becomes 3 when info
		// is incoming, and status 1 becomes 4 otherwise.
		Iterator<LeChatInfo> itr = lst.iterator();
		do{
    		LeChatInfo nextObj = itr.next();
    		if(info != nextObj){
	    		if(nextObj.getType() == 3){
	    			if(info.isOpposing()){
	    			if(nextObj.getMediaStatus() == 2){
	    				nextObj.setMediaStatus(3);
	    			}
	        		}else{
	        			if(nextObj.getMediaStatus() == 1){
    						nextObj.setMediaStatus(4);
    					}
	        		}
	    		}
    		}
    	}while(itr.hasNext());
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Down and up start and end recording through the helper. A move whose point leaves the
		// button's own bounds cancels it: with a 100x100 button, a move to y = -5 or x = 120 shows
		// the release hint and stops recording. Returning false lets the button keep its normal
		// touch handling.
		if(v.getId() == R.id.iv_dialog_chat_audio_record_btn){
			float btn_width = audioRecordRootView.findViewById(R.id.iv_dialog_chat_audio_record_btn).getWidth();
			float btn_height = audioRecordRootView.findViewById(R.id.iv_dialog_chat_audio_record_btn).getHeight();
			if(event.getAction() == MotionEvent.ACTION_DOWN)
				audioRecordHelper.judgeStartRec();
			else if(event.getAction() == MotionEvent.ACTION_UP)
				audioRecordHelper.judgeEndRec();
			else if(event.getAction() == MotionEvent.ACTION_MOVE){
				float tmpY = event.getY();
				float tmpX = event.getX();
				 if (tmpY < 0 || tmpX < 0 || tmpY > btn_height || tmpX > btn_width) {
					 audioRecordHelper.showAudioText(mContext.getString(R.string.dialog_chat_audio_top_releasehint));
					 audioRecordHelper.cancelRec();
					 audioRecordHelper.setRecording(false);
		        }
			}
		}
		return false;
	}

	/**
	 * Data for another contact is ignored. The recipient name uses the alias first, then the user
	 * name, then the id. The sender name falls back to the user id. Pictures and the list are
	 * refreshed only once an adapter exists.
	 */
	public void refreshAccount(AccountInfo self, ContactCloud other) {
		if(other != null){
			if(!other.getAccountId().equals(to)){
				return;
			}
			to = other.getAccountId();
			if(other.getAlias() != null && !"".equals(other.getAlias())){
			    toName = other.getAlias();
			}else if(other.getUserName()!= null && !"".equals(other.getUserName())){
			    toName = other.getUserName();
			}else {
			    toName = to;
            }
			toPicUrl = other.getPictrueUrl();
			toGender = other.getGenderEnum();
			tv_contactname.setText(toName);
		}
		if(self != null){
			from = self.getUserId();
			if(self.getName()!= null){
			    fromName = self.getName();
			}else{
			    fromName = self.getUserId();
			}
			
			fromPicUrl = self.getPictrueUrl();
			fromGender = self.getGenderEnum();
		}
		if(listAdapter != null){
		    listAdapter.refreshPic(fromPicUrl, toPicUrl);
			instance.updateLstR();
		}
		
	}
}
