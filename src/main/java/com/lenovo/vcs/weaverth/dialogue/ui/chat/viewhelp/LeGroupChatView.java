/*
 * Shows a group chat screen as a fragment: it builds the message list, title bar, quiz game strip
 * and input bar, then loads the group, its members, a saved draft and the cached messages. After
 * that the list is kept in step through update(), which ChatDataManager and the group cache
 * notify; each event is posted to the main thread, dropped unless it belongs to the current user
 * and this group, and applied to messageList before the adapter redraws. Audio recorder and player
 * events reach onAudioEvent and are handled on the main thread the same way. memberMap, filled
 * from member loads, supplies the sender names and pictures that mergeMember writes onto messages.
 * createView must run before initData, because initData writes into the views it finds, and
 * releaseData undoes the observer registrations when the view goes away.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.audio.AudioChangeListener;
import com.lenovo.vcs.weaverth.audio.AudioManager2;
import com.lenovo.vcs.weaverth.audio.record.view.ControlChatVolume;
import com.lenovo.vcs.weaverth.audio.record.view.RadioHelper;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.dialogue.ChatDraft;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.ChatDataEvent;
import com.lenovo.vcs.weaverth.dialogue.data.ChatDataManager;
import com.lenovo.vcs.weaverth.dialogue.data.infohelp.AudioDataHelper;
import com.lenovo.vcs.weaverth.dialogue.data.infohelp.NormalDataHelper;
import com.lenovo.vcs.weaverth.dialogue.ui.chat.ChatItemViews;
import com.lenovo.vcs.weaverth.dialogue.ui.chat.ChatListAdapter;
import com.lenovo.vcs.weaverth.dialogue.ui.chat.ChatMenuListener;
import com.lenovo.vcs.weaverth.dialogue.ui.chat.LeChatActivity;
import com.lenovo.vcs.weaverth.dialogue.ui.view.ChatBottomLayout;
import com.lenovo.vcs.weaverth.dialogue.ui.view.ChatPanelListener;
import com.lenovo.vcs.weaverth.dialogue.ui.view.PullListView;
import com.lenovo.vcs.weaverth.group.InviteGroupFriendActivity;
import com.lenovo.vcs.weaverth.group.data.GroupCacheManager;
import com.lenovo.vcs.weaverth.group.data.GroupControl;
import com.lenovo.vcs.weaverth.group.data.UserMaskInfo;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.group.model.GroupMember;
import com.lenovo.vcs.weaverth.phone.popup.dialog.MenuDialog;
import com.lenovo.vcs.weaverth.phone.popup.dialog.MenuItem;
import com.lenovo.vcs.weaverth.photo.PhotoTool;
import com.lenovo.vcs.weaverth.quizgame.data.QuizGameControl;
import com.lenovo.vcs.weaverth.quizgame.data.QuizInfo;
import com.lenovo.vcs.weaverth.quizgame.data.QuizStateInfo;
import com.lenovo.vcs.weaverth.quizgame.ui.InviteMyFriendActivity;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.TimeUtil;
import com.lenovo.vcs.weaverth.view.Callback;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.AudioModel;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the listener for its own clicks, audio changes, chat item menu actions, bottom panel
 * actions and pull-to-refresh, so the views, RadioHelper and AudioManager2 all call back into this
 * one object.
 */
