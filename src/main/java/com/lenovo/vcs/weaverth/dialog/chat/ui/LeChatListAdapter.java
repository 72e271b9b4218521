/*
 * Binds a list of chat entries to list rows, choosing a left or right row layout for each entry
 * and then filling one shared row template according to the entry's numeric type: text, voice
 * clips, video clips, photos, locations, call records, hints and card-style notices. getView first
 * resets every row through ViewHolder.hideAll and then shows only the parts that type needs, so
 * recycled rows carry no stale visibility. The click and long-click handlers installed on each row
 * look the entry up again by position when clicked, then hand off to singletons such as
 * AudioHelper, LeChatViewHelper, MediaUtil and VideoCallToolUtil. Avatar URLs, default drawables
 * and the activity are shared state; refreshPic replaces the avatar URLs and onDestroy drops the
 * activity reference.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.emoj.expression.ExpressionUtil;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.dialog.chat.ui.audio.AudioHelper;
import com.lenovo.vcs.weaverth.dialog.chat.ui.location.LocationData;
import com.lenovo.vcs.weaverth.dialog.chat.ui.view.ExpressionTextOntouch;
import com.lenovo.vcs.weaverth.main.chat.LeChatConfig;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vcs.weaverth.main.entry.MediaEntry;
import com.lenovo.vcs.weaverth.media.DialogMediaButtonOnClickListener;
import com.lenovo.vcs.weaverth.media.MediaConstants;
import com.lenovo.vcs.weaverth.media.MediaUtil;
import com.lenovo.vcs.weaverth.noti.NotifyActivity;
import com.lenovo.vcs.weaverth.photo.LePhotoTool;
import com.lenovo.vcs.weaverth.photo.NativeImageLoader;
import com.lenovo.vcs.weaverth.photo.NativeImageLoaderCtrl;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.VideoCallToolUtil;
import com.lenovo.vcs.weaverth.view.LeChatListImageView;
import com.lenovo.vcs.weaverth.view.RoundProgressBar;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.Gender;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;
import com.lenovo.vctl.weaverth.phone.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LeChatListAdapter extends BaseAdapter{

	/**
	 * Used as the log tag, and with "uploadimage" appended for the photo click logs.
	 */
	public static String TAG = "LeChatListAdapter";

	/**
	 * Holds the caller's list reference directly, so entries the caller adds or changes appear
	 * after the adapter is told to refresh; it is never null after construction.
	 */
	private List<LeChatInfo> lst = null;
	private LayoutInflater lf = null;
	private String toPicUrl = null;
	private String fromPicUrl = null;
	/**
	 * Set to null by onDestroy; the avatar, audio and location paths check it before use, but
	 * several other paths call it without a check.
	 */
	private AbstractActivity mContext = null;
	private NativeImageLoaderCtrl ctrl = null;

	private Drawable fromDrawableDef = null;
	private Drawable toDrawableDef = null;
	private Drawable playDrawableDef = null;
	private Drawable photoDrawbleDef = null;
	private String toName = null;
	/**
	 * Screen density used to turn dp sizes into pixels, e.g. 120 dp at density 2.0 gives 240 px.
	 */
	private float density = 0;

	private Gender.GENDER fromGender;
	private Gender.GENDER toGender;
	/**
	 * Overwritten on every getView with the bound snapshot's own layout params, which the video,
	 * exchange-photo and location cases then resize in place.
	 */
	private ViewGroup.LayoutParams mediaParams;

	public LeChatListAdapter(LayoutInflater lf, List<LeChatInfo> lst,
							 String toPicUrl, String fromPicUrl, AbstractActivity context,
							 Gender.GENDER fromGender, Gender.GENDER toGender, String _toName, NativeImageLoaderCtrl ctrl) {
		// A null list is replaced by an empty one so that getCount and getItem can use lst without
		// null checks.
		if (lst == null) {
			this.lst = new ArrayList<LeChatInfo>();
		} else {
			this.lst = lst;
		}
		this.lf = lf;
		this.fromGender = fromGender;
		this.toGender = toGender;
		// Both avatar URLs are converted to the PHONE_SMALL picture size once here; refreshPic
		// applies the same conversion to new URLs.
		this.toPicUrl = Picture.getPictureUrl(toPicUrl,
				Picture.PICTURE.PHONE_SMALL);
		this.fromPicUrl = Picture.getPictureUrl(fromPicUrl,
				Picture.PICTURE.PHONE_SMALL);

		mContext = context;

		// The default avatars are fixed at construction from the genders passed in and are not
		// changed by refreshPic.
		fromDrawableDef = getDrawableDef(fromGender);
		toDrawableDef = getDrawableDef(toGender);
		playDrawableDef = context.getResources().getDrawable(
				R.drawable.media_play_default);
		// This default for photos, snapshots and card pictures is loaded from a color resource, so
		// it paints a plain gray area while the real image loads.
		photoDrawbleDef = context.getResources()
				.getDrawable(R.color.lightgray);
		toName = _toName;
		density = mContext.getResources().getDisplayMetrics().density;
		this.ctrl = ctrl;
	}

	private Drawable getDrawableDef(Gender.GENDER gender) {
		// Maps gender to the integer AvatarDrawableUtil expects: FEMALE gives 0, MALE gives 1, and
		// any other value, including null, gives 2.
		int genderint = 2;
		if (gender == Gender.GENDER.FEMALE) {
			genderint = 0;
		} else if (gender == Gender.GENDER.MALE) {
			genderint = 1;
		}

		return AvatarDrawableUtil.getPortraitDrawable(mContext, genderint,
				PostProcess.POSTEFFECT.ROUNDED);
	}


	@Override
	public int getCount() {
		return lst.size();
	}


	@Override
	public LeChatInfo getItem(int position) {
		// Returns null instead of throwing when position is at or past the end, and getView and
		// the click handlers rely on that null check.
		return lst != null && lst.size() > position? lst.get(position) : null;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// 0 means own message (right layout)
		// 1 means opposing or common message (left layout).

		return lst != null && lst.size() > position
				&& (!lst.get(position).isOpposing() && lst.get(position).getType()!= 13) ? 0
				: 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Binding runs in four stages: inflate or reuse the row, reset it and set the date header,
		// fill the parts for the entry's type, then load the avatar for the sending side.
		LeChatTool.logListAdapter("getView begine");
		final LeChatInfo ci = getItem(position);
		ViewHolder viewHolder;
		// When position has no entry, the view is returned as passed, with no binding done.
		if(ci!=null){
			final boolean isOpposing = ci.isOpposing();
			if (convertView == null) {


				// The layout is chosen only when a new row is inflated; a recycled convertView
				// already matches, because the list reuses rows only within the same view type.
				if (getItemViewType(position) == 1) {
					convertView = lf.inflate(R.layout.dialog_chat_list_item_msg_text_left, null);
				} else if (getItemViewType(position) == 0){
					convertView = lf.inflate(R.layout.dialog_chat_list_item_msg_text_right, null);
				}

				// Every child view is looked up once here and cached in the holder stored as the
				// row's tag, so rebinding a recycled row needs no further findViewById.
				viewHolder = new ViewHolder();
				viewHolder.llroot = (LinearLayout) convertView.findViewById(R.id.ll_chat_root);
				viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_sendtime);
				viewHolder.llDate = (LinearLayout)convertView.findViewById(R.id.ll_snedtime);
				viewHolder.tvContent = (ExpressionTextView) convertView.findViewById(R.id.etv_chatcontent);
				viewHolder.isOpposing = isOpposing;
				viewHolder.iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
				viewHolder.ivAudioRead = (ImageView)convertView.findViewById(R.id.iv_audio_isread);
				viewHolder.ivSendIsfail = (ImageView) convertView.findViewById(R.id.iv_send_isfail);
				viewHolder.ivSending = (ImageView)convertView.findViewById(R.id.iv_sending);
				viewHolder.tvContentImageText = (TextView)convertView.findViewById(R.id.tv_chatcontent_text);
				viewHolder.ivContentImage = (ImageView)convertView.findViewById(R.id.iv_chatcontent_image);
				viewHolder.rlContentImageRoot = (LinearLayout)convertView.findViewById(R.id.rl_chatcontent_with_image);
				viewHolder.chatView = (FrameLayout)convertView.findViewById(R.id.rl_chatview);
				viewHolder.tvRemark = (TextView)convertView.findViewById(R.id.tv_remark);
				viewHolder.mediaRate = (RoundProgressBar)convertView.findViewById(R.id.rpb_mediarate);

				viewHolder.rlMediaRoot = (RelativeLayout)convertView.findViewById(R.id.rl_chatmedia);
				viewHolder.tvMediaStatus = (TextView)convertView.findViewById(R.id.tv_mediastatus);
				viewHolder.mediaSnapshot = (LeChatListImageView)convertView.findViewById(R.id.iv_mediaview);

				viewHolder.llCommonRoot = (LinearLayout)convertView.findViewById(R.id.Ll_commonchat_root);
				viewHolder.tvCommonTitle = (TextView)convertView.findViewById(R.id.tv_commonchat_title);
				viewHolder.tvCommonDate = (TextView)convertView.findViewById(R.id.tv_commonchat_date);
				viewHolder.ivCommonPic = (ImageView)convertView.findViewById(R.id.iv_commonchat_pic);
				viewHolder.tvCommonContent = (TextView)convertView.findViewById(R.id.tv_commonchat_content);
				viewHolder.tvCommonShow = (TextView)convertView.findViewById(R.id.tv_commonchat_show);

				viewHolder.tvHintMsg = (TextView)convertView.findViewById(R.id.dialog_chat_hint);
				viewHolder.ivEmoj = (ImageView)convertView.findViewById(R.id.iv_emoj);
				viewHolder.tvExchangeHint = (TextView)convertView.findViewById(R.id.tv_exchangestatus);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			LeChatTool.logListAdapter("getView begine1");
			// The head and long-click listeners are installed again on every bind because a
			// recycled row still carries the listeners for its previous position.
			setHeadImgOnClickListener(viewHolder.iv_userhead, isOpposing);
			setMsgOnClickListener(convertView.findViewById(R.id.rl_chatview), position, 0);
			viewHolder.tvContent.setFocusable(false);

			// Clearing the animation here means setSendStutasToSending always finds none and
			// starts a fresh rotation when this entry is still sending.
			viewHolder.ivSending.setAnimation(null);

			setFailedOnClickListener(viewHolder.ivSendIsfail, ci);
			// Clears the previous entry's click handler; the cases that need a click install their
			// own below, and the others stay unclickable.
			viewHolder.chatView.setOnClickListener(null);

			// isOpposing must be updated before hideAll, which reads it to decide whether to hide
			// the card section.
			viewHolder.isOpposing = isOpposing;
			viewHolder.hideAll();

			// The first row always shows its send time; later rows show it only when more than
			// LeChatConfig.CHAT_DATE_DISTANCE milliseconds separate them from the row above, e.g.
			// messages 30 seconds apart show a header only if that distance is under 30000.
			if (position == 0) {
				viewHolder.llDate.setVisibility(View.VISIBLE);
				viewHolder.tvDate.setText(LeChatTool.getSendTime(mContext, ci.getDate()));
			}else{
				long ld = lst.get(position-1).getDate().getTime();
				long nd = ci .getDate().getTime();
				if (Math.abs(nd-ld)> LeChatConfig.CHAT_DATE_DISTANCE) {
					viewHolder.llDate.setVisibility(View.VISIBLE);
					viewHolder.tvDate.setText(LeChatTool.getSendTime(mContext, ci.getDate()));
				}else{
					viewHolder.llDate.setVisibility(View.GONE);
				}
			}

			LeChatTool.logListAdapter("getView begine2");
			viewHolder.mediaRate.setTag(ci);
			final ImageView view;

			// Each case below that needs it sets the snapshot's size again, because a recycled row
			// keeps the size from its previous binding.
			mediaParams = viewHolder.mediaSnapshot.getLayoutParams();
			switch (ci.getType()) {
				case 1:
					LeChatTool.logListAdapter("getView normal");
					viewHolder.chatView.setVisibility(View.VISIBLE);
					viewHolder.tvContent.setVisibility(View.VISIBLE);
					viewHolder.iv_userhead.setVisibility(View.VISIBLE);

					// Text messages render emoticon codes as images through ExpressionUtil, and
					// the custom touch listener takes over touches on the text view.
					viewHolder.tvContent.setWrapContent();
					viewHolder.tvContent.setText(ExpressionUtil.getExpressionSpan(mContext, ci.getContent()));
					viewHolder.tvContent.setOnTouchListener(new ExpressionTextOntouch(mContext, viewHolder.tvContent, viewHolder.chatView, ci));
					// The status icons follow the side: own messages show failure, spinner or
					// nothing for msgStatus 3, 1 and 2, and received messages hide both icons only
					// for status 4; any other value keeps what hideAll left, both hidden.
					if (!isOpposing) {
						if (2 == ci.getMsgStatus()) {
							setSendStutasToSuccess(viewHolder);
						}else if (3 == ci.getMsgStatus()) {
							setSendStutasToFail(viewHolder);
						}else if (1 == ci.getMsgStatus()) {
							setSendStutasToSending(viewHolder);
						}
					}else{
						if (4 == ci.getMsgStatus()) {
							setReceiveStatusToSuccess(viewHolder);
						}
					}
					LeChatTool.logListAdapter("getView normal finish");
					break;

				case 2:
					LeChatTool.logListAdapter("getView audio");
					viewHolder.chatView.setVisibility(View.VISIBLE);
					viewHolder.iv_userhead.setVisibility(View.VISIBLE);
					viewHolder.rlContentImageRoot.setVisibility(View.VISIBLE);
					// For own clips, audio status 3 or 7 shows success, 5 or 6 shows failure, 4
					// hides the icons, and 1, 2 or any other value shows the spinner. For received
					// clips only 6, 4, 7 and 2 change the icons.
					if (!isOpposing) {
						if (3 == ci.getAudioStatus()) {
							setSendStutasToSuccess(viewHolder);
						}else if (5 == ci.getAudioStatus()) {
							setSendStutasToFail(viewHolder);
						}else if (7 == ci.getAudioStatus()) {
							setSendStutasToSuccess(viewHolder);
						}else if (2 == ci.getAudioStatus()) {
							setSendStutasToSending(viewHolder);
						}else if (4 == ci.getAudioStatus()) {
							setReceiveStatusToSuccess(viewHolder);
						}else if (1 == ci.getAudioStatus()) {
							setSendStutasToSending(viewHolder);
						}else if (6 == ci.getAudioStatus()) {
							setSendStutasToFail(viewHolder);
						}else{
							setSendStutasToSending(viewHolder);
						}
					}else{
						if (6 == ci.getAudioStatus()) {
							setSendStutasToFail(viewHolder);
						}else if (4 == ci.getAudioStatus()) {
							setSendStutasToSuccess(viewHolder);
						}else if (7 == ci.getAudioStatus()) {
							setReceiveStatusToSuccess(viewHolder);
						}else if(2 == ci.getAudioStatus()){
							setSendStutasToSending(viewHolder);
						}
					}
					// Play or pause icon follows isPlaying, the icon side follows the sender, and
					// the label is the length followed by a double quote, e.g. a length of 12
					// shows 12".
					if(!ci.isPlaying()&&mContext!= null)
					{
						if (ci.isOpposing()) {
							setContetnImage(viewHolder,R.drawable.dialog_chat_item_audio_play_left,String.valueOf(ci.getTimeLen())+"\"");
						}else {
							setContetnImage(viewHolder,R.drawable.dialog_chat_item_audio_play_right,String.valueOf(ci.getTimeLen())+"\"");
						}
					}else if(ci.isPlaying()&&mContext!= null){
						if (ci.isOpposing()) {
							setContetnImage(viewHolder,R.drawable.dialog_chat_item_audio_pause_left,String.valueOf(ci.getTimeLen())+"\"");
						}else {
							setContetnImage(viewHolder,R.drawable.dialog_chat_item_audio_pause_right,String.valueOf(ci.getTimeLen())+"\"");
						}
					}
					// The unread dot shows when isPlay is 0 and stays hidden for 1 or any other
					// value.
					if (ci.getIsPlay() == 0) {
						viewHolder.ivAudioRead.setVisibility(View.VISIBLE);
					} else if (ci.getIsPlay() == 1) {
						viewHolder.ivAudioRead.setVisibility(View.GONE);
					}

					viewHolder.chatView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The entry is fetched again by position when clicked, and only a type
							// 2 entry toggles playback: a playing clip is stopped and the screen
							// may turn off again; otherwise playback starts in the helper's ear
							// mode, with a toast when ear mode is on, and the screen is kept
							// awake.
							setListTypeNormal();
							LeChatInfo info = getItem(position);
							if(info != null && 2 == info.getType()){
								Log.i(TAG, "chatView onclick ");
								if(info.isPlaying()){
									Log.i(TAG, "chatView onclick info.isPlaying()");
									AudioHelper.getInstance(mContext).stopPlay();
									if(mContext!=null)
									{
										mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
									}
								}else{
									Log.i(TAG, "chatView onclick !info.isPlaying()");
									LeChatDataHelper lh = LeChatDataHelper.getInstance();
									if(mContext!=null){
										if(lh!=null){
											AudioHelper.getInstance(mContext).startPlay(lst.get(position), lh.getEarMode());
											if(lh.getEarMode()){
												ToastUtil.showMessage(mContext,mContext.getString(R.string.dialog_chat_toast_earmode));
											}
										}
										mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
												WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
									}

								}
							}
						}
					});
					LeChatTool.logListAdapter("getView audio finish");
					break;

				case 3:
					LeChatTool.logListAdapter("getView media");
					viewHolder.chatView.setVisibility(View.VISIBLE);
					viewHolder.mediaRate.setVisibility(View.VISIBLE);
					viewHolder.iv_userhead.setVisibility(View.VISIBLE);
					viewHolder.rlMediaRoot.setVisibility(View.VISIBLE);
					viewHolder.tvMediaStatus.setVisibility(View.VISIBLE);

					// The snapshot is fixed at 120 by 160 dp with the play image as foreground,
					// and the real frame is drawn as the background behind it.
					viewHolder.mediaSnapshot.setScaleType(ScaleType.CENTER_INSIDE);
					mediaParams.height = (int) (160 * density);
					mediaParams.width = (int) (120 * density);
					viewHolder.mediaSnapshot.setLayoutParams(mediaParams);
					viewHolder.mediaSnapshot.setImageResource(R.drawable.dialog_media_list_play);
					viewHolder.mediaSnapshot.setImageLevel(0);
					ViewGroup.LayoutParams paramsText = viewHolder.tvMediaStatus.getLayoutParams();
					paramsText.height = (int) (30 * density);
					paramsText.width = (int) (120*density);
					Drawable drawable = mContext.getResources().getDrawable(
							R.drawable.dialog_chat_item_media_icon);
					viewHolder.tvMediaStatus.setLayoutParams(paramsText);
					viewHolder.tvMediaStatus.setCompoundDrawables(drawable, null, null,
							null);
					viewHolder.tvMediaStatus.setGravity(Gravity.CENTER_VERTICAL
							| Gravity.LEFT);
					viewHolder.tvMediaStatus.setBackgroundResource(R.drawable.dialog_chat_item_media_background);
					viewHolder.tvMediaStatus.setText(String.valueOf(ci.getTimeLen())+"\"");

					view = viewHolder.mediaSnapshot;
					// The frame source is chosen in order: a local image file that exists, then
					// the network image at PHONE_PIC_WALL_SMALL size, then the default play
					// drawable.
					if (ci.getImageStoreURL()!=null&&!"".equals(ci.getImageStoreURL())&&new File(ci.getImageStoreURL()).exists()) {
						viewHolder.mediaSnapshot
								.setBackgroundDrawable(playDrawableDef);
						Point mPoint = new Point(
								(int) (120 * density),
								(int) (160 * density));
						// The file is decoded asynchronously at the same 120 by 160 dp size, and
						// the callback sets the bitmap as background of the snapshot view captured
						// when the load was requested.
						NativeImageLoader
								.getInstance()
								.loadNativeImage(
										ci.getImageStoreURL(),
										mPoint,
										new NativeImageLoader.NativeImageCallBack() {

											@Override
											public void onImageLoader(Bitmap bitmap, String path) {
												Drawable draw = new BitmapDrawable(bitmap);
												view.setBackgroundDrawable(draw);
											}
										});
					} else if(ci.getImageNetURL()!=null&&!"".equals(ci.getImageNetURL())){
						CommonUtil.setImageBackgroundByUrl(mContext, Picture.getPictureUrl(ci.getImageNetURL(),Picture.PICTURE.PHONE_PIC_WALL_SMALL),
								playDrawableDef, view,
								PostProcess.POSTEFFECT.ORIGINAL, null, null, null);
					}else {
						viewHolder.mediaSnapshot
								.setBackgroundDrawable(playDrawableDef);
					}


					// Media status 1 or 2 shows the progress ring with the current rate, 3 or 4
					// shows the failure icon, and any other value hides both.
					if(ci.getMediaStatus() == 2||ci.getMediaStatus()== 1)
					{
						setMediaRefreshingRate(viewHolder,ci.getMediaRate());
					}else if(ci.getMediaStatus() == 3||ci.getMediaStatus()== 4)
					{
						setMediaStutasToFail(viewHolder);
					}else{
						setMediaStatusToSuccess(viewHolder);
					}
					viewHolder.chatView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							LeChatInfo info = getItem(position);
							if(info!=null){
								// Download is offered when status is not 2 and either status is 3
								// or the stored file path is null, empty or missing on disk.
								// Example: status 0 with no local file takes this branch; status 2
								// with no file takes neither path.
								if(info.getMediaStatus() != 2 &&
										(info.getMediaStatus()==3 ||
										((info.getStoredURL() == null||"".equals(info.getStoredURL())||
										!new File(info.getStoredURL()).exists())))){

									// Other transfers are marked failed before the network check
									// and again on OK, since the list may change while the dialog
									// is open.
									clearListSending(info);

									DialogMediaButtonOnClickListener listener = new DialogMediaButtonOnClickListener() {
										@Override
										public void onOk() {
											clearListSending(info);

											MediaEntry me = new MediaEntry();
											me.setFrom(info.getFrom());
											me.setTo(info.getTo());
											me.setUrl(info.getStoredURL());
											me.setServerid(info.getServerid());
											me.setSize(info.getSize());
											me.setNetUrl(info.getNetURL());
											// The content is read as a decimal edit id;
											// Integer.valueOf throws NumberFormatException if it
											// holds anything else.
											if(info.getContent() !=null && !info.getContent().isEmpty())
												me.setVideoEditId(Integer.valueOf(info.getContent()));

											if(info.getImageStoreURL()!=null&&!"".equals(info.getImageStoreURL())&&new File(info.getImageStoreURL()).exists())
											{
												me.setFirFrameUrl(info.getImageStoreURL());
											} else if(info.getImageNetURL()!=null&&!"".equals(info.getImageNetURL())){
												me.setFirFrameUrl(info.getImageNetURL());
											}

											MediaUtil.startMedia(mContext, me, MediaEntry.Media_VIEW_TYPE_DOWNLOAD, 100);
										}

										@Override
										public void onCancel() {

										}
									};

									MediaUtil.checkNetForNext(mContext, listener, false);
								}else{
									// Playback opens only for media status 0 or 4 when the local
									// file exists; any other status does nothing on click.
									if(info.getMediaStatus() == 0 ||
											info.getMediaStatus() == 4)
									{
										MediaEntry me = new MediaEntry();
										me.setFrom(info.getFrom());
										me.setTo(info.getTo());
										me.setUrl(info.getStoredURL());

										if(info.getContent() !=null&& !info.getContent().isEmpty())
											me.setVideoEditId(Integer.valueOf(info.getContent()));

										if(info.getImageStoreURL()!=null&&!"".equals(info.getImageStoreURL())&&new File(info.getImageStoreURL()).exists())
										{
											me.setFirFrameUrl(info.getImageStoreURL());
										} else if(info.getImageNetURL()!=null&&!"".equals(info.getImageNetURL())){
											me.setFirFrameUrl(info.getImageNetURL());
										}
										MediaUtil.startMedia(mContext, me, MediaConstants.Media_VIEW_TYPE_PLAY, 100);
									}
								}

							}

						}
					});
					LeChatTool.logListAdapter("getView media finish");
					break;

				case 4:
					viewHolder.chatView.setVisibility(View.VISIBLE);
					viewHolder.iv_userhead.setVisibility(View.VISIBLE);
					viewHolder.rlContentImageRoot.setVisibility(View.VISIBLE);
					if (ci.isOpposing()) {
						// Call records show the formatted duration; an own record with a duration
						// of 0 or less formats an empty string into the label instead.
						setContetnImage(viewHolder,R.drawable.dialog_chat_item_call_video_left, mContext.getString(R.string.dialog_chat_item_video_call,LeChatTool.convertTimeFormat(ci.getTimeLen())));
					}else {
						if( ci.getTimeLen() >0 )
							setContetnImage(viewHolder,R.drawable.dialog_chat_item_call_video_right, mContext.getString(R.string.dialog_chat_item_video_call_fromself,LeChatTool.convertTimeFormat(ci.getTimeLen())));
						else
							setContetnImage(viewHolder,R.drawable.dialog_chat_item_call_video_right, mContext.getString(R.string.dialog_chat_item_video_call_fromself,""));
					}
					// The click dials the other party through initOnclickCall, with false for a
					// video call; the long-click listener is then set again on the same container.
					initOnclickCall(viewHolder.chatView,ci,false);
					setMsgOnClickListener(viewHolder.chatView, position, 0);
					break;

				case 5:
					viewHolder.chatView.setVisibility(View.VISIBLE);
					viewHolder.iv_userhead.setVisibility(View.VISIBLE);
					viewHolder.rlContentImageRoot.setVisibility(View.VISIBLE);
					if (ci.isOpposing()) {
						if( ci.getTimeLen() >0 )
							setContetnImage(viewHolder,R.drawable.dialog_chat_item_call_video_left, mContext.getString(R.string.dialog_chat_item_video_call,LeChatTool.convertTimeFormat(ci.getTimeLen())));
						else
						setContetnImage(viewHolder,R.drawable.dialog_chat_item_call_video_left, mContext.getString(R.string.dialog_chat_item_video_call,""));
					}else {
						setContetnImage(viewHolder,R.drawable.dialog_chat_item_call_video_right, mContext.getString(R.string.dialog_chat_item_video_call,LeChatTool.convertTimeFormat(ci.getTimeLen())));
					}
					initOnclickCall(viewHolder.chatView,ci,false);
					setMsgOnClickListener(viewHolder.chatView, position, 0);
					break;

				case 6:
					viewHolder.chatView.setVisibility(View.VISIBLE);
					viewHolder.iv_userhead.setVisibility(View.VISIBLE);
					viewHolder.rlContentImageRoot.setVisibility(View.VISIBLE);
					if (ci.isOpposing()) {
						setContetnImage(viewHolder,R.drawable.dialog_chat_item_call_video_left, mContext.getString(R.string.dialog_chat_item_video_noanswer,""));
					}else {
						setContetnImage(viewHolder,R.drawable.dialog_chat_item_call_video_right, mContext.getString(R.string.dialog_chat_item_video_noanswer,""));
					}
					initOnclickCall(viewHolder.chatView,ci,false);
					setMsgOnClickListener(viewHolder.chatView, position, 0);
					break;

				case 11:
					viewHolder.chatView.setVisibility(View.VISIBLE);
					viewHolder.iv_userhead.setVisibility(View.VISIBLE);
					viewHolder.rlContentImageRoot.setVisibility(View.VISIBLE);
					if (ci.isOpposing()) {
						setContetnImage(viewHolder,R.drawable.dialog_chat_item_call_audio_left, mContext.getString(R.string.dialog_chat_item_audio_noanswer,""));
					}else {
						setContetnImage(viewHolder,R.drawable.dialog_chat_item_call_audio_right, mContext.getString(R.string.dialog_chat_item_audio_noanswer,""));
					}
					// Unlike the video call cases, these call records pass true, so a click places
					// an audio-only call.
					initOnclickCall(viewHolder.chatView, ci,true);
					setMsgOnClickListener(viewHolder.chatView, position, 0);
					break;

				case 7:
					viewHolder.chatView.setVisibility(View.VISIBLE);
					viewHolder.tvContent.setVisibility(View.GONE);
					viewHolder.tvContent.setText(null);
					viewHolder.iv_userhead.setVisibility(View.VISIBLE);
					viewHolder.rlContentImageRoot.setVisibility(View.VISIBLE);
					if (ci.isOpposing()) {
						setContetnImage(viewHolder,R.drawable.dialog_chat_item_call_audio_left, mContext.getString(R.string.dialog_chat_item_addaccount,""));
					}else {
						setContetnImage(viewHolder,R.drawable.dialog_chat_item_call_audio_right, mContext.getString(R.string.dialog_chat_item_addaccount,""));
					}
					setMsgOnClickListener(viewHolder.chatView, position, 0);
					break;

				case 8:
					Log.i(TAG, "getViewtimestamp acconut start");
					viewHolder.tvHintMsg.setVisibility(View.VISIBLE);
					// The hint line puts the contact name into the text; this type has no avatar
					// or bubble.
					viewHolder.tvHintMsg.setText(mContext.getString(R.string.dialog_chat_item_addaccount,toName));
					setMsgOnClickListener(viewHolder.chatView, position, 0);
					break;

				case 9:
					viewHolder.chatView.setVisibility(View.VISIBLE);
					viewHolder.iv_userhead.setVisibility(View.VISIBLE);
					viewHolder.rlContentImageRoot.setVisibility(View.VISIBLE);
					if (ci.isOpposing()) {
						setContetnImage(viewHolder,R.drawable.dialog_chat_item_call_audio_left, mContext.getString(R.string.dialog_chat_item_audio_call,LeChatTool.convertTimeFormat(ci.getTimeLen())));
					}else {
						if( ci.getTimeLen() >0 )
							setContetnImage(viewHolder,R.drawable.dialog_chat_item_call_audio_right, mContext.getString(R.string.dialog_chat_item_audio_call_fromself,LeChatTool.convertTimeFormat(ci.getTimeLen())));
						else
							setContetnImage(viewHolder,R.drawable.dialog_chat_item_call_audio_right, mContext.getString(R.string.dialog_chat_item_audio_call_fromself,""));
					}
					initOnclickCall(viewHolder.chatView,ci,true);
					setMsgOnClickListener(viewHolder.chatView, position, 0);
					break;

				case 10:
					viewHolder.chatView.setVisibility(View.VISIBLE);
					viewHolder.iv_userhead.setVisibility(View.VISIBLE);
					viewHolder.rlContentImageRoot.setVisibility(View.VISIBLE);

					if (ci.isOpposing()) {
						setContetnImage(viewHolder,R.drawable.dialog_chat_item_call_audio_left, mContext.getString(R.string.dialog_chat_item_audio_call,LeChatTool.convertTimeFormat(ci.getTimeLen())));
					}else {
						setContetnImage(viewHolder,R.drawable.dialog_chat_item_call_audio_right, mContext.getString(R.string.dialog_chat_item_audio_call,LeChatTool.convertTimeFormat(ci.getTimeLen())));
					}
					initOnclickCall(viewHolder.chatView,ci,true);
					setMsgOnClickListener(viewHolder.chatView, position, 0);
					break;

				case 13:
					viewHolder.llCommonRoot.setVisibility(View.VISIBLE);
					// A missing title leaves the title text view unchanged, so a recycled card can
					// keep the previous card's title.
					if (ci.getTitle() != null) {
						viewHolder.tvCommonTitle.setText(ci.getTitle());
					}
					viewHolder.tvCommonDate.setText(LeChatTool.getCommonMsgTime(mContext, ci.getDate()));
					// The card body is either a picture, when an image URL is set, or colored
					// text, otherwise neither.
					if (ci.getImageNetURL() != null && !ci.getImageNetURL().isEmpty()) {
						viewHolder.tvCommonContent.setVisibility(View.GONE);
						viewHolder.ivCommonPic.setVisibility(View.VISIBLE);
						CommonUtil.setImageBackgroundByUrl(mContext, ci.getImageNetURL(), photoDrawbleDef, viewHolder.ivCommonPic, PostProcess.POSTEFFECT.ORIGINAL, null, null, null);
					} else if (ci.getContent() != null && !ci.getContent().isEmpty()) {
						viewHolder.ivCommonPic.setVisibility(View.GONE);
						viewHolder.tvCommonContent.setVisibility(View.VISIBLE);
						viewHolder.tvCommonContent.setText(ci.getContent());
						// The colors rotate with the row position, e.g. position 6 gives 6 % 4 =
						// 2.
						setCommonTextColor(viewHolder.tvCommonContent, position % 4);
					} else {
						viewHolder.tvCommonContent.setVisibility(View.GONE);
						viewHolder.ivCommonPic.setVisibility(View.GONE);
					}

					// The card opens NotifyActivity with the link and title only when a link is
					// present; otherwise the click is removed and the show label is hidden.
					if (ci.getNetURL() != null && !ci.getNetURL().isEmpty()) {
						viewHolder.tvCommonShow.setVisibility(View.VISIBLE);
						final String url = ci.getNetURL();
						final String title = ci.getTitle();
						viewHolder.llCommonRoot.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (url != null && !url.isEmpty() && url != null && !url.isEmpty()) {
									Intent notificationIntent = new Intent(mContext, NotifyActivity.class);
									notificationIntent.putExtra(LeChatNotification.YunYingURL, url);
									notificationIntent.putExtra(LeChatNotification.WebViewTitle, title);
									mContext.startActivity(notificationIntent);
								}
							}
						});
					} else {
						viewHolder.tvCommonShow.setVisibility(View.GONE);
						viewHolder.llCommonRoot.setOnClickListener(null);
					}
					setMsgOnClickListener(viewHolder.llCommonRoot, position, 0);
					break;

				case 15:
					LeChatTool.logListAdapter("getView photo");
					viewHolder.chatView.setVisibility(View.VISIBLE);
					viewHolder.mediaRate.setVisibility(View.VISIBLE);
					viewHolder.iv_userhead.setVisibility(View.VISIBLE);
					viewHolder.rlMediaRoot.setVisibility(View.VISIBLE);

					viewHolder.tvContent.setWrapContent();
					viewHolder.tvContent.setText(null);
					viewHolder.mediaSnapshot.setBackgroundResource(0);

					// The thumbnail size comes from LeChatTool.getThumbRation as height then
					// width; when the entry has no ration string, the size from the view's
					// previous binding is kept.
					if (ci.getRation() != null && !ci.getRation().isEmpty()) {
						ViewGroup.LayoutParams params = viewHolder.mediaSnapshot.getLayoutParams();
						int[] ration = LeChatTool.getThumbRation(mContext, ci.getRation());
						params.height = ration[0];
						params.width = ration[1];
						viewHolder.mediaSnapshot.setLayoutParams(params);
					}
					view = viewHolder.mediaSnapshot;
					view.setImageDrawable(photoDrawbleDef);
					// The local small version of the stored image takes priority, then the network
					// image at PHONE_PIC_WALL_SMALL size, then the gray default.
					if (ci.getImageStoreURL() != null && !"".equals(ci.getImageStoreURL())) {
						CommonUtil.setImageDrawableAndScaleType(mContext, LePhotoTool.getSmallName(ci.getImageStoreURL()), photoDrawbleDef, view, PostProcess.POSTEFFECT.ORIGINAL, null, null, null);
					} else if(ci.getImageNetURL() != null && !"".equals(ci.getImageNetURL())) {
						CommonUtil.setImageDrawableAndScaleType(mContext, Picture.getPictureUrl(ci.getImageNetURL(), Picture.PICTURE.PHONE_PIC_WALL_SMALL),
								photoDrawbleDef, view, PostProcess.POSTEFFECT.ORIGINAL, null, null, null);
					} else {
						viewHolder.mediaSnapshot.setImageDrawable(photoDrawbleDef);
					}

					if(ci.getMediaStatus() == 2||ci.getMediaStatus()== 1)
					{
						setMediaRefreshingRate(viewHolder,ci.getMediaRate());
					}else if(ci.getMediaStatus() == 3||ci.getMediaStatus()== 4)
					{
						setMediaStutasToFail(viewHolder);
					}else{
						setMediaStatusToSuccess(viewHolder);
					}

					viewHolder.chatView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							LeChatInfo info = getItem(position);
							if (info != null) {
								String url = info.getImageStoreURL();
								// The viewer receives the local path when set, otherwise the
								// network URL, which may itself be null.
								if (url == null || url.isEmpty()) {
									url = info.getImageNetURL();
								}
								LePhotoTool.startPhotoShow(mContext, url);
								Log.w(TAG + "uploadimage", "image onclick url:" + url);
							}
						}
					});
					break;

				case 16:
					LeChatTool.logListAdapter("getView photo");
					viewHolder.chatView.setVisibility(View.VISIBLE);
					viewHolder.iv_userhead.setVisibility(View.VISIBLE);
					viewHolder.rlMediaRoot.setVisibility(View.VISIBLE);
					// This case shows the exchange hint, forces a 120 dp square and always hides
					// the progress and failure icons, whatever the media status.
					viewHolder.tvExchangeHint.setVisibility(View.VISIBLE);

					viewHolder.mediaSnapshot.setBackgroundResource(0);
					mediaParams.height = (int) (120 * density);
					mediaParams.width = (int) (120 * density);
					viewHolder.mediaSnapshot.setLayoutParams(mediaParams);
					viewHolder.mediaSnapshot.setScaleType(ScaleType.CENTER_CROP);
					setMediaStatusToSuccess(viewHolder);

					view = viewHolder.mediaSnapshot;

					view.setImageDrawable(photoDrawbleDef);
					if (ci.getImageNetURL() != null && !"".equals(ci.getImageNetURL())) {
						// The picture is loaded with the MOSAIC post effect, and there is no
						// local-file path for this type.
						CommonUtil.setImageDrawableAndScaleType(mContext, Picture.getPictureUrl(ci.getImageNetURL(), Picture.PICTURE.PHONE_PIC_WALL_SMALL),
								photoDrawbleDef, view, PostProcess.POSTEFFECT.MOSAIC, null, null, null);
					} else {
						viewHolder.mediaSnapshot.setImageDrawable(photoDrawbleDef);
					}

					viewHolder.chatView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							LeChatInfo info = getItem(position);
							if (info != null) {
								String url = info.getImageStoreURL();
								if (url == null || url.isEmpty()) {
									url = info.getImageNetURL();
								}
								// Only the user's own photo opens in the viewer; a click on a
								// received one only logs.
								if (!info.isOpposing()) {
									LePhotoTool.startPhotoShow(mContext, url);
								}
								Log.w(TAG + "uploadimage", "image onclick url:" + url);
							}
						}
					});
					break;

				case 17:
					LeChatTool.logListAdapter("getView location");
					viewHolder.chatView.setVisibility(View.VISIBLE);
					viewHolder.tvMediaStatus.setVisibility(View.VISIBLE);
					viewHolder.iv_userhead.setVisibility(View.VISIBLE);
					viewHolder.rlMediaRoot.setVisibility(View.VISIBLE);

					viewHolder.mediaSnapshot.setBackgroundResource(0);
					// Location rows use a 200 by 150 dp map snapshot with a single-line address
					// bar, 30 dp high, drawn over it.
					mediaParams.height = (int) (150 * density);
					mediaParams.width = (int) (200 * density);
					viewHolder.mediaSnapshot.setLayoutParams(mediaParams);
					viewHolder.mediaSnapshot.setScaleType(ScaleType.CENTER_CROP);
					paramsText = viewHolder.tvMediaStatus.getLayoutParams();
					paramsText.height = (int) (30 * density);
					paramsText.width = (int) (200*density);
					viewHolder.tvMediaStatus.setLayoutParams(paramsText);
					viewHolder.tvMediaStatus.setMaxLines(1);
					drawable = mContext.getResources().getDrawable(R.drawable.chat_location_lab_icon);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					viewHolder.tvMediaStatus.setCompoundDrawables(drawable, null, null, null);
					viewHolder.tvMediaStatus.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
					// The address bar is black at alpha 152 of 255, about 60 percent opacity.
					viewHolder.tvMediaStatus.setBackgroundColor(Color.argb(152, 0, 0, 0));
					setMediaStatusToSuccess(viewHolder);

					view = viewHolder.mediaSnapshot;
					view.setImageDrawable(photoDrawbleDef);
					if (ci.getImageStoreURL() != null && !"".equals(ci.getImageStoreURL())) {
						CommonUtil.setImageDrawableAndScaleType(mContext, ci.getImageStoreURL(), photoDrawbleDef, view, PostProcess.POSTEFFECT.ORIGINAL, null, null, null);
					} else if(ci.getImageNetURL() != null && !"".equals(ci.getImageNetURL())) {
						CommonUtil.setImageDrawableAndScaleType(mContext, Picture.getPictureUrl(ci.getImageNetURL(), Picture.PICTURE.PHONE_PIC_WALL_SMALL),
								photoDrawbleDef, view, PostProcess.POSTEFFECT.ORIGINAL, null, null, null);
					} else {
						viewHolder.mediaSnapshot.setImageDrawable(photoDrawbleDef);
					}

					if(ci.getMediaStatus() == 2||ci.getMediaStatus()== 1)
					{
						setMediaRefreshingRate(viewHolder,ci.getMediaRate());
					}else if(ci.getMediaStatus() == 3||ci.getMediaStatus()== 4)
					{
						setMediaStutasToFail(viewHolder);
					}else{
						setMediaStatusToSuccess(viewHolder);
					}

					// The address comes from parsing the entry's content with
					// MediaUtil.parserLocationContent, and long text is cut with an ellipsis at
					// the end.
					LocationData data = MediaUtil.parserLocationContent(ci.getContent());
					viewHolder.tvMediaStatus.setSingleLine();
					viewHolder.tvMediaStatus.setEllipsize(TruncateAt.valueOf("END"));
					viewHolder.tvMediaStatus.setText(data.address);

					viewHolder.chatView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Log.w(TAG, "location onclick");
							LeChatInfo info = getItem(position);
							// Genders are mapped as in getDrawableDef, and the preview receives
							// the avatar and gender of whichever side sent the location.
							int fromGenderInt = 2;
							if (fromGender == Gender.GENDER.FEMALE) {
								fromGenderInt = 0;
							}else if (fromGender == Gender.GENDER.MALE) {
								fromGenderInt = 1;
							}
							int toGenderInt = 2;
							if (toGender == Gender.GENDER.FEMALE) {
								toGenderInt = 0;
							}else if (toGender == Gender.GENDER.MALE) {
								toGenderInt = 1;
							}
							LocationData data = MediaUtil.parserLocationContent(info.getContent());
							if (info.isOpposing() && mContext != null) {
								MediaUtil.startPreviewLocation(mContext, data, toPicUrl, toGenderInt);
							} else if (!info.isOpposing() && mContext != null) {
								MediaUtil.startPreviewLocation(mContext, data, fromPicUrl, fromGenderInt);
							}
						}
					});
					break;

				default:
					viewHolder.chatView.setVisibility(View.VISIBLE);
					viewHolder.tvContent.setVisibility(View.VISIBLE);
					viewHolder.iv_userhead.setVisibility(View.VISIBLE);
					viewHolder.tvContent.setWrapContent();
					// Any type not handled above shows a fixed unknown-type text bubble.
					viewHolder.tvContent.setText(mContext.getString(R.string.dialog_chat_unknow_type));
					break;
			}

			LeChatTool.logListAdapter("getView begine head");
			// Received rows load the contact's avatar and own rows the user's, each with a rounded
			// effect and the gender default as placeholder.
			if (isOpposing && mContext != null) {
				CommonUtil.setImageDrawableByUrl(mContext, toPicUrl, toDrawableDef,
						viewHolder.iv_userhead,PostProcess.POSTEFFECT.ROUNDED, null, null, null);
			}else if (!isOpposing && mContext != null) {
				CommonUtil.setImageDrawableByUrl(mContext, fromPicUrl, fromDrawableDef,
						viewHolder.iv_userhead,PostProcess.POSTEFFECT.ROUNDED, null, null, null);
			}
			LeChatTool.logListAdapter("getView finish head");
		}

		return convertView;
	}

	/**
	 * set send status to faile
	 */
	private void setSendStutasToFail(ViewHolder viewHolder) {
		// Stops the spinner before showing the failure icon, so a failed message does not keep
		// rotating.
		viewHolder.ivSending.setVisibility(View.GONE);
		viewHolder.ivSending.clearAnimation();
		viewHolder.ivSendIsfail.setVisibility(View.VISIBLE);
	}

	/**
	 * set send status to sending status
	 */
	private void setSendStutasToSending(ViewHolder viewHolder) {
		// Hides the failure icon and shows the spinner.
		viewHolder.ivSendIsfail.setVisibility(View.GONE);
		viewHolder.ivSending.setVisibility(View.VISIBLE);
		if (viewHolder.ivSending.getAnimation() == null) {
			// One full counter-clockwise turn about the view's center every 720 ms, repeated
			// without end at a constant speed.
			RotateAnimation rotationAnim = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotationAnim.setInterpolator(new LinearInterpolator());
			rotationAnim.setRepeatCount(Animation.INFINITE);
			rotationAnim.setDuration(720);
			viewHolder.ivSending.startAnimation(rotationAnim);
		}

	}

	/**
	 * set send status to success
	 */
	private void setSendStutasToSuccess(ViewHolder viewHolder) {
		// Hides both status icons and stops the spinner.
		viewHolder.ivSendIsfail.setVisibility(View.GONE);
		viewHolder.ivSending.setVisibility(View.GONE);
		viewHolder.ivSending.clearAnimation();
	}

	private void setReceiveStatusToSuccess(ViewHolder viewHolder) {
		// Hides and stops the same icons as setSendStutasToSuccess.
		viewHolder.ivSendIsfail.setVisibility(View.GONE);
		viewHolder.ivSending.setVisibility(View.GONE);
		viewHolder.ivSending.clearAnimation();
	}

	/**
	 * show the transfer progress of a media item
	 */
	private void setMediaRefreshingRate(ViewHolder viewHolder, int rate) {
		// A negative rate shows the ring but leaves its progress value unchanged.
		viewHolder.ivSendIsfail.setVisibility(View.GONE);
		viewHolder.mediaRate.setVisibility(View.VISIBLE);
		if (rate >= 0) {
			viewHolder.mediaRate.setProgress(rate);
		}
	}

	/**
	 * set media status to success
	 */
	private void setMediaStatusToSuccess(ViewHolder viewHolder) {
		// Hides the failure icon and the progress ring.
		viewHolder.ivSendIsfail.setVisibility(View.GONE);
		viewHolder.mediaRate.setVisibility(View.GONE);
		viewHolder.mediaRate.setVisibility(View.GONE);
	}

	/**
	 * set media status to fail
	 */
	private void setMediaStutasToFail(ViewHolder viewHolder) {
		// Hides the progress ring and shows the failure icon.
		viewHolder.mediaRate.setVisibility(View.GONE);
		viewHolder.mediaRate.clearAnimation();
		viewHolder.ivSendIsfail.setVisibility(View.VISIBLE);
	}

	public void onDestroy() {
		// After this, the null checks on mContext make avatar loading, audio clicks and location
		// previews do nothing.
		mContext = null;
	}
	
	/**
	 * Cached child views of one row, created at inflate time and fetched back through the row's
	 * tag.
	 */
	static class ViewHolder {
		/**
		 * Copied from the bound entry before each hideAll call.
		 */
		public boolean isOpposing = false; 
		public LinearLayout llroot = null;		
		public TextView tvDate = null;
		public LinearLayout llDate = null;
		public ImageView iv_userhead = null;
		//audio only
		public ImageView ivAudioRead = null;
		public ImageView ivSendIsfail = null;
		public ImageView ivSending = null;
		public FrameLayout chatView = null;
		public TextView tvRemark = null;
		public RoundProgressBar mediaRate = null;
		public ImageView ivEmoj = null;
		public ExpressionTextView tvContent = null; //all the content
		public LinearLayout rlContentImageRoot = null;
		public ImageView ivContentImage = null;
		public TextView tvContentImageText = null;

		//for media, photo and location
		public LeChatListImageView mediaSnapshot = null;
		public RelativeLayout rlMediaRoot = null;
		public TextView tvMediaStatus = null;

		public LinearLayout llCommonRoot = null;
		public TextView tvCommonTitle = null;
		public TextView tvCommonDate = null;
		public ImageView ivCommonPic = null;
		public TextView tvCommonShow = null;
		public TextView tvCommonContent = null;

		public TextView tvHintMsg = null;
		public TextView tvExchangeHint = null;

		/**
		 * Hides every optional part of a row so each getView case only has to show what its type
		 * uses.
		 */
		public void hideAll() {
			llDate.setVisibility(View.GONE);
			iv_userhead.setVisibility(View.GONE);

			ivAudioRead.setVisibility(View.GONE);
			ivSendIsfail.setVisibility(View.GONE);
			ivSending.setVisibility(View.GONE);

			mediaRate.setVisibility(View.GONE);
			chatView.setVisibility(View.GONE);

			llDate.setVisibility(View.GONE);
			rlContentImageRoot.setVisibility(View.GONE);
			tvContent.setVisibility(View.GONE);
			ivEmoj.setVisibility(View.GONE);
			tvContent.setVisibility(View.GONE);
			rlMediaRoot.setVisibility(View.GONE);
			tvExchangeHint.setVisibility(View.GONE);
			tvMediaStatus.setVisibility(View.GONE);
			tvHintMsg.setVisibility(View.GONE);
			// The card section is hidden only for received rows.
			if (isOpposing) {
				llCommonRoot.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * A tap on an avatar resets the list mode, then opens the friend's details for received rows
	 * or the user's own details otherwise.
	 */
	private void setHeadImgOnClickListener(View view, final boolean isFriend) {
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setListTypeNormal();
				LeChatViewHelper lc = LeChatViewHelper.getInstance();
				if (lc != null) {
					if (isFriend) {
						lc.gotoFriendDetail();
					} else {
						lc.gotoMyDetial();
					}
				}
			}
		});
	}
	
	public void setMsgOnClickListener(View view, final int position, final int menutype) {
		// Returning true consumes the long press so no normal click follows; an out-of-range
		// position is still consumed but opens no menu.
		view.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				setListTypeNormal();
				if (lst != null && position < lst.size()) {
					LeChatInfo ci = lst.get(position);
					onLongClickMsg(ci, menutype);
				}
				return true;
			}
		});
	}

	private boolean checkDownloadOrUpload(LeChatInfo ci) {
		// True for any received entry, or for an own entry of type 2 or 3 with no stored path.
		// Example: an own type 3 entry with an empty stored path gives true, so its failure icon
		// offers a download again.
		return (ci.isOpposing() || ((2 == ci.getType() || 3 == ci.getType())&&
				(ci.getStoredURL()==null || ci.getStoredURL().equals("")))) ? true:false;
	}

	private void setFailedOnClickListener(View view, final LeChatInfo ci) {

		// The failure icon asks to download again when the check is true and to resend otherwise,
		// each through a two-button dialog that calls LeChatViewHelper only on OK.
		if(checkDownloadOrUpload(ci))
		{
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {


					DialogMediaButtonOnClickListener listener = new DialogMediaButtonOnClickListener() {
						@Override
						public void onOk() {
							LeChatViewHelper lh = LeChatViewHelper.getInstance();
							if(lh != null){
								lh.redownloadMsg(ci);
							}
						}

						@Override
						public void onCancel() {

						}
					};

					MediaUtil.showTwoButtonDialogNew(mContext,R.string.text_sure_redownload_msg, R.string.dialog_sure_string, R.string.dialog_cancel_string, listener);
				}
			});
		}else if(!checkDownloadOrUpload(ci))
		{
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {


					DialogMediaButtonOnClickListener listener = new DialogMediaButtonOnClickListener() {

						@Override
						public void onOk() {
							LeChatViewHelper lh = LeChatViewHelper.getInstance();
							if(lh != null){
								lh.resendMsg(ci);
							}
						}

						@Override
						public void onCancel() {

						}
					};

					MediaUtil.showTwoButtonDialogNew(mContext, R.string.text_sure_resend_msg, R.string.dialog_sure_string, R.string.dialog_cancel_string, listener);

				}
			});
		}


	}
	
	public void onLongClickMsg(LeChatInfo ci, int menutype) {
		// Opens the context menu through the view helper when it exists and records the long press
		// event in either case.
		LeChatViewHelper vh = LeChatViewHelper.getInstance();
		if (vh != null) {
			vh.initMenu(ci, menutype);
		}
		WeaverRecorder.getInstance(mContext)
				.recordAct("P0006", "E0041", "");
	}
	
	private void setListTypeNormal() {
		// Sets list type 0 on the view helper before handling an avatar tap, an audio tap or a
		// long press.
		LeChatViewHelper lc = LeChatViewHelper.getInstance();
		if (lc != null) {
			lc.setListType(0);
		}
	}

	// marks the other media and photo items that are still transferring as failed
	private void clearListSending(LeChatInfo info) {
		// Walks every entry; the do-while calls next before hasNext, so the list must not be
		// empty, which holds for its callers because they run from a click on an existing entry.
		Iterator<LeChatInfo> itr = lst.iterator();
		LeChatInfo nextObj = null;
		do {
			nextObj = itr.next();
			// The clicked entry is skipped by reference, not by equals. Other type 3 or 15 entries
			// move from 2 to 3 when the clicked entry was received, or from 1 to 4 when it was
			// sent.
			if (info != nextObj) {
				if(nextObj.getType() == 3 || nextObj.getType() == 15){
					if(info.isOpposing())
					{
						if (nextObj.getMediaStatus() == 2) {
							nextObj.setMediaStatus(3);
						}
					}else
					{
						if (nextObj.getMediaStatus() == 1) {
							nextObj.setMediaStatus(4);
						}
					}

				}

			}
		} while (itr.hasNext());		
	}

	public void setContetnImage(ViewHolder viewholder,int resid, String str){
		// A resid of -1 leaves the current image in place and changes only the text.
		if(resid != -1) {
			viewholder.ivContentImage.setImageResource(resid);
		}
		viewholder.tvContentImageText.setText(str);
	}

	private void initOnclickCall(View view, final LeChatInfo info,final boolean isAudioOnly){
		view.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Calls the other party: the sender of a received record, or the recipient of an
				// own one.
				if (info.isOpposing()) {
					VideoCallToolUtil.makeCall(mContext, info.getFrom(), isAudioOnly);
				}else{
					VideoCallToolUtil.makeCall(mContext, info.getTo(), isAudioOnly);
				}
			}
		});
	}

	private void setCommonTextColor(TextView view, int type) {
		// Types 1 to 4 each have their own text and background pair, and any other value,
		// including 0 for positions 0, 4 and 8, uses the same pair as type 1.
		switch (type) {
		case 1:
			view.setTextColor(Color.rgb(200, 175, 130));
			view.setBackgroundColor(Color.rgb(245, 220, 176));
			break;
			
		case 2:
			view.setTextColor(Color.rgb(244, 150, 104));
			view.setBackgroundColor(Color.rgb(255, 201, 175));
			break;
			
		case 3:
			view.setTextColor(Color.rgb(156, 179, 98));
			view.setBackgroundColor(Color.rgb(205, 231, 142));
			break;
			
		case 4:
			view.setTextColor(Color.rgb(103, 157, 217));
			view.setBackgroundColor(Color.rgb(152, 197, 247));
			break;
			
		default:
			view.setTextColor(Color.rgb(200, 175, 130));
			view.setBackgroundColor(Color.rgb(245, 220, 176));
			break;
		}
	}

	private void checkSource(TextView view, int type, final int position) {
	}
	
	public void refreshPic(String fromUrl, String toUrl) {
		// New URLs are converted to PHONE_SMALL like the constructor's, and rows show them only
		// when they are bound again.
		this.toPicUrl = Picture.getPictureUrl(toUrl, Picture.PICTURE.PHONE_SMALL);
		this.fromPicUrl = Picture.getPictureUrl(fromUrl, Picture.PICTURE.PHONE_SMALL);
	}
}
