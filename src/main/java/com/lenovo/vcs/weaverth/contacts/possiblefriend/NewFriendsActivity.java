/*
 * Shows a "new friends" screen: an expandable list of new-friend entries, registered contacts and
 * unregistered contacts, with a search header, a TV-binding entry and invite actions. onCreate
 * builds the views, then submits three background lookups to ViewDealer, whose callbacks refill
 * the three shared lists and rebuild the adapter over them. The adapter reports taps through
 * ExpandableItemListener; those handlers ask RelationControl to add a relation and mark the row
 * invited, and some also send an SMS invite. initViews must run before initListHeader, because the
 * header, footer and loading dialog depend on the list view and dialog it creates.
 */
package com.lenovo.vcs.weaverth.contacts.possiblefriend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.phone.popup.dialog.LoadingDialog;
import com.lenovo.vcs.weaverth.profile.bindingtv.BindingTVActivity;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.score.InviteMessageDialog;
import com.lenovo.vcs.weaverth.score.ScoreCallback;
import com.lenovo.vcs.weaverth.score.ScoreManager;
import com.lenovo.vcs.weaverth.score.model.InviteCode;
import com.lenovo.vcs.weaverth.share.ThirdPartyShare;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vcs.weaverth.view.SimpleTextWatcher;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.NewFriendCacheEntity;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that also acts as the adapter's item listener, so row taps on invite, add and entity
 * come back to the methods below.
 */
public class NewFriendsActivity extends YouyueAbstratActivity implements ExpandableItemListener {

    private static final String TAG = NewFriendsActivity.class.getSimpleName();

    private View backView;
    private LoadingDialog loadingDialog = null;
    private ExpandableListView expandableListView = null;
    /**
     * Replaced with a new instance on every refresh; callbacks that call markInvited use whichever
     * instance is current when they complete.
     */
    PossibleFriendsExpandableAdapter adapter = null;
    private View headerView = null;
    private View footerView = null;

    /**
     * The three lists are handed by reference to each new adapter and refilled in place, so one
     * refresh keeps the groups loaded by the other.
     */
    private List<NewFriendCacheEntity> newFriendEntities = new ArrayList<NewFriendCacheEntity>();
    private List<ContactCloud> possibleFriends = new ArrayList<ContactCloud>();
    private List<ContactCloud> otherContacts = new ArrayList<ContactCloud>();

    /**
     * Set once in onCreate and read only when building the WeChat share title.
     */
    AccountDetailInfo currentAccount = null;


    /**
     * 开始搜索
     */
    private void startContactSearch(EditText editText) {
        //bi
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1059", "E1372", "P1074");

        // Implicit intent, so the search screen is resolved by this action string; the typed text
        // travels in the "mobile_no" extra.
        Intent intent = new Intent("com.lenovo.vcs.weaverth.action.search.contacts");
        Editable editable = editText.getText();
        // A null Editable is sent as an empty string rather than leaving the extra out.
        if (null == editable) {
            intent.putExtra("mobile_no", "");
        } else {
            intent.putExtra("mobile_no", editable.toString());
        }
        // Cleared after the text is read, so the field is empty when the user returns from the
        // search screen.
        editText.setText("");

        startActivity(intent);
        //bi
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1018", "E1010", "P1038");
    }

