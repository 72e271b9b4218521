/*
 * Shows a profile page for one contact or for the signed-in user, chosen by the contact type that
 * onCreate reads from the launching intent. onCreate picks the visible rows for that type and
 * submits background ops through ViewDealer; those ops report back through public callbacks such
 * as initAccountDetailInfo, initContactDetailCloud, startSet, getLoaclPhoto and
 * saveBirsdaySuccess, which fill the views. contactCloud, accountDetailInfo and contactDetail are
 * the shared state those callbacks read and update. Photo changes run as a chain of activity
 * results: camera capture, then crop, then upload. Birthday edits run as date picker, then save
 * op, then a fresh self-detail fetch.
 */
package com.lenovo.vcs.weaverth.profile.persion;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.operation.AddContactOp;
import com.lenovo.vcs.weaverth.contacts.contactlist.DeleteContactOp;
import com.lenovo.vcs.weaverth.phone.ui.util.dialog.LeFullScreenDialog;
import com.lenovo.vcs.weaverth.phone.ui.util.popupwindow.LePopupWindow;
import com.lenovo.vcs.weaverth.profile.BiUtil;
import com.lenovo.vcs.weaverth.profile.CallExternal;
import com.lenovo.vcs.weaverth.profile.InfProfileBG;
import com.lenovo.vcs.weaverth.profile.ScreenSize;
import com.lenovo.vcs.weaverth.profile.persion.edit.EditUserNameActivity;
import com.lenovo.vcs.weaverth.profile.persion.op.NewGetPersionDetailCacheOp;
import com.lenovo.vcs.weaverth.profile.persion.op.NewGetPersionDetailOp;
import com.lenovo.vcs.weaverth.profile.persion.op.NewGetSelfDetailOp;
import com.lenovo.vcs.weaverth.profile.persion.op.PersionGetSelectLabelListOp;
import com.lenovo.vcs.weaverth.profile.persion.op.UploadLogoOp;
import com.lenovo.vcs.weaverth.profile.setting.birsday.BirsdayDatePicker;
import com.lenovo.vcs.weaverth.profile.setting.birsday.op.SaveBirsdayListOp;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.profile.tools.RootLinearLayout;
import com.lenovo.vcs.weaverth.profile.tools.RootLinearLayoutListener;
import com.lenovo.vcs.weaverth.profile.tools.StateChecker;
import com.lenovo.vcs.weaverth.profile.tools.menu.PersionPhotoMenuView;
import com.lenovo.vcs.weaverth.profile.tools.touchview.GalleryImageAdapter;
import com.lenovo.vcs.weaverth.profile.tools.touchview.LePinchView;
import com.lenovo.vcs.weaverth.profile.tools.touchview.PinchViewListener;
import com.lenovo.vcs.weaverth.profile.tools.touchview.PicGalleryView;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.ConfirmCallback;
import com.lenovo.vcs.weaverth.util.DialogUtil;
import com.lenovo.vcs.weaverth.util.ImageManager;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.AccountPicCloud;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.area.AreaManager;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.InnerImageLoader;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;
import com.lenovo.vctl.weaverth.phone.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Pic wall actions and root-layout touch checks are taken through the two interfaces; the pic wall
 * callbacks further down have empty bodies, and isDeleteMode always answers false.
 */
