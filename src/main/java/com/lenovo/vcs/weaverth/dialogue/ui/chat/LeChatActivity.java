/*
 * Hosts one chat screen whose content is a fragment chosen by the source number in the launching
 * intent: 1 gives a single chat, 2 a group chat and 1001 a test view. initFromIntent reads the
 * sender, recipient and source extras, builds the LeChatEntry exposed through getChatEntry, and
 * calls switchFragment to place or refresh the fragment. When onChatInfo is called with a message,
 * the activity builds delete, speaker, resend and copy actions and shows in a MenuDialog only the
 * ones that fit the message's type and status. Activity results are forwarded to the fragment
 * matching the entry's level.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.ChatDataManager;
import com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp.ChatViewCallback;
import com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp.LeGroupChatView;
import com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp.LeSingleChatView;
import com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp.LeTestChatView;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.phone.popup.dialog.MenuDialog;
import com.lenovo.vcs.weaverth.phone.popup.dialog.MenuItem;
import com.lenovo.vcs.weaverth.util.ConfirmCallback;
import com.lenovo.vcs.weaverth.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class LeChatActivity extends YouyueAbstratActivity implements ChatViewCallback {
 @SuppressWarnings("unused")
    private static final String[] EMPTY_STRINGS = new String[0];

    /**
     * Recipient and sender details and the source come straight from the intent extras; each call
     * to initFromIntent overwrites them.
     */
    private String toId = null;
    private String toName = null;
    private String toPic = null;

    private String fromId = null;
    private String fromName = null;
    private String fromPic = null;
          
    /**
     * -1 is the value when the source extra is absent, and it makes initFromIntent finish the
     * activity.
     */
    private int source = -1;
    
    /**
     * Optional mask name and picture; they are not checked and stay null when the extras are
     * absent, so callers of the getters must allow for that.
     */
    private String toMaskName = null;
    private String toMaskPic = null;

    private LeChatEntry chatEntry;

    private InputMethodManager inputMethodManager = null;

    private FragmentManager fragmentManager = null;

    /**
     * At most one instance of each fragment is kept and reused across intents, so a later
     * switchFragment call can refresh it instead of creating a new one.
     */
    private LeSingleChatView singleChatView = null;
    private LeGroupChatView groupChatView = null;
    private Fragment testChatFragment = null;
    
    /**
     * target is the intent's source and tag is the recipient id. A fragment not yet created is
     * made and put into R.id.fl_chat_main under its kind plus the id, so "single" and "42" give
     * "single42". One that was created but is not added is put back under its old tag. One already
     * added only reloads when the id differs from the account or group it shows. Any other target
     * commits an empty transaction.
     */
    private void switchFragment(final int target, final String tag) {
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        switch (target) {
       
        case 1:
            if (singleChatView == null) {
                singleChatView = new LeSingleChatView();
                ft.replace(R.id.fl_chat_main, singleChatView, "single" + tag);
            } else if (!singleChatView.isAdded()) {
                ft.replace(R.id.fl_chat_main, singleChatView, singleChatView.getTag());
            } else {
                if (singleChatView.getContact() != null) {
                    // Example: the fragment shows account "a" and a new intent targets "b", so
                    // loadData runs; a resume with "a" again leaves it as it is.
                    if (!tag.equals(singleChatView.getContact().getAccountId())) {
                        singleChatView.loadData();
                    }
                } else {
                    Logger.error("LeChatActivity", "updateFragment error,chatSingle.getTo() is null");
                }
            }
            break;
            
        case 2:
            if (groupChatView == null) {
                groupChatView = new LeGroupChatView();
                ft.replace(R.id.fl_chat_main, groupChatView, "group" + tag);
            } else if (!groupChatView.isAdded()) {
                ft.replace(R.id.fl_chat_main, groupChatView, groupChatView.getTag());
            } else {
                if (groupChatView.getGroupInfo() != null) {
                    if (!tag.equals(groupChatView.getGroupInfo().getmGroupId())) {
                        groupChatView.reloadData();
                    }
                } else {
                    Logger.error("LeChatActivity", "updateFragment error,chatGroup.getTo() is null");
                }
            }
            break;
        case 1001:
        	if(testChatFragment == null)
        	{
        		testChatFragment = new LeTestChatView();
        	}
        	ft.replace(R.id.fl_chat_main, testChatFragment, "test");
        	
        default:
            break;
        }
        // commit schedules the transaction, so the fragment is attached after this method returns,
        // not during it.
        ft.commit();
    }

    /**
     * Reads every extra again, so it must run after setIntent when a new intent arrives. Sender
     * id, recipient id and source are required: if any is missing, a toast is shown, the activity
     * finishes, and chatEntry keeps whatever it held before, which is null on a first launch.
     */
    private void initFromIntent() {
        Intent intent = getIntent();
        fromId = intent.getStringExtra("CHAT_ENTRY_FROM");
        fromName = intent.getStringExtra("CHAT_ENTRY_FROM_NAME");
        fromPic = intent.getStringExtra("CHAT_ENTRY_FROM_PIC");
        toId = intent.getStringExtra("CHAT_ENTRY_TO");
        toName = intent.getStringExtra("CHAT_ENTRY_TO_NAME");
        toPic = intent.getStringExtra("CHAT_ENTRY_TO_PIC");
        source = intent.getIntExtra("CHAT_ENTRY_SOURCE", -1);
        
        toMaskName = intent.getStringExtra("CHAT_ENTRY_TO_MASK_NAME");
        toMaskPic =  intent.getStringExtra("CHAT_ENTRY_TO_MASK_PIC");
        if (null == fromId || null == toId || -1 == source) {
            onChatEvent(getString(R.string.dialog_error_entry_null));
            finish();
        } else {
            // The recipient id, name and picture go into the entry's phone, email and remark
            // fields and the source into its level; onActivityResult reads that level to pick the
            // fragment.
            chatEntry = LeChatEntry.create().setUserId(fromId).setUserName(fromName).setUserIcon(fromPic).setPhone(toId)
                    .setEmail(toName).setRemark(toPic).setLevel(source);
            switchFragment(source, toId);
        }
    }


    @Override
    public LeChatEntry getChatEntry() {
        return chatEntry;
    }


  


    /**
     * Puts the message content on the clipboard as unlabelled plain text and returns the same
     * string; ci must not be null.
     */
    public String copyMsg(LeChatInfo ci) {

        Logger.debug("dilog", "copyMsg ci:  " + ci);
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        String text = ci.getContent();
        ClipData clip = ClipData.newPlainText(null, text);
        cmb.setPrimaryClip(clip);
       
        return text;
    }

    @Override
    public void onChatEvent(String event) {
        Toast.makeText(LeChatActivity.this, event, Toast.LENGTH_SHORT).show();
    }



 

  
    public String getToMaskName() {
    	return toMaskName;
    }
    
    public String getToMaskPic(){
    	return toMaskPic;
    }
    
    MenuDialog menuDialog = null;
    /**
     * Shared slots rebuilt by each buildMenuItems call: 0 delete, 1 speaker toggle, 2 resend, 3
     * copy. onChatInfo picks from them by index.
     */
    private MenuItem[] menuItems = new MenuItem[4];
    
    /**
     * Every listener captures info and dismisses menuDialog, so menuDialog must be assigned before
     * any item is tapped, as onChatInfo does before calling this. Item 1 gets no text here;
     * onChatInfo sets its text along with a matching icon.
     */
    public void buildMenuItems(final LeChatInfo info) {
        menuItems[0] = new MenuItem();
        menuItems[0].text = getString(R.string.dialog_chat_menu_delete);
        menuItems[0].icon = getResources().getDrawable(R.drawable.history_menu_del_icon);
        menuItems[0].listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion happens only on the dialog's right button, and the left button does
                // nothing. The menu is dismissed as soon as the confirm dialog opens, not after
                // the choice.
                ConfirmCallback callback = new ConfirmCallback() {
                    
                    @Override
                    public void onRightClicked() {
                        ChatDataManager.getInstance().deleteMsg(info);
                    }
                    
                    @Override
                    public void onLeftClicked() {
                        
                    }
                };

                DialogUtil.showTwoButtonDialog(getActivity(), R.string.text_msg_sure_clear_chat, R.string.text_delete_msg,
                        R.drawable.contactlist_red_background_btn, R.string.dialog_cancel_string, 0, callback);
                menuDialog.dismiss();
            }
        };
        
        menuItems[1] = new MenuItem();
        menuItems[1].icon = getActivity().getResources().getDrawable(R.drawable.history_menu_openspeaker_icon);
        menuItems[1].listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored speaker mode first and then plays the message, so playback
                // starts after the mode has changed.
                boolean loudspeaker = ChatDataManager.getInstance().isLoudspeaker();
                ChatDataManager.getInstance().setLoudspeaker(!loudspeaker); 
                ChatDataManager.getInstance().playVoice(info);
                menuDialog.dismiss();
            }
        };
        
        menuItems[2] = new MenuItem();
        menuItems[2].text = getActivity().getString(R.string.dialog_chat_menu_resend);
        menuItems[2].icon = getActivity().getResources().getDrawable(R.drawable.menu_item_resend);
        menuItems[2].listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmCallback callback = new ConfirmCallback() {

                    @Override
                    public void onRightClicked() {
                        ChatDataManager.getInstance().resendMsg(info, null);
                    }

                    @Override
                    public void onLeftClicked() {

                    }
                };

                DialogUtil.showTwoButtonDialog(getActivity(), R.string.text_sure_resend_msg, R.string.dialog_sure_string,
                        R.drawable.contactlist_red_background_btn, R.string.dialog_cancel_string, 0, callback);
                menuDialog.dismiss();
            }
        };
        
        menuItems[3] = new MenuItem();
        menuItems[3].text = getActivity().getString(R.string.dialog_chat_menu_copy);
        menuItems[3].icon = getActivity().getResources().getDrawable(R.drawable.menu_item_copy);
        menuItems[3].listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyMsg(info);
                menuDialog.dismiss();
            }
        };
    }

    /**
     * A new dialog and fresh items are made per call, so the listeners refer to this info. Type 1
     * gets copy, plus resend when status is 5. Type 4 gets resend when status is 5, then the
     * speaker toggle. Type 2 gets resend only when status is 5. Example: type 4 with status 5
     * gives [resend, speaker]; type 2 with another status gives an empty list and no dialog.
     */
    @Override
    public void onChatInfo(final LeChatInfo info) {
        menuDialog =  new MenuDialog(this);
        buildMenuItems(info);
        List<MenuItem> items = new ArrayList<MenuItem>();
        if (info.getType() == 1) {
            items.add(menuItems[3]);
            if (info.getMsgStatus() == 5) {
                items.add(menuItems[2]);
            }
        }
        
        if (info.getType() == 4) {
            if (info.getMsgStatus() == 5) {
                items.add(menuItems[2]);
            }
            
            items.add(menuItems[1]);
            // The label and icon describe the mode now in effect and are set after the item is
            // added; the list holds the same object, so the change still shows.
            if (ChatDataManager.getInstance().isLoudspeaker()) {
                menuItems[1].text = getActivity().getString(R.string.dialog_chat_menu_switch_loudspeaker);
                menuItems[1].icon = getActivity().getResources().getDrawable(
                        R.drawable.history_menu_openspeaker_icon);
            } else {
                menuItems[1].text = getActivity().getString(R.string.dialog_chat_menu_switch_ear);
                menuItems[1].icon = getActivity().getResources().getDrawable(
                        R.drawable.history_menu_closespeaker_icon);
            }
        }
        
        if (info.getType() == 2 && info.getMsgStatus() == 5) {
            items.add(menuItems[2]);
        }

        // An empty list means no action fits this message, so no dialog is shown.
        if (items.size() > 0) {
            menuDialog.setMenuItems(items);
            menuDialog.show();
        }
    }

    /**
     * Routes the result to the fragment matching chatEntry's level, so chatEntry must have been
     * built by a successful initFromIntent; a fragment not yet created is skipped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        Logger.debug("LeChatActivity", "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        Log.d("devlog: ", "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);

        super.onActivityResult(requestCode, resultCode, data);
        switch (chatEntry.getLevel()) {
       
        case 1:
            if (singleChatView != null) {
                singleChatView.onActivityResult(requestCode, resultCode, data);
            }
            break;
        case 2:
            if (groupChatView != null) {
                groupChatView.onActivityResult(requestCode, resultCode, data);
            }
            break;
        case 1001:
        	if(testChatFragment != null){
        		testChatFragment.onActivityResult(requestCode, resultCode, data);
        	}
        default:
           
        }
    }

    /**
     * setContentView must come first because switchFragment places fragments into
     * R.id.fl_chat_main from this layout, and fragmentManager must be set before initFromIntent
     * uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        fragmentManager = getFragmentManager();
        initFromIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in initFromIntent would still return the first intent and
        // its extras.
        setIntent(intent);
        initFromIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on each resume, which follows both onCreate and onNewIntent, so the entry is
        // rebuilt and switchFragment runs again; a fragment already showing the same recipient is
        // left alone.
        initFromIntent();
    }

	
}
