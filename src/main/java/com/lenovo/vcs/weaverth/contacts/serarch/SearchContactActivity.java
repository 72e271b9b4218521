/*
 * Runs the add-contact search screen. A typed or passed-in phone number or account id is looked
 * up, the result is shown, and the user can add the person or send an SMS invite. Below the
 * search, suggested friends appear in pages of four. onCreate wires the views and then calls
 * initData, which may start a search from the launching intent and asks PossibleFriendsController
 * for suggestions. Suggestion and "know" results arrive through onFeedEvent and are replayed on
 * the main-thread handler. displayedFriends is shared with the grid adapter, so it is changed in
 * place and followed by notifyDataSetChanged.
 */
package com.lenovo.vcs.weaverth.contacts.serarch;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.contacts.possiblefriend.PossibleFriendActionListener;
import com.lenovo.vcs.weaverth.contacts.possiblefriend.PossibleFriendsAdapter;
import com.lenovo.vcs.weaverth.contacts.possiblefriend.PossibleFriendsController;
import com.lenovo.vcs.weaverth.contacts.possiblefriend.RemovePossibleFriendOp;
import com.lenovo.vcs.weaverth.feed.ActionConstants;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.phone.popup.dialog.LoadingDialog;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vcs.weaverth.view.SimpleTextWatcher;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.NewFriendCacheEntity;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.util.ArrayList;
import java.util.List;