public class NewPersonalSetActivity extends MyBaseAbstractContactActivity implements PicWallAdapterAction,
		RootLinearLayoutListener {

	/**
	 * Created in onCreate, registered on the application context in onStart and unregistered in
	 * onPause, with any exception from either call caught and logged.
	 */
	private NetworkChangeReceiver mNetworkChangeReceiver;
	/**
	 * Static, so it holds the account id of the most recently created instance and is overwritten
	 * each time onCreate gets past the intent checks.
	 */
	public static String contactCloudID;
	
	private Bitmap bitmap;

	private Activity mActivity;
	private ImageView ivAccountInfo;
	private TextView tvUserName;
	private TextView tvAccountNmae;
	private TextView persionAccountname;
	private TextView accountnumber;
	private RelativeLayout setAccountInfo;
	private RelativeLayout rlProgressStep;
	private TextView tvProgressStep;
	private RelativeLayout rlMenu;
	private PersionPhotoMenuView persionPhotoMenuView;
	private RootLinearLayout rlRootSet;
	private RelativeLayout rlSeparateLine;

	private RelativeLayout rlBz;
	private TextView tvBz;

	private ImageView ivSextype;
	private ImageView ivSextypeBg;
	private ImageView ivSextBg;
	private TextView tvAgeNumber;

	private RelativeLayout rlName;
	private TextView tvName;

	private RelativeLayout rlAddContact;
	private TextView tvAddContact;
	private TextView tvBirsday;
	private TextView tvMobile;
	private TextView tvAddContactSuc;
	private RelativeLayout rlBirsday;
	private RelativeLayout rlMobile;
	private RelativeLayout rlQrcode;
	private TextView tvXingzuo;
	private TextView tvItemAge;
	private LePopupWindow menu;

	private RelativeLayout rlPortraitDown;
	private TextView tvTextCall;
	private TextView tvAudioCall;
	private TextView tvVideoCall;
	private LinearLayout llPortraitDown;
	private ImageView ivPortrait;
	/**
	 * Extra key under which callers put the parcelable ContactCloud; onCreate finishes at once
	 * when that extra is absent.
	 */
	public static final String ContactCloudTYPE = "ContactCloud";
	/**
	 * Bundle key used to hand the serializable AccountDetailInfo to EditUserNameActivity.
	 */
	public static final String AccountDetailInfoTYPE = "AccountDetailInfo";
	/**
	 * Request code for the user name editor; onActivityResult refreshes the self detail for it
	 * whatever result code comes back.
	 */
	public static final int KEY = 2014051201;
	private LeFullScreenDialog loadingDialog;
	private GalleryImageAdapter adapter;

	private LePinchView lePinchView;
	private ProgressBar lePinchViewLoading;

	/**
	 * Static and only generated when null, so one file name is reused for every capture in the
	 * process, and each new photo goes to the same path under NEW_PHOTO_DIR_PATH.
	 */
	private static String mCameraFileName;
	private static final String PHOTO_DATE_FORMAT = "'IMG'_yyyyMMdd_HHmmss";
	private static final String NEW_PHOTO_DIR_PATH = AccountPicCloud.getExternalStorageDirectory() + "/DCIM/Camera";
	/**
	 * Request code for the remark editor; its result is checked against the custom code
	 * 2014061800, not RESULT_OK.
	 */
	private final int REQUEST_MOD_REMARK = 106;

	/**
	 * Camera and gallery request codes come in pairs: the PIC_WALL codes go with pic type 1 and
	 * the PROFILE_PHOTO codes with pic type 2, matching the type values used by takePhotoCapture,
	 * doCropPhoto and chooseFromGallery.
	 */
	private static final int REQUEST_CAMERA_BEFORE_CROP_PROFILE_PHOTO = 100;
	private static final int REQUEST_CAMERA_BEFORE_CROP_PIC_WALL = 101;
	private static final int REQUEST_CAMERA_AFTER_CROP_PROFILE_PHOTO = 102;
	private static final int REQUEST_CAMERA_AFTER_CROP_PIC_WALL = 103;
	private static final int REQUEST_GALLERY_PROFILE_PHOTO = 104;
	private static final int REQUEST_GALLERY_PIC_WALL = 105;

	private PicGalleryView galleryImageView;

	private ContactCloud contactCloud;
	private ContactDetailCloud contactDetail;
	private AccountDetailInfo accountDetailInfo;
	private ProgressBar pb;
	private int deleteWallPicIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		Intent intent = getIntent();
		// This external action carries no contact, so a blank ContactCloud with type 0 is built
		// and the page treats it as the current user.
		if (intent != null && "com.lenovo.vcs.weaverth.profile.edit.detail".equals(intent.getAction())) {
			Log.d(TAG, "recv outside intent for modify user detail request");
			contactCloud = new ContactCloud();
			/* contact type 0: the current user */
			contactCloud.setContactType(0);
		} else {
			contactCloud = intent.getParcelableExtra(ContactCloudTYPE);
			if (contactCloud == null) {
				finish();
				return;
			}
		}
		contactCloudID = contactCloud.getAccountId();
		mNetworkChangeReceiver = new NetworkChangeReceiver();
		setContentView(R.layout.set_persion_setting);
		initTitle(R.string.set_account);
		// Screen size goes into ScreenSize's static fields here, before any view that may read
		// them is used.
		ScreenSize.screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		ScreenSize.screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		setAccountInfo = ((RelativeLayout) this.findViewById(R.id.set_accountInfo));
		rlRootSet = ((RootLinearLayout) this.findViewById(R.id.rl_root_set));
		rlBz = ((RelativeLayout) this.findViewById(R.id.rl_bz));
		// The remark row opens the alias editor with the friend id and current alias; the new
		// alias comes back through REQUEST_MOD_REMARK in onActivityResult.
		rlBz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("com.lenovo.vcs.weaverth.contacts.contactlist.activity.start.ModifyAliasActivity");
				intent.putExtra("friend_id", contactCloud.getAccountId());
				intent.putExtra("old_alias", contactCloud.getAlias());
				mActivity.startActivityForResult(intent, REQUEST_MOD_REMARK);
				WeaverRecorder.getInstance(mActivity).recordAct("P0021", "E0057", "P0022");
			}
		});

		rlMenu = ((RelativeLayout) this.findViewById(R.id.rl_menu));
		rlMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTopbarPopupMenu();
				WeaverRecorder.getInstance(mActivity).recordAct("P0021", "E0058", "");
			}
		});

		galleryImageView = ((PicGalleryView) this.findViewById(R.id.galleryImageView));
		galleryImageView.setVerticalFadingEdgeEnabled(false);
		galleryImageView.setHorizontalFadingEdgeEnabled(false);

		pb = ((ProgressBar) this.findViewById(R.id.pb));
		rlProgressStep = ((RelativeLayout) this.findViewById(R.id.rl_progress_step));
		tvProgressStep = ((TextView) this.findViewById(R.id.tv_progress_step));
		pb.setVisibility(View.GONE);
		rlProgressStep.setVisibility(View.GONE);
		tvProgressStep.setVisibility(View.GONE);

		RelativeLayout rlAccountInfoTitleB = (RelativeLayout) this.findViewById(R.id.rl_accountInfo_title);
		rlAccountInfoTitleB.setVisibility(View.GONE);

		llPortraitDown = (LinearLayout) this.findViewById(R.id.ll_portrait_down);
		tvTextCall = (TextView) this.findViewById(R.id.text_call);
		tvTextCall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CallExternal.startChat(NewPersonalSetActivity.this, contactCloud);
				WeaverRecorder.getInstance(mActivity).recordAct("P0021", "E0054", "P0006");
			}
		});
		tvAudioCall = (TextView) this.findViewById(R.id.audio_call);
		tvAudioCall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CallExternal.startCall(NewPersonalSetActivity.this, contactCloud.getAccountId(), true);
				WeaverRecorder.getInstance(mActivity).recordAct("P0021", "E0055", "P0007");
			}
		});
		tvVideoCall = (TextView) this.findViewById(R.id.video_call);
		tvVideoCall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CallExternal.startCall(NewPersonalSetActivity.this, contactCloud.getAccountId(), false);
				WeaverRecorder.getInstance(mActivity).recordAct("P0021", "E0056", "P0007");
			}
		});
		loadingDialog = new LeFullScreenDialog(NewPersonalSetActivity.this);

		rlSeparateLine = (RelativeLayout) this.findViewById(R.id.rl_separateline);
		rlBirsday = (RelativeLayout) this.findViewById(R.id.rl_birsday);
		rlName = (RelativeLayout) this.findViewById(R.id.rl_name);
		tvName = (TextView) this.findViewById(R.id.tv_name);
		rlMobile = (RelativeLayout) this.findViewById(R.id.rl_mobile);
		tvMobile = (TextView) this.findViewById(R.id.tv_mobile);
		rlQrcode = (RelativeLayout) this.findViewById(R.id.rl_qrcode);
		rlAddContact = (RelativeLayout) this.findViewById(R.id.rl_addcontact);
		tvAddContact = (TextView) this.findViewById(R.id.tv_addcontact);

		tvAddContact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AddContactOp op = new AddContactOp(NewPersonalSetActivity.this, contactCloud);
				ViewDealer.getVD().submit(op);
			}
		});
		tvAddContactSuc = (TextView) this.findViewById(R.id.tv_addcontact_success);
		if (null != contactCloud) {
			if (contactCloud.getContactType() == 2) {
				llPortraitDown.setVisibility(View.GONE);
				rlSeparateLine.setVisibility(View.GONE);
				rlBz.setVisibility(View.GONE);
				rlMobile.setVisibility(View.GONE);
				rlBirsday.setVisibility(View.GONE);
				rlQrcode.setVisibility(View.GONE);
				rlName.setVisibility(View.GONE);
				rlMenu.setVisibility(View.GONE);
			}
			/* if caller query current user info */
			else if (contactCloud.getContactType() == 0) {
				// Without a signed-in account there is nothing to show, so the page closes before
				// any view depends on accountDetailInfo.
				AccountInfo account = new AccountServiceImpl(this).getCurrentAccount();
				if (account == null) {
					finish();
					return;
				}
				// The cached detail is used right away so startSet(true) has data during onCreate;
				// NewGetSelfDetailOp then fetches a fresh copy in the background.
				Result<AccountDetailInfo> ret = new AccountServiceCacheImpl(this).getAccountDetailInfo(
						account.getToken());
				accountDetailInfo = ret.value;
				contactCloud.setPictrueUrl(accountDetailInfo.getPictrueUrl());
				NewGetSelfDetailOp op = new NewGetSelfDetailOp(this);
				ViewDealer.getVD().submit(op);
				llPortraitDown.setVisibility(View.GONE);
				rlBz.setVisibility(View.GONE);
				rlMobile.setVisibility(View.GONE);
				rlMenu.setVisibility(View.GONE);
				rlAddContact.setVisibility(View.GONE);
			} else {
				// The call menu is hidden only when the contact's phone number is non-empty and
				// equals the configured DEFAULT_USER_MOBILE; a null or empty number always shows
				// it.
				String defUser = ConfigManager.getInstance(this).getConfigValue("DEFAULT_USER_MOBILE");
				String mobileNo = contactCloud.getPhoneNum();
				if((mobileNo!=null)&&!mobileNo.isEmpty()&&mobileNo.equals(defUser)){
					rlMenu.setVisibility(View.GONE);
				}
				else{
					rlMenu.setVisibility(View.VISIBLE);
				}
				pb.setVisibility(View.GONE);
				// The cache op is submitted before the network op, so cached details can appear
				// first and the server result can replace them later.
				NewGetPersionDetailCacheOp cacheop = new NewGetPersionDetailCacheOp(this, contactCloud);
				ViewDealer.getVD().submit(cacheop);
				NewGetPersionDetailOp op = new NewGetPersionDetailOp(this, contactCloud);
				ViewDealer.getVD().submit(op);
				llPortraitDown.setVisibility(View.VISIBLE);
				rlName.setVisibility(View.GONE);
				rlQrcode.setVisibility(View.GONE);
				rlAddContact.setVisibility(View.GONE);
			}
		}

		RelativeLayout rlPersionAccountname = (RelativeLayout) this.findViewById(R.id.rl_persion_accountname);
		rlPersionAccountname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changePersonalPhoto();
			}
		});

		ivAccountInfo = (ImageView) this.findViewById(R.id.iv_accountInfo);

		// The same portrait is drawn into both the header image and the lower portrait, and a tap
		// on either one leads to changePersonalPhoto.
		setPortraitImg(contactCloud, ivAccountInfo);
		ivAccountInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changePersonalPhoto();
			}
		});

		ivPortrait = (ImageView) this.findViewById(R.id.iv_portrait);
		setPortraitImg(contactCloud, ivPortrait);
		ivPortrait.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changePersonalPhoto();
			}
		});

		tvUserName = (TextView) this.findViewById(R.id.tv_username);
		tvUserName.setText(getUserName());
		tvAccountNmae = (TextView) this.findViewById(R.id.tv_accountname);
		tvAccountNmae.setText(getString(R.string.weaverid_text) + contactCloud.getAccountId());

		initInCallTipBar();
		initMenu();

		persionAccountname = (TextView) this.findViewById(R.id.persion_accountname);

		persionAccountname.setText(CommonUtil.getDisplayName(contactCloud));
		android.util.Log.d("TMP", "persionAccountname:" + persionAccountname.getText().toString());
		String tmp = getResources().getString(R.string.reg_youyue_code);
		accountnumber = (TextView) this.findViewById(R.id.accountnumber);
		accountnumber.setText(tmp + "   " + contactCloud.getAccountId());
		ivSextype = (ImageView) this.findViewById(R.id.iv_sextype);
		ivSextypeBg = (ImageView) this.findViewById(R.id.iv_sextype_bg);
		ivSextBg = (ImageView) this.findViewById(R.id.iv_sext_bg);
		tvAgeNumber = (TextView) this.findViewById(R.id.tv_age_number);
		tvBz = (TextView) this.findViewById(R.id.tv_bz);
		tvBirsday = (TextView) this.findViewById(R.id.tv_rl_birsday_edit);
		tvName.setText(changeStr(contactCloud.getUserName()));
		tvBz.setText(changeStr(contactCloud.getAlias()));
		setProgressValue(0);
		setUpSexAndAgeView(contactCloud.getGender(), contactCloud.getAge());
		// 判断是不是自己，是自己可能需要编辑功能
		boolean isSelf = canEdit();
		setUpForSelf(isSelf);

		lePinchView = (LePinchView) this.findViewById(R.id.lePinchView);
		// When the pinch viewer is dismissed, its loading spinner is hidden too;
		// lePinchViewLoading is assigned just below, before any dismiss can fire.
		lePinchView.setLePinchViewAction(new PinchViewListener() {
			@Override
			public void dismiss() {
				lePinchViewLoading.setVisibility(View.GONE);
			}
		});
		lePinchViewLoading = (ProgressBar) this.findViewById(R.id.lePinchView_loading);

	}

	/**
	 * Falls back in order: user name, then the default prefix plus phone number, then the default
	 * prefix plus account id. Null and empty strings count as missing at each step.
	 */
	private String getUserName() {
		if (null != contactCloud.getUserName() && !contactCloud.getUserName().isEmpty()) {
			return contactCloud.getUserName();
		} else if (null != contactCloud.getPhoneNum() && !contactCloud.getPhoneNum().isEmpty()) {
			return mActivity.getString(R.string.user_default_pre) + contactCloud.getPhoneNum();
		} else {
			return mActivity.getString(R.string.user_default_pre) + contactCloud.getAccountId();
		}
	}

	/**
	 * Swaps the add-contact button for the success label; it is a public entry point for code
	 * outside this class, since the click handler only submits AddContactOp.
	 */
	public void addContactSuccess() {
		tvAddContact.setVisibility(View.GONE);
		tvAddContactSuc.setVisibility(View.VISIBLE);

	}

	/**
	 * A new popup is built on each tap; picking delete asks for confirmation, and only the right
	 * button shows the deleting dialog and submits DeleteContactOp. The left button does nothing.
	 */
	private void showTopbarPopupMenu() {
		menu = new LePopupWindow();
		View view = LayoutInflater.from(this).inflate(R.layout.profile_popup_menu, null, false);
		view.findViewById(R.id.menu_del).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.dismiss();

				DialogUtil.showTwoButtonDialog(NewPersonalSetActivity.this, R.string.confirm_del_contact,
						R.string.yes, 0, R.string.no, 0, new ConfirmCallback() {
							@Override
							public void onRightClicked() {
								loadingDialog.build(R.string.deleting).show();
								DeleteContactOp del = new DeleteContactOp(NewPersonalSetActivity.this, contactCloud);
								ViewDealer.getVD().submit(del);
							}

							@Override
							public void onLeftClicked() {

							}
						});

			}
		});

		menu.build(view, R.style.dialogWindowAnim, 0, 0);
		menu.show(rlMenu);

	}

	/**
	 * Closes the deleting dialog opened from the popup menu and leaves the page, since the contact
	 * it shows no longer exists.
	 */
	public void deleteUserSuccess() {
		loadingDialog.dismiss();
		finish();
	}

	/**
	 * Closes the deleting dialog and keeps the page open, showing the given text as a toast.
	 */
	public void deleteUserFail(String txt) {
		loadingDialog.dismiss();
		ToastUtil.showMessage(this, txt);
	}

	/**
	 * Does nothing for non-editable contact types. With a network it opens the photo menu in pic
	 * type 2, so the camera or album choice made there leads to the profile-photo request codes.
	 */
	private void changePersonalPhoto() {
		if (canEdit()) {
			if (!netWorkIsFine()) {
				showHint(this.getResources().getString(R.string.set_network_fail));
			} else {
				persionPhotoMenuView.setPicType(2);
				persionPhotoMenuView.setVisibility(View.VISIBLE);
				persionPhotoMenuView.showMenu();
				WeaverRecorder.getInstance(mActivity).recordAct("P0029", "E0070", "P0030");
			}
		}
	}

	/**
	 * With age above 0, shows the number on a gendered background, where 1 is male and 0 is
	 * female; any other sex hides the icon. With age 0 or less, clears the number and shows a
	 * no-age background. For sex other than 0 or 1 that background is made visible without a new
	 * resource being set.
	 */
	private synchronized void setUpSexAndAgeView(int sex, int age) {
		ivSextypeBg.setVisibility(View.INVISIBLE);
		ivSextBg.setVisibility(View.INVISIBLE);
		ivSextype.setVisibility(View.VISIBLE);
		if (age > 0) {
			tvAgeNumber.setText(age + "");
			ivSextBg.setVisibility(View.VISIBLE);
			if (sex == 1) {
				ivSextype.setImageResource(R.drawable.reg_man_pressed);
				ivSextBg.setBackgroundResource(R.drawable.profile_topbar_manbg);
			} else if (sex == 0) {
				ivSextype.setImageResource(R.drawable.reg_woman_pressed);
				ivSextBg.setBackgroundResource(R.drawable.profile_topbar_womanbg);
			} else {
				ivSextype.setVisibility(View.INVISIBLE);
			}
		} else {
			tvAgeNumber.setText("");
			ivSextBg.setVisibility(View.INVISIBLE);
			ivSextypeBg.setVisibility(View.VISIBLE);
			if (sex == 0) {
				ivSextypeBg.setBackgroundResource(R.drawable.woman_noage);
			} else if (sex == 1) {
				ivSextypeBg.setBackgroundResource(R.drawable.man_noage);
			}
			ivSextype.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Maps 0 to the woman string and 1 to the man string; any other value gives an empty string.
	 */
	private String changeSex(int i) {
		String r = "";
		if (i == 0) {
			r = getResources().getString(R.string.set_edit_sex_woman);
		} else if (i == 1) {
			r = getResources().getString(R.string.set_edit_sex_man);
		} else {
		}
		return r;
	}

	/**
	 * Returns false for contact types 1, 2, 3, 5 and 7 and true for all others, including 0.
	 */
	private boolean canEdit() {
		boolean b = true;
		if (contactCloud.getContactType() == 1
				|| contactCloud.getContactType() == 2
				|| contactCloud.getContactType() == 7
				|| contactCloud.getContactType() == 5
				|| contactCloud.getContactType() == 3) {
			b = false;
		}
		return b;
	}

	/**
	 * The remark row stays visible only for contact type 1. Non-editable pages hide the three edit
	 * icons, while editable ones go straight to startSet(true) to fill the rows from
	 * accountDetailInfo.
	 */
	private void setUpForSelf(boolean b) {
		if (contactCloud.getContactType() != 1) {
			rlBz.setVisibility(View.GONE);
		}
		if (!b) {
			ImageView ivNameIcon = (ImageView) this.findViewById(R.id.iv_name_icon);
			ivNameIcon.setVisibility(View.INVISIBLE);

			ImageView ivSetCheckIcon = (ImageView) this.findViewById(R.id.iv_set_check_icon);
			ivSetCheckIcon.setVisibility(View.INVISIBLE);

			ImageView ivRlBirsdayIcon = (ImageView) this.findViewById(R.id.iv_rl_birsday_icon);
			ivRlBirsdayIcon.setVisibility(View.INVISIBLE);

		} else {
			startSet(true);
		}
	}

	/**
	 * Keeps the detail for later use by startSet and the name and birthday editors, and shows its
	 * completion degree. For example, "45" sets the bar to 45; null or a non-numeric value resets
	 * it to 0, and a parse failure is logged.
	 */
	public void initAccountDetailInfo(AccountDetailInfo d) {
		accountDetailInfo = d;
		String progressV = accountDetailInfo.getAccomplishmentDegree();
		if (progressV == null) {
			setProgressValue(0);
		} else {
			try {
				setProgressValue(Integer.parseInt(progressV));
			} catch (Exception e) {
				setProgressValue(0);
				Logger.e("NewPersonalSetActivity", " setProgressValue fail", e);
			}
		}
	}

	/**
	 * Only a non-empty picture URL replaces the one on contactCloud, so an empty server value
	 * never wipes out a URL that is already there.
	 */
	public void initContactDetailCloud(ContactDetailCloud d) {
		contactDetail = d;
		String url = contactDetail.getPictrueUrl();
		if (!TextUtils.isEmpty(url)) {
			contactCloud.setPictrueUrl(url);
		}
	}

	/**
	 * Copies the detail's picture URL only when the contact has none yet, then redraws both
	 * portrait views so they pick up the new URL.
	 */
	private void initContactDetailPic() {
		if (TextUtils.isEmpty(contactCloud.getPictrueUrl())) {
			contactCloud.setPictrueUrl(contactDetail.getPictrueUrl());
			setPortraitImg(contactCloud, ivAccountInfo);
			setPortraitImg(contactCloud, ivPortrait);
		}
	}

	/**
	 * Turns an area code into a place name using the ZH language table of AreaManager.
	 */
	private String cityParse(String areacode) {
		return AreaManager.readArea(areacode, AreaManager.LANGUAGE.ZH);
	}

	/**
	 * Any empty part gives the not-set string. Otherwise single-digit month and day are
	 * zero-padded, so "1990", "3", "7" becomes "1990-03-07". showBirsdayDialog compares against
	 * that not-set string to decide whether to parse the stored date.
	 */
	private String getBirsdayStr(String year, String month, String day) {
		String str = "";
		if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month) || TextUtils.isEmpty(day)) {
			str = getResources().getString(R.string.set_birsday_noset);
		} else {
			if (month != null && month.length() == 1) {
				month = "0" + month;
			}

			if (day != null && day.length() == 1) {
				day = "0" + day;
			}
			str = year + "-" + month + "-" + day;
		}
		return str;
	}

	/**
	 * The self branch reads accountDetailInfo and the other branch reads contactDetail, so the
	 * matching detail must be set before the call. Both branches fill the rows through initSet.
	 */
	public void startSet(boolean isSelf) {
		if (isSelf) {
			android.util.Log.d("TMP", "startSet true accountDetailInfo.getAge():" + accountDetailInfo.getAge());
			String picURL = accountDetailInfo.getPictrueUrl();
			// With no picture URL, both portrait views get gendered default drawables instead of
			// waiting for a download.
			if (picURL == null || picURL.isEmpty()) {
				setDefaultDrawable(ivAccountInfo, accountDetailInfo.getGenderEnum(), 8);
				Drawable def = AvatarDrawableUtil.getPortraitDrawable(this, accountDetailInfo.getGender(),
						PostProcess.POSTEFFECT.ROUNDED);
				ivPortrait.setImageDrawable(def);
			}

			initSet(true, accountDetailInfo.getName(), accountDetailInfo.getUserId(), accountDetailInfo.getGender(),
					accountDetailInfo.getProfession(), accountDetailInfo.getConstellation(),
					cityParse(accountDetailInfo.getAreaCode()), accountDetailInfo.getCompany(),
					accountDetailInfo.getSchool(), accountDetailInfo.getMaritalStatus(), accountDetailInfo.getAge(),
					accountDetailInfo.getSign(), accountDetailInfo.getAccomplishmentDegree(),
					accountDetailInfo.getGender(), "", getBirsdayStr(accountDetailInfo.getBirthYear(),
							accountDetailInfo.getBirthMonth(), accountDetailInfo.getBirthDay()),
					accountDetailInfo.getMobileNo());
			android.util.Log.d("TMP",
					"accountDetailInfo.getAccomplishmentDegree():"
							+ changeStr(accountDetailInfo.getAccomplishmentDegree()));
		} else {
			// Runs before initSet so that a picture URL that only arrived with the detail reaches
			// the portrait views.
			initContactDetailPic();
			android.util.Log.d("TMP", "startSet false contactDetail.getAge():" + contactDetail.getAge());
			initSet(false, contactDetail.getUserName(), contactDetail.getAccountId(), contactDetail.getGender(),
					contactDetail.getProfession(), contactDetail.getConstellation(),
					cityParse(contactDetail.getAreaCode()), contactDetail.getCompany(), contactDetail.getSchool(),
					contactDetail.getMaritalStatus(), contactDetail.getAge(), contactDetail.getSign(), "",
					contactDetail.getGender(), contactDetail.getAlias(), getBirsdayStr(contactDetail.getBirthYear(),
							contactDetail.getBirthMonth(), contactDetail.getBirthDay()), contactDetail.getPhoneNum());
		}
	}

	/**
	 * Null becomes an empty string so TextView.setText never receives null from these fields.
	 */
	private String changeStr(String str) {
		if (str == null) {
			return "";
		} else {
			return str;
		}
	}

	/**
	 * sextype is only logged; sexType drives the sex and age badge. The type flag (true for self)
	 * decides whether the editing click handlers and the progress bar are set up. progressvalue is
	 * parsed only when type is true, and an unparsable value leaves the bar at 0.
	 */
	public void initSet(boolean type, String uname, String accountID, int sextype, String tvVocationSTR,
			String xingzuo, String city, String compay, String school, String qinggan, int age, String sing,
			String progressvalue, int sexType, String alias, String strbirsday, String mobile) {
		android.util.Log.d("TMP", "initSet:" + uname + "," + accountID + "," + sextype + "," + tvVocationSTR + ","
				+ xingzuo + "," + city + "," + compay + "," + school + "," + qinggan + " type:" + type);
		// This temporary ContactCloud is used only to build the display name for the log line
		// below.
		ContactCloud cloud = new ContactCloud();
		cloud.setUserName(uname);
		cloud.setAlias(alias);
		cloud.setAccountId(accountID);
		String tmpPersionAccountname = persionAccountname.getText().toString();
		// The name views change only when uname is non-empty and differs from the name shown now,
		// so an empty server name never blanks a name already on screen.
		if ((TextUtils.isEmpty(tmpPersionAccountname) || !tmpPersionAccountname.equals(uname))
				&& !TextUtils.isEmpty(uname)) {
			persionAccountname.setText(changeStr(uname));
			android.util.Log.d("TMP", "persionAccountname222:" + CommonUtil.getDisplayName(cloud));
			tvName.setText(changeStr(uname));
			tvUserName.setText(changeStr(uname));
		}

		String tmp = getResources().getString(R.string.reg_youyue_code);
		accountnumber.setText(tmp + " " + accountID);
		tvXingzuo = (TextView) this.findViewById(R.id.tv_xingzuo);
		tvXingzuo.setText(changeXingzuoStr(xingzuo));
		tvMobile.setText(mobile);
		tvBirsday.setText(strbirsday);

		tvItemAge = (TextView) this.findViewById(R.id.tv_age_edit);
		// An age of 0 or less leaves the age row empty, matching setUpSexAndAgeView.
		if (age <= 0) {
			tvItemAge.setText("");
		} else {
			tvItemAge.setText(age + getString(R.string.age_text));
		}

		setUpSexAndAgeView(sexType, age);
		tvBz.setText(changeStr(alias));

		if (type) {
			rlRootSet.setListener(new StateChecker() {
				@Override
				public boolean check() {
					// Touches are held back from the page while pictures are being deleted.
					return isDeleteMode();
				}
			});
			int intProgress = 0;
			try {
				intProgress = Integer.parseInt(progressvalue);
			} catch (Exception e) {
				Logger.e("NewPersonalSetActivity", " Integer.parseInt fail", e);
			}
			setProgressValue(intProgress);

			rlName = (RelativeLayout) this.findViewById(R.id.rl_name);
			// The editor gets accountDetailInfo even when it is null; only a log line marks that
			// case. Returning from the editor with KEY triggers a fresh self-detail fetch.
			rlName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), EditUserNameActivity.class);
					if (accountDetailInfo == null) {
						printLog("call EditProfessionActivity accountDetailInfo == null");
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable(AccountDetailInfoTYPE, accountDetailInfo);
					intent.putExtras(bundle);
					startActivityForResult(intent, KEY);
					BiUtil.reportEvent(getApplicationContext(), null, "P0029", "E0074", "P0031");
				}
			});

			if (rlQrcode != null) {
				rlQrcode.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// User id and name are added only when accountDetailInfo is present, and
						// the image extra only when the bitmap field is non-null.
						Intent intent = new Intent(mActivity, MyQRCodeActivity.class);
						if (accountDetailInfo != null) {
							String userid = accountDetailInfo.getUserId();
							String name = accountDetailInfo.getName();
							intent.putExtra("userid", userid);
							intent.putExtra("name", name);
						}
						if (bitmap != null) {
							intent.putExtra("img", bitmap);
						}
						startActivity(intent);
						BiUtil.reportEvent(getApplicationContext(), null, "P0029",
								"E0075", "P0032");
					}
				});
			}

			if (rlBirsday != null) {
				rlBirsday.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showBirsdayDialog();
						WeaverRecorder.getInstance(mActivity).recordAct("P0029", "E0079", "P0033");
					}
				});
			}
		}
	}

	/**
	 * The chosen date goes to saveBirsday, which needs a network before it submits the save op.
	 */
	private BirsdayDatePicker.OnDateSetListener dateListener = new BirsdayDatePicker.OnDateSetListener() {
		@Override
		public void onDateSet(String year, String monthOfYear, String dayOfMonth) {
			saveBirsday(year, monthOfYear, dayOfMonth);
		}
	};

	/**
	 * Starts from 1980-01-01 unless the birthday row holds a real date, in which case the stored
	 * year, month and day are parsed. Any exception, such as a non-numeric part or a null
	 * accountDetailInfo, is swallowed and the dialog is not shown.
	 */
	private void showBirsdayDialog() {
		int year = 1980;
		int month = 1;
		int day = 1;
		try {
			if (!tvBirsday.getText().toString().endsWith(getResources().getString(R.string.set_birsday_noset))) {
				year = Integer.parseInt(accountDetailInfo.getBirthYear());
				month = Integer.parseInt(accountDetailInfo.getBirthMonth());
				day = Integer.parseInt(accountDetailInfo.getBirthDay());
			}

			BirsdayDatePicker dialog = new BirsdayDatePicker(NewPersonalSetActivity.this, dateListener,
					R.style.RoundCornerstyle, year, month, day);
			dialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Without a network only a hint is shown; otherwise the date is saved for the current account
	 * by SaveBirsdayListOp.
	 */
	private void saveBirsday(String year, String month, String day) {
		if (!CommonUtil.checkNetwork(this)) {
			showHint(getResources().getString(R.string.set_network_fail));
		} else {
			SaveBirsdayListOp op = new SaveBirsdayListOp(getCurrentAccount(), this, year, month, day);
			ViewDealer.getVD().submit(op);
		}
	}

	public void saveBirsdayFail(String msg) {
		showHint(msg);
	}

	/**
	 * Pads single-digit parts the same way as getBirsdayStr, then asks for the self detail again,
	 * since values worked out from the birthday may have changed on the server.
	 */
	public void saveBirsdaySuccess(String year, String month, String day) {

		if (month != null && month.length() == 1) {
			month = "0" + month;
		}

		if (day != null && day.length() == 1) {
			day = "0" + day;
		}

		tvBirsday.setText(year + "-" + month + "-" + day);

		NewGetSelfDetailOp op = new NewGetSelfDetailOp(this);
		ViewDealer.getVD().submit(op);
	}

	/**
	 * Refreshes only the constellation and age rows from a new detail. A null argument leaves both
	 * rows unchanged, and an age of 0 or less clears the age row.
	 */
	public void updateAgeAndXZ(AccountDetailInfo accountDetailInfo) {
		if (accountDetailInfo != null) {
			tvXingzuo.setText(changeXingzuoStr(accountDetailInfo.getConstellation()));
			int age = accountDetailInfo.getAge();
			if (age <= 0) {
				tvItemAge.setText("");
			} else {
				tvItemAge.setText(age + getString(R.string.age_text));
			}
		}
	}

	/**
	 * Empty or non-numeric input, or a number outside 1 to 13, gives -1 and so an empty string.
	 * Values 1 to 12 pick strings a to l; 13 passes the range check but matches no branch, so it
	 * also gives an empty string.
	 */
	private String changeXingzuoStr(String indexstr) {
		int i = -1;
		try {
			if (TextUtils.isEmpty(indexstr)) {
				i = -1;
			} else {
				i = Integer.parseInt(indexstr);
				if (i < 1 || i > 13) {
					i = -1;
				}
			}
		} catch (Exception e) {
			Logger.e("NewPersonalSetActivity", " Integer.parseInt fail", e);
		}
		String r = "";
		if (i == 1) {

			r = getResources().getString(R.string.set_self_xingzuo_a);
		} else if (i == 2) {

			r = getResources().getString(R.string.set_self_xingzuo_b);

		} else if (i == 3) {

			r = getResources().getString(R.string.set_self_xingzuo_c);

		} else if (i == 4) {

			r = getResources().getString(R.string.set_self_xingzuo_d);

		} else if (i == 5) {

			r = getResources().getString(R.string.set_self_xingzuo_e);
		} else if (i == 6) {

			r = getResources().getString(R.string.set_self_xingzuo_f);
		} else if (i == 7) {

			r = getResources().getString(R.string.set_self_xingzuo_g);
		} else if (i == 8) {

			r = getResources().getString(R.string.set_self_xingzuo_h);
		} else if (i == 9) {

			r = getResources().getString(R.string.set_self_xingzuo_i);
		} else if (i == 10) {

			r = getResources().getString(R.string.set_self_xingzuo_j);
		} else if (i == 11) {

			r = getResources().getString(R.string.set_self_xingzuo_k);
		} else if (i == 12) {

			r = getResources().getString(R.string.set_self_xingzuo_l);
		}
		return r;
	}

	/**
	 * The menu starts invisible. Camera and album both check the network first and use the menu's
	 * current pic type, which changePersonalPhoto sets to 2.
	 */
	private void initMenu() {

		persionPhotoMenuView = (PersionPhotoMenuView) this.findViewById(R.id.persionPhotoMenuView);
		persionPhotoMenuView.setVisibility(View.INVISIBLE);
		TextView buCamera = (TextView) persionPhotoMenuView.getLayout().findViewById(R.id.bu_camera);
		buCamera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!netWorkIsFine()) {
					showHint(NewPersonalSetActivity.this.getResources().getString(R.string.set_network_fail));
				} else {
					takePhotoCapture(persionPhotoMenuView.getPicType());
					persionPhotoMenuView.closeMenu();
					BiUtil.reportEvent(getApplicationContext(), null, "P0030", "E0071", "");
				}

			}
		});
		TextView buAlbum = (TextView) persionPhotoMenuView.getLayout().findViewById(R.id.bu_album);
		buAlbum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!netWorkIsFine()) {
					showHint(NewPersonalSetActivity.this.getResources().getString(R.string.set_network_fail));
				} else {
					chooseFromGallery(persionPhotoMenuView.getPicType());
					persionPhotoMenuView.closeMenu();
					BiUtil.reportEvent(getApplicationContext(), null, "P0030", "E0072", "");
				}
			}
		});
		Button buQx = (Button) persionPhotoMenuView.getLayout().findViewById(R.id.bu_qx);
		buQx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				persionPhotoMenuView.closeMenu();
				BiUtil.reportEvent(getApplicationContext(), null, "P0030", "E0073", "");
			}
		});
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && galleryImageView.getVisibility() == View.VISIBLE) {
			galleryImageView.setVisibility(View.GONE);
		} else if (keyCode == KeyEvent.KEYCODE_BACK && lePinchView.isShown()) {
			lePinchView.dismiss();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && persionPhotoMenuView.getVisibility() == View.VISIBLE) {
			persionPhotoMenuView.closeMenu();
		} else {
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == KEY) {
			printLog("onActivityResult --> NewGetSelfDetailOp");
			NewGetSelfDetailOp op = new NewGetSelfDetailOp(this);
			ViewDealer.getVD().submit(op);
		} else if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// A raw camera shot must be cropped first; the crop result then comes back under the
			// matching AFTER_CROP code.
			case REQUEST_CAMERA_BEFORE_CROP_PROFILE_PHOTO:
				doCropPhoto(2);
				break;
			case REQUEST_CAMERA_BEFORE_CROP_PIC_WALL:
				doCropPhoto(1);
				break;
			// The cropped or chosen image is not read from data here; UploadLogoOp is started once
			// data is non-null.
			case REQUEST_CAMERA_AFTER_CROP_PROFILE_PHOTO:
				if (data != null) {
					uploadLogo();
				} else {
					Log.w(TAG, "request camera after crop, profile photo, data null");
				}
				break;
			case REQUEST_GALLERY_PROFILE_PHOTO:
				if (data != null) {
					uploadLogo();
				} else {
					Log.w(TAG, "request gallery, profile photo, data null");
				}
				break;

			default:
				break;
			}
		} else if (requestCode == REQUEST_MOD_REMARK) {
			if (resultCode == 2014061800 && data != null) {
				String remarkName = data.getStringExtra("new_alias");
				if (remarkName != null)
					tvBz.setText(remarkName);
			}
		}
	}

	/**
	 * Crops the shared camera file named by mCameraFileName. Type 1 writes to the pic wall source
	 * path and type 2 to the user logo source path; other types only log a warning.
	 */
	private void doCropPhoto(int type) {
		printLog("doCropPhoto, type:" + type);
		String newPhotoPath = pathForNewCameraPhoto(mCameraFileName);
		if (type == 1) {
			Intent intent = getCropImageIntent(type, newPhotoPath, AccountPicCloud.getSrcFilePath());
			startActivityForResult(intent, REQUEST_CAMERA_AFTER_CROP_PIC_WALL);
		} else if (type == 2) {
			Intent intent = getCropImageIntent(type, newPhotoPath, AccountPicCloud.getUserLogoSrcFilePath());
			startActivityForResult(intent, REQUEST_CAMERA_AFTER_CROP_PROFILE_PHOTO);
		} else {
			Log.w(TAG, "doCropPhoto, unknow type");
		}
	}

	/**
	 * Both file paths become file URIs for ImageManager. Any exception is logged and the method
	 * returns null.
	 */
	private Intent getCropImageIntent(int type, String inputPhotoPath, String croppedPhotoPath) {
		Intent intent = null;
		try {
			Uri inputPhotoUri = Uri.fromFile(new File(inputPhotoPath));
			Uri croppedPhotoUri = Uri.fromFile(new File(croppedPhotoPath));
			if (type == 2) {
				intent = ImageManager.getGalleryIntentFromCamera(
						2, inputPhotoUri, croppedPhotoUri);
			} else {
				intent = ImageManager.getGalleryIntentFromCamera(
						1, inputPhotoUri, croppedPhotoUri);
			}
		} catch (Exception e) {
			Log.e(TAG, "exception when get crop intent", e);
		}
		return intent;
	}

	/**
	 * Creates the camera directory if needed before building the absolute path, so the capture app
	 * has a folder to write into.
	 */
	public static String pathForNewCameraPhoto(String fileName) {
		File dir = new File(NEW_PHOTO_DIR_PATH);
		dir.mkdirs();
		File f = new File(dir, fileName);
		return f.getAbsolutePath();
	}

	/**
	 * Builds names like WeaverPhoto-IMG_yyyyMMdd_HHmmss.jpg from the current time, with the quoted
	 * IMG in the pattern kept as literal text.
	 */
	public static String generateTempPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(PHOTO_DATE_FORMAT);
		return "WeaverPhoto-" + dateFormat.format(date) + ".jpg";
	}

	/**
	 * EXTRA_OUTPUT tells the capture app to write the full photo to this file, which doCropPhoto
	 * later reads from the same path.
	 */
	private static Intent getTakePhotoIntent(String fileName) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String newPhotoPath = pathForNewCameraPhoto(fileName);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(newPhotoPath)));
		return intent;
	}

	/**
	 * Type 1 maps to the pic wall request and type 2 to the profile photo request. If no camera
	 * app handles the intent, the error is logged and a message dialog is shown.
	 */
	private void takePhotoCapture(int type) {
		try {
			if (mCameraFileName == null) {
				mCameraFileName = generateTempPhotoFileName();
			}
			Intent intent = getTakePhotoIntent(mCameraFileName);
			if (type == 1) {
				startActivityForResult(intent, REQUEST_CAMERA_BEFORE_CROP_PIC_WALL);
			} else if (type == 2) {
				startActivityForResult(intent, REQUEST_CAMERA_BEFORE_CROP_PROFILE_PHOTO);
			} else {
				Log.w(TAG, "unknow type when taking photo");
			}
		} catch (ActivityNotFoundException e) {
			Logger.e("NewPersonalSetActivity", " ActivityNotFoundException", e);
			showMsgDialog(getString(R.string.personalset_camera_open_fail));
		}
	}

	/**
	 * Shows a one-button message dialog that closes when its button is tapped; the text is set
	 * only if the layout has a dialog_message view.
	 */
	private void showMsgDialog(String msg) {
		View view = LayoutInflater.from(NewPersonalSetActivity.this).inflate(R.layout.msgdialog, null);
		TextView tvMSG = (TextView) view.findViewById(R.id.dialog_message);
		if (tvMSG != null)
			tvMSG.setText(msg);
		final Dialog dialog = new Dialog(NewPersonalSetActivity.this, R.style.RoundCornerstyle);
		view.findViewById(R.id.button1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				return;
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * With a network, shows the upload loading message before submitting UploadLogoOp;
	 * uploadLogoFail and getLoaclPhoto both remove that loading view.
	 */
	private void uploadLogo() {
		if (!netWorkIsFine()) {
			showHint(getResources().getString(R.string.set_network_fail));
		} else {
			// 放置修改手机照片的操作
			showLoading(getResources().getString(R.string.persion_picwall_upload_loadingmsg));
			UploadLogoOp op = new UploadLogoOp(this);
			ViewDealer.getVD().submit(op);
		}
	}

	public void uploadLogoFail(String msg) {
		removeLoading();
		showToastMsg(msg);

	}

	/**
	 * After a successful upload, stores the new URL on contactCloud and loads the small phone
	 * picture into the portrait, keeping the current drawable as a placeholder. It also asks for
	 * the self detail again.
	 */
	public void getLoaclPhoto(Bitmap b, String msg, String newPicURL) {
		removeLoading();
		NewGetSelfDetailOp op = new NewGetSelfDetailOp(this);
		ViewDealer.getVD().submit(op);
		showToastMsg(msg);
		contactCloud.setPictrueUrl(newPicURL);
		Drawable def = ivPortrait.getDrawable();
		CommonUtil.setImageDrawableByUrl(this, contactCloud.getSuitablePicture(
				Picture.PICTURE.PHONE_SMALL), def,
				ivPortrait, PostProcess.POSTEFFECT.ROUNDED, null, null, null);

	}

	/**
	 * The bar and label show for any value up to 100 except 0. The label is centred on the fill
	 * point, plus 5 px; for example, a width of 1080, a value of 50 and a label width of 100 give
	 * 540 - 50 + 5 = 495.
	 */
	private void setProgressValue(int i) {
		if (i <= 100 && i != 0) {
			rlProgressStep.setVisibility(View.VISIBLE);
			pb.setVisibility(View.VISIBLE);
		} else {
			rlProgressStep.setVisibility(View.GONE);
			pb.setVisibility(View.GONE);
		}

		pb.setMax(100);
		pb.setProgress(i);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidthDip = dm.widthPixels;
		rlProgressStep.measure(0, 0);
		int rlWidth = rlProgressStep.getMeasuredWidth();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlProgressStep.getLayoutParams();
		params.leftMargin = screenWidthDip * i / 100 - rlWidth / 2 + 5;

		// Above 97 the label is pinned near the right edge, for example 1080 - 100 + 10 = 990,
		// rather than centred on the fill point.
		if (i > 97) {
			params.leftMargin = screenWidthDip - rlWidth + 10;
		}
		rlProgressStep.requestLayout();

		tvProgressStep.setText(i + "%");
	}

	public void uploadPicWallSuccess(AccountPicCloud accountPicCloud) {

	}

	public void uploadPicWallFail(String txt) {
	}

	public void getPicWallSuccess(List<AccountPicCloud> accountPicCloudList) {

	}

	public void getPicWallFail(String msg) {

	}

	/**
	 * Opens the app's own local image chooser with the operate type; type 1 uses the pic wall
	 * request and type 2 the profile photo request.
	 */
	private void chooseFromGallery(int type) {
		Log.i(TAG, "choose from gallery, type:" + type);

		Intent intent = new Intent("com.lenovo.vctl.weaverth.phone.choose_local_image");
		intent.putExtra("operate_type", type);
		
		if (type == 1) {
			startActivityForResult(intent, REQUEST_GALLERY_PIC_WALL);
		} else if (type == 2) {
			startActivityForResult(intent, REQUEST_GALLERY_PROFILE_PHOTO);
		} else {
			Log.w(TAG, "unknow type, do nothing");
		}
	}

	public void delPicWallSuccess(int index) {

	}

	public void delPicWallFail(String txt) {
	}

	@Override
	public void deleteAction(int index) {
	}

	@Override
	public boolean isDeleteMode() {
		return false;
	}

	public void showHint(String txt) {
		showToastMsg(txt);
	}

	/**
	 * Acts only on changes of connectivity, tracked in beforNetwork. Losing the network hides a
	 * pinch-view spinner or refreshes a visible gallery and shows a hint; getting it back
	 * refreshes a visible gallery.
	 */
	public class NetworkChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				boolean isConnected = CommonUtil.checkNetwork(context);
				if (beforNetwork && !isConnected) {
					beforNetwork = false;
					if (NewPersonalSetActivity.this.lePinchViewLoading.getVisibility() == View.VISIBLE) {
						NewPersonalSetActivity.this.lePinchViewLoading.setVisibility(View.GONE);
						showHint(NewPersonalSetActivity.this.getResources().getString(R.string.set_network_fail));
					} else if (NewPersonalSetActivity.this.galleryImageView.getVisibility() == View.VISIBLE) {
						adapter.notifyDataSetChanged();
						showHint(NewPersonalSetActivity.this.getResources().getString(R.string.set_network_fail));
					}
				} else if (!beforNetwork && isConnected) {
					beforNetwork = true;
					if (NewPersonalSetActivity.this.galleryImageView.getVisibility() == View.VISIBLE) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Starts as true, so the first broadcast that reports no connection counts as a change.
	 */
	private boolean beforNetwork = true;

	/**
	 * Shows a gendered default at once. A URL without "http" is loaded as an asset name; otherwise
	 * the cache is tried and, on a miss, a download starts, with a spinner only when a network is
	 * up.
	 */
	private void showPic(final String url, int sex) {
		BiUtil.reportEvent(this, null, "P0044", "E0134", "P0062");
		setDefaultPic(lePinchView, sex);
		if (url != null) {
			if (url.indexOf("http") < 0) {
				Bitmap bitmap = CommonUtil.getBitmapByAsset(this, url);
				if (bitmap != null) {
					lePinchView.setImageBitmap(bitmap);
				}
			} else {
				Bitmap result = InnerImageLoader.loadBitmapFromCache(this, url, PostProcess.POSTEFFECT.ORIGINAL, null);
				if (result == null || result.isRecycled()) {
					boolean isConnected = CommonUtil.checkNetwork(this);
					if (isConnected)
						lePinchViewLoading.setVisibility(View.VISIBLE);
					CommonUtil.setImageDrawableForProfileBG(this, url, lePinchView.getDrawable(), lePinchView,
							new InnerImageLoader.ImageCallback() {
								@Override
								public int imageLoaded(Drawable imageDrawable, String imageUrl, byte[] data) {
									int ret = 2;
									if (!imageDrawable.equals(lePinchView.getDrawable())) {
										if (lePinchView.getTag() != null && lePinchView.getTag().equals(url)) {
											lePinchView.setImageDrawable(imageDrawable);
											lePinchView.invalidate();
											lePinchViewLoading.setVisibility(View.GONE);
											ret = 0;
										}
									}
									return ret;
								}

								@Override
								public int imageFailed(String imageUrl) {
									return 0;
								}
							}, new InfProfileBG() {
								@Override
								public void loadFinish() {
									lePinchViewLoading.setVisibility(View.GONE);
								}
							});
				} else {
					lePinchView.setImageBitmap(result);
				}
			}
			lePinchView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sex 1 gives the male default, 0 the female default, and any other value the neutral
	 * portrait.
	 */
	private void setDefaultPic(ImageView imgView, int sex) {
		if (sex == 1) {
			imgView.setImageDrawable(this.getResources().getDrawable(R.drawable.def_portrait_male));
		} else if (sex == 0) {
			imgView.setImageDrawable(this.getResources().getDrawable(R.drawable.def_portrait_female));
		} else {
			imgView.setImageDrawable(this.getResources().getDrawable(R.drawable.def_portrait));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			getApplicationContext().registerReceiver(mNetworkChangeReceiver, filter);
		} catch (Exception e) {
			Logger.e("NewPersonalSetActivity", " filter fail", e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			getApplicationContext().unregisterReceiver(mNetworkChangeReceiver);
		} catch (Exception e) {
			Logger.e("NewPersonalSetActivity", " unregisterReceiver fail", e);
		}
	}

	public void setPersionLabel(String str) {
	}

	public String getPersionLabel() {
		return "";
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (contactCloud.getContactType() == 0) {
			PersionGetSelectLabelListOp getSelectLabelListCacheOp = new PersionGetSelectLabelListOp(
					getCurrentAccount(), null, this, true);
			ViewDealer.getVD().submit(getSelectLabelListCacheOp);

			PersionGetSelectLabelListOp getSelectLabelListServerOp = new PersionGetSelectLabelListOp(
					getCurrentAccount(), null, this, false);
			ViewDealer.getVD().submit(getSelectLabelListServerOp);
		} else {
			PersionGetSelectLabelListOp getSelectLabelListCacheOp = new PersionGetSelectLabelListOp(
					getCurrentAccount(), contactCloud.getAccountId(), this, true);
			ViewDealer.getVD().submit(getSelectLabelListCacheOp);

			PersionGetSelectLabelListOp getSelectLabelListServerOp = new PersionGetSelectLabelListOp(
					getCurrentAccount(), contactCloud.getAccountId(), this, false);
			ViewDealer.getVD().submit(getSelectLabelListServerOp);
		}

	}
}
