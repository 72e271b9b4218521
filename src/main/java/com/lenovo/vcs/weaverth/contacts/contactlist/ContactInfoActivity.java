/*
 * Shows one contact's profile page: avatar, display name, gender icon, signature and unread-tip
 * count, plus either friend actions (chat, menu) or non-friend actions (add, accept request). The
 * launch intent's contact seeds the page, then two async results refine it: a server lookup that
 * replaces contactDetail, and a tip count. While the page lives, a broadcast receiver merges cache
 * and relation updates into contactDetail and calls refreshView again. onCreate must run initViews
 * before any refreshView and registerUpdateReceiver before onDestroy unregisters it. The menu and
 * relation actions call RelationControl and react in callbacks by finishing the page or showing a
 * toast.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vcs.weaverth.dialogue.data.ChatDataManager;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.message.MessageManager;
import com.lenovo.vcs.weaverth.phone.popup2.MenuItem;
import com.lenovo.vcs.weaverth.phone.popup2.MenuPopupWindow;
import com.lenovo.vcs.weaverth.profile.TipCountManager;
import com.lenovo.vcs.weaverth.profile.TipResultListener;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.relation.ui.chain.LeUpdateRelationReceiver;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ConfirmCallback;
import com.lenovo.vcs.weaverth.util.DialogUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vcs.weaverth.util.VideoCallToolUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;

public class ContactInfoActivity extends YouyueAbstratActivity {

    private RelativeLayout backLayout;
    private RelativeLayout menuLayout;
    private RelativeLayout portraitLayout;
    private ImageView portraitImage;
    private TextView nameText;
    private ImageView genderImage;
    private TextView signatureText;

    private RelativeLayout albumVideoLayout;

    private TextView messageBoardText;

    private TextView tipCountText;

    private LinearLayout friendLayout;
    private TextView messageText;

    private LinearLayout noFriendLayout;
    TextView addFriendText;
    TextView waitConfirmText;
    private TextView agreeAddFriendText;

    /**
     * Contact passed in by the launch intent. handleCacheUpdate and reloadContactFromCache later
     * replace it with fresher copies. It is what openFeedProfile sends on, and it is the source
     * syncDetailFromCloud copies from.
     */
    private ContactCloud contactCloud;
    /**
     * Model every view reads. It is built from contactCloud in onCreate, replaced outright by the
     * server result, and patched field by field on cache updates.
     */
    ContactDetailCloud contactDetail;

    /**
     * Kept in a field so item listeners and openModifyAlias/confirmDeleteRelation can dismiss the
     * current menu; showPopupMenu creates a new one each time.
     */
    MenuPopupWindow popupMenu;

    /**
     * Set by checkIdsEmpty. When true, the phone number replaces the account id as the lookup key
     * for server search and cache reload.
     */
    private boolean accountIdEmpty;

    private boolean phoneNumEmpty;

    /**
     * Copied from the launch intent and only forwarded to the detail screen in openContactDetail.
     */
    private boolean showMobileNo;

    /**
     * Becomes true after a successful add request, so later refreshes keep the add button hidden
     * instead of offering it again.
     */
    boolean addRequested = false;

    /**
     * Only request code onActivityResult reacts to.
     */
    private int requestCode =1;

    /**
     * Looks up every view and wires its click handling. It must run before refreshView, which
     * writes into these fields.
     */
    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // finish only schedules the close, so the recording call after it still runs.
                WeaverBiRecorder
                        .getInstance(YouyueApplication.getAppContext())
                        .recordSimpleAct("P1006",
                                "E1022", "");
            }
        });
        menuLayout = (RelativeLayout) findViewById(R.id.rl_menu);
        menuLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu();
                WeaverBiRecorder
                        .getInstance(YouyueApplication.getAppContext())
                        .recordSimpleAct("P1006",
                                "E1023", "");
                // One menu tap records two separate events.
                WeaverBiRecorder
                        .getInstance(YouyueApplication.getAppContext())
                        .recordSimpleAct("P1037",
                                "E1242", "");

            }
        });
        portraitLayout = (RelativeLayout) findViewById(R.id.rl_portrait);
        portraitLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openContactDetail();
                WeaverBiRecorder
                        .getInstance(getApplicationContext())
                        .recordSimpleAct("P1037",
                                "E1181",
                                "P1032");

            }

        });
        friendLayout = (LinearLayout) findViewById(R.id.ll_friend);
        messageText = (TextView) findViewById(R.id.tv_message);
        messageText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat();
            }
        });
        noFriendLayout = (LinearLayout) findViewById(R.id.ll_no_friend);
        addFriendText = (TextView) findViewById(R.id.tv_add_friend);
        addFriendText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addFriend();
            }
        });
        waitConfirmText = (TextView) findViewById(R.id.tv_wait_confirm);
        agreeAddFriendText = (TextView) findViewById(R.id.tv_agree_add_friend);
        agreeAddFriendText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeAddFriend();
            }
        });

        // The image sits inside its own click target, separate from portraitLayout: a tap on the
        // picture opens the photo preview, and a tap elsewhere in the portrait area opens the
        // detail screen.
        portraitImage = (ImageView) findViewById(R.id.iv_portrait);
        portraitImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoPreview();
            }
        });

        nameText = (TextView) findViewById(R.id.tv_name);
        genderImage = (ImageView) findViewById(R.id.iv_gender);
        signatureText = (TextView) findViewById(R.id.tv_signature);
        albumVideoLayout = (RelativeLayout) findViewById(R.id.rl_album_video);
        albumVideoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeedProfile();
                WeaverBiRecorder
                        .getInstance(YouyueApplication.getAppContext())
                        .recordSimpleAct("P1006",
                                "E1076", "");
            }
        });
        messageBoardText = (TextView) findViewById(R.id.tv_message_board);
        messageBoardText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                WeaverBiRecorder
                        .getInstance(YouyueApplication.getAppContext())
                        .recordSimpleAct("P1037",
                                "E1203",
                                "P1034");

            }
        });

        // Text is only set by onUnreadCountLoaded, and only when there is a nonzero count.
        tipCountText = (TextView) findViewById(R.id.tv_tip_count);
    }

    /**
     * Handles the two actions added in registerUpdateReceiver. A single-item cache update is
     * matched against this contact by account id. A relation change re-reads the contact from
     * RelationControl's cache.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                if ("com.lenovo.vcs.weaverth.phone.cache.update.singleitem"
                        .equals(intent.getAction())) {
                    handleCacheUpdate(intent);
                } else if (LeUpdateRelationReceiver.updateRelationAction
                        .equals(intent.getAction())) {
                    reloadContactFromCache();
                }
            }

        }
    };

    /**
     * Takes the changed ContactCloud from the broadcast extras. It applies only when it has a
     * non-empty account id equal to the one shown.
     */
    private void handleCacheUpdate(Intent intent) {

        Bundle bundle = (Bundle) intent.getExtras();
        ContactCloud update = (ContactCloud) bundle
                .get("com.lenovo.vctl.phone.cache.key.singleitem");
        if (update != null
                && update.getAccountId() != null
                && !update.getAccountId().isEmpty()
                && update.getAccountId().equals(
                        contactDetail.getAccountId())) {
            contactCloud = update;
            // false keeps the relation fields already in contactDetail and copies only alias,
            // name, picture, gender and sign.
            syncDetailFromCloud(false);

            refreshView();
        }

    }

    /**
     * Copies profile fields from contactCloud into contactDetail. When isRelationDir is true it
     * also copies the relation description, direction, status, type and update flag. Does nothing
     * if either object is null.
     */
    private void syncDetailFromCloud(boolean isRelationDir) {
        if (contactDetail != null && contactCloud != null) {
            contactDetail.setAlias(contactCloud.getAlias());
            contactDetail.setUserName(contactCloud.getUserName());
            contactDetail.setPictrueUrl(contactCloud.getPictrueUrl());
            contactDetail.setGender(contactCloud.getGender());
            contactDetail.setSign(contactCloud.getSign());
            if (isRelationDir) {
                contactDetail.setRelationDescribe(contactCloud
                        .getRelationDescribe());
                contactDetail.setRelationDir(contactCloud.getRelationDir());
                contactDetail.setRelationStatus(contactCloud
                        .getRelationStatus());
                contactDetail.setRelationType(contactCloud.getRelationType());
                contactDetail.setUpdateRelation(contactCloud
                        .isUpdateRelation());
            }
        }
    }

    /**
     * Failed lookups and null results leave the page as it is. A successful result replaces
     * contactDetail outright, but contactCloud keeps its previous value.
     */
    private void onServerContactLoaded(boolean ret, ContactDetailCloud result) {

        if (!ret) {
            return;

        }
        Log.i("ContactInfoActivity",
                "after get contact server, direction is "
                        + (result == null ? "" : result.getRelationDir()));
        if (result != null) {

            contactDetail = result;

            refreshView();
        }
    }

    /**
     * Data is cast to String. A null, empty or "0" count leaves the tip text untouched, so only a
     * real count such as "3" is formatted into the has_msg_count string.
     */
    private void onUnreadCountLoaded(boolean ret, Object data) {
        if (!ret) {
            return;
        }
        String tip = (String) data;

        if (tip != null && !tip.isEmpty() && !tip.equals("0")) {

            tipCountText.setText(this.getString(R.string.has_msg_count, tip));

        }

    }

    /**
     * Stores whether each id is null or empty as a side effect, then returns true only when both
     * are missing. For an account id "" and phone "123" it returns false and sets accountIdEmpty
     * to true.
     */
    private boolean checkIdsEmpty(String uid, String phone) {

        accountIdEmpty = uid == null || uid.isEmpty();

        phoneNumEmpty = phone == null || phone.isEmpty();

        return accountIdEmpty && phoneNumEmpty;
    }

    /**
     * Linear scan of RelationControl's cached relation list for an entry with the same non-empty
     * account id. A null list, an empty list or a contact with no account id all yield false.
     */
    private boolean isInFriendList() {

        boolean isInList = false;

        List<ContactCloud> friendlist = RelationControl.getInstance()
                .getMyCacheRelation();

        if (friendlist !=null){
            for (int i = 0; i < friendlist.size(); i++) {

            if (contactCloud.getAccountId() != null
                    && (!contactCloud.getAccountId().isEmpty())
                    && friendlist.get(i) != null
                    && contactCloud.getAccountId().equals(
                            friendlist.get(i).getAccountId())) {
                isInList = true;
                break;
            }
        }
        }

        return isInList;
    }

    /**
     * Relation status 1 counts as a friend: the friend row and menu are shown and the non-friend
     * row is hidden. Any other status shows the non-friend row.
     */
    private void updateRelationViews() {

        if (contactDetail != null) {
            boolean shouldContact = contactDetail.getRelationStatus() == 1;
            // friend view
            friendLayout.setVisibility(shouldContact ? View.VISIBLE
                    : View.GONE);
            noFriendLayout.setVisibility(shouldContact ? View.GONE
                    : View.VISIBLE);
            // menu
            menuLayout.setVisibility(shouldContact ? View.VISIBLE : View.GONE);

            if (!shouldContact) {
                // not friend
                if (contactDetail.getRelationStatus() == 3
                        && contactDetail.getRelationDir() == 0) {

                    addFriendText.setVisibility(View.GONE);
                    agreeAddFriendText.setVisibility(View.VISIBLE);
                } else {
                    // waitConfirmText is not changed here; only the addFriend callback makes it
                    // visible.
                    addFriendText.setVisibility(addRequested ? View.GONE
                            : View.VISIBLE);
                    agreeAddFriendText.setVisibility(View.GONE);

                }

            }
        }
    }

    /**
     * Redraws everything from contactDetail: relation rows, avatar, name, gender icon and
     * signature. Callers include onCreate, the server callback and both broadcast paths.
     */
    private void refreshView() {
        if (contactDetail != null) {
            updateRelationViews();
            // Placeholder avatar depends on gender and on whether status is 1. It is used until,
            // or instead of, the small phone picture loaded by URL.
            Drawable defaultImage = AvatarDrawableUtil.getPortraitDrawableByFlag(this,
                    contactDetail.getGender(), contactDetail.getRelationStatus() == 1,
                    PostProcess.POSTEFFECT.ROUNDED);

            CommonUtil.setImageByUrl(
                    contactDetail
                            .getSuitablePicture(Picture.PICTURE.PHONE_SMALL),
                    defaultImage, portraitImage, PostProcess.POSTEFFECT.ROUNDED);

            nameText.setText(getDisplayName());

            // Gender 1 gets the male icon and 0 the female icon. Any other value clears the image.
            if (contactDetail.getGender() == 1) {
                genderImage.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_male));
            } else if (contactDetail.getGender() == 0) {
                genderImage.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_female));
            } else {
                genderImage.setImageBitmap(null);
            }

            // A missing or empty signature blanks the line, so the title prefix never appears
            // alone.
            signatureText.setText(contactDetail.getSign() == null
                    || contactDetail.getSign().isEmpty() ? "" : getString(R.string.signature_title)
                    + contactDetail.getSign());
        }
    }

    /**
     * 获取显示名称
     *
     * @return 获取显示名称
     */
    private String getDisplayName() {
        String displayName = "";

        if (contactDetail == null) {
            return "";
        }

        // Fallback order: alias, then user name, then a masked phone number, then an empty string.
        displayName = contactDetail.getAlias();

        if (displayName == null || displayName.isEmpty()) {

            displayName = contactDetail.getUserName();

            if (displayName == null || displayName.isEmpty()) {

                String phomneNum = contactDetail.getPhoneNum();
                if (phomneNum == null || phomneNum.isEmpty()) {
                    return "";
                }
                String phomneNumFirst = "";
                String phomneNumEnd = "";
                // For an 11-digit number such as 12345678901, the first 3 and last 4 digits are
                // kept, giving the default prefix plus 123****8901. Longer numbers keep the first
                // 3 digits and everything from index 7 on.
                if (phomneNum.length() == 11) {
                    phomneNumFirst = phomneNum.substring(0, 3);
                    phomneNumEnd = phomneNum.substring(7, 11);
                } else if (phomneNum.length() > 11) {
                    phomneNumFirst = phomneNum.substring(0, 3);
                    phomneNumEnd = phomneNum.substring(7, phomneNum.length());
                } else {
                    // Numbers shorter than 11 digits are shown whole, followed by the mask and
                    // nothing else, for example 12345****.
                    phomneNumFirst = phomneNum.substring(0, phomneNum.length());
                }

                displayName = this.getString(R.string.user_default_pre)
                        + phomneNumFirst
                        + "****"
                        + phomneNumEnd;

            }
        }

        return displayName;
    }

    /**
     * Runs on a relation-change broadcast. It pulls this contact from RelationControl's cache and
     * merges profile and relation fields, since the relation is what changed.
     */
    final void reloadContactFromCache() {
        if (contactDetail != null) {
            // Same key rule as the server search in onCreate: the phone number when the account id
            // is empty.
            ContactCloud update = RelationControl
                    .getInstance()
                    .getContact(
                            (accountIdEmpty ? contactDetail.getPhoneNum()
                                    : contactDetail.getAccountId()));
            if (update != null) {
                contactCloud = update;

                syncDetailFromCloud(true);
                refreshView();

            }
        }
    }

    /**
     * Paired with unregisterReceiver in onDestroy.
     */
    private void registerUpdateReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lenovo.vcs.weaverth.phone.cache.update.singleitem");
        // A broadcast that carries categories must use only ones in this filter. One with no
        // categories, such as a plain relation-update intent, still passes the category test.
        filter.addCategory("com.lenovo.vctl.phone.cache.category.contact");

        // also refresh the view when the relation changes
        filter.addAction(LeUpdateRelationReceiver.updateRelationAction);

        registerReceiver(updateReceiver, filter);

    }

    /**
     * Builds and shows the friend menu anchored under menuLayout. updateRelationViews makes that
     * button visible only for relation status 1.
     */
    @SuppressLint("InflateParams")
    final void showPopupMenu() {
        if (contactDetail != null) {
            popupMenu = new MenuPopupWindow();
            List<MenuItem> items = new ArrayList<MenuItem>();

            MenuItem itemAlias = new MenuItem();
            itemAlias.title = getString(R.string.remark_name);
            itemAlias.listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openModifyAlias();
                    WeaverBiRecorder
                            .getInstance(YouyueApplication.getAppContext())
                            .recordSimpleAct("P1037",
                                    "E1243",
                                    "");
                }
            };

            MenuItem itemDel = new MenuItem();
            itemDel.title = getString(R.string.del_relation);
            itemDel.listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDeleteRelation();
                    WeaverBiRecorder
                            .getInstance(YouyueApplication.getAppContext())
                            .recordSimpleAct("P1037",
                                    "E1258",
                                    "");
                }
            };

            MenuItem itemVideoCall = new MenuItem();
            itemVideoCall.title = getString(R.string.dialog_chat_video_call);
            itemVideoCall.listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each call item closes the menu first. The items differ only in the last
                    // makeCall argument: false here and true for the audio item.
                    popupMenu.dismiss();

                    if (null != contactDetail) {
                        VideoCallToolUtil.makeCall(ContactInfoActivity.this,
                                contactDetail.getAccountId(), false);
                    }
                }
            };

            MenuItem itemAudioCall = new MenuItem();
            itemAudioCall.title = getString(R.string.dialog_chat_audio_call);
            itemAudioCall.listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupMenu.dismiss();

                    if (null != contactDetail) {
                        VideoCallToolUtil.makeCall(ContactInfoActivity.this,
                                contactDetail.getAccountId(), true);
                    }
                }
            };

            MenuItem itemClear = new MenuItem();
            itemClear.title = getString(R.string.dialog_chatmore_clearall);
            itemClear.listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupMenu.dismiss();
                    if (null != contactDetail) {
                        // Clears the stored chat records with this account and deletes its friend
                        // system messages.
                        ChatDataManager.getInstance().clearChatRecords(contactDetail.getAccountId(), 1);
                        MessageManager.getInstance(getActivity())
                                .deleteFriendSystemMessage(contactDetail.getAccountId(), true);
                    }
                }
            };

            // Insertion order is the on-screen order: alias, delete, video call, audio call,
            // clear.
            items.add(itemAlias);

            items.add(itemDel);
            items.add(itemVideoCall);
            items.add(itemAudioCall);
            items.add(itemClear);

            popupMenu.showMenu(getActivity(), items);
            popupMenu.showDropDown(menuLayout);

        }
    }

    /**
     * Dismisses the menu, then opens the alias editor with the friend id and current alias. A
     * newer alias reaches this page only through a later cache broadcast.
     */
    final void openModifyAlias() {
        popupMenu.dismiss();
        if (contactDetail != null) {
            Intent intent = new Intent(
                    "com.lenovo.vcs.weaverth.contacts.contactlist.activity.start.ModifyAliasActivity");
            intent.putExtra("friend_id", contactDetail.getAccountId());
            intent.putExtra("old_alias", contactDetail.getAlias());
            startActivity(intent);
        }

    }

    /**
     * Asks for confirmation first. Only onRightClicked deletes; onLeftClicked does nothing.
     */
    final void confirmDeleteRelation() {
        popupMenu.dismiss();
        if (contactDetail != null) {

            DialogUtil.showTwoButtonDialog(this, R.string.confirm_del_relation,
                    R.string.yes, 0, R.string.cancel, 0,
                    new ConfirmCallback() {

                        @Override
                        public void onRightClicked() {
                            // delete the relation
                            deleteRelation();

                        }

                        @Override
                        public void onLeftClicked() {
                        }
                    });
        }
    }

    /**
     * On success the page closes, since the contact is no longer a friend. On failure a toast
     * appears and the page stays.
     */
    final void deleteRelation() {

        if (contactDetail != null) {

            RelationControl.getInstance().agreeDel(
                    contactDetail.getAccountId(),
                    new ResultCallback() {
                        @Override
                        public void onResult(boolean ret, int errorCode,
                                Object result) {
                            if (ret) {
                                finish();
                            } else {
                                ToastUtil.showToast(ContactInfoActivity.this,
                                        ContactInfoActivity.this
                                                .getString(R.string.del_relation_failed));
                            }
                        }
                    });

        }
    }

    /**
     * Accepts the pending request with the constant 2 and an empty message. Success shows a toast
     * and closes the page; failure only shows a toast.
     */
    final void agreeAddFriend() {
        RelationControl.getInstance().agreeAddRelation(
                contactDetail.getAccountId(), 2,
                "", new ResultCallback() {
                    @Override
                    public void onResult(boolean ret, int errorCode,
                            Object result) {
                        if (ret) {
                            ToastUtil.showToast(ContactInfoActivity.this, ContactInfoActivity.this.getString(R.string.agree_add_success));
                            finish();

                        } else {
                            ToastUtil
                                    .showToast(ContactInfoActivity.this, ContactInfoActivity.this.getString(R.string.agree_add_failed));
                        }

                    }
                });
    }

    /**
     * Passes the whole contactDetail under the "ContactCloud" key together with the show_mobile_no
     * flag from the launch intent.
     */
    final void openContactDetail() {
        Intent intent = new Intent(
                "com.lenovo.vcs.weaverth.contacts.contactlist.start.ContactDetailActivity");
        intent.putExtra("ContactCloud", contactDetail);
        intent.putExtra("show_mobile_no", showMobileNo);
        startActivity(intent);
    }

    /**
     * The preview receives either the real picture URL or, when there is none, a drawable resource
     * id in decimal text from getAvatarUrl.
     */
    final void openPhotoPreview() {
        Intent intent = new Intent("com.lenovo.vcs.weaverth.photo.show");
        intent.putExtra("url", getAvatarUrl());
        startActivity(intent);
    }

    /**
     * Opens a chat only when a current account with a user id exists; otherwise the tap does
     * nothing.
     */
    final void openChat() {
        if (contactDetail != null) {
            AccountDetailInfo account = new AccountServiceImpl(this)
                    .getCurrentAccount();
            if (account != null && account.getUserId() != null) {
                WeaverBiRecorder
                        .getInstance(this)
                        .recordSimpleAct("P1037",
                                "E1497",
                                "P1070");

                // The contact's account id goes into the entry's phone field. Level 1 and the
                // local user id complete it.
                LeChatEntry e = new LeChatEntry();
                e.setPhone(contactDetail.getAccountId());
                e.setLevel(1);
                e.setUserId(account.getUserId());
                ChatInfoConverter.startChat(this, e);
            }

        }

    }

    /**
     * Sends an add request that carries the contact's current relation status, with 0 and an empty
     * message as the other arguments.
     */
    final void addFriend() {
        if (contactDetail != null) {
            // Disabled while the request runs so repeated taps cannot send duplicates. The
            // callback enables it again whether or not the request succeeds.
            addFriendText.setEnabled(false);
            RelationControl.getInstance().addRelationByStatus(
                    contactDetail.getAccountId(),
                    0,
                    "", contactDetail.getRelationStatus(), new ResultCallback() {

                        @Override
                        public void onResult(boolean ret, int errorCode,
                                Object result) {
                            addFriendText.setEnabled(true);
                            if (ret) {

                                addFriendText.setVisibility(View.GONE);
                                waitConfirmText.setVisibility(View.VISIBLE);
                                // Remembered so that updateRelationViews, run by later broadcasts
                                // or the server result, keeps the add button hidden.
                                addRequested = true;
                            } else {
                                String toastTip = ContactInfoActivity.this.getString(R.string.add_friend_failed);
                                // This one error code gets its own message string in place of the
                                // generic add failure text.
                                if (errorCode == 1000109) {
                                	toastTip = ContactInfoActivity.this.getString(R.string.add_no_weixin_friend);
                                }
                                ToastUtil.showToast(ContactInfoActivity.this, toastTip);

                            }
                        }
                    });
        }
    }

    /**
     * Returns the stored picture URL when present. Otherwise it picks a default drawable: the
     * friend image for status 1, then by gender 1, 0 or any other value. The same rule order is
     * used in refreshView.
     */
    private String getAvatarUrl() {
        String avatarUrl = contactDetail.getPictrueUrl();

        if (avatarUrl != null && !avatarUrl.isEmpty()) {
            return contactDetail.getPictrueUrl();
        }

        if (contactDetail.getRelationStatus() == 1) {

            return String.valueOf(R.drawable.relation_default_select);
        } else if (contactDetail.getGender() == 1) {

            return String.valueOf(R.drawable.relation_default_01);

        } else if (contactDetail.getGender() == 0) {
            return String.valueOf(R.drawable.relation_default_02);

        } else {

            return String.valueOf(R.drawable.relation_default_03);
        }
    }

    /**
     * Sends contactCloud, not contactDetail, so any server-only changes are not passed along.
     */
    final void openFeedProfile() {

        Intent intent = new Intent(
                "com.lenovo.vcs.weaver.contacts.feed.start.FeedProfileActivity");
        intent.putExtra("detail", contactCloud);
        startActivity(intent);
    }

    /**
     * Closes this page only when a result with the field's request code 1 comes back as RESULT_OK;
     * any other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      if ((requestCode == this.requestCode) && (resultCode == RESULT_OK)) {
        finish();
      }
    }
  
    /**
     * Without an intent or a "contact" parcel the page closes before building views or registering
     * the receiver.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_info);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        contactCloud = (ContactCloud) intent.getParcelableExtra("contact");

        if (contactCloud == null) {
            finish();
            return;
        }
        showMobileNo = intent.getBooleanExtra("show_mobile_no", false);
        // A contact missing from the cached relation list has its status forced to -1 before
        // conversion. The page then starts in the non-friend state until the server says
        // otherwise.
        if (!isInFriendList()) {

            contactCloud.setRelationStatus(-1);
        }

        // Conversion happens after the status override so that contactDetail starts with the
        // adjusted status.
        contactDetail = ContactDetailCloud
                .castContactCloudToDetail(contactCloud);

        // Also sets accountIdEmpty and phoneNumEmpty, which the lookups below use to choose their
        // key.
        if (checkIdsEmpty(contactDetail.getAccountId(),
                contactDetail.getPhoneNum())) {
            finish();
        }

        // Order matters: views must exist before refreshView, and the receiver is registered
        // before the async loads begin.
        this.initViews();
        this.registerUpdateReceiver();
        refreshView();

        Log.i("ContactInfoActivity",
                "before get contact server, direction is "
                        + contactDetail.getRelationDir());
        // Async server lookup keyed by account id, or by phone number when the account id is
        // empty. Its callback hands the result to onServerContactLoaded.
        RelationControl.getInstance().searchContactNet(
                (accountIdEmpty ? contactDetail.getPhoneNum()
                        : contactDetail.getAccountId()),
                new ResultCallback() {

                    @Override
                    public void onResult(boolean ret, int errorCode,
                            Object data) {
                        ContactDetailCloud result = (ContactDetailCloud) data;
                        Log.i("ContactInfoActivity", "searchContactNet");
                        if (result != null) {
                            Log.i("ContactInfoActivity", "searchContactNet relationstatus="+result.getRelationStatus());
                        }
                        onServerContactLoaded(ret, result);

                    }
                });

        // Async unread-tip lookup using both ids. Its result goes to onUnreadCountLoaded.
        TipCountManager.getInstance(this).fetchTipCount(
                contactDetail.getAccountId(), contactDetail.getPhoneNum(),
                new TipResultListener() {

                    @Override
                    public void onResult(boolean ret, Object data) {
                        onUnreadCountLoaded(ret, data);

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate, so the receiver is not kept after the
        // activity is gone. onCreate returns before registering when no contact was passed.
        if (contactDetail != null) {
            unregisterReceiver(this.updateReceiver);
        }
    }
}