    /**
     * 获取通讯录好友
     */
    private void refreshContactGroups(List<ContactCloud> contacts) {
        // Null or empty results return early, keeping the contact groups already shown.
        if (null == contacts || contacts.size() == 0) {
            return;
        }

        possibleFriends.clear();
        otherContacts.clear();
        for (int i = 0; i < contacts.size(); i++) {
            ContactCloud contact = contacts.get(i);
            String accountId = contacts.get(i).getAccountId();
            // An empty id or "-1" marks an unregistered contact; any other id, for example
            // "12345", counts as a possible friend.
            if (TextUtils.isEmpty(accountId) || "-1".equals(accountId)) {
                otherContacts.add(contact);
            } else {
                possibleFriends.add(contact);
            }
        }

        // A new adapter is built over the same list references, so the new-friend entries already
        // loaded are shown again beside the new contact groups.
        adapter = new PossibleFriendsExpandableAdapter(this, newFriendEntities,
                possibleFriends, otherContacts);

        adapter.setListener(this);
        expandableListView.setAdapter(adapter);

        // Expands groups from position 0 up to the list's item count; since group clicks are
        // consumed in initViews, groups stay as opened here.
        int count = expandableListView.getCount();
        for (int i = 0; i < count; i++) {
            expandableListView.expandGroup(i);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 刷新新的朋友列表
     */
    private void refreshNewFriendGroups(List<NewFriendCacheEntity> dataList) {
        // Null or empty results leave the current new-friend entries in place.
        if (null == dataList || dataList.size() == 0) {
            return;
        }

        // Replaces rather than appends: both possible-friend lookups in onCreate call this method,
        // so the list holds the last non-empty result delivered.
        newFriendEntities.clear();
        newFriendEntities.addAll(dataList);

        adapter = new PossibleFriendsExpandableAdapter(this, newFriendEntities,
                possibleFriends, otherContacts);

        adapter.setListener(this);
        expandableListView.setAdapter(adapter);

        int count = expandableListView.getCount();
        for (int i = 0; i < count; i++) {
            expandableListView.expandGroup(i);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        backView = findViewById(R.id.rl_back);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NewFriendsActivity.this.finish();
            }
        });

        expandableListView = (ExpandableListView) this.findViewById(R.id.possible_friend_expandableList);
        // A null indicator removes the default expand and collapse arrow from group rows.
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });
        // Returning true consumes the click, so tapping a group header never collapses or expands
        // it.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // The dialog is created here, so showLoading and hideLoading work only after initViews has
        // run.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("");

        // Records the event, then opens the invite dialog.
        findViewById(R.id.score_to_invite_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeaverBiRecorder.getInstance(NewFriendsActivity.this.getApplicationContext())
                        .recordSimpleAct("P1059", "E1466", "");
                showInviteDialog();
            }
        });
    }

    /**
     * 打开通讯录联系人信息页面
     */
    private void openContactInfo(NewFriendCacheEntity newFriendCacheEntity) {

        // Builds a ContactCloud from the cached entity, with the numeric user id turned into its
        // string form, and passes it as the "contact" extra to the contact info screen.
        String action = "com.lenovo.vcs.weaverth.contacts.contactlist.start.ContactInfoActivity";
        Intent intent = new Intent(action);
        ContactCloud contact = new ContactCloud();
        contact.setGender(newFriendCacheEntity.getGender());
        contact.setPictrueUrl(newFriendCacheEntity.getPictrueUrl());
        contact.setAccountId(String.valueOf(newFriendCacheEntity.getUserId()));
        contact.setContactType(2);
        contact.setUserName(newFriendCacheEntity.getDisplayName());
        intent.putExtra("contact", contact);
        startActivity(intent);
    }

    private void showLoading() {
        loadingDialog.show();
    }

    final void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Needs expandableListView from initViews; it attaches the search header and loading footer
     * and installs a placeholder adapter.
     */
    protected void initListHeader() {
        LayoutInflater inflater = LayoutInflater.from(this);
        headerView = inflater.inflate(R.layout.new_friends_list_header, null);
        footerView = inflater.inflate(R.layout.vw_generic_loading, null);

        final EditText searchContactEditText = (EditText) headerView
                .findViewById(R.id.addcontact_searchcontact);
        final Button searchActionBtn = (Button) headerView.findViewById(R.id.addcontact_searchaction);
        searchActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                startContactSearch(searchContactEditText);
            }
        });

        // The search button follows the text: enabled when text is entered, disabled when the
        // field becomes empty.
        searchContactEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextInput(CharSequence s, int start, int before, int count) {
                searchActionBtn.setEnabled(true);
            }

            @Override
            public void onTextEmpty() {
                searchActionBtn.setEnabled(false);
            }
        });

        // Tapping the header layout records the event and opens the TV binding screen.
        headerView.findViewById(R.id.new_friend_list_header_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //bi
                WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1059", "E1373", "P1027");
                Intent intent = new Intent(NewFriendsActivity.this, BindingTVActivity.class);
                startActivity(intent);
            }
        });

        // Header and footer are added before setAdapter, which older Android versions require for
        // ListView headers.
        expandableListView.addHeaderView(headerView);
        expandableListView.addFooterView(footerView);

        // The loading indicator starts hidden.
        setFooterVisibility(View.INVISIBLE);
        // An adapter over empty lists lets the header and search box display before any lookup
        // returns.
        adapter = new PossibleFriendsExpandableAdapter(this, new ArrayList<NewFriendCacheEntity>(),
                new ArrayList<ContactCloud>(), new ArrayList<ContactCloud>());
        adapter.setListener(this);
        expandableListView.setAdapter(adapter);
    }

    public void setFooterVisibility(int visibility) {
        // Only VISIBLE, GONE and INVISIBLE are applied; any other value is ignored, as is a call
        // made before the footer is inflated.
        if (visibility == View.VISIBLE || visibility == View.GONE
                || visibility == View.INVISIBLE) {
            if (null != footerView) {
                // Changes the child "discuss_more" view inside the footer, not the footer row
                // itself.
                footerView.findViewById(R.id.discuss_more)
                        .setVisibility(visibility);
            }
        }
    }

    /**
     * Queues a removal op for the given account id on ViewDealer and returns without waiting for
     * it.
     */
    public void removePossibleFriend(Context context, String accountId) {
        com.lenovo.vcs.weaverth.contacts.possiblefriend.RemovePossibleFriendOp op
                = new com.lenovo.vcs.weaverth.contacts.possiblefriend.RemovePossibleFriendOp(context, accountId);
        ViewDealer.getVD().submit(op);
    }

    @Override
    public void onInviteContact(ContactCloud item) {
        //bi
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1059", "E1305", "");
        // A null item only shows the failure toast.
        if (item == null) {
            showToast(getResources().getString(R.string.ERROR_Know_possible_failed));
        } else if (TextUtils.isEmpty(item.getAccountId()) || "-1".equals(item.getAccountId())
                || "0".equals(item.getAccountId())) {
            // An empty account id, "-1" or "0" means the contact is not registered. The relation is
            // then requested by phone number, and an SMS invite is sent to the same number.
            final String phone_number = item.getPhoneNum();
            // Two independent requests start together: the relation request by phone number, and
            // the invite-code fetch that leads to the SMS. No loading dialog is shown on this
            // path.
            RelationControl.getInstance().addRelationByStatus(phone_number,
                    0, null, -1, new ResultCallback() {
                @Override
                public void onResult(boolean result, int arg1, Object arg2) {
                    ContactCloud contactCloud = (ContactCloud) arg2;
                    if (result) {
                        // On success the returned contact's phone number is used to mark the row
                        // invited; a null contact is skipped silently.
                        if (contactCloud != null)
                            adapter.markInvited(contactCloud.getPhoneNum());
                    } else {
                        showToast(getResources().getString(R.string.ERROR_Know_possible_failed));
                    }
                }
            });

            // The SMS is sent whether or not the code fetch succeeds: with a code the message
            // embeds it, otherwise a generic text is used; both include the "SMS_INVITE_MSG"
            // config value.
            ScoreManager.getInstance().getInviteCode(NewFriendsActivity.this, new ResultCallback() {
                @Override
                public void onResult(boolean b, int i, Object o) {
                    InviteCode ic = (InviteCode) o;
                    String content;
                    if (b) {
                        content = String.format(getResources().getString(R.string.invite_code_msg_content), ic.code,
                                ConfigManager.getInstance(NewFriendsActivity.this).getConfig("SMS_INVITE_MSG"));
                    } else {
                        content = getResources().getString(R.string.search_unregister_content,
                                ConfigManager.getInstance(NewFriendsActivity.this).getConfig("SMS_INVITE_MSG"));
                    }
                    CommonUtil.sendSms(NewFriendsActivity.this, content, phone_number);
                }
            });
        } else {
            // Registered contacts are added by account id; the loading dialog stays up until the
            // callback hides it.
            showLoading();
            String account_id = item.getAccountId();

            RelationControl.getInstance().addRelationByStatus(account_id,
                    0, null, -1, new ResultCallback() {
                @Override
                public void onResult(boolean result, int arg1, Object arg2) {
                    ContactCloud contactCloud = (ContactCloud) arg2;
                    hideLoading();
                    if (result) {
                        if (contactCloud != null)
                            adapter.markInvited(contactCloud.getPhoneNum());
                    } else {
                        showToast(getResources().getString(R.string.ERROR_Know_possible_failed));
                    }
                }
            });
        }
    }

    @Override
    public void onAddContact(NewFriendCacheEntity newFriendEntity) {
        //bi
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1059", "E1374", "");
        if (newFriendEntity == null) {
            showToast(getResources().getString(R.string.ERROR_Know_possible_failed));
        } else {
            // The dialog is shown before the request and hidden first in the callback, whether it
            // succeeds or fails.
            showLoading();
            long userId = newFriendEntity.getUserId();
            String account_id = null;
            // A user id of 0 or -1 means no account, so the mobile number is used as the id. For
            // example, user id 0 with mobile 5550100 sends "5550100", while user id 42 sends "42".
            if (userId == 0 || userId == -1) {
                // 未注册用户
                account_id = "" + newFriendEntity.getMobileNum();
            } else {
                account_id = "" + userId;
            }

            // Unlike onInviteContact, the fourth argument here is -2.
            RelationControl.getInstance().addRelationByStatus(account_id,
                    0, null, -2, new ResultCallback() {
                @Override
                public void onResult(boolean result, int arg1, Object arg2) {
                    ContactCloud contactCloud = (ContactCloud) arg2;
                    hideLoading();
                    if (result) {
                        // On success the returned contact is both removed from possible friends,
                        // by account id, and marked invited, by phone number; a null contact skips
                        // both.
                        if (contactCloud != null) {
                            removePossibleFriend(NewFriendsActivity.this, contactCloud.getAccountId());
                            adapter.markInvited(contactCloud.getPhoneNum());
                        }
                    } else {
                        showToast(getResources().getString(R.string.ERROR_Know_possible_failed));
                    }
                }
            });
        }
    }

    public void showToast(String content) {
        ToastUtil.showToast(this, content);
    }

    /**
     * The dialog reports through ScoreCallback; each outcome records its own event and then
     * fetches an invite code, and a failed code fetch does nothing.
     */
    protected void showInviteDialog() {
        InviteMessageDialog dialog = new InviteMessageDialog(this);
        dialog.setListener(new ScoreCallback() {
            @Override
            public void onScoreUpdate() {
                WeaverBiRecorder.getInstance(NewFriendsActivity.this.getApplicationContext())
                        .recordSimpleAct("P1059", "E1466", "E1468");

                // On a score update, the code is shared as a WeChat webpage whose title is built
                // from the current account name and the code.
                ScoreManager.getInstance().getInviteCode(NewFriendsActivity.this, new ResultCallback() {
                    @Override
                    public void onResult(boolean b, int i, Object o) {
                        if (b) {
                            InviteCode ic = (InviteCode) o;
                            Bitmap icon = BitmapFactory.decodeResource(NewFriendsActivity.this.getResources(), R.drawable.logo2);
                            String url = ConfigManager.getInstance(NewFriendsActivity.this).getConfig("SMS_INVITE_MSG");
                            String title = String.format(NewFriendsActivity.this.getResources().getString(R.string.invite_code_wx_title), currentAccount.getName(), ic.code);
                            String des = NewFriendsActivity.this.getResources().getString(R.string.invite_code_wx_des);
                            ThirdPartyShare.getInstance(NewFriendsActivity.this).shareWeChatWebpage(icon, url, title, des, 1);
                        }
                    }
                });
            }

            @Override
            public void onScoreError() {
                WeaverBiRecorder.getInstance(NewFriendsActivity.this.getApplicationContext())
                        .recordSimpleAct("P1059", "E1466", "E1467");

                // On a score error, an SMS draft with the code is opened with an empty recipient,
                // so the user picks who gets it.
                ScoreManager.getInstance().getInviteCode(NewFriendsActivity.this, new ResultCallback() {
                    @Override
                    public void onResult(boolean b, int i, Object o) {
                        if (b) {
                            InviteCode ic = (InviteCode) o;
                            String content;
                            content = String.format(getResources().getString(R.string.invite_code_msg_content), ic.code,
                                    ConfigManager.getInstance(NewFriendsActivity.this).getConfig("SMS_INVITE_MSG"));
                            CommonUtil.sendSms(NewFriendsActivity.this, content, "");
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Opens the contact info screen first, then records the event.
     */
    @Override
    public void onEntityClick(NewFriendCacheEntity newFriendEntity) {
        openContactInfo(newFriendEntity);
        //bi
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1050", "E1259", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.new_friends);

        // Loaded before any callback can open the invite dialog that reads it.
        currentAccount = new AccountServiceImpl(this).getCurrentAccount();
        initViews();
        initListHeader();
        // The second argument separates this lookup from the next one; both feed
        // refreshNewFriendGroups. A false result is ignored, so the placeholder or earlier list
        // stays.
        PossibleFriendsOp op = new PossibleFriendsOp(this, false,
                new ResultCallback() {
                    @Override
                    public void onResult(boolean result, int arg1, Object arg2) {
                        if (result) {
                            refreshNewFriendGroups((List<NewFriendCacheEntity>) arg2);

                        }
                    }
                });
        ViewDealer.getVD().submit(op);

        PossibleFriendsOp nonRegisteredF = new PossibleFriendsOp(this, true,
                new ResultCallback() {
                    @Override
                    public void onResult(boolean result, int arg1, Object arg2) {
                        if (result) {
                            refreshNewFriendGroups((List<NewFriendCacheEntity>) arg2);

                        }
                    }
                });
        ViewDealer.getVD().submit(nonRegisteredF);

        // The address-book lookup fills the possible-friend and other-contact groups through
        // refreshContactGroups.
        AddressPhoneContactOp addresPhoneContact = new AddressPhoneContactOp(
                this, new ResultCallback() {
            @Override
            public void onResult(boolean result, int arg1, Object arg2) {
                if (result) {
                    refreshContactGroups((List<ContactCloud>) arg2);
                }
            }
        });
        ViewDealer.getVD().submit(addresPhoneContact);
    }
}