public class SearchContactActivity extends YouyueAbstratActivity implements
		PossibleFriendActionListener, FeedEventListener {

	/**
	 * Log tag for every Logger call in this activity.
	 */
	private static final String TAG = "SearchContactActivity";
	
	private RelativeLayout backLayout;
	private RelativeLayout searchLayout;
	private ImageView userAvatar;
	private TextView moreInfoView;
	private TextView nameView;
	private TextView nextView;
	private TextView possibleHintView;
	private GridView friendGrid;
	private TextView emptyView;
	private TextView resultView;
	private LoadingDialog loadingDialog;
	private ImageView loadingIcon;

	Button addButton;
	private Button inviteButton;

	EditText searchInput;
	Button searchButton;

	/**
	 * Set only when a confirmed local contact matches the search. The avatar and "more info"
	 * clicks check it for null before opening the contact screen.
	 */
	ContactCloud foundContact;
	
	/**
	 * Receives the result of searchContactAll started in searchContact.
	 */
	private ResultCallback<ContactCloud> resultCallback = new SearchContactCallback(this);
	
	/**
	 * Full suggestion list. onFeedEvent replaces it with a new list, and showPage reads it.
	 */
	List<NewFriendCacheEntity> allPossibleFriends = new ArrayList<NewFriendCacheEntity>();
	/**
	 * The adapter was built on this exact list, so it is only cleared and refilled, never
	 * reassigned. Otherwise the grid would keep showing the old object.
	 */
	List<NewFriendCacheEntity> displayedFriends = new ArrayList<NewFriendCacheEntity>();
	/**
	 * Index where the page currently shown begins. showPage reuses it to show the last page again.
	 */
	private int pageStart = 0;
	/**
	 * Index just past the page currently shown. It reaches the list size once every suggestion has
	 * been shown.
	 */
	private int pageEnd = 0;
	
	/**
	 * Item clicks reach this activity only after initData calls setItemListener.
	 */
	PossibleFriendsAdapter friendAdapter = new PossibleFriendsAdapter(this,
			displayedFriends);
	private PossibleFriendsController possibleFriendLoader = new PossibleFriendsController(
			this);

	/**
	 * Created while the activity is constructed, so it posts to the main thread. onFeedEvent
	 * relies on that to touch views.
	 */
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_addcontact);
		
		searchButton = (Button) findViewById(R.id.addcontact_searchaction);
		// The search action stays disabled until the text watcher sees input.
		searchButton.setEnabled(false);
		
		searchInput =(EditText) findViewById(R.id.addcontact_searchcontact);
        searchInput.clearFocus();
        // Enables search on any input and disables it again when the field becomes empty.
        searchInput.addTextChangedListener(new SimpleTextWatcher() {

			@Override
			public void onTextEmpty() {
				searchButton.setEnabled(false);
			}

			@Override
			public void onTextInput(CharSequence s, int start, int lengthBefore, int lengthAfter) {
				searchButton.setEnabled(true);
			}
        	
        });
		
        searchButton.setOnClickListener(new View.OnClickListener() {
			
        	@Override
        	public void onClick(View v) {
        		searchContact();
        	}
        });
        
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        		// The keyboard is dismissed before finish so it does not stay open over the
        		// previous screen.
        		hideKeyboard();
        		finish();
        	}
        });
        searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
        
        userAvatar = (ImageView) findViewById(R.id.iv_userhead);
        userAvatar.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        		// The avatar is clickable before any search, so nothing happens until a local
        		// contact has been found.
        		if (null != foundContact) {
        			Intent intent = new Intent(
        					"com.lenovo.vcs.weaverth.contacts.contactlist.start.ContactInfoActivity");
        			intent.putExtra("contact", foundContact);
        			intent.putExtra("show_mobile_no", true);
        			startActivity(intent);
        			// Records a usage event for opening the contact from the avatar.
        			WeaverBiRecorder
        					.getInstance(YouyueApplication.getInstance())
        					.recordSimpleAct(
        							"P1038",
        							"E1259",
        							"p1037");
        		}
        	}
        });
        moreInfoView = (TextView) findViewById(R.id.tv_moreinfo);
        // Hidden and disabled until showSearchResult handles result code 4. resetSearchViews hides
        // it again on the next search.
        moreInfoView.setVisibility(View.INVISIBLE);
        moreInfoView.setEnabled(false);
        moreInfoView.setOnClickListener(new View.OnClickListener() {	
			
			@Override
			public void onClick(View v) {
				if (null != foundContact) {
					Intent intent = new Intent(
							"com.lenovo.vcs.weaverth.contacts.contactlist.start.ContactInfoActivity");
					intent.putExtra("contact", foundContact);
					intent.putExtra("show_mobile_no", true);
					startActivity(intent);
					
					// Records a usage event for the "more info" link.
					WeaverBiRecorder
							.getInstance(YouyueApplication.getInstance())
							.recordSimpleAct(
									"P1038",
									"E1490",
									"p1037");
				}
			}
		});
        nameView = (TextView) findViewById(R.id.tv_name);
        nameView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						"com.lenovo.vcs.weaverth.contacts.contactlist.start.ContactInfoActivity");
				intent.putExtra("contact", foundContact);
				intent.putExtra("show_mobile_no", true);
				startActivity(intent);
				
				// Records a usage event for opening the contact from the name.
				WeaverBiRecorder
						.getInstance(YouyueApplication.getInstance())
						.recordSimpleAct(
								"P1038",
								"E1215",
								"p1037");
			}
		});
        resultView = (TextView) findViewById(R.id.tv_search_result);
        
        possibleHintView = (TextView) findViewById(R.id.tv_possible_hint);
        nextView = (TextView) findViewById(R.id.tv_possible_next);
        nextView.setOnClickListener(new View.OnClickListener() {	
			
			@Override
			public void onClick(View v) {
				// Advances to the next page using the same page size of four that onFeedEvent uses
				// for the first page.
				showPage(4);
				
				WeaverBiRecorder
						.getInstance(YouyueApplication.getInstance())
						.recordSimpleAct(
								"P1038",
								"E1261",
								"");
			}
		});
        friendGrid = (GridView) findViewById(R.id.friend_grid);
        // The grid renders displayedFriends through the adapter built at field initialization.
        friendGrid.setAdapter(friendAdapter);
        
        emptyView = (TextView) findViewById(R.id.empty);
        
        // Shown by showProgress and dismissed by hideProgress around the "add" and "know"
        // requests.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("");
        
        // Spinner driven by startLoadingAnimation and stopLoadingAnimation while a search is
        // pending.
        loadingIcon = (ImageView) findViewById(R.id.iv_loading);
        
        inviteButton = (Button) findViewById(R.id.btn_invite);
        inviteButton.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				// Records a pending relation and opens the SMS composer. The usage event is
				// recorded afterwards.
				sendInviteSms();
				
				WeaverBiRecorder
						.getInstance(YouyueApplication.getInstance())
						.recordSimpleAct(
								"P1074",
								"E1391",
								"");
			}
		});
        addButton = (Button) findViewById(R.id.btn_addQy);
        addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				WeaverBiRecorder
						.getInstance(YouyueApplication.getInstance())
						.recordSimpleAct(
								"P1074",
								"E1392",
								"");
				
				// Sends a relation request for the raw search text. On success the button is
				// disabled and restyled as awaiting; on failure only a toast appears.
				// resetSearchViews re-enables the button on the next search.
				RelationControl.getInstance().addRelationByStatus(searchInput.getText().toString(),
						0,
						null,
						-2,
						new ResultCallback<ContactCloud>() {

							@Override
							public void onResult(boolean isSuccess, int resultCode, ContactCloud model) {
								
								if (isSuccess) {
									addButton.setEnabled(false);
									addButton.setText(getResources().getString(R.string.search_btn_awaiting));
									addButton.setTextColor(getResources().getColor(R.color.awiting_text));
									addButton.setBackgroundResource(R.drawable.relation_search_awating);
								} else {
									showToast(getString(R.string.followingWeibo_addconfailed));
								}
							}
								
						});
			}
        	
		});
        
        // Runs after every view is bound, because handleSearchIntent may call searchContact, which
        // resets and animates those views.
        initData();
	}

	// Shows the next page of possible friends, or the last page again once all have been shown
	private void showPage(int pageSize) {
		displayedFriends.clear();
		
		// pageEnd is where the next page starts while pages remain and becomes the list size once
		// the end is reached, so this test is true on an empty list (0 >= 0) and after the final
		// page. Example with 10 friends and pageSize 4: calls show 0..3 (end 4), 4..7 (end 8),
		// 8..9 (end 10), and every later call shows 8..9 again.
		if (this.pageEnd >= allPossibleFriends.size()) {
			
			// With one suggestion, that single item is shown, whatever pageStart holds.
			if (allPossibleFriends.size() == 1) {
				displayedFriends.addAll(allPossibleFriends);
			} else {
				// Shows the page already shown again, from pageStart to the end. On an empty list
				// the loop body never runs.
				for (int i = this.pageStart; i <= allPossibleFriends.size() - 1; i++) {
					NewFriendCacheEntity friend = allPossibleFriends.get(i);
					displayedFriends.add(friend);
				}
			}
		} else {
			// The test is equivalent to pageEnd + pageSize < size, meaning items remain after a
			// full page. For example, with 8 friends and pageEnd 4, 7 < 7 is false, so the else
			// branch shows 4..7 and sets pageEnd to 8.
			if (this.pageEnd + pageSize - 1 < allPossibleFriends.size() - 1) {
				for (int i = this.pageEnd; i < this.pageEnd + pageSize; i++) {
					NewFriendCacheEntity friend = allPossibleFriends.get(i);
					displayedFriends.add(friend);
				}
				// pageStart remembers this page so a later call past the end can show it again.
				this.pageStart = this.pageEnd;
				this.pageEnd += pageSize;
			} else {
				for (int i = this.pageEnd; i <= allPossibleFriends.size() - 1; i++) {
					NewFriendCacheEntity friend = allPossibleFriends.get(i);
					displayedFriends.add(friend);
				}
				this.pageStart = this.pageEnd;
				// Clamping to the size makes the next call take the "past the end" branch and
				// hides the next link below.
				this.pageEnd = allPossibleFriends.size();
			}
		}
		
		// The link is hidden once the last index has been shown or there is nothing to page
		// through.
		if (this.pageEnd >= allPossibleFriends.size() || allPossibleFriends.size() == 0) {
			// Once the last page is reached, the user can no longer ask for more.
			nextView.setVisibility(View.INVISIBLE);
		} else {
			nextView.setVisibility(View.VISIBLE);
		}
		
		// With no suggestions, the grid and its hint are swapped for the empty-state text.
		if (displayedFriends.size() > 0) {
			friendGrid.setVisibility(View.VISIBLE);
			possibleHintView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
		} else {
			friendGrid.setVisibility(View.INVISIBLE);
			possibleHintView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
		}
		
		// Required because displayedFriends was changed in place under the adapter.
		friendAdapter.notifyDataSetChanged();
	}
	
    /**
     * A launching intent with a "mobile_no" extra searches at once. A missing extra is ignored
     * silently, and an empty one is only logged.
     */
    private void handleSearchIntent(Intent intent) {
        if (intent != null) {
        	String num = intent.getStringExtra("mobile_no");
        	
        	if (num != null) {
        		
        		if (!num.isEmpty()) {
        			searchInput.setText(num);
        			// The text is filled in first because searchContact reads the number from
        			// searchInput.
        			searchContact();
        		} else {
        			Logger.e(TAG, "search enter error");
        		}
        	}
        }
    }
	
	/**
	 * Renders one search outcome by result code, after resetSearchViews has hidden everything.
	 * Codes 4, 6 and 14 read newcontact and need it to be non-null. Codes -100 and -101 only show
	 * a toast, and any other code leaves the views hidden.
	 */
	void showSearchResult(ContactCloud newcontact, int resultCode) {
		// Stopped first, so every outcome, including toast-only ones, ends the spinner.
		stopLoadingAnimation();
		
		switch (resultCode) {
		
		case 4 : // Found out register
			// Gender picks the fallback portrait used while the small picture loads or when it is
			// unavailable.
			Drawable defaultHead = AvatarDrawableUtil.getPortraitDrawable(this,
					newcontact.getGender(), POSTEFFECT.ROUNDED);
			CommonUtil.setImageByUrl(
					Picture.getPictureUrl(newcontact.getPictrueUrl(), PICTURE.PHONE_SMALL),
					defaultHead, userAvatar, POSTEFFECT.ROUNDED);

			// The name falls back in order: user name, then phone number, then account id. A
			// contact with an empty user name and a phone number shows the phone number.
			String disPlayName = null;
			if (newcontact.getUserName() != null && !"".equals(newcontact.getUserName())) {
				disPlayName = newcontact.getUserName();
			} else if (newcontact.getPhoneNum() != null && !"".equals(newcontact.getPhoneNum())) {
				disPlayName = newcontact.getPhoneNum();
			} else {
				disPlayName = newcontact.getAccountId();
			}
			
			// Only this code enables the "more info" link. Code 6 leaves it hidden.
			moreInfoView.setEnabled(true);
			moreInfoView.setVisibility(View.VISIBLE);
			nameView.setVisibility(View.VISIBLE);
			nameView.setText(disPlayName);
			
			resultView.setVisibility(View.VISIBLE);
			resultView.setText(getResources().getString(R.string.search_result_relation));
			addButton.setVisibility(View.VISIBLE);
			break;
		case 5 : // 未注册
			resultView.setVisibility(View.VISIBLE);
			resultView.setText(getResources().getString(
					R.string.search_unregister_result));
			nameView.setVisibility(View.VISIBLE);
			// With no account to name, the typed number is shown instead.
			nameView.setText(searchInput.getText().toString());
			inviteButton.setVisibility(View.VISIBLE);
			break;
		case 6 : // 注册未添加
			// Same portrait and name fallback as code 4. Only the result text differs, and the
			// "more info" link stays hidden.
			Drawable defaultHeadUnAdd = AvatarDrawableUtil.getPortraitDrawable(
					this,
					newcontact.getGender(), POSTEFFECT.ROUNDED);
			CommonUtil.setImageByUrl(
					Picture.getPictureUrl(newcontact.getPictrueUrl(), PICTURE.PHONE_SMALL),
					defaultHeadUnAdd, userAvatar, POSTEFFECT.ROUNDED);

			String nameUnadded = null;
			
			if (newcontact.getUserName() != null
					&& !"".equals(newcontact.getUserName())) {
				nameUnadded = newcontact.getUserName();
			} else if (newcontact.getPhoneNum() != null
					&& !"".equals(newcontact.getPhoneNum())) {
				nameUnadded = newcontact.getPhoneNum();
			} else {
				nameUnadded = newcontact.getAccountId();
			}
			
			nameView.setVisibility(View.VISIBLE);
			nameView.setText(nameUnadded);
			resultView.setVisibility(View.VISIBLE);
			resultView
					.setText(getResources().getString(R.string.search_result_norelation));
			addButton.setVisibility(View.VISIBLE);
			break;
		// Code 14 is the local confirmed-contact path, raised directly by searchContact without a
		// server call.
		case 14: // 搜索本地联系人
			Drawable defaultHeadLocal = AvatarDrawableUtil.getPortraitDrawable(
					this,
					newcontact.getGender(), POSTEFFECT.ROUNDED);
			CommonUtil.setImageByUrl(
					Picture.getPictureUrl(newcontact.getPictrueUrl(), PICTURE.PHONE_SMALL),
					defaultHeadLocal, userAvatar,
					POSTEFFECT.ROUNDED);

			String disPlayNameLocal = null;
			
			if (newcontact.getUserName() != null
					&& !"".equals(newcontact.getUserName())) {
				disPlayNameLocal = newcontact.getUserName();
			} else if (newcontact.getPhoneNum() != null
					&& !"".equals(newcontact.getPhoneNum())) {
				disPlayNameLocal = newcontact.getPhoneNum();
			} else {
				disPlayNameLocal = newcontact.getAccountId();
			}
			
			// Hidden because the person is already a confirmed contact, so neither add nor invite
			// applies.
			addButton.setVisibility(View.INVISIBLE);
			inviteButton.setVisibility(View.INVISIBLE);
			resultView.setVisibility(View.VISIBLE);
			nameView.setVisibility(View.VISIBLE);
			nameView.setText(disPlayNameLocal);
			resultView.setText(getResources().getString(
					R.string.search_hasrelation_result));
			break;
		case -100 : // 自己
			showToast(getResources().getString(
					R.string.self_searchid));
			break;
		case -101 : // 无效号码
			showToast(getResources().getString(
					R.string.search_invalid_num));
			break;
			
		default :
			break;
		}
		
	}
	
	void showToast(String message) {
		ToastUtil.showToast(this, message);
	}
	
	/**
	 * Stores the number with relation status -1 and no callback, then opens the SMS composer. The
	 * composer is addressed to the untrimmed search text, with the invite template filled from the
	 * SMS_INVITE_MSG config value.
	 */
	final void sendInviteSms() {
		RelationControl.getInstance().addRelationByStatus(
				searchInput.getText().toString(),
				0, null,
				-1, null);
		
		CommonUtil.sendSms(
				this,
				getResources().getString(R.string.search_unregister_content,
						ConfigManager.getInstance(SearchContactActivity.this).getConfig("SMS_INVITE_MSG")),
				searchInput.getText().toString());
	}
	
	/**
	 * The message argument is ignored, and the dialog keeps the empty message set in onCreate.
	 */
	private void showProgress(String message) {
		loadingDialog.show();
	}

	/**
	 * Runs the intent search before loading suggestions. The adapter's click listener is set last.
	 */
	private void initData() {
		handleSearchIntent(getIntent());
	    loadPossibleFriends();
	    friendAdapter.setItemListener(this);
	}

	/**
	 * Builds a minimal ContactCloud of type 2 from a suggestion, using its user id as the account
	 * id, so the contact info screen can open it.
	 */
	final void openContactInfo(NewFriendCacheEntity newfriend) {
		Intent intent = new Intent(
				"com.lenovo.vcs.weaverth.contacts.contactlist.start.ContactInfoActivity");
		ContactCloud contact = new ContactCloud();
		contact.setGender(newfriend.getGender());
		contact.setPictrueUrl(newfriend.getPictrueUrl());
		contact.setAccountId(newfriend.getUserId() + "");
		contact.setContactType(2);
		contact.setUserName(newfriend.getDisplayName());
		intent.putExtra("contact", contact);
		startActivity(intent);
	}
	
    /**
     * Flow: clear the old result, validate, reject the user's own number or id, use a confirmed
     * local contact if one matches, otherwise ask the server. A usage event is recorded only when
     * a lookup actually starts.
     */
    final void searchContact() {
	    Logger.info(TAG, "start search contacts");
	    // Reset happens before validation, so an empty search still clears the previous result.
	    resetSearchViews();
	    hideKeyboard();
	    AccountDetailInfo myInfo;
	    
	    String account = searchInput.getText().toString().trim();
	    
	    if (TextUtils.isEmpty(account)) {
	    	showToast(getResources().getString(
					R.string.addcontact_searchkeywordempty));
    		return;
	    }
	    
	    myInfo = new AccountServiceImpl(getActivity()).getCurrentAccount();
	    // These default to empty strings when no account is loaded. The account text is never
	    // empty at this point, so that case cannot match.
	    String myNumber = "";
	    String myId = "";
	    
	    if (myInfo != null) {
	    	myNumber = myInfo.getMobileNo();
	    	myId = myInfo.getUserId();
	    }
	    
	    if (myNumber.equals(account) || myId.equals(account)) {
	    	
	    	// -100 is the "searching yourself" code. It passes no contact, and that code does not
	    	// read one.
	    	showSearchResult(null, -100);
	    	
    		return;
    	}
	    
		ContactCloud find = RelationControl.getInstance().getContactOfMine(account);
	    if ((find != null) && (find.isConfirm())) {
	    	foundContact = find;
	    	// The spinner starts only to be stopped at once by showSearchResult, since the local
	    	// result is synchronous.
	    	startLoadingAnimation();
			showSearchResult(foundContact, 14);
	    } else {
		    ContactCloud contact = new ContactCloud();
		    // Every search that leaves the device is sent as a phone number.
		    contact.setPhoneNum(account);

		    // The account text is non-empty here, so the phone number is never null. Only the
		    // literal "-1" takes the account-id branch, with search type 1 instead of 2.
		    if (contact.getPhoneNum() != null && !contact.getPhoneNum().equals("-1")) {
				RelationControl.getInstance().searchContactAll(contact.getPhoneNum(),
						2, resultCallback);
		    } else if (contact.getPhoneNum() != null) {
				RelationControl.getInstance().searchContactAll(contact.getAccountId(),
						1, resultCallback);
		    }
		    
		    // The spinner keeps turning until the callback leads to showSearchResult.
		    startLoadingAnimation();
	    }
	    
	    WeaverBiRecorder
				.getInstance(YouyueApplication.getInstance())
				.recordSimpleAct(
						"P1038",
						"E1179",
						"");
	    }
	
	private void startLoadingAnimation() {
		// Rotates from 360 to 0 degrees about the icon's centre, so it turns counter-clockwise. It
		// repeats forever (-1), one turn per 720 ms.
		RotateAnimation loadingAnim = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		loadingAnim.setInterpolator(new LinearInterpolator());
		loadingAnim.setRepeatCount(-1);
		loadingAnim.setDuration(720);
		loadingIcon.startAnimation(loadingAnim);
		loadingIcon.setVisibility(View.VISIBLE);
	}
	
	private void stopLoadingAnimation() {
		loadingIcon.setVisibility(View.INVISIBLE);
		// Clearing the animation is required because an infinitely repeating rotation would
		// otherwise keep running on the hidden icon.
		loadingIcon.clearAnimation();
	}
	
	private void resetSearchViews() {
		userAvatar.setImageResource(R.drawable.search_default);
		moreInfoView.setVisibility(View.INVISIBLE);
		nameView.setText("");
		nameView.setVisibility(View.INVISIBLE);
		resultView.setText("");
		resultView.setVisibility(View.INVISIBLE);
		inviteButton.setVisibility(View.INVISIBLE);
		// Undoes the disabled "awaiting" state a successful add left on the button.
		addButton.setEnabled(true);
		addButton.setVisibility(View.INVISIBLE);
	}
	
	private void loadPossibleFriends() {
		// Passes this activity along. Suggestions are then handled in onFeedEvent under
		// ACTION_GET_NEW_FRIENDS.
		possibleFriendLoader.loadPossibleFriends(this);
	}

	final void hideProgress() {
		loadingDialog.dismiss();
	}
	
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the search field's window token. HIDE_NOT_ALWAYS leaves a keyboard the user opened
		// explicitly alone.
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	public void onFeedEvent(final int action, final int related, final Object result) {

		// Callers may be on any thread, so the work is posted to the main-thread handler before
		// views are touched.
		handler.post(new Runnable() {

			@Override
			public void run() {

				if (ActionConstants.ACTION_GET_NEW_FRIENDS == action) {
					// 900 marks a failed request. A toast appears and the current suggestions are
					// kept.
					if (related == 900) {
						showToast(getString(R.string.ERROR_Get_possible_list_failed));
						Logger.e(TAG, "ACTION_GET_NEW_FRIENDS error");
						return;
					}

					if (result != null) {
						@SuppressWarnings("unchecked")
						List<NewFriendCacheEntity> list = (List<NewFriendCacheEntity>) result;
						// The list replaces the old one. The displayed list is then rebuilt by
						// showPage with a page size of four.
						allPossibleFriends = list;
						showPage(4);
					} else {
						Logger.e(TAG, "ACTION_GET_NEW_FRIENDS result  is null");
					}

				} else if (ActionConstants.ACTION_KNOW_NEW_FRIENDS == action) {
						if (related == 900) {
							// An Integer result of -6 selects the "already exists" message. Any
							// other failure result gets the generic failure message.
							if (result != null && result instanceof Integer
									&& ((Integer) result).intValue() == -6) {
								showToast(getString(R.string.ERROR_Know_possible_exsit));
							} else {
								showToast(getString(R.string.ERROR_Know_possible_failed));
							}
							Logger.e(TAG, "ACTION_GET_NEW_FRIENDS error");
						} else if (result != null) {
							// On success the result is the account id of the person acknowledged.
							String curAccountId = (String) result;
							
							if (curAccountId != null) {
								for (int i = 0; i < displayedFriends.size(); i++) {
									NewFriendCacheEntity newFriend = displayedFriends.get(i);
									// Ids are compared as decimal strings, so a numeric user id 42
									// matches "42". The matching suggestion is marked with
									// relation 2 and its info screen is opened.
									if (newFriend != null && curAccountId.equals(newFriend.getUserId() + "")) {
										newFriend.setRelation(2);
										displayedFriends.set(i, newFriend);
										
										friendAdapter.notifyDataSetChanged();
										openContactInfo(newFriend);
									}
								}
							}
						} else {
							Logger.e(TAG, "ACTION_KNOW_NEW_FRIENDS result  is null");
						}
						
						// Dismissed for every "know" result, whether success or failure.
						hideProgress();
				}
			}
		});
	}
	
	public void  removePossibleFriend(Context context ,String reomveId){
		RemovePossibleFriendOp remove = new RemovePossibleFriendOp(context, reomveId);
		 // The removal runs asynchronously on the ViewDealer queue.
		 ViewDealer.getVD().submit(remove);
	}
	
	@Override
	public void onAddClick(NewFriendCacheEntity newfriend) {
		if (newfriend == null) {
			showToast(getResources().getString(R.string.ERROR_Know_possible_failed));
			return;
		}
		
		// A user id of 0 or -1 falls back to the mobile number. For example, a suggestion with
		// user id 0 is added by its mobile number, and one with user id 57 is added as "57".
		String accountId = newfriend.getUserId() == 0 || newfriend.getUserId() == -1 ? newfriend.getMobileNum() + "" : (newfriend.getUserId() + "");
		
		if (possibleFriendLoader != null && newfriend != null) {
			RelationControl.getInstance().addRelationByStatus(
					accountId + "",
					0, null,
					-2, new ResultCallback<ContactCloud>() {
						
						@Override
						public void onResult(boolean isSuccess, int resultCode, ContactCloud cloud) {
							
							// The dialog shown after the request was issued is dismissed before
							// the result is examined.
							hideProgress();
							if (isSuccess) {
								if (cloud != null) {
									// A successful add also removes the person from the stored
									// suggestions.
									removePossibleFriend(SearchContactActivity.this, cloud.getAccountId());
									String accountId = cloud.getAccountId();
									if (accountId != null) {
										for (int i = 0; i < displayedFriends.size(); i++) {
											NewFriendCacheEntity newFriend = displayedFriends.get(i);
											if (newFriend != null && accountId.equals(newFriend.getUserId() + "")) {
												// The matching suggestion is marked with relation 3,
												// redrawn and then opened. Matching uses the same
												// decimal-string comparison as the "know" path.
												newFriend.setRelation(3);
												displayedFriends.set(i, newFriend);
												
												friendAdapter.notifyDataSetChanged();
												openContactInfo(newFriend);
											}
										}
									}
								} else {
									Logger.e(TAG, "ACTION_KNOW_NEW_FRIENDS result  is null");
								}
							} else {
								showToast(getResources().getString(R.string.ERROR_Know_possible_failed));
							}
						}

					});
			
			// Shown after the request is issued. The callback above dismisses it.
			showProgress("");

			WeaverBiRecorder
					.getInstance(YouyueApplication.getInstance())
					.recordSimpleAct(
							"P1038",
							"E1262",
							"");
		}
	}

	@Override
	public void onPortraitClick(NewFriendCacheEntity newfriend) {
		
		// Opens the suggestion's info screen directly, without any relation request.
		openContactInfo(newfriend);
		
		WeaverBiRecorder
				.getInstance(YouyueApplication.getInstance())
				.recordSimpleAct(
						"P1038",
						"E1263",
						"");
	}
	
	@Override
	public void onBackPressed() {
		// The keyboard is dismissed before the default back handling closes the screen.
		hideKeyboard();
		super.onBackPressed();
	}
}
