/*
 * Fragment behind a one-to-one chat screen. onCreateView builds the views, then loadData reads the
 * conversation entry from the host LeChatActivity and either fetches a contact first or goes
 * straight to initChat. initChat creates chatList, the adapter and the RadioHelper recorder, and
 * registers with AudioManager2 and ChatDataManager. Observer and audio callbacks are then posted
 * to mainHandler as ChatDataUpdateTask, AudioEventTask and AudioLevelTask, which edit chatList and
 * redraw through refreshList, refreshAfterUpdate or updateMessage. Package classes hold the click,
 * dialog and result callbacks and reach back into the package-private fields and methods here.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.audio.AudioChangeListener;
import com.lenovo.vcs.weaverth.audio.AudioManager2;
import com.lenovo.vcs.weaverth.audio.record.view.ControlChatVolume;
import com.lenovo.vcs.weaverth.audio.record.view.RadioHelper;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.dialogue.ChatDraft;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.ChatDataManager;
import com.lenovo.vcs.weaverth.dialogue.data.infohelp.NormalDataHelper;
import com.lenovo.vcs.weaverth.dialogue.data.op.ReportChatUserOp;
import com.lenovo.vcs.weaverth.dialogue.ui.AnonRemindDialog;
import com.lenovo.vcs.weaverth.dialogue.ui.AnonReportDialog;
import com.lenovo.vcs.weaverth.dialogue.ui.AnonSexDialog;
import com.lenovo.vcs.weaverth.dialogue.ui.chat.ChatItemViews;
import com.lenovo.vcs.weaverth.dialogue.ui.chat.ChatListAdapter;
import com.lenovo.vcs.weaverth.dialogue.ui.chat.ChatMenuListener;
import com.lenovo.vcs.weaverth.dialogue.ui.chat.LeChatActivity;
import com.lenovo.vcs.weaverth.dialogue.ui.view.ChatBottomLayout;
import com.lenovo.vcs.weaverth.dialogue.ui.view.ChatPanelListener;
import com.lenovo.vcs.weaverth.dialogue.ui.view.PullListView;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.message.MessageManager;
import com.lenovo.vcs.weaverth.phone.popup2.MenuItem;
import com.lenovo.vcs.weaverth.phone.popup2.MenuPopupWindow;
import com.lenovo.vcs.weaverth.photo.PhotoTool;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.util.PrefsHelper;
import com.lenovo.vcs.weaverth.util.TimeUtil;
import com.lenovo.vcs.weaverth.view.Callback;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.AudioModel;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class LeSingleChatView extends Fragment implements View.OnClickListener,
        AudioChangeListener, ChatMenuListener, ChatPanelListener, Callback,
        Observer {
    /**
     * Log tag, also used by the tasks and callbacks in this package.
     */
    static final String TAG = LeSingleChatView.class.getSimpleName();

    /**
     * Broadcast action that SingleChatReceiver is registered for between onCreateView and
     * onDestroyView.
     */
    public static String UPDATE_RELATION_ACTION = "com.lenovo.vcs.weaverth.relation.ui.chain.update_relation";

    /**
     * Handles only the back and info buttons. Back finishes the host activity; info starts the
     * contact details activity by action string, with the current contact as the "contact" extra.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            this.getActivity().finish();

        } else if (v.getId() == R.id.tv_chat_infomore) {
            Intent intent = new Intent(
                    "com.lenovo.vcs.weaverth.contacts.contactlist.start.ContactInfoActivity");
            intent.putExtra("contact", contact);
            this.getActivity().startActivity(intent);
        }
    }

    /**
     * Opens the report dialog. Its three choices reach reportUser through ReportSelectHandler,
     * which also blocks the contact without a toast.
     */
    final void showMoreDialog() {
        ContactCloud infocForDialog = getContact();
        if (infocForDialog != null) {
            AnonReportDialog dialog = new AnonReportDialog(this.getActivity(), new ReportSelectHandler(this));
            dialog.show();
        }
    }

    private RelativeLayout rootView = null;
    /**
     * Level meter fed by AudioLevelTask and handed to the RadioHelper in initChat.
     */
    ControlChatVolume volumeControl = null;
    private RelativeLayout backButton = null;
    private TextView titleView = null;
    private View moreView = null;
    private View addFriendView = null;
    private View addBlackView = null;
    /**
     * Reminder strip shown only for anonymous chats; AnonRemindHandler animates it and
     * refreshAnonRemind resets its translation.
     */
    View anonRemindLayout = null;

    PullListView listView = null;
    ChatBottomLayout bottomLayout = null;

    /**
     * Created once and reused; registered in onCreateView and unregistered in onDestroyView.
     */
    SingleChatReceiver chatReceiver = null;

    /**
     * Replaced on every showBlackMenu call, so the menu listeners dismiss the latest popup.
     */
    MenuPopupWindow popupMenu = null;

    private ChatListAdapter chatAdapter = null;

    /**
     * Backing list shared with the adapter and the PullListView. It stays null until initChat,
     * which ChatDataUpdateTask checks before touching it, and merges resort it by local message
     * time.
     */
    List<LeChatInfo> chatList = null;

    /**
     * Starts as a blank ContactCloud filled from the chat entry. It may then be swapped for the
     * relation store's copy or for the detail fetched by ContactFetchCallback.
     */
    ContactCloud contact = new ContactCloud();
    AccountInfo accountInfo = null;
    private LeChatEntry chatEntry = null;
    private ChatDraft draft = new ChatDraft();

    /**
     * Bound to the main looper, so posted tasks touch views on the main thread whatever thread
     * posts them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created in initChat; AudioEventTask ignores events while it is null.
     */
    RadioHelper audioRecordView = null;

    Dialog progressDialog = null;

    /**
     * Set by loadEntry: false for a confirmed contact and true for an unconfirmed one or a
     * non-common account. It chooses the title, the header buttons and the reminder.
     */
    private boolean localAnon = false;

    public void setLocalAnon(boolean a) {
        localAnon = a;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Views must exist before loadData, because initChat fills titleView, listView and
     * bottomLayout; the receiver is registered last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = initViews(inflater);
        loadData();
        registerChatReceiver();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * releaseChat stops audio, saves the bottom bar text as a draft, stops observing
     * ChatDataManager and reports chat state 2. The receiver is unregistered afterwards.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.releaseChat();
        unregisterChatReceiver();
    }

    private void registerChatReceiver() {
        if (chatReceiver == null) {
            chatReceiver = new SingleChatReceiver(this);
        }
        IntentFilter filter = new IntentFilter(UPDATE_RELATION_ACTION);
        this.getActivity().registerReceiver(chatReceiver, filter);
    }

    private void unregisterChatReceiver() {
        this.getActivity().unregisterReceiver(chatReceiver);
    }

    /**
     * The loading dialog is created every time but shown only when an anonymous contact lacks a
     * mask name. In that case initChat waits for ContactFetchCallback; otherwise it runs at once.
     */
    public void loadData() {
        loadEntry();
        progressDialog = CommonUtil.showLoadingDialog(this.getActivity(),
                R.string.loading_app, null);
        if (isLocalAnon() && TextUtils.isEmpty(contact.getMaskName())) {
            Logger.debug(TAG, "MaskName: " + contact.getMaskName());
            if (progressDialog != null) {
                progressDialog.show();
            }
            RelationControl.getInstance().searchContactNet(
                    contact.getAccountId(), new ContactFetchCallback(this));
        } else {
            initChat();
        }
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
     * Reports chat state 1 for this contact, the same value initChat sets; releaseChat later
     * reports 2.
     */
    @Override
    public void onStop() {
        ChatDataManager.getInstance().updateChatState(contact.getAccountId(), 1);
        super.onStop();
    }

    /**
     * Inflates without attaching to a parent, then wires the header buttons, the list's touch and
     * refresh listeners and the bottom bar. The list starts in state 2, which setListState
     * ignores.
     */
    private View initViews(LayoutInflater inflater) {
        rootView = (RelativeLayout) inflater.inflate(
                R.layout.dialog_chat_list_single, null, false);
        backButton = (RelativeLayout) rootView.findViewById(R.id.rl_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) rootView
                .findViewById(R.id.tv_chat_contact_username);
        addFriendView = rootView.findViewById(R.id.tv_chat_add_friend);
        addFriendView.setOnClickListener(new AddFriendClickListener(this));
        addBlackView = rootView.findViewById(R.id.tv_chat_add_black);
        addBlackView.setOnClickListener(new BlackClickListener(this));
        anonRemindLayout = rootView.findViewById(R.id.chat_anon_remind_layout);
        listView = (PullListView) rootView.findViewById(R.id.listview);
        listView.setOnTouchListener(new PanelTouchListener(this));
        listView.setonRefreshListener(this);
        setListState(2);

        bottomLayout = (ChatBottomLayout) rootView.findViewById(R.id.cb_root);
        bottomLayout.setChatType(1);
        bottomLayout.setListener(this);
        volumeControl = (ControlChatVolume) rootView
                .findViewById(R.id.ccv_audio);
        moreView = rootView.findViewById(R.id.tv_chat_infomore);
        moreView.setOnClickListener(this);
        return rootView;
    }

    /**
     * Records a BI action and opens the photo album with request code 21; onActivityResult sends
     * each picked path as an image.
     */
    @Override
    public void onEmojiToggle() {
        WeaverBiRecorder.getInstance(getActivity()).recordSimpleAct("P1070",
                "E1499", "");
        PhotoTool.startPhotoAlbum(LeSingleChatView.this.getActivity(), 1,
                21, null);
    }

    @Override
    public void onMoreToggle() {
    }

    @Override
    public void onAudioToggle() {
    }

    @Override
    public void onChangeMask() {

    }

    @Override
    public void onKeyboardToggle() {
    }

    /**
     * A press starts recording through judgeStartRec and a release ends it. A move outside the
     * view's 0..width by 0..height box shows the release hint and cancels; for example, on a
     * 200x80 view, y = -5 cancels. Returns false so the event keeps propagating.
     */
    @Override
    public boolean onPanelTouch(View v, MotionEvent event) {
        Logger.debug(TAG, "onAudioTouch event:" + event.getAction());
        float ph = v.getWidth();
        float pv = v.getHeight();
        float y = 0;
        float x = 0;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            audioRecordView.judgeStartRec();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            audioRecordView.judgeEndRec();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            y = event.getY();
            x = event.getX();

            if (y < 0 || x < 0 || y > pv || x > ph) {
                audioRecordView
                        .showAudioText(getString(R.string.dialog_chat_audio_top_releasehint));
                audioRecordView.cancelRec();
            }

        }
        return false;
    }

    /**
     * Returns true only when check is set and findMatchingInfo finds nothing; the entry is then
     * appended, or the list resorted if equals already finds it, and refreshed with a scroll. A
     * found entry has its status copied and returns false whether or not its row is visible.
     */
    public boolean updateMessage(LeChatInfo chatInfo, boolean check) {
        // When a matching entry is found, its status is copied over and only the one visible row
        // showing that entry is redrawn.
        LeChatInfo info = ChatInfoConverter.findMatchingInfo(chatList, chatInfo);
        if (info != null) {
            info.setMsgStatus(chatInfo.getMsgStatus());
            int i = 0;
            // Only rows currently laid out are searched, so an off-screen entry gets its status
            // copied but no row is redrawn.
            int visibleItemCount = listView.getChildCount();
            for (i = 0; i < visibleItemCount; i++) {
                View child = listView.getChildAt(i);
                Object viewTag = child.getTag();
                if (viewTag instanceof ChatItemViews) {
                    ChatItemViews views = (ChatItemViews) viewTag;
                    if (views == null || views.chatView == null) {
                        continue;
                    }
                    // Identity comparison: the row's bubble tag has to be the list entry found
                    // above, which now carries the new status.
                    if (info == views.chatView.getTag()) {
                        // The incoming message's type picks the redraw: type 1 calls
                        // updateSendStatus, 2 updateSendingStatus and 4 updateAudioStatus; other
                        // types redraw nothing.
                        if (chatInfo.getType() == 1) {
                            ChatListAdapter.updateSendStatus(chatInfo, views);
                        }

                        if (chatInfo.getType() == 2) {
                            ChatListAdapter.updateSendingStatus(chatInfo, views);
                        }

                        if (chatInfo.getType() == 4) {
                            ChatListAdapter.updateAudioStatus(chatInfo, views);
                        }
                        return false;
                    }

                }
            }
        } else if (check) {
            if (chatList.indexOf(chatInfo) == -1) {
                chatList.add(chatInfo);
            } else {
                ChatInfoConverter.sortByLocalMsgtime(chatList);
            }
            this.refreshList();
            return true;
        }
        return false;
    }

    /**
     * Linear search of chatList comparing the audio's id with each message uuid; a null id never
     * matches, so null is returned.
     */
    LeChatInfo findChatInfo(AudioModel audio) {
        Iterator<LeChatInfo> iterator = chatList.iterator();
        LeChatInfo info = null;
        String audioUuid = audio.getId();
        while (iterator.hasNext()) {
            info = iterator.next();
            if (audioUuid != null && audioUuid.equals(info.getUuid())) {
                return info;
            }
        }

        return null;
    }

    @Override
    public void copyMessage(LeChatInfo info) {
        if (info != null) {
            if (info.isOpposing()) {
            	Intent intent = new Intent(
                        "com.lenovo.vcs.weaverth.contacts.contactlist.start.ContactInfoActivity");
                intent.putExtra("contact", contact);
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Casts the host to LeChatActivity, so the fragment must be attached to one.
     */
    ChatViewCallback getChatHost() {
        return (LeChatActivity) super.getActivity();
    }

    void prepareInfos(List<LeChatInfo> infos) {
        for (LeChatInfo info : infos) {
            fillPicUrl(info);
        }
    }

    @Override
    public void onAudioStateChanged(int level) {
        Logger.debug(TAG, "micSoundLevelChange level:" + level);
        mainHandler.post(new AudioLevelTask(this, level));

    }

    @Override
    public void onAudioEvent(int event, int dataInt, Object dataObject) {
        Logger.debug(TAG, "eventChanges event:" + event);
        mainHandler.post(new AudioEventTask(this, event, dataObject));
    }

    /**
     * Called when an incoming voice finishes. It finds the next later incoming voice with isPlay
     * 0, starts it through ChatDataManager and sets the screen-on flag, which AudioEventTask
     * clears on the next finish event.
     */
    void playLastVoice(LeChatInfo curChatInfo) {
        List<LeChatInfo> ls = chatList;

        if (ls != null && ls.size() != 0 && curChatInfo != null) {
            LeChatInfo lastChatInfo = findNextUnplayed(curChatInfo);
            Logger.debug("playLastVoice", "ls.size is " + ls.size());
            if ((lastChatInfo != null) && isUnplayedVoice(lastChatInfo)) {
                Logger.debug("playLastVoice", "has last start play");
                ChatDataManager.getInstance().playVoice(lastChatInfo);
                this.getActivity().getWindow()
                        .setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    // true if the reminder was already shown today for this account; marks it as shown otherwise
    private boolean checkAndMarkShown(String accountId) {
        // The preference key joins the formatted current date and the account id with "_". An
        // empty id returns false without storing anything, so the reminder check passes every
        // time.
        if (!TextUtils.isEmpty(accountId)) {
            String str = TimeUtil.formatDate(System.currentTimeMillis());
            StringBuffer sb = new StringBuffer();
            sb.append(str).append("_").append(accountId);
            String key = sb.toString();
            PrefsHelper.getInstance().init(this.getActivity());
            boolean isShown = false;
            isShown = PrefsHelper.getInstance().getBoolean(key, false);
            if (!isShown) {
                PrefsHelper.getInstance().setBoolean(key, true);
            }
            return isShown;
        }
        return false;
    }

    /**
     * Scans forward from the entry after lci for an incoming type-4 entry with isPlay 0. If lci is
     * absent, indexOf gives -1 and the scan starts at index 0.
     */
    private LeChatInfo findNextUnplayed(LeChatInfo lci) {
        int index = chatList.indexOf(lci);
        int i = index + 1;
        while (i < chatList.size() && i != -1) {
            LeChatInfo info = chatList.get(i);
            if (info.getType() == 4 && info.isOpposing()
                    && info.getIsPlay() == 0) {
                return info;
            }
            i++;
        }

        return null;
    }

    private boolean isUnplayedVoice(LeChatInfo chatInfo) {
        if (chatInfo != null) {
            boolean isOpposiong = chatInfo.isOpposing();
            int isPlay = chatInfo.getIsPlay();
            Logger.debug(TAG, "isOpposiong is " + isOpposiong);
            Logger.debug(TAG, "isPlay is " + isPlay);
            if (isOpposiong && (isPlay == 0)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }



    /**
     * Builds an outgoing text from the user to the contact, stamped with System.currentTimeMillis
     * rather than the offset clock used for audio. It then inserts the message, clears the input
     * and scrolls to the end.
     */
    @Override
    public void onTextSubmit(String s) {
        if (s != null) {
            LeChatInfo info = NormalDataHelper.createNormalMessage(
                    accountInfo.getUserId(), contact.getAccountId(), s, "",
                    System.currentTimeMillis(), false,
                    1);
            ChatDataManager.getInstance().insertMessage(info);
            bottomLayout.setText(null);
            this.scrollToLast();
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        if (listView != null) {
            listView.setRefreshable(enabled);
        }
    }

    /**
     * With no rows laid out, falls back to refreshList, which scrolls to the end. Otherwise it
     * starts the sync animation and notifies the adapter without calling scrollToLast. Nothing
     * happens once the activity is finishing.
     */
    public void refreshAfterUpdate() {
        if (!this.getActivity().isFinishing()) {
            if (listView.getChildCount() == 0) {
                this.refreshList();
            } else if (chatAdapter != null) {
                setListState(0);
                chatAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Incoming messages get the contact's picture URL and own messages the account's; a missing
     * source leaves the field unchanged.
     */
    final void fillPicUrl(LeChatInfo info) {
        if (info != null) {
            if (info.isOpposing()) {
                if (contact != null) {
                    info.setFromPic(contact.getPictrueUrl());
                }
            } else {
                if (accountInfo != null) {
                    info.setFromPic(accountInfo.getPictrueUrl());
                }
            }
        }
    }

    /**
     * Does nothing before initChat creates the adapter; otherwise it stops the sync animation,
     * notifies the adapter and scrolls to the last row.
     */
    final void refreshList() {
        if (chatAdapter != null) {
            setListState(1);
            chatAdapter.notifyDataSetChanged();
            this.scrollToLast();
        }
    }

    public void stopRefresh() {
        listView.resetHeader();
    }

    /**
     * State 0 starts and state 1 stops the list's sync animation; any other value, such as the 2
     * used in initViews, does nothing.
     */
    public void setListState(int state) {
        switch (state) {
            case 0:
                if (listView != null) {
                    listView.startSyncAnim();
                }
                break;
            case 1:
                if (listView != null) {
                    listView.stopSyncAnim();
                }
                break;
            default:
                break;
        }
    }

    public void scrollToLast() {
        listView.setSelection(listView.getCount() - 1);
    }

    @Override
    public void showMenu(LeChatInfo info) {
    }

    /**
     * Stores the entry's phone, remark and email as the account id, picture URL and user name. A
     * contact held by RelationControl replaces that stub and is anonymous unless also confirmed.
     * For a non-common account, the contact-list entry is swapped in when found, and the chat is
     * anonymous either way. Non-empty mask name and picture from the host override the contact's
     * own.
     */
    private void loadEntry() {
        chatEntry = getChatHost().getChatEntry();
        accountInfo = new AccountTokenHelper(getActivity()).getCurrentAccount();
        if (chatEntry != null) {
            contact.setAccountId(chatEntry.getPhone());
            contact.setPictrueUrl(chatEntry.getRemark());
            contact.setUserName(chatEntry.getEmail());
            setLocalAnon(false);
            if (RelationControl.getInstance().getContact(
                    contact.getAccountId()) != null) {
                contact = RelationControl.getInstance().getContact(
                        contact.getAccountId());
                if (RelationControl.getInstance().getConfirmedContact(contact.getAccountId())!= null){
                    setLocalAnon(false);
                } else {
                    setLocalAnon(true);
                }
            } else if (!CommonUtil.isCommonAccount(this.getActivity(),
                    contact.getAccountId())) {
                if (RelationControl.getInstance()
                        .findInContactList(contact.getAccountId()) != null) {
                    contact = RelationControl.getInstance()
                            .findInContactList(contact.getAccountId());
                    setLocalAnon(true);
                }else{
                    setLocalAnon(true);
                }
            }

            LeChatActivity laHost = (LeChatActivity) this.getActivity();

            if (!TextUtils.isEmpty(laHost.getToMaskName())) {
                contact.setMaskName(laHost.getToMaskName());
            }
            if (!TextUtils.isEmpty(laHost.getToMaskPic())) {
                contact.setMaskPic(laHost.getToMaskPic());
            }
        } else {
            Logger.error(TAG, "entry is null");
            this.getActivity().finish();
        }
    }

    private void releaseChat() {
        stopAudio();
        saveDraft();
        ChatDataManager.getInstance().deleteObserver(this);
        ChatDataManager.getInstance().updateChatState(contact.getAccountId(),
                2);
    }

    private void stopAudio() {
        AudioManager2.getInstance(this.getActivity()).stopPlay();
        AudioManager2.getInstance(this.getActivity()).stopRecord();
        AudioManager2.getInstance(this.getActivity()).removeAudioChangeListener();
    }

    /**
     * Stores the bottom bar text with input status 0, passing the text itself as saveDraft's first
     * argument.
     */
    private void saveDraft() {
        String formString = bottomLayout.getText();
        ChatDraft draft = new ChatDraft();
        draft.setDraft(formString);
        draft.setInputStatus(0);
        ChatDataManager.getInstance().saveDraft(formString, draft);
    }

    final void hideKeyboard() {
        bottomLayout.resetPanels();

    }

    /**
     * Must follow loadEntry, because it needs accountInfo and the final contact; both branches set
     * type 23. History is loaded with true only when the manager has no cached messages for the
     * contact. Paging is then reset and chat state 1 reported before updateTitle sets up the
     * header and dialogs.
     */
    final void initChat() {
        if (CommonUtil.isCommonAccount(this.getActivity(),
                contact.getAccountId())) {
            bottomLayout.setType(23);
        } else {
            bottomLayout.setType(23);
        }
        titleView.setText(contact.getUserName());
        chatList = new ArrayList<LeChatInfo>();

        chatAdapter = new ChatListAdapter(chatList, accountInfo,
                (LeChatActivity) this.getActivity(), getChatHost(), this,
                listView);

        listView.setAdapter(chatAdapter);
        listView.setChatData(accountInfo.getUserId(), contact.getAccountId(),
                chatList);
        audioRecordView = new RadioHelper(this.getActivity(), volumeControl,
                accountInfo.getUserId(), contact.getAccountId());
        AudioManager2.getInstance(getActivity()).setAudioChangeListener(this);
        ChatDataManager.getInstance().addObserver(this);
        List<LeChatInfo> infos = ChatDataManager.getInstance().getChatInfos(
                contact.getAccountId());
        if (infos == null || infos.size() <= 0) {
            ChatDataManager.getInstance().loadHistory(contact.getAccountId(), 1, true);
        } else {
            ChatDataManager.getInstance().loadHistory(contact.getAccountId(), 1, false);
        }
        ChatDataManager.getInstance().resetPaging();
        ChatDataManager.getInstance().updateChatState(contact.getAccountId(), 1);
        updateTitle();
        hideChangePortraitBtn();

    }

    private void hideChangePortraitBtn() {
        bottomLayout.setChangePortraitBtnVisibility(false);
    }

    /**
     * Anonymous chats show the mask name when present, hide the info button and show the block,
     * add-friend and reminder views; named chats show the user name and the reverse. Without a
     * gender the sex dialog opens first, and SexSelectHandler later calls refreshAnonRemind.
     */
    private void updateTitle() {
        Logger.debug(TAG, "---updateTitle--- MaskName: "
                         + contact.getMaskName());
        if (isLocalAnon()) {
            Logger.debug(TAG, "isLocalAnon(): " + isLocalAnon());
            if (!TextUtils.isEmpty(contact.getMaskName())) {
                titleView.setText(contact.getMaskName());
            }
            moreView.setVisibility(View.GONE);
            addBlackView.setVisibility(View.VISIBLE);
            addFriendView.setVisibility(View.VISIBLE);
            anonRemindLayout.setVisibility(View.VISIBLE);
        } else {
            Logger.debug(TAG, "isLocalAnon() == false");
            titleView.setText(contact.getUserName());
            moreView.setVisibility(View.VISIBLE);
            addBlackView.setVisibility(View.GONE);
            addFriendView.setVisibility(View.GONE);
            anonRemindLayout.setVisibility(View.GONE);
        }
        if (!hasGender()) {
            showSexDialog();
        } else {
            refreshAnonRemind();
        }
    }

    /**
     * Builds a fresh two-item popup, block and then block-and-report, and drops it under the block
     * button; the item listeners dismiss this new instance.
     */
    final void showBlackMenu() {
        popupMenu = new MenuPopupWindow();
        List<MenuItem> menuList = new ArrayList<MenuItem>();
        MenuItem blackItem = new MenuItem();
        blackItem.title = getString(R.string.chat_add_black);
        blackItem.listener = new BlackMenuClickListener(this);
        MenuItem reportItem = new MenuItem();
        reportItem.title = getString(R.string.chat_add_black_and_report);
        reportItem.listener = new BlackReportClickListener(this);
        menuList.add(blackItem);
        menuList.add(reportItem);
        popupMenu.showMenu(this.getActivity(), menuList);
        popupMenu.showDropDown(addBlackView);
    }

    /**
     * Gender -1 counts as unset; any other value, including 0, counts as set.
     */
    private boolean hasGender() {
        AccountDetailInfo info = getCurrentAccount();
        if (info.getGender() != -1) {
            return true;
        }
        return false;
    }

    /**
     * Creates a new AccountServiceImpl on each call to read the current account.
     */
    final AccountDetailInfo getCurrentAccount() {
        AccountServiceImpl mAccountServiceImpl = new AccountServiceImpl(
                this.getActivity());
        return mAccountServiceImpl.getCurrentAccount();
    }

    private void showSexDialog() {
        AnonSexDialog dialog = new AnonSexDialog(this.getActivity(),
                new SexSelectHandler(this));
        dialog.show();
    }

    /**
     * checkAndMarkShown runs first and marks the reminder as shown even for named chats. Only an
     * anonymous chat not yet reminded today opens the dialog; otherwise the strip's translation is
     * set back to 0.
     */
    final void refreshAnonRemind() {
        if (!checkAndMarkShown(getContact().getAccountId())
            && isLocalAnon()) {
            AnonRemindDialog dialog = new AnonRemindDialog(this.getActivity(), new AnonRemindHandler(this));
            dialog.show();
        } else {
            anonRemindLayout.setTranslationY(0);
        }
    }

    public ContactCloud getContact() {
        return contact;
    }

    /**
     * Sends the request, passing the contact's relation status, only when
     * loginThenStartWithOptions returns true; AddFriendResultCallback toasts the outcome.
     */
    final void addFriend() {
        ContactCloud infocForAddFriend = getContact();
        if (infocForAddFriend != null) {
            WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1117", "E1671", "");
            if (LoginCheckUtil.getInstance().loginThenStartWithOptions(getActivity(), 
                    CommonUtil.getIntentToNavActivity(0, false, 26), 
                    false, 0, true, R.drawable.login_hint_default, R.string.login_hint_default)) {
                RelationControl.getInstance().addRelationByStatus(
                        getContact().getAccountId(),
                        0, "",
                        getContact().getRelationStatus(),
                        new AddFriendResultCallback(this));
            }
        }
    }

    /**
     * Types 1 and 2 each record their own BI action, and any other type records a shared one. The
     * report op is submitted through ViewDealer with ReportResultCallback as its listener. The
     * contact is then blocked with toast false, so only the report outcome is shown.
     */
    final void reportUser(int reportType) {
        if (reportType == 1) {
            WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1117", "E1676", "");
        } else if (reportType == 2) {
            WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1117", "E1675", "");
        } else {
            WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1117", "E1677", "");
        }
        ReportChatUserOp userOp = new ReportChatUserOp(this.getActivity(),
                null, getContact().getAccountId(), reportType);
        ViewDealer.getVD().submit(userOp);
        userOp.setITaskListener(new ReportResultCallback(this));
        blockUser(false);
    }

    /**
     * toast controls whether AddBlackResultCallback shows the blacklist outcome.
     */
    void blockUser(boolean toast) {
        if (getContact() != null) {
            RelationControl.getInstance().addToBlackList(
                    getContact().getAccountId(),
                    new AddBlackResultCallback(this, toast));
        }
    }

    public boolean isLocalAnon() {
        return localAnon;
    }

    /**
     * Observer callback from ChatDataManager; all handling happens later in ChatDataUpdateTask on
     * the main thread.
     */
    @Override
    public void update(Observable observable, Object data) {
        mainHandler.post(new ChatDataUpdateTask(this, data));
    }

    /**
     * Only request code 21 from onEmojiToggle is handled: each path in the select_url extra is
     * sent as a separate image from the user to the contact.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult requestCode:" + requestCode
                + " resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 21:
                Logger.debug(TAG,
                        "onActivityResult ACTIVITY_RESULT_PHOTO_ALBUM_SELF");
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> selectPathList = data
                            .getStringArrayListExtra("select_url");
                    for (String path : selectPathList) {
                        Uri imgUrl = Uri.fromFile(new File(path));
                        ChatDataManager.getInstance().sendImage(imgUrl,
                                accountInfo.getUserId(), contact.getAccountId(),
                                1);
                    }

                } else {
                    Logger.debug(TAG, "onActivityResult album cancel");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Marks the conversation read and removes this contact's friend system messages.
     */
    @Override
    public void onSendClick() {
        ChatDataManager.getInstance().markRead(this.getContact().getAccountId(), 1);
        MessageManager.getInstance(getActivity()).deleteFriendSystemMessage(this.getContact().getAccountId(), true);
    }

    @Override
    public void onHidePanel() {
    }

    /**
     * Pull-to-refresh asks for older messages. An empty list loads with a null server id. A list
     * headed by a local or failed entry loads before the first entry with a non-empty server id;
     * for example, [local, failed, s42, ...] loads before s42. Otherwise loadPrevious gets the
     * head entry.
     */
    @Override
    public void onFinish() {
        Logger.debug(TAG, "onRefreshStart");
        if (chatList != null) {
            if (chatList == null || chatList.size() <= 0) {
                ChatDataManager.getInstance().loadPreviousByServerId(
                        contact.getAccountId(), null,
                        1);
                return;
            } else if (chatList.get(0).isLocal()
                    || chatList.get(0).isFailed()) {
                LeChatInfo info = null;
                for (int i = 0; i < chatList.size(); i++) {
                    info = chatList.get(i);
                    if (info.getServerid() != null
                            && !info.getServerid().isEmpty()) {
                        break;
                    }
                }
                ChatDataManager.getInstance().loadPreviousByServerId(
                        contact.getAccountId(), info.getServerid(),
                        1);
                return;
            } else {
                LeChatInfo info = chatList.get(0);
                ChatDataManager.getInstance().loadPrevious(
                        contact.getAccountId(), info,
                        1);
            }
        }
    }
}
