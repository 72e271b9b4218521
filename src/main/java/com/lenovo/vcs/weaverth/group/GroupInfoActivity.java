/*
 * Shows the details of one group passed in as a parcelable GroupInfo, then reloads it from the
 * server and binds it again. The controls depend on who is viewing. The group owner can change the
 * portrait and the introduction and then save them. A member can quit, toggle no-disturb and
 * report the owner. A non-member can join. updateOwnerViews decides this and sets isOwner, which
 * several click handlers check. The portrait change runs in order: pick a photo, copy it to
 * tempPortraitPath, crop it into uploadFilePath, upload it on modify, then save through
 * saveGroupInfo using uploadedPortraitUrl. Network results come back through ResultCallback
 * instances that cast the untyped data and forward it to the matching on...Result method.
 */
package com.lenovo.vcs.weaverth.group;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vcs.weaverth.group.data.GroupControl;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.phone.popup2.MenuItem;
import com.lenovo.vcs.weaverth.phone.popup2.MenuPopupWindow;
import com.lenovo.vcs.weaverth.profile.persion.op.UploadLogoOp;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ConfirmCallback;
import com.lenovo.vcs.weaverth.util.DialogUtil;
import com.lenovo.vcs.weaverth.util.ImageIntentUtils;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountPicCloud;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.area.AreaManager;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.InnerImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GroupInfoActivity extends YouyueAbstratActivity {

    private RelativeLayout backLayout;

    private RelativeLayout moreLayout;

    private RelativeLayout portraitLayout;

    private ImageView portraitView;

    private ImageView portraitIndicator;

    private TextView nameView;

    private RelativeLayout noDisturbLayout;

    private TextView noDisturbView;

    private RelativeLayout memberLayout;

    private TextView memberView;

    private RelativeLayout ownerLayout;

    private TextView ownerView;

    private ImageView ownerIndicator;

    private TextView ownerGenderView;

    private TextView genderPrivacyView;

    private TextView areaPrivacyView;

    private TextView anonStatusView;

    private TextView enterPrivacyView;

    private TextView visibleStatusView;

    private RelativeLayout introLayout;

    private TextView introView;

    private ImageView introIndicator;

    private TextView joinView;

    private TextView quitView;

    private TextView modifyView;

    /**
     * Starts as the copy from the launching intent and is replaced by the first element of a
     * successful detail load in onGroupLoaded.
     */
    private GroupInfo groupInfo;

    /**
     * Set only by updateOwnerViews, and only when both the current user id and the owner id are
     * known. pickPortrait, editIntroduction and openOwnerProfile check it before doing owner-only
     * work.
     */
    private boolean isOwner;

    private MenuPopupWindow popupMenu;

    /**
     * A new dialog is created on each showProgress call. dismissProgress closes only the most
     * recent one.
     */
    private Dialog progressDialog;

    /**
     * Set in onCreate to the external storage directory plus /DCIM/Camera. It must be set before
     * fileInDir runs.
     */
    private String cameraDir;

    /**
     * Named once in onCreate, so every photo picked during this activity's life is copied over the
     * same file.
     */
    private String tempPortraitPath;

    /**
     * Crop output path. It is null until a photo is picked and reset to "" when a crop is
     * cancelled. modifyGroup uploads only when it is non-empty.
     */
    private String uploadFilePath;

    /**
     * An empty value makes saveGroupInfo keep the group's current portrait URL. onCroppedPortrait
     * fills it with the uploaded URL.
     */
    private String uploadedPortraitUrl = "";

    /**
     * True only for a non-member viewing an anonymous group that needs no enter check. A
     * successful join then opens the group chat straight away.
     */
    private boolean canJoinDirectly = false;

    /**
     * Set together with canJoinDirectly when that group is also full. It also switches the join
     * label to the full-group text.
     */
    private boolean isAnonFull = false;

    /**
     * Set when the user taps join while isAnonFull holds. onJoinResult checks it together with
     * isAnonFull.
     */
    private boolean joinAfterFull = false;

    /**
     * The four request codes must stay distinct, because onActivityResult routes results only by
     * comparing requestCode against them.
     */
    private int requestAccountDetail = 0;

    private int requestPickPhoto = 1;

    private int requestCropLogo = 2;

    private int requestEditIntro = 3;

    /**
     * Binds every view and attaches click handlers that only delegate to the methods below. It
     * must run after setContentView, and before bindGroupData touches any view.
     */
    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        moreLayout = (RelativeLayout) findViewById(R.id.rl_more);
        moreLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onMoreClicked();
            }
        });

        // The listener is always attached. Non-owners are kept out by disabling the row in
        // updateOwnerViews and by the isOwner check in pickPortrait.
        portraitLayout = (RelativeLayout) findViewById(R.id.rl_group_portrait);
        portraitLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPortrait();
            }
        });

        portraitView = (ImageView) findViewById(R.id.iv_group_portrait);

        portraitIndicator = (ImageView) findViewById(R.id.iv_portrait_indicator);

        nameView = (TextView) findViewById(R.id.tv_group_name);

        noDisturbLayout = (RelativeLayout) findViewById(R.id.rl_group_no_disturb);

        noDisturbView = (TextView) findViewById(R.id.tv_group_no_disturb);
        // The click is on the text view itself, because toggleNoDisturb disables and flips this
        // same view.
        noDisturbView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleNoDisturb();
            }
        });

        memberLayout = (RelativeLayout) findViewById(R.id.rl_group_member);
        memberLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openMemberList();
            }
        });

        memberView = (TextView) findViewById(R.id.tv_group_member);

        anonStatusView = (TextView) findViewById(R.id.tv_group_anon_status);

        ownerLayout = (RelativeLayout) findViewById(R.id.rl_group_owner);
        ownerLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openOwnerProfile();
            }
        });

        ownerView = (TextView) findViewById(R.id.tv_group_owner);

        ownerIndicator = (ImageView) findViewById(R.id.iv_owner_indicator);

        ownerGenderView = (TextView) findViewById(R.id.tv_owner_gender);

        genderPrivacyView = (TextView) findViewById(R.id.tv_gender_privacy);

        areaPrivacyView = (TextView) findViewById(R.id.tv_area_privacy);

        enterPrivacyView = (TextView) findViewById(R.id.tv_group_enter_privacy);

        visibleStatusView = (TextView) findViewById(R.id.tv_group_visible_status);

        introLayout = (RelativeLayout) findViewById(R.id.rl_group_introduction);
        introLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                editIntroduction();
            }
        });

        introView = (TextView) findViewById(R.id.tv_group_introduction);

        introIndicator = (ImageView) findViewById(R.id.iv_introduction_indicator);

        joinView = (TextView) findViewById(R.id.tv_join_group);
        joinView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                joinGroup();
            }
        });

        quitView = (TextView) findViewById(R.id.tv_quit_group);
        quitView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmQuit();
            }
        });

        modifyView = (TextView) findViewById(R.id.tv_modify_group);
        modifyView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                modifyGroup();
            }
        });
    }

    /**
     * updateOwnerViews runs first so visibility, enabled state and isOwner are settled before the
     * text fields are filled. The method runs again after fetchGroup returns fresh data.
     */
    private void bindGroupData() {
        updateOwnerViews();

        String portrait = groupInfo.getmGroupPortraitUrl();
        // The placeholder portrait follows the owner's gender. When the owner is unknown, -1 is
        // passed instead.
        Drawable portraitDefault;
        if (groupInfo.getmGroupOwner() != null) {
            portraitDefault = AvatarDrawableUtil.getPortraitDrawable(this, groupInfo
                    .getmGroupOwner().getGender(), PostProcess.POSTEFFECT.ROUNDED);
        } else {
            portraitDefault = AvatarDrawableUtil.getPortraitDrawable(this,
                    -1,
                    PostProcess.POSTEFFECT.ROUNDED);
        }
        // With no portrait URL, neither the remote image nor this placeholder is applied, and the
        // view keeps whatever image it already shows.
        if (portrait != null && !portrait.isEmpty()) {
            CommonUtil.setImageByUrl(Picture.getPictureUrl(portrait,
                    Picture.PICTURE.PHONE_SMALL), portraitDefault, portraitView,
                    PostProcess.POSTEFFECT.ROUNDED);
        }

        nameView.setText(groupInfo.getmGroupName());

        memberView.setText(String.valueOf(groupInfo.getmGroupMemberAcount()));

        ownerView.setText(ownerName());

        ownerGenderView.setText(ownerGenderText());

        genderPrivacyView.setText(genderLimitText(groupInfo.getmSexLimited()));

        // The area limit is always rendered with the ZH language table.
        areaPrivacyView.setText(AreaManager.readArea(
                groupInfo.getmAreaLimited(), AreaManager.LANGUAGE.ZH));

        introView.setText(groupInfo.getmGroupDecription());

        anonStatusView.setText(anonStatusText(groupInfo.getAnonPravicy()));

        enterPrivacyView.setText(enterCheckText(groupInfo.getEnterPravicy()));

        visibleStatusView.setText(visibilityText(groupInfo.IsGroupInvisible()));

        // This selected state is the single source that toggleNoDisturb reads to decide what value
        // to send.
        noDisturbView.setSelected(groupInfo.isNoDisturbGroup());
    }

    /**
     * Compares the current account's user id with the group owner's account id. If any of these is
     * null, nothing here runs, so isOwner and the view states keep their previous values.
     */
    private void updateOwnerViews() {

        AccountDetailInfo account = new AccountServiceImpl(this)
                .getCurrentAccount();

        // to judge whether current user is the owner of group
        if (account != null && account.getUserId() != null
                && groupInfo.getmGroupOwner() != null
                && groupInfo.getmGroupOwner().getAccountId() != null) {
            String userId = account.getUserId();
            String groupOwnerId = groupInfo.getmGroupOwner().getAccountId();
            if (userId.equals(groupOwnerId)) {
                // current user is the owner of group

                isOwner = true;

                // 'NO DISTURB' of group is visible
                noDisturbLayout.setVisibility(View.VISIBLE);

                // 'JOIN' of group is not visible
                joinView.setVisibility(View.GONE);

                // 'QUIT' of group is not visible
                quitView.setVisibility(View.GONE);

                // 'MODIFY' of group is visible
                modifyView.setVisibility(View.VISIBLE);

                // indicator beside introduction is visible
                introIndicator.setVisibility(View.VISIBLE);

                // 'MORE' icon is not visible
                moreLayout.setVisibility(View.GONE);

                // indicator beside portrait is visible
                portraitIndicator.setVisibility(View.VISIBLE);

                // portrait can be clicked
                portraitLayout.setEnabled(true);
            } else {
                // current user is not the owner of group

                isOwner = false;

                // The code treats a userstatus of 1 as already joined. Every other value shows the
                // join button and hides quit, no-disturb and more.
                boolean inGroup = groupInfo.getUserstatus() == 1;

                // 'JOIN' of group is visible when current user has not joined
                // in group
                joinView.setVisibility(!inGroup ? View.VISIBLE : View.GONE);

                // Only non-members of an anonymous group that needs no enter check are marked for
                // direct join. A full group of that kind also sets isAnonFull. Neither flag is
                // cleared here when the method runs again.
                if (!inGroup && groupInfo.isAnonGroup()) {
                    boolean full = groupInfo.getmIsFull() == 1;
                    boolean chat = !groupInfo.isEnterNeedCheck();
                    if (chat) {
                        canJoinDirectly = true;
                        if (full) {
                            isAnonFull = true;
                            joinView.setText(R.string.group_join_anon_full_try);
                        }
                    }

                }

                // 'NO DISTURB' of group is visible when current user has joined
                // in group
                noDisturbLayout.setVisibility(inGroup ? View.VISIBLE
                        : View.GONE);

                // 'QUIT' of group is visible when current user has joined in
                // group
                quitView.setVisibility(inGroup ? View.VISIBLE : View.GONE);

                // 'MODIFY' of group is not visible
                modifyView.setVisibility(View.GONE);

                // indicator beside introduction is not visible
                introIndicator.setVisibility(View.GONE);

                // 'MORE' icon is visible when current user has joined in group
                moreLayout.setVisibility(inGroup ? View.VISIBLE : View.GONE);

                // indicator beside portrait is not visible
                portraitIndicator.setVisibility(View.GONE);

                // portrait can't be clicked
                portraitLayout.setEnabled(false);

                // The owner row is tappable only when the owner exists in the local relation cache
                // with relationStatus 1.
                ContactCloud owner = RelationControl.getInstance().getContact(
                        groupInfo.getmGroupOwner().getAccountId());
                if (owner != null && owner.getRelationStatus() == 1) {
                    ownerLayout.setEnabled(true);
                    ownerIndicator.setVisibility(View.VISIBLE);
                } else {
                    ownerLayout.setEnabled(false);
                    ownerIndicator.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Asks the photo selector for at most one image. The result goes through onActivityResult to
     * cropPickedPhoto.
     */
    final void pickPortrait() {
        if (isOwner) {
            Intent i = new Intent("com.lenovo.vcs.weaverth.photo.select");
            i.putExtra("maxSelectNum", 1);
            startActivityForResult(i, requestPickPhoto);
        }
    }

    /**
     * The owner opens their own account screen for a result. Others open a contact page only when
     * the owner is found in the relation cache, and otherwise nothing happens.
     */
    final void openOwnerProfile() {
        if (isOwner) {
            Intent intent = new Intent(
                    "com.lenovo.vcs.weaverth.profile.start.AccountDetailActivity");
            startActivityForResult(intent, requestAccountDetail);
        } else if (groupInfo.getmGroupOwner() != null
                && groupInfo.getmGroupOwner().getAccountId() != null) {
            ContactCloud owner = RelationControl.getInstance().getContact(
                    groupInfo.getmGroupOwner().getAccountId());
            if (owner != null) {
                Intent i = new Intent(
                        "com.lenovo.vcs.weaverth.contacts.contactlist.start.ContactInfoActivity");
                i.putExtra("contact", owner);
                startActivity(i);
            }
        }
    }

    /**
     * Passes the text currently shown, which may be an unsaved edit, so that repeated edits build
     * on each other.
     */
    final void editIntroduction() {
        if (isOwner) {
            Intent i = new Intent(
                    "com.lenovo.vcs.weaverth.group.start.EditGroupIntroductionActivity");
            i.putExtra("group_introduction", introView.getText().toString());
            startActivityForResult(i, requestEditIntro);
        }
    }

    /**
     * Records that the join happened while the group was full, so onJoinResult can open the chat.
     * The actual request is sent by updateEnterPrivacy.
     */
    final void joinGroup() {
        if (isAnonFull) {
            joinAfterFull = true;
        }
        updateEnterPrivacy();
    }

    /**
     * The right button ("yes") calls quitGroup. The left button only closes the dialog.
     */
    final void confirmQuit() {
        ConfirmCallback callback = new ConfirmCallback() {

            @Override
            public void onRightClicked() {
                quitGroup();
            }

            @Override
            public void onLeftClicked() {
            }
        };
        DialogUtil.showTwoButtonDialog(this, R.string.group_quit_confirm, R.string.yes,
                0, R.string.no, 0, callback);
    }

    final void modifyGroup() {
        // The modify button stays disabled and the progress dialog stays up until onModifyResult
        // or onUploadError runs, or until uploadLogo finds no network. If parsing the group id
        // fails in saveGroupInfo, neither callback fires and the button stays disabled.
        modifyView.setEnabled(false);
        // For example, with no portrait cropped, uploadFilePath is null or "", so the current
        // portrait URL is saved directly. After a successful crop, the file is uploaded first, and
        // saving follows in onCroppedPortrait.
        showProgress();
        if (uploadFilePath == null || uploadFilePath.isEmpty()) {
            saveGroupInfo();
        } else {
            uploadLogo();
        }
    }

    final void onMoreClicked() {
        showReportMenu();
    }

    final void toggleNoDisturb() {
        // The view stays disabled until onNoDisturbResult re-enables it, which blocks double taps
        // while a request is pending.
        noDisturbView.setEnabled(false);
        // Sends the inverse of the current state: a selected view sends 0 and an unselected one
        // sends 1. The view flips only after the server reports success.
        GroupControl.getInstance().setNoDisturb(
                this,
                groupInfo.getmGroupId(),
                !noDisturbView.isSelected() ? 1 : 0, new ResultCallback() {

                    @Override
                    public void onResult(boolean ok, int code, Object data) {
                        onNoDisturbResult(ok, code, (List<String>) data);
                    }
                });
    }

    /**
     * The group id is passed as a long. If the id does not parse, the tap silently does nothing.
     */
    final void openMemberList() {
        try {
            Intent intent = new Intent(
                    "com.lenovo.vcs.weaverth.group.start.GroupMemberActivity");
            intent.putExtra("isAnonGroup", groupInfo.isAnonGroup());
            intent.putExtra("group_id",
                    Long.parseLong(groupInfo.getmGroupId()));
            startActivity(intent);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Runs only after confirmation. A success finishes with RESULT_OK, and a non-numeric group id
     * sends nothing.
     */
    final void quitGroup() {
        try {
            GroupControl.getInstance().deleteGroup(this,
                    Long.parseLong(groupInfo.getmGroupId()),
                    new ResultCallback() {

                        @Override
                        public void onResult(boolean ok, int code, Object data) {
                            onQuitResult(ok, code, (List<GroupInfo>) data);
                        }
                    });
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Reports the owner's account together with this group's id. Without a known owner id, nothing
     * is sent.
     */
    final void reportGroup() {
        if (groupInfo.getmGroupOwner() == null
                || groupInfo.getmGroupOwner().getAccountId() == null)
            return;
        GroupControl.getInstance().reportUser(this,
                groupInfo.getmGroupOwner().getAccountId(),
                groupInfo.getmGroupId(), new ResultCallback() {

                    @Override
                    public void onResult(boolean ok, int code, Object data) {
                        onReportResult(ok, code, (List<String>) data);
                    }
                });
    }

    /**
     * Copies only the first selected path into tempPortraitPath. It returns false for a null
     * intent, a missing or empty select_url list, or a failed copy.
     */
    private boolean copySelectedPhoto(Intent data) {
        boolean ok = false;
        if (data != null) {
            ArrayList<String> paths = data
                    .getStringArrayListExtra("select_url");
            if (paths != null && paths.size() != 0) {
                ok = copyFile(paths.get(0), tempPortraitPath);
            }
        }
        return ok;
    }

    /**
     * uploadFilePath is assigned before the crop starts, so a cancelled crop can reset it in
     * onActivityResult. The cropper reads the temporary copy and writes into uploadFilePath.
     */
    private void cropPickedPhoto(Intent data) {
        boolean ok = copySelectedPhoto(data);
        if (ok) {
            uploadFilePath = AccountPicCloud.getUserLogoSrcFilePath();
            startActivityForResult(
                    buildCropIntent(2,
                            tempPortraitPath, uploadFilePath),
                    requestCropLogo);
        }
    }

    /**
     * Wraps the source and destination paths as file URIs for ImageIntentUtils.createCropIntent.
     */
    private Intent buildCropIntent(int targetRequest, String src, String dest) {
        return ImageIntentUtils.createCropIntent(2, Uri.fromFile(new File(
                src)), Uri.fromFile(new File(dest)));
    }

    /**
     * Creates the destination file if it is missing, then reads the whole source into one buffer
     * sized by its length and writes it out. Every failure is logged and returns false.
     */
    private boolean copyFile(String src, String dest) {
        File destFile = new File(dest);
        File srcFile = new File(src);
        try {
            if (!destFile.exists()) {
                destFile.createNewFile();
            }
        } catch (IOException e) {
            Log.i("GroupInfoActivity",
                    "createUploadPortraitFile create new file exceptio");
            return false;
        }
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            fos = new FileOutputStream(destFile);
            fis = new FileInputStream(srcFile);
            byte[] contents = new byte[(int) srcFile.length()];
            fis.read(contents);
            fos.write(contents);
            return true;
        } catch (FileNotFoundException e) {
            Log.i("GroupInfoActivity", "createUploadPortraitFile file not found exception");
            return false;
        } catch (IOException e) {
            Log.i("GroupInfoActivity", "createUploadPortraitFile read/write file exception");
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.i("GroupInfoActivity", "createUploadPortraitFile close dest file exception");
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Log.i("GroupInfoActivity", "createUploadPortraitFile close source file exception");
                }
            }
        }
    }

    final void onReportResult(boolean ok, int code, List<String> data) {
        String message = ok ? getString(R.string.group_report_success)
                : getString(R.string.group_report_failed);
        ToastUtil.showToast(this, message);
    }

    /**
     * On success the caller receives RESULT_OK and this screen closes. On failure the user stays
     * here with a toast.
     */
    final void onQuitResult(boolean ok, int code, List<GroupInfo> data) {
        if (ok) {
            setResult(RESULT_OK);
            finish();
        } else {
            String message = getString(R.string.group_quit_failed);
            ToastUtil.showToast(this, message);
        }
    }

    /**
     * Always re-enables the toggle. The selected state changes only on success, so it keeps
     * matching the last confirmed server value.
     */
    private void onNoDisturbResult(boolean ok, int code, List<String> data) {
        noDisturbView.setEnabled(true);
        if (ok) {
            noDisturbView.setSelected(!noDisturbView.isSelected());
        } else {
            String message = getString(R.string.group_set_failed);
            ToastUtil.showToast(this, message);
        }
    }

    /**
     * On success, the group chat opens for a direct join, or for a full anonymous group where the
     * user tapped join. The screen then finishes after the toast.
     */
    private void onJoinResult(boolean ok, int code, Response<List<GroupInfo>> data) {
        String message = null;
        LeChatEntry chat = null;
        if (ok) {
            message = getString(R.string.group_join_success);
            if (canJoinDirectly || (isAnonFull && joinAfterFull)) {
                chat = buildGroupChat();
                if (chat != null) {
                    ChatInfoConverter.startChat(this, chat);
                }
            }
        } else {
            // On failure, a server-supplied message is preferred. Otherwise each of the two listed
            // error codes maps to its own message resource, and any other code, or a null one,
            // gets the generic failure text.
            if (data.useServerErrorInfo()) {
                message = data.getErrorInfo();
            } else {
                if (data.getErrorCode()!=null && data.getErrorCode().equals("ERROR_00501")){
                    message = getString(R.string.group_join_failed_over_limit);
                } else if (data.getErrorCode()!=null && data.getErrorCode().equals("ERROR_00221")) {
                    message = getString(R.string.group_join_failed_black);
                } else {
                    message = getString(R.string.group_join_failed);
                }
            }
        }
        ToastUtil.showToast(this, message);

        if (ok) {
            finish();
        }
    }

    /**
     * Returns null when there is no current account, and then no chat is started. The group id
     * goes into the phone field and the level is set to 2.
     */
    private LeChatEntry buildGroupChat() {
        AccountDetailInfo account = new AccountServiceImpl(this)
                .getCurrentAccount();
        LeChatEntry gid = null;
        if (account != null && account.getUserId() != null) {
            gid = new LeChatEntry();
            gid.setPhone(groupInfo.getmGroupId());
            gid.setLevel(2);
            gid.setUserId(account.getUserId());
        }
        return gid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This branch runs for any result code. The current account picture is loaded into the
        // portrait view, with the existing drawable kept as the placeholder.
        if (requestCode == requestAccountDetail) {
            AccountDetailInfo account = new AccountServiceImpl(this)
                    .getCurrentAccount();
            if (account != null && account.getPictrueUrl() != null
                    && !account.getPictrueUrl().isEmpty()) {
                Drawable previous = portraitView.getDrawable();
                CommonUtil.setImageByUrl(account
                        .getSuitablePicture(Picture.PICTURE.PHONE_SMALL),
                        previous, portraitView, PostProcess.POSTEFFECT.ROUNDED);
            }
        } else if (requestCode == requestPickPhoto && resultCode == RESULT_OK) {
            cropPickedPhoto(data);
        } else if (requestCode == requestCropLogo) {
            // After a successful crop, the file at uploadFilePath is decoded, rounded and
            // previewed, and modify is enabled. On cancel, uploadFilePath is cleared so
            // modifyGroup skips the upload.
            if (resultCode == RESULT_OK) {
                Bitmap uploadPortrait = BitmapFactory
                        .decodeFile(uploadFilePath);
                uploadPortrait = InnerImageLoader.postProcess(uploadPortrait,
                        PostProcess.POSTEFFECT.ROUNDED);
                portraitView.setImageBitmap(uploadPortrait);
                modifyView.setEnabled(true);
            } else {
                uploadFilePath = "";
            }
        } else if (requestCode == requestEditIntro && resultCode == RESULT_OK) {
            // Enables modify only when the returned text differs from the loaded group
            // description. An unchanged or null result leaves the button as it was.
            String introduction = data.getStringExtra("group_introduction");
            if (introduction != null
                    && !introduction.equals(groupInfo.getmGroupDecription())) {
                introView.setText(introduction);
                modifyView.setEnabled(true);
            }
        }
    }

    /**
     * Builds a fresh popup with a single report item on every tap and anchors it under the more
     * icon.
     */
    private void showReportMenu() {
        popupMenu = new MenuPopupWindow();
        List<MenuItem> items = new ArrayList<MenuItem>();
        MenuItem report = new MenuItem();
        report.title = getString(R.string.group_report);
        report.listener = new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                reportGroup();
            }
        };
        items.add(report);
        popupMenu.showMenu(this, items);
        popupMenu.showDropDown(moreLayout);
    }

    /**
     * Returns "" when the owner or the owner's name is missing, so setText never receives null.
     */
    private String ownerName() {
        return groupInfo.getmGroupOwner() != null
                && groupInfo.getmGroupOwner().getUserName() != null ? groupInfo
                .getmGroupOwner().getUserName() : "";
    }

    /**
     * Gender 0 maps to the woman label and 1 to the man label. Any other value, or a missing
     * owner, gives "".
     */
    private String ownerGenderText() {
        String text = "";
        if (groupInfo.getmGroupOwner() != null) {
            if (groupInfo.getmGroupOwner().getGender() == 0) {
                text = getString(R.string.set_self_sex_woman);
            } else if (groupInfo.getmGroupOwner().getGender() == 1) {
                text = getString(R.string.set_self_sex_man);
            }
        }
        return text;
    }

    /**
     * For example, -1 gives group_gender_all, 0 gives group_gender_female and 1 gives
     * group_gender_male. Any other value shows an empty label.
     */
    private String genderLimitText(int limit) {
        return limit == -1 ? getString(R.string.group_gender_all)
                : limit == 0 ? getString(R.string.group_gender_female)
                        : limit == 1 ? getString(R.string.group_gender_male)
                                : "";
    }

    /**
     * 1 and 0 select the two anonymity labels, and any other value gives "".
     */
    private String anonStatusText(int anon) {
        return anon == 1 ? getString(R.string.group_anon_status_anon_yes)
                : anon == 0 ? getString(R.string.group_anon_status_anon_no)
                        : "";
    }

    /**
     * 1 and 0 select the need-check and no-check labels, and any other value gives "".
     */
    private String enterCheckText(int check) {
        return check == 1 ? getString(R.string.group_enter_need_check_yes)
                : check == 0 ? getString(R.string.group_enter_need_check_no)
                        : "";
    }

    /**
     * 0 means visible and 1 means invisible. Any other value gives "".
     */
    private String visibilityText(int visibility) {
        return visibility == 0 ? getString(R.string.group_private_visible)
                : visibility == 1 ? getString(R.string.group_private_invisible)
                        : "";
    }

    /**
     * Creates cameraDir if needed and returns the absolute path of the named file inside it. The
     * result of mkdirs is not checked.
     */
    private String fileInDir(String name) {
        File folder = new File(cameraDir);
        folder.mkdirs();
        return new File(folder, name).getAbsolutePath();
    }

    private String createTempPhotoName() {
        long dateTaken = System.currentTimeMillis();
        Date date = new Date(dateTaken);
        // The quoted IMG is literal, so the name looks like
        // GroupProBeforeCrop-IMG_yyyyMMdd_HHmmss.jpg, using local time and the default locale.
        String filename = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss",
                Locale.getDefault()).format(date)
                + ".jpg";
        return "GroupProBeforeCrop-" + filename;
    }

    /**
     * Queues the upload on the ViewDealer executor. Without a network, it undoes modifyGroup's
     * disabled button and progress dialog, and ensureNetwork has already shown a toast.
     */
    private void uploadLogo() {
        if (ensureNetwork()) {
            UploadLogoOp logoOp = new UploadLogoOp(true, this);
            ViewDealer.getVD().submit(logoOp);
        } else {
            modifyView.setEnabled(true);
            dismissProgress();
        }
    }

    /**
     * Shows the generic data-error toast before returning false.
     */
    private boolean ensureNetwork() {
        if (!CommonUtil.checkNetwork(this)) {
            String message = getString(R.string.dataerror);
            ToastUtil.showToast(this, message);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Skips creating the dialog when isAlive() is false. A touch outside the dialog cannot dismiss
     * it.
     */
    private void showProgress() {
        if (isAlive()) {
            progressDialog = CommonUtil.createLoadingDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Safe to call when no dialog was ever shown, or when it is already closed.
     */
    private void dismissProgress() {
        if (isAlive() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Saves the name and introduction as currently displayed, uses the uploaded URL when one
     * exists and otherwise the existing portrait URL, and leaves the sex and area limits
     * unchanged.
     */
    private void saveGroupInfo() {

        String logoUrl = uploadedPortraitUrl.isEmpty() ? groupInfo
                .getmGroupPortraitUrl() : uploadedPortraitUrl;
        try {
            GroupControl.getInstance().editGroup(this,
                    Long.parseLong(groupInfo.getmGroupId()),
                    nameView.getText().toString(),
                    introView.getText().toString(),
                    logoUrl,
                    groupInfo.getmSexLimited(),
                    groupInfo.getmAreaLimited(),
                    new ResultCallback() {

                        @Override
                        public void onResult(boolean ok, int code, Object data) {
                            onModifyResult(ok, code,
                                    (Response<List<GroupInfo>>) data);
                        }
                    });
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Whatever the outcome, re-enables modify and dismisses the progress dialog that modifyGroup
     * opened. A failure uses the server message when one is offered.
     */
    private void onModifyResult(boolean ok, int code,
            Response<List<GroupInfo>> data) {
        modifyView.setEnabled(true);
        dismissProgress();
        if (!ok) {
            String message = null;

            if (data.useServerErrorInfo()) {
                message = data.getErrorInfo();
            } else {
                message = getString(R.string.group_mod_failed);
            }
            ToastUtil.showToast(this, message);
        } else {
            String message = getString(R.string.group_modify_success);
            ToastUtil.showToast(this, message);
        }
    }

    /**
     * Refreshes the group from the server using its id. The result is handled in onGroupLoaded.
     */
    private void fetchGroup() {
        GroupControl.getInstance().loadGroupDetail(
                this,
                Long.valueOf(groupInfo.getmGroupId()).longValue(),
                new ResultCallback() {

                    @Override
                    public void onResult(boolean ok, int code, Object data) {
                        onGroupLoaded(ok, code, (List<GroupInfo>) data);
                    }
                });
    }

    /**
     * Sends the join request with the group id and the group's enter privacy value. A non-numeric
     * id sends nothing, and onJoinResult is not called.
     */
    private void updateEnterPrivacy() {
        try {
            GroupControl.getInstance().joinGroup(this,
                    Long.parseLong(groupInfo.getmGroupId()),
                    groupInfo.getEnterPravicy(),
                    new ResultCallback() {

                        @Override
                        public void onResult(boolean ok, int code, Object data) {
                            onJoinResult(ok, code, (Response<List<GroupInfo>>)data);
                        }
                    });
        } catch (NumberFormatException e) {

        }
    }

    /**
     * Only a successful, non-empty result with a non-null first element replaces groupInfo and
     * rebinds. Otherwise the intent copy stays on screen.
     */
    private void onGroupLoaded(boolean ok, int code, List<GroupInfo> data) {
        if (ok && data != null && data.size() > 0 && data.get(0) != null) {
            groupInfo = data.get(0);
            bindGroupData();
        }
    }

    /**
     * Uses the circle-cropped bitmap as the placeholder while the uploaded URL loads at small
     * size. The URL is stored before saveGroupInfo runs, because that method reads it.
     */
    public void onCroppedPortrait(Bitmap cropped, String path, String url) {
        cropped = ImageIntentUtils.toCircleBitmap(cropped);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), cropped);

        CommonUtil.setImageByUrl(Picture.getPictureUrl(url,
                Picture.PICTURE.PHONE_SMALL), drawable, portraitView,
                PostProcess.POSTEFFECT.ROUNDED);

        uploadedPortraitUrl = url;

        saveGroupInfo();
    }

    /**
     * Restores the state that modifyGroup set, so the owner can retry, and shows the given error
     * text.
     */
    public void onUploadError(String error) {
        modifyView.setEnabled(true);
        dismissProgress();
        ToastUtil.showToast(this, error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews can find any of its views.
        setContentView(R.layout.activity_anon_group_info);
        initViews();
        Intent i = getIntent();
        // Without the launching intent or its group_info extra, there is nothing to show, so the
        // activity closes.
        if (i == null) {
            finish();
            return;
        }
        groupInfo = i.getParcelableExtra("group_info");
        if (groupInfo == null) {
            finish();
            return;
        }
        // cameraDir must be set before fileInDir builds tempPortraitPath from it.
        cameraDir = AccountPicCloud.getExternalStorageDirectory()
                + "/DCIM/Camera";
        tempPortraitPath = fileInDir(createTempPhotoName());
        // Shows the passed-in data at once, then fetchGroup reloads it from the server and binds
        // it again.
        bindGroupData();
        fetchGroup();
    }
}