public class LeGroupChatView extends Fragment implements
        OnClickListener, AudioChangeListener, ChatMenuListener,
        ChatPanelListener, Callback, Observer {
    private RelativeLayout rootView = null;

    /**
     * Shows the microphone level; onAudioStateChanged feeds it on the UI thread, and initData
     * builds the RadioHelper around it.
     */
    ControlChatVolume volumeView = null;

    private RelativeLayout backButton = null;

    private TextView titleView = null;

    private View moreButton = null;

    /**
     * Pull-to-refresh list; pulling it calls onFinish, which asks ChatDataManager for older
     * messages.
     */
    PullListView listView = null;

    ChatBottomLayout bottomBar = null;

    /**
     * Quiz game strip views: updateGameText fills the title and rank text, and setGameEnabled
     * swaps the enter label for the loading animation.
     */
    private TextView gameEnterView = null;

    private TextView gameTitleView = null;

    private TextView gameRankView = null;

    private ImageView gameLoadingIcon = null;

    private TextView gameHintView = null;

    private FrameLayout gameLoadingLayout = null;

    private RelativeLayout gameRootView = null;

    /**
     * Created in initData over messageList; it is null before that, which refreshList and
     * refreshMessages check.
     */
    ChatListAdapter chatAdapter = null;

    /**
     * Backing list shared with chatAdapter; each event in update() edits it in place and then asks
     * for a redraw. It stays null until initData runs, and update() drops ChatDataManager events
     * while it is null.
     */
    List<LeChatInfo> messageList = null;

    /**
     * Starts as an empty GroupInfo so getters called before initData have an object; initData
     * replaces it with the cached group or one built from the chat entry.
     */
    GroupInfo groupInfo = new GroupInfo();

    /**
     * Group members keyed by account id, the same key mergeMember looks up with a message's
     * sender. Filled from the cached group in initData, rebuilt by loadGroupMembers, and patched
     * by loadMyMask and by the member-changed notice in update().
     */
    HashMap<String, GroupMember> memberMap = new HashMap<String, GroupMember>();

    AccountInfo accountInfo = null;

    private LeChatEntry chatEntry = null;

    /**
     * Bound to the main looper, so anything posted through it runs its view changes on the UI
     * thread whatever thread the callback came on.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Created in initData; onAudioEvent ignores every event while it is null.
     */
    RadioHelper audioRecordView = null;

    /**
     * Last quiz result returned under request code 100 in onActivityResult.
     */
    private QuizInfo quizInfo = null;

    private boolean needRefresh = false;

    /**
     * Receives message 1, which setGameState schedules with a delay for the end of the game wait.
     */
    private ChatMessageHandler refreshHandler;

    /**
     * Registered with the activity in onCreate and unregistered in onDestroy, so it lives across
     * view recreation rather than with the view.
     */
    GroupMemberChangeReceiver chatReceiver = null;

    /**
     * Registered through LocalBroadcastManager, so it only hears broadcasts sent inside this app
     * process.
     */
    private GroupJoinReceiver groupReceiver = null;

    /**
     * Asks GroupControl to change the user's mask in this group; onHidePanel calls this each time
     * the bottom panel closes.
     */
    private void loadMyMask() {
        GroupControl.getInstance().changeMyMask(this.getActivity(),
                getGroupInfo().getmGroupId(), new ResultCallback() {

                    @Override
                    public void onResult(boolean success, int resultCode,
                            Object object) {
                        onSelfMaskLoaded(success, resultCode,
                                (UserMaskInfo) object);
                    }

                    public void onSelfMaskLoaded(boolean success,
                            int resultCode, UserMaskInfo objects) {
                        // On success the new mask shows in the bottom bar, the list redraws, and
                        // the current user's member entry takes the new mask name and picture, so
                        // later mergeMember calls on anonymous-group messages use them. A failure
                        // leaves all state as it was.
                        if (success) {
                            bottomBar.updateChangeMaskUI(objects);
                            chatAdapter.notifyDataSetChanged();
                            GroupMember groupMember = memberMap.get(getCurrentAccount()
                                    .getUserId());
                            if (groupMember != null) {
                                groupMember.setMaskName(objects.getMaskName());
                                groupMember.setMaskPic(objects.getMaskPic());
                                memberMap.put(getCurrentAccount().getUserId(), groupMember);
                            }
                        }
                    }
                });
    }
    
    /**
     * Builds a new AccountServiceImpl on every call, so each caller gets a fresh lookup of the
     * signed-in account.
     */
    final AccountDetailInfo getCurrentAccount(){
        AccountServiceImpl accountService = new AccountServiceImpl(getActivity());
        return accountService.getCurrentAccount();
    }

    /**
     * Each receiver object is created once and kept in its field. Member mask changes are heard as
     * a normal context broadcast and group joins as a local broadcast; unregisterReceivers must
     * use the same two channels.
     */
    private void registerReceivers() {
        if (chatReceiver == null) {
            chatReceiver = new GroupMemberChangeReceiver(this);
        }
        
        if(groupReceiver == null){
            groupReceiver = new GroupJoinReceiver(this);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp.AnonGroupMemberChangeMask");
        getActivity().registerReceiver(chatReceiver, filter);

        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.lenovo.vcs.weaverth.group.data.join_no_audit_group");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(groupReceiver, filter1);
    }

    /**
     * Pairs with registerReceivers and expects both receivers to be registered, which onCreate
     * does before onDestroy can reach this.
     */
    private void unregisterReceivers() {
        getActivity().unregisterReceiver(chatReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(groupReceiver);
    }

    /**
     * Inflates the group chat layout without a parent, finds the views the other methods use and
     * wires click, touch and refresh listeners. It must run before initData, which writes into
     * titleView, bottomBar, listView and volumeView.
     */
    private View createView(LayoutInflater inflater) {
        rootView = (RelativeLayout) inflater.inflate(
                R.layout.dialog_chat_list_group, null, false);
        backButton = (RelativeLayout) rootView.findViewById(R.id.rl_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) rootView
                .findViewById(R.id.tv_chat_contact_username);

        listView = (PullListView) rootView.findViewById(R.id.listview);

        // Touching the list closes the input panels; returning false lets the list still scroll
        // and handle taps as usual.
        listView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                }
                return false;
            }
        });
        listView.setonRefreshListener(this);

        // Mode 2 matches no case in setRefreshMode, so this call leaves the list's refresh state
        // unchanged.
        setRefreshMode(2);

        bottomBar = (ChatBottomLayout) rootView.findViewById(R.id.cb_root);
        bottomBar.setChatType(2);
        bottomBar.setListener(this);

        gameRootView = (RelativeLayout) rootView
                .findViewById(R.id.rl_game_root);
        gameRootView.setOnClickListener(this);
        gameEnterView = (TextView) rootView
                .findViewById(R.id.tv_chat_game_enter);
        gameTitleView = (TextView) rootView.findViewById(R.id.tv_chat_game);
        gameTitleView.setOnClickListener(this);
        gameRankView = (TextView) rootView.findViewById(R.id.tv_chat_game_rank);
        gameLoadingIcon = (ImageView) rootView
                .findViewById(R.id.btn_chat_game_loading);

        gameHintView = (TextView) rootView.findViewById(R.id.tv_chat_game_text);

        gameLoadingLayout = (FrameLayout) rootView
                .findViewById(R.id.fl_chat_game_loading);
        // The loading area starts hidden; only setGameEnabled(false) shows it.
        gameLoadingLayout.setVisibility(View.GONE);

        volumeView = (ControlChatVolume) rootView.findViewById(R.id.ccv_audio);

        moreButton = rootView.findViewById(R.id.tv_chat_infomore);
        moreButton.setOnClickListener(this);

        return rootView;
    }

    /**
     * Compares the audio's id with each message's uuid and returns the first match. A null id or
     * no match gives null, which every caller in onAudioEvent checks before touching the row.
     */
    private LeChatInfo findInfoByAudio(AudioModel audio) {
        LeChatInfo chatInfo = null;
        String uuid = audio.getId();
        for (LeChatInfo info : messageList) {
            if (uuid != null && uuid.equals(info.getUuid())) {
                chatInfo = info;
                break;
            }
        }
        return chatInfo;
    }

    /**
     * Only incoming messages take sender names and pictures from memberMap; the user's own
     * messages are left as they are.
     */
    private void mergeAllMembers(List<LeChatInfo> infoList) {
        for (LeChatInfo info : infoList) {
            if(info.isOpposing())
            	mergeMember(info);
        }
    }

    /**
     * Puts the group's score and rank into the title, then colours every run of digits in the
     * progress text orange. For a text such as "3 of 12", the matcher finds [0,1) and [5,7), and
     * each run gets its own span.
     */
    private void updateGameText(QuizStateInfo info) {
        gameTitleView
                .setText(getActivity().getString(
                        R.string.dialog_chat_group_game_title,
                        info.getGroupScore(), info.getGroupRank()));

        String all = getActivity().getString(
                R.string.dialog_chat_group_game_going, info.getGroupCount(),
                info.getUserCount());
        Matcher matcher = Pattern.compile("[0-9]+").matcher(all);
        SpannableString span = new SpannableString(all);
        while (matcher.find()) {
            Logger.debug("LeGroupChatView", "setRankingText find , start:"
                    + matcher.start() + " end" + matcher.end());
            span.setSpan(new ForegroundColorSpan(Color.argb(0xff, 0xff, 0x8e,
                    0x15)), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        gameRankView.setText(span);
    }

    /**
     * Called when a voice clip finishes: it searches after src for the next incoming voice that
     * has not been played, starts it and keeps the screen on while it plays. An empty list, a null
     * src or no later unplayed voice leaves things as they are; the flag is cleared again by event
     * 100 or 9 in onAudioEvent.
     */
    final void playLastVoice(LeChatInfo src) {
        List<LeChatInfo> ls = messageList;
        if (ls == null || ls.size() == 0 || src == null) {
            return;
        }
        LeChatInfo nextAudio = findNextVoice(src);
        Logger.debug("playLastVoice", "ls.size is " + ls.size());
        if (nextAudio != null && isUnplayedVoice(nextAudio)) {
            Logger.debug("playLastVoice", "has last start play");
            ChatDataManager.getInstance().playVoice(nextAudio);
            Window window = getActivity().getWindow();
            window.setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
                    LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    // get the next unplayed voice info
    private LeChatInfo findNextVoice(LeChatInfo src) {
        // Walks forward from the entry after src and stops at the first message of type 4 that is
        // incoming and has play flag 0. For [voice A, text, unplayed voice B] with src A, the text
        // at index 1 is skipped and B is returned.
        LeChatInfo nextAudio = null;
        int nextIndex = messageList.indexOf(src) + 1;
        while (nextIndex < messageList.size() && nextIndex != -1) {
            LeChatInfo info = messageList.get(nextIndex);
            if (info.getType() == 4 && info.isOpposing()
                    && info.getIsPlay() == 0) {
                nextAudio = info;
                break;
            } else {
                nextIndex = nextIndex + 1;
            }
        }
        return nextAudio;
    }

    // judge if the info is the unplayed voice
    private boolean isUnplayedVoice(LeChatInfo info) {
        // Same incoming and play-flag test as findNextVoice, without the type check; a null info
        // counts as not unplayed.
        boolean unplayed = false;
        if (info != null) {
            boolean isOpposing = info.isOpposing();
            int isPlay = info.getIsPlay();
            Logger.debug("LeGroupChatView", "isOpposiong is " + isOpposing);
            Logger.debug("LeGroupChatView", "isPlay is " + isPlay);
            if (isOpposing && isPlay == 0) {
                unplayed = true;
            } else {
                unplayed = false;
            }
        }
        return unplayed;
    }

    /**
     * Copies the sender's display name and picture onto a message from memberMap. In an anonymous
     * group the message keeps its own name and picture unless the name is empty, in which case the
     * member's mask name and picture are used; in other groups the member's real name and picture
     * replace whatever the message carried. A sender missing from memberMap leaves the message
     * unchanged.
     */
    final void mergeMember(LeChatInfo info) {
        Logger.debug("LeGroupChatView", "---mergeGroupMember---");
        if (info == null) {
            return;
        }
        Logger.debug("LeGroupChatView", "info.toString(): " + info.toString());

        String fromName = null;
        String fromPic = null;
        GroupMember member = memberMap.get(info.getFrom());
        if (member != null) {
            Logger.debug("LeGroupChatView", "member.toString(): " + member.toString());
            if(getGroupInfo().isAnonGroup()){
            	if (TextUtils.isEmpty(info.getFromName())) {
            		fromPic = member.getMaskPic();
                    fromName = member.getMaskName();
                } else {
                	fromPic = info.getFromPic();
                    fromName = info.getFromName();
                } 
            }else{
                fromPic = member.getPictrueUrl();
                fromName = member.getUserName();
            	
            }
            
        }

        Logger.debug("LeGroupChatView", "fromName: " + fromName);
        Logger.debug("LeGroupChatView", "fromPic: " + fromPic);

        // Each field is written only when a value was found, so a lookup that yields null keeps
        // the message's existing name or picture.
        if (fromName != null || !TextUtils.isEmpty(fromName)) {
            info.setFromName(fromName);
        }

        if (fromPic != null || !TextUtils.isEmpty(fromPic)) {
            info.setFromPic(fromPic);
        }
    }

    /**
     * Loads everything the screen shows from the chat entry of the hosting activity; the entry's
     * phone field serves as the group id and its email field as the fallback group name. Without
     * an entry the activity is finished. reloadData runs this again;
     * java.util.Observable.addObserver skips an observer already registered, so the two
     * subscriptions below are not doubled.
     */
    final void initData() {
        chatEntry = getChatActivity().getChatEntry();
        AccountTokenHelper helper = new AccountTokenHelper(getActivity());
        accountInfo = helper.getCurrentAccount();
        if (chatEntry != null) {
            Logger.debug("LeGroupChatView",
                    "initData to:" + chatEntry.getPhone());
            // When GroupControl has no cached group, a new GroupInfo holds only the id and name
            // taken from the entry.
            groupInfo = GroupControl.getInstance().getGroupInfo(
                    chatEntry.getPhone());
            if (groupInfo == null) {
                groupInfo = new GroupInfo();
                groupInfo.setmGroupId(chatEntry.getPhone());
                groupInfo.setmGroupName(chatEntry.getEmail());
            } 
            
            // The network load rebuilds memberMap when it answers; until then the loop below fills
            // the map from whatever members the cached group already holds.
            loadGroupMembers();
            if (groupInfo.getmGroupMembers() != null) {
                for (int i = 0; i < groupInfo.getmGroupMembers().size(); i++) {
                    GroupMember groupMember = groupInfo.getmGroupMembers().get(
                            i);
                    memberMap.put(groupMember.getAccountId(), groupMember);
                }
            }

            titleView.setText(groupInfo.getmGroupName());
            // Only user status 1 shows the input bar; any other status hides it, so the group can
            // be read but nothing can be typed or recorded.
            if (groupInfo.getUserstatus() != 1) {
                bottomBar.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
            }
            // A fresh list and adapter replace any earlier ones, so a reload starts from an empty
            // list that the message load below fills through update().
            messageList = new ArrayList<LeChatInfo>();
            chatAdapter = new ChatListAdapter(messageList, accountInfo,
                    (LeChatActivity) getActivity(), getChatActivity(), this, listView);
            listView.setAdapter(chatAdapter);
            audioRecordView = new RadioHelper(this.getActivity(), volumeView,
                    accountInfo.getUserId(), groupInfo.getmGroupId());
            AudioManager2.getInstance(this.getActivity())
                    .setAudioChangeListener(this);

            bottomBar.setType(15);

            // Restores the draft that releaseData saved for this group id.
            ChatDraft draft = new ChatDraft();
            draft = ChatDataManager.getInstance().getChatDraft(
                    groupInfo.getmGroupId());
            if (draft != null) {
                bottomBar.setText(draft.getDraft());
            } else {
                // With no saved draft the input starts empty.
                bottomBar.setText(new String(""));
            }
            // Both subscriptions feed update(); releaseData removes them again.
            ChatDataManager.getInstance().addObserver(this);
            GroupCacheManager.getInstance().getObservable().addObserver(this);

            List<LeChatInfo> messages = ChatDataManager.getInstance()
                    .getChatInfos(groupInfo.getmGroupId());
            // The last argument to loadMessages is false when ChatDataManager already holds
            // messages for this group and true when it holds none.
            if (messages != null && messages.size() > 0) {
                ChatDataManager.getInstance().loadMessages(
                        groupInfo.getmGroupId(), 2, false);
            } else {
                ChatDataManager.getInstance().loadMessages(
                        groupInfo.getmGroupId(), 2, true);
            }

            ChatDataManager.getInstance().initChatManager();

            ChatDataManager.getInstance().updateChatState(
                    groupInfo.getmGroupId(), 2);

            // The game state arrives through the callback; only a successful answer changes the
            // game text.
            QuizGameControl.getInstance().getGameState(getActivity(),
                    groupInfo.getmGroupId(), new ResultCallback() {
                        @Override
                        public void onResult(boolean success, int resultCode,
                                Object object) {
                            onQuizStateLoaded(success, resultCode,
                                    (QuizStateInfo) object);
                        }

                        public void onQuizStateLoaded(boolean success,
                                int resultCode, QuizStateInfo objects) {
                            if (success) {
                                updateGameText(objects);
                            }
                        }
                    });

            refreshHandler = new ChatMessageHandler(this);
        } else {
            Logger.error("LeGroupChatView", "entry is null");
            getActivity().finish();
        }
        // These run only when an entry was found, because without one the activity is already
        // being finished.
        if (chatEntry != null) {
            updatePortraitButton();
            loadAsyncMaskData();
        }
    }

    /**
     * Undoes initData when the view is destroyed: stops audio and drops the audio listener, stores
     * the input text as a draft, and removes this fragment from both observables so no more events
     * reach views that are gone.
     */
    private void releaseData() {
        stopAudio();
        saveDraft();
        GroupCacheManager.getInstance().getObservable().deleteObserver(this);
        ChatDataManager.getInstance().deleteObserver(this);
        ChatDataManager.getInstance().updateChatState(groupInfo.getmGroupId(),
                2);

    }

    /**
     * Ends any pull-refresh indicator, redraws and jumps to the newest message; used when new
     * content should appear at the bottom.
     */
    final void refreshList() {
        if (chatAdapter != null) {
            setRefreshMode(1);
            chatAdapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    /**
     * Called from releaseData so no playback or recording keeps running once the view is gone.
     */
    private void stopAudio() {
        AudioManager2.getInstance(this.getActivity()).stopPlay();
        AudioManager2.getInstance(this.getActivity()).stopRecord();
        AudioManager2.getInstance(this.getActivity()).removeAudioChangeListener();
    }

    /**
     * Stores the current input text with input status 0 under the group id; initData reads it back
     * on the next open.
     */
    private void saveDraft() {
        String text = bottomBar.getText();
        ChatDraft draft = new ChatDraft();
        draft.setDraft(text);
        draft.setInputStatus(0);
        ChatDataManager.getInstance().saveDraft(groupInfo.getmGroupId(), draft);
    }

    /**
     * Closing the keyboard is done by resetting the bottom bar's panels.
     */
    final void hideKeyboard() {
        bottomBar.resetPanels();
    }

    /**
     * Fetches the member list for the group id held in the entry's phone field; Long.valueOf needs
     * that field to be a decimal number.
     */
    private void loadGroupMembers() {
        if(chatEntry.getPhone()!= null){
            GroupControl.getInstance().loadGroupMembers(this.getActivity(),
                    Long.valueOf(chatEntry.getPhone()), new ResultCallback() {
                        @Override
                        public void onResult(boolean success, int resultCode,
                                Object object) {
                            onMembersLoaded(success, resultCode,
                                    (List<GroupMember>) object);
                        }

                        public void onMembersLoaded(boolean success,
                                int resultCode, List<GroupMember> objects) {
                            // On success the members replace groupInfo's list, memberMap is
                            // cleared and rebuilt from them, sender names and pictures are merged
                            // into all loaded messages, and the list redraws. A failure only logs.
                            if (success) {
                                groupInfo.setmGroupMembers(objects);
                                memberMap.clear();
                                if (groupInfo.getmGroupMembers() != null) {
                                    for (int i = 0; i < groupInfo.getmGroupMembers().size(); i++) {
                                        GroupMember groupMember = groupInfo.getmGroupMembers().get(i);
                                        memberMap.put(groupMember.getAccountId(), groupMember);
                                    }
                                }
                                mergeAllMembers(messageList);
                                refreshMessages();
                            } else {
                                Logger.error("LeGroupChatView","getNetGroupMember error");
                            }
                        }
                    });
        }
        
    }

    /**
     * Offers two invite choices in a menu; each item dismisses the dialog before opening its own
     * screen.
     */
    private void showInviteDialog() {
        final MenuDialog menuDialog = new MenuDialog(this.getActivity());
        List<MenuItem> menuItems = new ArrayList<MenuItem>();

        MenuItem invite = new MenuItem();
        invite.text = this.getActivity().getString(
                R.string.group_chat_invite_myfriend);
        invite.listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.dismiss();
                inviteMyFriend();
            }
        };
        menuItems.add(invite);

        MenuItem invite2 = new MenuItem();
        invite2.text = this.getActivity().getString(
                R.string.group_chat_invite_groupfriend);
        invite2.listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.dismiss();
                inviteGroupFriend();
            }
        };
        menuItems.add(invite2);

        menuDialog.setMenuItems(menuItems);
        menuDialog.show();
    }

    /**
     * A null group stops with a toast. When the only cached group is this one, there is no other
     * group to invite from, so a toast is shown and no screen opens.
     */
    final void inviteGroupFriend() {
        GroupInfo groupInfo = getGroupInfo();
        if (groupInfo == null) {
            Toast.makeText(this.getActivity(), "数据错误", 200).show();
            return;
        }

        List<GroupInfo> groupInfoList = GroupControl.getInstance()
                .getCachedGroups();
        if (groupInfoList.size() == 1
                && groupInfo.getmGroupId().equals(
                        groupInfoList.get(0).getmGroupId())) {
            Toast.makeText(this.getActivity(), "您尚未创建或加入其他群",
                    200).show();
            return;
        }

        Intent intent = new Intent(this.getActivity(),
                InviteGroupFriendActivity.class);
        intent.putExtra("GroupInfo", groupInfo);
        this.getActivity().startActivity(intent);
    }

    /**
     * Opens the friend invite screen with the group passed under the key GroupInfo.
     */
    final void inviteMyFriend() {
        GroupInfo groupInfo = getGroupInfo();
        Intent intent = new Intent(this.getActivity(), InviteMyFriendActivity.class);
        intent.putExtra("GroupInfo", groupInfo);
        this.getActivity().startActivity(intent);
    }

    /**
     * The change-portrait button is shown only in anonymous groups and hidden otherwise.
     */
    private void updatePortraitButton() {
        boolean isAnonGroup = getGroupInfo().isAnonGroup();
        bottomBar.setChangePortraitBtnVisibility(false);
        if (isAnonGroup) {
            bottomBar.setChangePortraitBtnVisibility(true);
        }
    }

    /**
     * Fetches the user's current mask for this group; on success the bottom bar shows it and the
     * list redraws. Unlike loadMyMask, memberMap is not touched here.
     */
    private void loadAsyncMaskData() {
        Logger.debug("LeGroupChatView", "---getAsyncMaskData---");
        GroupControl.getInstance().getMask(this.getActivity(),
                getCurrentAccount().getUserId(), getGroupInfo().getmGroupId(), new ResultCallback() {

                    @Override
                    public void onResult(boolean success, int resultCode,
                            Object object) {
                        onMaskLoaded(success, resultCode, (UserMaskInfo) object);
                    }

                    public void onMaskLoaded(boolean success, int resultCode,
                            UserMaskInfo objects) {
                        if (success) {
                            bottomBar.updateChangeMaskUI(objects);
                            chatAdapter.notifyDataSetChanged();
                        }
                    }

                });
    }

    /**
     * Casts the host activity, so this fragment works only when hosted by LeChatActivity.
     */
    ChatViewCallback getChatActivity() {
        return (LeChatActivity) super.getActivity();
    }

    /**
     * Mic level updates are posted to the UI thread before they reach the volume view.
     */
    @Override
    public void onAudioStateChanged(final int micLevel) {
        Logger.debug("LeGroupChatView", "micSoundLevelChange level:" + micLevel);
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                volumeView.setVolumeLevel(micLevel);
            }
        });
    }

    /**
     * Handles recorder and player events on the UI thread. Saved recordings become audio messages
     * from the current user to this group, play start and stop flip the playing flag of the
     * matching row, and a finished incoming voice moves on to the next unplayed one.
     */
    @Override
    public void onAudioEvent(final int eventType, final int extra,
            final Object eventData) {
        Logger.debug("LeGroupChatView", "eventChanges event:" + eventType);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (audioRecordView != null) {
                    switch (eventType) {
                        // Event 5 shows the start-failed text and then runs into the case 6 and 7
                        // handling, whose text replaces it.
                        case 5:
                            audioRecordView.showAudioStop();
                            audioRecordView.cancelDelayed(6);
                            audioRecordView
                                    .showAudioText(getString(R.string.audio_start_failed));
                            // falls through
                        case 6:
                        case 7:
                            audioRecordView.showAudioStop();
                            audioRecordView.cancelDelayed(6);
                            audioRecordView
                                    .showAudioText(getString(R.string.audio_disable_sdcard));
                            break;
                        case 1:
                            // A saved recording becomes an outgoing audio message stamped with the
                            // offset-corrected time; simulateTouch is called on the audio view,
                            // then the message is saved and the list jumps to the bottom.
                            AudioModel audioModel = (AudioModel) eventData;
                            if (audioModel != null) {
                                LeChatInfo leChatInfo = AudioDataHelper
                                        .createAudioMessage(
                                                accountInfo.getUserId(),
                                                groupInfo.getmGroupId(),
                                                audioModel.getLocal_url(),
                                                null, audioModel.getTimeLen(),
                                                TimeUtil.currentTimeWithOffset(),
                                                false, 2);
                                leChatInfo.setTimeLen(audioModel.getTimeLen());
                                audioRecordView.simulateTouch(bottomBar
                                        .getAudioView());
                                ChatDataManager.getInstance().saveMessage(
                                        leChatInfo);
                                refreshList();
                            } else {
                                Logger.error("LeGroupChatView",
                                        "EVENT_RECORD_SAVE_LOCAL erroe audio is null");
                            }
                            break;
                        // Event 4 builds the same kind of audio message as event 1, but scrolls
                        // before saving and calls simulateTouch after it.
                        case 4:
                            AudioModel audioModel2 = (AudioModel) eventData;
                            LeChatInfo leChatInfo = AudioDataHelper
                                    .createAudioMessage(accountInfo.getUserId(),
                                            groupInfo.getmGroupId(),
                                            audioModel2.getLocal_url(), null,
                                            audioModel2.getTimeLen(),
                                            TimeUtil.currentTimeWithOffset(),
                                            false, 2);
                            leChatInfo.setTimeLen(audioModel2.getTimeLen());
                            scrollToBottom();
                            ChatDataManager.getInstance().saveMessage(
                                    leChatInfo);
                            audioRecordView.simulateTouch(bottomBar
                                    .getAudioView());
                            break;
                        case 101:
                            AudioModel audio = (AudioModel) eventData;
                            if (audio != null) {
                                // findInfoByAudio returns null when no message has the audio id.
                                // Events 101, 102 and 100 then skip the row update.
                                LeChatInfo playInfo = findInfoByAudio(audio);
                                if (playInfo != null) {
                                    playInfo.setPlaying(true);
                                    updateMessage(playInfo, false);
                                }
                            } else {
                                Logger.error("LeGroupChatView",
                                        "EVENT_PLAY_START erroe audio is null");
                            }
                            break;
                        case 102:
                            AudioModel model = (AudioModel) eventData;
                            if (model != null) {
                                LeChatInfo mInfo = findInfoByAudio(model);
                                if (mInfo != null) {
                                    mInfo.setPlaying(false);
                                    updateMessage(mInfo, false);
                                }
                            } else {
                                Logger.error("LeGroupChatView",
                                        "EVENT_PLAY_STOP erroe audio is null");
                            }
                            break;
                        // Playback finished: the screen-on flag is cleared, the row stops showing
                        // as playing, and an incoming clip chains to the next unplayed one.
                        // playLastVoice runs before updateMessage, so when it starts another clip
                        // the flag is set again right away.
                        case 100:
                            getActivity().getWindow().clearFlags(
                                    LayoutParams.FLAG_KEEP_SCREEN_ON);
                            AudioModel audioPlay = (AudioModel) eventData;
                            if (audioPlay != null) {
                                LeChatInfo playInfo2 = findInfoByAudio(audioPlay);
                                if (playInfo2 != null) {
                                    playInfo2.setPlaying(false);
                                    if (playInfo2.isOpposing())
                                        playLastVoice(playInfo2);
                                    updateMessage(playInfo2, false);
                                }
                            } else {
                                Logger.error("LeGroupChatView",
                                        "EVENT_PLAY_FINISH erroe audio is null");
                            }
                            break;
                        // Playback errors are reported through the activity's chat event and the
                        // list redraws.
                        case 107:
                            getChatActivity().onChatEvent(
                                    getString(R.string.audio_play_error));
                            refreshMessages();
                            break;
                        // Events 8 and 9 set and clear the keep-screen-on window flag.
                        case 8:
                            getActivity().getWindow().setFlags(
                                    LayoutParams.FLAG_KEEP_SCREEN_ON,
                                    LayoutParams.FLAG_KEEP_SCREEN_ON);
                            break;
                        case 9:
                            getActivity().getWindow().clearFlags(
                                    LayoutParams.FLAG_KEEP_SCREEN_ON);
                            break;
                        // Event 10 carries an Integer that is shown as the recording time.
                        case 10:
                            audioRecordView.showAudioTime((Integer) eventData);
                            break;
                        // Event 11 clears the keep-screen-on flag and calls simulateTouch on the
                        // audio view.
                        case 11:
                            getActivity().getWindow().clearFlags(
                                    LayoutParams.FLAG_KEEP_SCREEN_ON);
                            audioRecordView.simulateTouch(bottomBar
                                    .getAudioView());
                            break;
                        case 108:
                            refreshMessages();
                            break;
                        case 300:
                            refreshMessages();
                            break;
                        default:
                            break;
                    }
                }

            }
        });
    }

    /**
     * Opens the contact info screen for the sender of an incoming message, passing the sender's
     * account id in a ContactCloud; in anonymous groups and for the user's own messages nothing
     * happens.
     */
    @Override
    public void copyMessage(LeChatInfo info) {
        if (!this.getGroupInfo().isAnonGroup() && info.isOpposing()){
            Intent intent = new Intent(
                    "com.lenovo.vcs.weaverth.contacts.contactlist.start.ContactInfoActivity");
            ContactCloud contactClound = new ContactCloud();
            contactClound.setAccountId(info.getFrom());
            intent.putExtra("contact", contactClound);
            this.getActivity().startActivity(intent);
        }
    }

    /**
     * Compares the time passed since the quiz state's recorded local time with its remaining
     * value. When enough has passed the game can be entered at once; otherwise the strip shows
     * loading and message 1 reaches refreshHandler after the rest. For example, 3000 spent against
     * 10000 remaining gives a delay of 7000. A null state does nothing.
     */
    public void setGameState(QuizStateInfo quizState) {
        long localTime = System.currentTimeMillis();
        if (quizState != null) {
            long now = localTime;
            long serverTime = quizState.getLocalTime();
            long answerSpend = now - serverTime;
            long answerRemin = quizState.getRemainSec();
            Logger.debug("LeGroupChatView", "setGameState answerSpend:"
                    + answerSpend + " answerRemin:" + answerRemin);
            if (answerSpend >= answerRemin) {
                setGameEnabled(true);
            } else {
                setGameEnabled(false);
                refreshHandler.sendEmptyMessageDelayed(1, answerRemin - answerSpend);
            }

        }
    }

    /**
     * The typed text is saved through ChatDataManager and appears in the list when its event comes
     * back through update(); the input is then cleared and the list scrolled. Unlike audio
     * messages, it is stamped with System.currentTimeMillis rather than the offset-corrected time.
     */
    @Override
    public void onTextSubmit(String text) {
        if (text != null) {
            long currentTime = System.currentTimeMillis();
            LeChatInfo info = NormalDataHelper.createNormalMessage(
                    accountInfo.getUserId(), groupInfo.getmGroupId(), text, "",
                    currentTime, false, 2); 
            ChatDataManager.getInstance().saveMessage(info);
            bottomBar.setText(null);
            scrollToBottom();
        }

    }

    /**
     * Turns pull-to-refresh on or off; event 11 in update() passes whether older messages remain.
     */
    public void setRefreshable(boolean refreshable) {
        if (listView != null) {
            listView.setRefreshable(refreshable);
        }
    }

    /**
     * Drives recording from the hold-to-talk panel: a press starts, a release ends, and a move
     * outside the panel's bounds shows the release hint and cancels. For a 200 by 80 panel, a move
     * to y = -5 or x = 210 cancels. Returning false leaves the event to the panel's own handling.
     */
    @Override
    public boolean onPanelTouch(View v, MotionEvent event) {
        Logger.debug("LeGroupChatView",
                "onAudioTouch event:" + event.getAction());
        float width = v.getWidth();
        float height = v.getHeight();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            audioRecordView.judgeStartRec();

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            audioRecordView.judgeEndRec();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float currentY = event.getY();
            float currentX = event.getX();
            if (currentY < 0 || currentX < 0 || currentY > height
                    || currentX > width) {
                audioRecordView
                        .showAudioText(getString(R.string.dialog_chat_audio_top_releasehint));
                audioRecordView.cancelRec();
            }
        }
        return false;
    }

    /**
     * Finds the stored copy of info, copies its status, then redraws only the visible row showing
     * that copy, with a separate update for types 1, 2 and 4. If no stored copy exists and
     * addOnFailed is true, info is appended, or the list is re-sorted when equals already finds
     * it, and the method returns true; every other path returns false.
     */
    public boolean updateMessage(LeChatInfo info, boolean addOnFailed) {
        LeChatInfo sameInfo = ChatInfoConverter.findMatchingInfo(messageList,
                info);
        // Only the status is copied onto the stored message. The visible row is found by the
        // identity of the stored message tagged on its bubble.
        if (sameInfo != null) {
            sameInfo.setMsgStatus(info.getMsgStatus());
            int count = listView.getChildCount();
            for (int i = 0; i < count; i++) {
                Object tag = listView.getChildAt(i).getTag();
                if (tag instanceof ChatItemViews) {
                    ChatItemViews views = (ChatItemViews) tag;
                    if (views != null && views.chatView != null
                            && sameInfo == views.chatView.getTag()) {
                        if (info.getType() == 1) {
                            ChatListAdapter.updateSendStatus(info,
                                    views);
                        }
                        if (info.getType() == 2) {
                            ChatListAdapter.updateSendingStatus(info,
                                    views);
                        }
                        if (info.getType() == 4) {
                            ChatListAdapter.updateAudioStatus(info, views);
                        }
                        // Only one row can hold the stored object, so the scan stops at the first
                        // match.
                        return false;
                    }
                }
            }
        } else {
            if (addOnFailed) {
                if (!(messageList.indexOf(info) == -1)) {
                    ChatInfoConverter.sortByLocalMsgtime(messageList);
                } else {
                    messageList.add(info);
                }
                refreshList();
                return true;
            }
        }
        return false;
    }

    public GroupInfo getGroupInfo() {
        return this.groupInfo;
    }

    /**
     * Mode 0 starts the list's refresh indicator and mode 1 finishes it; any other value, such as
     * the 2 passed from createView, does nothing.
     */
    public void setRefreshMode(int mode) {
        switch (mode) {
            case 0:
                if (listView != null) {
                    listView.startRefresh();
                }
                break;
            case 1:
                if (listView != null) {
                    listView.finishRefresh();
                }
                break;
        }
    }

    @Override
    public void showMenu(LeChatInfo info) {
        if (info != null) {
            StringBuilder sb = new StringBuilder("@");
            if (info.getFromName() != null && !info.getFromName().isEmpty()) {
                sb.append(info.getFromName());
            } else {
                sb.append(info.getFrom());
            }
            sb.append(" ");
            bottomBar.insertText(sb.toString());
        }
    }

    /**
     * The disabled state starts the loading animation, which needs the icon's background to be an
     * AnimationDrawable for the cast to succeed.
     */
    public void setGameEnabled(boolean enable) {
        if (enable) {
            gameRootView.setEnabled(true);
            gameEnterView.setVisibility(View.VISIBLE);
            gameLoadingLayout.setVisibility(View.INVISIBLE);
        } else {
            gameRootView.setEnabled(false);
            gameEnterView.setVisibility(View.INVISIBLE);
            gameLoadingLayout.setVisibility(View.VISIBLE);
            AnimationDrawable anim = (AnimationDrawable) gameLoadingIcon
                    .getBackground();
            anim.start();
        }
    }

    /**
     * Runs initData again; the views from createView are reused while the list and adapter start
     * over.
     */
    public void reloadData() {
        initData();
    }

    /**
     * Pull-to-refresh handler that asks for messages older than the top one. If the top message is
     * local or failed, the first message from the top with a non-empty server id is the anchor;
     * otherwise the top message itself is. An empty list asks with a null server id. For [local,
     * failed, s7, s8], the loop stops at s7.
     */
    @Override
    public void onFinish() {
        Logger.debug("LeGroupChatView", "onRefreshStart");
        if (messageList != null) {
            if (messageList != null && messageList.size() > 0) {
                if (messageList.get(0).isLocal() || messageList.get(0).isFailed()) {
                    LeChatInfo last = null;
                    for (int i = 0; i < messageList.size(); i++) {
                        last = messageList.get(i);
                        if (last.getServerid() != null && !last.getServerid().isEmpty()) {
                            break;
                        }
                    }
                    ChatDataManager.getInstance().loadPreviousByServerId(
                            groupInfo.getmGroupId(), last.getServerid(),
                            2);
                } else {
                    LeChatInfo last = messageList.get(0);
                    ChatDataManager.getInstance().loadPrevious(
                            groupInfo.getmGroupId(), last, 2);
                }
            } else {
                ChatDataManager.getInstance().loadPreviousByServerId(
                        groupInfo.getmGroupId(), null, 2);
            }
        }
    }

    /**
     * Opens the photo album under request code 21; the chosen files come back in onActivityResult.
     */
    @Override
    public void onEmojiToggle() {
    	PhotoTool.startPhotoAlbum(getActivity(), 1,
                21, null);
    }

    @Override
    public void onMoreToggle() {
    }

    @Override
    public void onAudioToggle() {

    }

    /**
     * In this screen the keyboard toggle opens the invite dialog.
     */
    @Override
    public void onKeyboardToggle() {
        showInviteDialog();
    }

    /**
     * Redraws without scrolling and starts the refresh indicator when rows are already on screen;
     * with no rows it falls back to refreshList, which scrolls to the bottom. Nothing happens once
     * the activity is finishing.
     */
    public void refreshMessages() {
        if (getActivity().isFinishing()) {
            return;
        }
        if (listView.getChildCount() == 0) {
            refreshList();
        } else if (chatAdapter != null) {
            setRefreshMode(0);
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets the list header after a load of older messages ends.
     */
    public void onLoadFinished() {
        listView.resetHeader();
    }

    /**
     * Selects the last row so the newest message is in view.
     */
    public void scrollToBottom() {
        listView.setSelection(listView.getCount() - 1);
    }

    /**
     * Opens the member picker under request code 2; the chosen name is inserted as a mention in
     * onActivityResult.
     */
    @Override
    public void onChangeMask() {
        Intent intent = new Intent();
        intent.setAction("com.lenovo.vcs.weaverth.group.GroupAtMemberActivity");
        intent.putExtra("group_id", groupInfo.getmGroupId());
        getActivity().startActivityForResult(intent, 2);
    }

    @Override
    public void onSendClick() {
    }

    /**
     * Closing the panel triggers loadMyMask.
     */
    @Override
    public void onHidePanel() {
        loadMyMask();
    }

    /**
     * Dispatches results by the request codes used in this class: 21 from the photo album, 1 from
     * the group info screen, 2 from the member picker and 100 from the quiz screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("LeGroupChatView",
                "onActivityResult requestCode:" + requestCode + " resultCode:"
                        + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21) {
            Logger.debug("LeGroupChatView",
                    "onActivityResult ACTIVITY_RESULT_PHOTO_ALBUM_SELF");
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> imageList = data
                        .getStringArrayListExtra("select_url");
                // Each selected path becomes a file Uri and is sent as its own photo message.
                for (String url : imageList) {
                    Uri uri = Uri.fromFile(new File(url));
                    ChatDataManager.getInstance().sendPhoto(uri,
                            accountInfo.getUserId(), groupInfo.getmGroupId(),
                            2);
                }

            } else {
                Logger.debug("LeGroupChatView",
                        "onActivityResult album cancel");
            }
        } else if (requestCode == 1) {
            Logger.debug("LeGroupChatView",
                    "onActivityResult ACTIVITY_RESULT_PHOTO_ALBUM_SELF");
            // An OK result from the group info screen closes the chat.
            if (resultCode == Activity.RESULT_OK) {
                getActivity().finish();
            } else {
                Logger.debug("LeGroupChatView",
                        "onActivityResult more cancel");
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                String userName = data
                        .getStringExtra("UserName");
                bottomBar.insertAtText(userName);
            }
        } else if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // The quiz screen returns its QuizInfo; its state decides whether the game strip
                // is enabled now or after a delay.
                quizInfo = (QuizInfo) data.getParcelableExtra("quiz_info");
                if (quizInfo != null) {
                    QuizStateInfo stateInfo = quizInfo.getQuizState();
                    setGameState(stateInfo);
                }
            }
        }
    }

    /**
     * Handles the back button, the group info button, the game strip and the game title, each by
     * view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.tv_chat_infomore) {
            Intent intent = new Intent(
                    "com.lenovo.vcs.weaverth.group.start.GroupInfoActivity");
            intent.putExtra("group_info", groupInfo);
            getActivity().startActivityForResult(intent,
                    1);
        } else if (v.getId() == R.id.rl_game_root) {
            // Long.valueOf throws for a non-numeric group id; the catch logs it and the quiz
            // screen is not opened.
            try {
                Intent intent = new Intent("com.lenovo.vcs.weaverth.quizgame.ui.start.QuizActivity");
                intent.putExtra("group_id",
                        Long.valueOf(groupInfo.getmGroupId()));
                getActivity().startActivityForResult(intent, 100);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("LeGroupChatView", "jump QuizActivity error , reason:" + e.toString());

            }
        } else if (v.getId() == R.id.tv_chat_game) {
            Intent intent = new Intent("com.lenovo.vcs.weaverth.quizgame.rank.viewpager.RankActivity");
            intent.putExtra("GroupId", groupInfo.getmGroupId());
            this.startActivity(intent);
        }
    }

    /**
     * Receivers are registered here and removed in onDestroy, outside the view lifecycle, so they
     * stay active while the view is recreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceivers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The views must exist before initData fills them.
        View view = createView(inflater);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
    }

    /**
     * releaseData runs with the view, saving the draft and dropping observers before the views are
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Chat state is updated with type 2 each time the screen stops, as initData and releaseData
     * also do.
     */
    @Override
    public void onStop() {
        ChatDataManager.getInstance().updateChatState(groupInfo.getmGroupId(),
                2);
        super.onStop();
    }

    /**
     * Observer callback for ChatDataManager and the group cache. The work is posted to the main
     * thread, and each ChatDataManager event code edits messageList in its own way before a
     * redraw.
     */
    @Override
    public void update(final Observable observable, final Object data) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if ((observable == ChatDataManager.getInstance())
                        && (data instanceof ChatDataEvent)) {
                    ChatDataEvent eventData = (ChatDataEvent) data;
                    Logger.debug("LeGroupChatView",
                            "update event : " + eventData.code);
                    // ChatDataManager is one shared instance, so events for another user or
                    // another group are ignored here.
                    if (!accountInfo.getUserId().equals(eventData.userId)) {
                        return;
                    }
                    if (!groupInfo.getmGroupId().equals(eventData.contactId)) {
                        return;
                    }
                    Logger.debug("LeGroupChatView", " update type:"
                            + eventData.code + ",  chatinfo:"
                            + eventData.chatInfo);
                    if (messageList == null) {
                        Logger.debug("LeGroupChatView", "activity not ready");
                        return;
                    }
                    switch (eventData.code) {
                        // Codes 0 and 4 merge the sender, add the message unless equals already
                        // finds it, and redraw; code 0 also scrolls to the bottom. Code 5 adds
                        // without that check.
                        case 0:
                            mergeMember(eventData.chatInfo);
                            if (messageList.indexOf(eventData.chatInfo) == -1) {
                                messageList.add(eventData.chatInfo);
                            }
                            refreshList();
                            break;
                        // Code 1 adds a new message, or updates the status of one already listed.
                        case 1:
                            if (messageList.indexOf(eventData.chatInfo) == -1) {
                                messageList.add(eventData.chatInfo);
                                refreshMessages();
                                break;
                            }
                            updateMessage(eventData.chatInfo, false);
                            break;
                        // A resent message keeps its place in the list but is re-sorted by local
                        // time.
                        case 2:
                            if (eventData.chatInfo.isReSend()) {
                                ChatInfoConverter
                                        .sortByLocalMsgtime(messageList);
                                refreshList();
                                break;
                            }
                            if (updateMessage(eventData.chatInfo, false)) {
                                scrollToBottom();
                            }
                            break;
                        case 4:
                            mergeMember(eventData.chatInfo);
                            if (messageList.indexOf(eventData.chatInfo) == -1) {
                                messageList.add(eventData.chatInfo);
                            }
                            refreshMessages();
                            break;
                        case 5:
                            mergeMember(eventData.chatInfo);
                            messageList.add(eventData.chatInfo);
                            refreshMessages();
                            break;
                        // Code 8 only redraws; code 9 updates a listed message's status without
                        // adding it.
                        case 8:
                            refreshMessages();
                            break;
                        case 9:
                            updateMessage(eventData.chatInfo, false);
                            break;
                        // Code 10 ends the header's loading state and redraws.
                        case 10:
                            onLoadFinished();
                            refreshMessages();
                            break;
                        // Code 11 carries whether older messages remain and sets pull-to-refresh
                        // to match.
                        case 11:
                            setRefreshable(eventData.hasMore);
                            break;
                        // Code 12 appends a batch after merging member names.
                        case 12:
                            if (eventData.chatInfos != null
                                    && eventData.chatInfos.size() > 0) {
                                mergeAllMembers(eventData.chatInfos);
                                messageList.addAll(eventData.chatInfos);
                            }
                            refreshList();
                            break;
                        case 13:
                            setRefreshMode(1);
                            if (eventData.chatInfos != null
                                    && eventData.chatInfos.size() > 0) {
                                mergeAllMembers(eventData.chatInfos);
                                // Code 13 walks back from the end until a message carries
                                // eventData.serverId, collecting every message that is neither
                                // failed nor local, then removes them, adds the batch and sorts by
                                // local time. A null serverId walks the whole list. For [s1, s2,
                                // s3, local] and serverId s2, the local one stays, s3 is removed
                                // and the walk stops at s2.
                                List<LeChatInfo> removeTempList = new ArrayList<LeChatInfo>();
                                // drop synced messages newer than the known server id
                                for (int i = messageList.size() - 1; i >= 0
                                        && (eventData.serverId == null || !eventData.serverId
                                                .equals(messageList.get(i)
                                                        .getServerid())); i--) {
	                                if(!messageList.get(i).isFailed()&&!messageList.get(i).isLocal()){
	                                    removeTempList.add(messageList.get(i));
	                                } 
    	                        }
                                messageList.removeAll(removeTempList);
                                messageList.addAll(eventData.chatInfos);
                                ChatInfoConverter
                                        .sortByLocalMsgtime(messageList);
                                refreshMessages();
                            }
                            break;
                        // Code 14 removes one message by equals and code 15 empties the list; both
                        // redraw without scrolling.
                        case 14:
                            messageList.remove(eventData.chatInfo);
                            refreshMessages();
                            break;
                        case 15:
                            messageList.clear();
                            refreshMessages();
                            break;
                        case 16: {
                            // Code 16 inserts older messages. Outside mode 1 the batch goes just
                            // before the message whose server id matches eventData.serverId: for
                            // [s5, s6, s7], serverId s6 and batch [a, b], source is 1 and the list
                            // becomes [s5, a, b, s6, s7] before sorting.
                            int source = 0;
                            onLoadFinished();
                            setRefreshMode(1);
                            if (eventData.chatInfos == null
                                    || eventData.chatInfos.size() <= 0) {
                                break;
                            }
                            mergeAllMembers(eventData.chatInfos);
                            // Mode 1 places the whole batch at the top in its own order.
                            if (eventData.mode == 1) {
                                for (int i = eventData.chatInfos.size() - 1; i >= 0; i--) {
                                    messageList.add(0, eventData.chatInfos.get(i));
                                }
                            } else {
                                // find the position of the known server id
                                for (source = messageList.size() - 1; (source >= 0)
                                        && !eventData.serverId.equals(messageList
                                                .get(source).getServerid()); source--) {
                                }
                                // Adding from the last batch item to the first at the same index
                                // keeps the batch in its own order.
                                for (int i = eventData.chatInfos.size() - 1; i >= 0; i--) {
                                    messageList.add(source,
                                            eventData.chatInfos.get(i));
                                }
                            }
                            ChatInfoConverter
                                    .sortByLocalMsgtime(messageList);
                            refreshMessages();
                            // The selection lands just below the inserted batch; in mode 1 source
                            // stays 0, so a batch of 20 selects row 20, the former top message.
                            listView.setSelection(eventData.chatInfos.size()
                                    + source);
                            break;
                        }
                        default:
                            break;
                    }
                } else if (observable == GroupCacheManager.getInstance()
                        .getObservable()) {
                    // The group cache sends a list of strings: a tag, then for groupmember_changed
                    // the affected group id. Members of this group are reloaded from GroupControl
                    // and written into memberMap by account id; the map is not cleared first, so
                    // entries are only added or replaced.
                    List<String> list = (List<String>) data;
                    if (list.size() > 0) {
                        if ("groupmember_changed".equals(list.get(0))) {
                            String changedGroupId = list.get(1);
                            if ((changedGroupId == null)
                                    || (!changedGroupId.equals(groupInfo
                                            .getmGroupId()))) {
                                return;
                            }
                            List<GroupMember> updateChangedMembers =  GroupControl.getInstance()
                                    .getGroupMembers(changedGroupId);
                            groupInfo.setmGroupMembers(updateChangedMembers);
                            if (groupInfo.getmGroupMembers() != null) {
                                for (int i = 0; i < groupInfo.getmGroupMembers().size(); i++) {
                                    GroupMember groupMember = groupInfo.getmGroupMembers().get(
                                            i);
                                    memberMap.put(
                                            groupMember.getAccountId(),
                                            groupMember);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

}
