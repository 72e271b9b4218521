/*
 * Screen for creating a new group, or for editing one when the launching intent carries a
 * GroupInfo under "group_info". Each settings row opens a sub-screen with startActivityForResult,
 * and onActivityResult writes the returned value into a field and its label. The create button
 * runs validateInput and then either calls GroupControl straight away or first submits an
 * UploadLogoOp for the cropped portrait. onCropped takes an uploaded photo id and then sends the
 * request, while showError restores the form. Server replies come back through the numbered
 * listener classes to handleGroupListResult or handleGroupResult, which re-enable the button, hide
 * the loading dialog and finish on success.
 */
package com.lenovo.vcs.weaverth.group;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.group.data.GroupControl;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.phone.popup.ShareSuccessDialog;
import com.lenovo.vcs.weaverth.profile.persion.edit.EditCityActivity;
import com.lenovo.vcs.weaverth.profile.persion.op.UploadLogoOp;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ImageIntentUtils;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountPicCloud;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.area.AreaManager;
import com.lenovo.vctl.weaverth.model.area.AreaManager.LANGUAGE;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.InnerImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CreateGroupActivity extends YouyueAbstratActivity {

    private RelativeLayout backLayout;
    private TextView tipText;
    
    private RelativeLayout portraitLayout;
    private ImageView portraitImage;
    
    private RelativeLayout nameLayout;
    private TextView nameText;
    
    private RelativeLayout introLayout;
    private TextView introText;
    
    private RelativeLayout anonStatusLayout;
    private TextView anonStatusText;    

    private RelativeLayout genderPrivacyLayout;
    private TextView genderPrivacyText;

    private RelativeLayout areaPrivacyLayout;
    private TextView areaPrivacyText;
    
    private RelativeLayout enterPrivacyLayout;
    private TextView enterPrivacyText;
    
    private RelativeLayout visibleStatusLayout;
    private TextView visibleStatusText;
    
    /**
     * A TextView used as the submit button; onSubmitClicked disables it and the result handlers,
     * showError or the offline path enable it again.
     */
    private TextView createButton;
    
    /**
     * Request codes for startActivityForResult; onActivityResult matches on them, so each must
     * stay distinct from the others.
     */
    private int requestGroupName = 0;
    private int requestIntroduction = 1;
    private int requestGender = 2;
    private int requestCity = 3;
    private int requestPhoto = 4;
    private int requestCrop = 5;
    private int requestAnonPrivacy = 6;
    private int requestEnterPrivacy = 7;
    private int requestVisibility = 8;
    
    // -100 marks a value the user has not chosen yet
    private int genderLimit = -100;
    private int anonPrivacy = -100;
    private int enterPrivacy = -100;
    /**
     * Unlike the -100 fields, visibility starts at 0, which is a valid choice, so it passes
     * validation untouched; createGroupOnServer sends visibility == 0 as its boolean.
     */
    private int visibility = 0;
    
    /**
     * Both scores arrive as strings from the create-mode intent; refreshViews parses them into the
     * tip text.
     */
    private String groupScore;
    private String myScore;
    /**
     * Stays empty until the account's area, groupInfo or the city picker fills it; validateInput
     * rejects it while empty.
     */
    private String areaCode = "";
    /**
     * Path of the cropped portrait file, set before cropping starts and reset to "" if the crop is
     * cancelled; when non-empty, onSubmitClicked uploads the logo before it creates the group.
     */
    private String portraitPath;
    /**
     * Photo id sent to the server; it comes from groupInfo in edit mode and onCropped replaces it
     * after an upload.
     */
    private String portraitUrl = "";
    /**
     * Name of the local copy of a picked photo, generated once in onCreate, so every pick in one
     * session writes to the same file.
     */
    private String photoFileName;
    
    /**
     * A non-null groupInfo goes with isEditMode true; onCreate sets both together from the intent.
     */
    private GroupInfo groupInfo = null;
    private boolean isEditMode = false;

    private Dialog loadingDialog;
    
    /**
     * Directory that holds the copied photo; getCropFilePath creates it when needed.
     */
    private static final String cameraDirectory = AccountPicCloud.getExternalStorageDirectory() + "/DCIM/Camera";
   
    /**
     * Wraps both paths as file Uris for ImageIntentUtils.createCropIntent and passes type through
     * unchanged; onPhotoSelected uses type 2.
     */
    private Intent cropIntent(int type, String inputFileString, String outputFileString) {
        Uri inputFile = Uri.fromFile(new File(inputFileString));
        Uri outputFile = Uri.fromFile(new File(outputFileString));
        return ImageIntentUtils.createCropIntent(type, inputFile, outputFile);
    }
    
    /**
     * Finds each row and label and attaches the numbered listener that forwards its tap to the
     * matching open method. It must run after setContentView, because findViewById searches the
     * layout that call set.
     */
    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(new CreateGroupActivity$1(this));
        
        tipText = (TextView) findViewById(R.id.tv_create_tip);
        
        portraitLayout = (RelativeLayout) findViewById(R.id.rl_group_portrait);
        portraitLayout.setOnClickListener(new CreateGroupActivity$6(this));
        
        portraitImage = (ImageView) findViewById(R.id.iv_group_portrait);
        
        nameLayout = (RelativeLayout) findViewById(R.id.rl_group_name);
        nameLayout.setOnClickListener(new CreateGroupActivity$7(this));
        
        nameText = (TextView) findViewById(R.id.tv_group_name);
        
        introLayout = (RelativeLayout) findViewById(R.id.rl_group_introduction);
        introLayout.setOnClickListener(new CreateGroupActivity$8(this));
        
        introText = (TextView) findViewById(R.id.tv_group_introduction);
        
        anonStatusLayout = (RelativeLayout) findViewById(R.id.rl_group_anon_status);
        anonStatusLayout.setOnClickListener(new CreateGroupActivity$9(this));
        
        anonStatusText = (TextView) findViewById(R.id.tv_group_anon_status);
        
        genderPrivacyLayout = (RelativeLayout) findViewById(R.id.rl_group_gender_privacy);
        genderPrivacyLayout.setOnClickListener(new CreateGroupActivity$10(this));
        
        genderPrivacyText = (TextView) findViewById(R.id.tv_group_gender_privacy);
               
        areaPrivacyLayout = (RelativeLayout) findViewById(R.id.rl_group_area_privacy);
        areaPrivacyLayout.setOnClickListener(new CreateGroupActivity$11(this));
        
        areaPrivacyText = (TextView) findViewById(R.id.tv_group_area_privacy);
        
        enterPrivacyLayout = (RelativeLayout) findViewById(R.id.rl_group_enter_privacy);
        enterPrivacyLayout.setOnClickListener(new CreateGroupActivity$12(this));
        
        enterPrivacyText = (TextView) findViewById(R.id.tv_group_enter_privacy);
        
        visibleStatusLayout = (RelativeLayout) findViewById(R.id.rl_group_visible_status);
        visibleStatusLayout.setOnClickListener(new CreateGroupActivity$13(this));
        
        visibleStatusText = (TextView) findViewById(R.id.tv_group_visible_status);
        
        createButton = (TextView) findViewById(R.id.tv_group_create);
        createButton.setOnClickListener(new CreateGroupActivity$2(this));
        
        // In edit mode the anonymous, enter and visibility settings are locked (their open methods
        // return early), so their labels are drawn in grey.
        if (isEditMode) {
            anonStatusText.setTextColor(Color.rgb(204, 204, 204));
            enterPrivacyText.setTextColor(Color.rgb(204, 204, 204));
            visibleStatusText.setTextColor(Color.rgb(204, 204, 204));
        }
    }
    
    /**
     * Builds an absolute path under cameraDirectory, creating the directory first; mkdirs also
     * returns false when the directory already exists, so its result is not checked.
     */
    private String getCropFilePath(String name) {
        File destDir = new File(cameraDirectory);
        destDir.mkdirs();
        File file = new File(destDir, name);
        return file.getAbsolutePath();
    }
    
    /**
     * Second step of the portrait flow: copy the picked photo into cameraDirectory, then crop that
     * copy into AccountPicCloud.getUserLogoSrcFilePath. That path is kept in portraitPath so the
     * requestCrop result can decode it; if the copy fails, nothing starts and portraitPath keeps
     * its old value.
     */
    private void onPhotoSelected(Intent data) {
        if (copySelectedPhoto(data)) {
            String inputFile = getCropFilePath(photoFileName);
            portraitPath = AccountPicCloud.getUserLogoSrcFilePath();
            Intent intent = cropIntent(2, inputFile, portraitPath);
            startActivityForResult(intent, requestCrop);
        }        
    }
    
    /**
     * Fills the labels from three sources in order: the score tip, the current account's area,
     * then groupInfo, which overrides areaCode in edit mode. Last, it loads the portrait from the
     * group's picture or else the account's picture, over a gender-based placeholder.
     */
    private void refreshViews() {
        // Scores that are not numbers throw NumberFormatException, which is caught and leaves the
        // tip as the layout shows it.
        try {
            if (groupScore != null && !groupScore.isEmpty() && 
                    myScore != null && !myScore.isEmpty()) {
                // A group score of "0" skips the tip, so the division below never divides by zero.
                if (!"0".equals(groupScore)) {
                    // Integer division: myScore "250" and groupScore "100" give ratio "2".
                    String ratio = String.valueOf(Integer.valueOf(myScore) / Integer.valueOf(groupScore));
                    String tip = getString(R.string.group_create_tip, myScore, ratio);
                    SpannableStringBuilder style = new SpannableStringBuilder(tip);
                    // Colours the characters from index 2 up to 2 plus myScore's length, so "250"
                    // covers indexes 2 to 5; this matches only if group_create_tip puts myScore at
                    // offset 2.
                    style.setSpan(new ForegroundColorSpan(Color.rgb(255, 142, 21)), 2,
                            myScore.length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tipText.setText(style);
                }
            }
        } catch (NumberFormatException e) {
            
        }

        AccountServiceImpl accountService = new AccountServiceImpl(this);
        AccountDetailInfo userInfo = accountService.getCurrentAccount();
        // Pre-fills the area from the account, so a new group starts with the creator's region.
        if (userInfo != null && userInfo.getAreaCode() != null && !userInfo.getAreaCode().isEmpty()) {
            areaCode = userInfo.getAreaCode();
            areaPrivacyText.setTextColor(Color.rgb(78, 65, 56));
            areaPrivacyText.setText(AreaManager.readArea(areaCode, AreaManager.LANGUAGE.ZH));
        }
        // Edit mode copies every setting of the existing group into the fields and labels, so
        // validateInput and createGroupOnServer treat them as already chosen.
        if (groupInfo != null) {
            nameText.setText(groupInfo.getmGroupName());
            introText.setText(groupInfo.getmGroupDecription());
            anonPrivacy = groupInfo.getAnonPravicy();
            anonStatusText.setText(getAnonStatusText());
            genderLimit = groupInfo.getmSexLimited();
            genderPrivacyText.setTextColor(Color.rgb(78, 65, 56));
            genderPrivacyText.setText(getGenderText());
            areaCode = groupInfo.getmAreaLimited();
            areaPrivacyText.setTextColor(Color.rgb(78, 65, 56));
            areaPrivacyText.setText(AreaManager.readArea(areaCode, AreaManager.LANGUAGE.ZH));
            enterPrivacy = groupInfo.getEnterPravicy();
            enterPrivacyText.setText(getEnterPrivacyText());
            visibility = groupInfo.IsGroupInvisible();
            visibleStatusText.setText(getVisibilityText());
            portraitUrl = groupInfo.getmGroupPortraitUrl();
        }
        
        // The placeholder depends on the account's gender; -1 is passed when no account is loaded.
        Drawable avatarDrawable = null;
        if (userInfo != null) {
            avatarDrawable = AvatarDrawableUtil.getPortraitDrawable(this, userInfo.getGender(), PostProcess.POSTEFFECT.ROUNDED);
        } else {
            avatarDrawable = AvatarDrawableUtil.getPortraitDrawable(this, -1, PostProcess.POSTEFFECT.ROUNDED);
        }
        String url = "";
        if (groupInfo != null) {
            url = Picture.getPictureUrl(groupInfo.getmGroupPortraitUrl(), Picture.PICTURE.PHONE_SMALL);
        } else if (userInfo != null) {
            url = userInfo.getSuitablePicture(Picture.PICTURE.PHONE_SMALL);
        }
        
        // Both URL sources go through the PHONE_SMALL size conversion here, including the one
        // already converted above; with no URL the image keeps its layout default.
        if (url != null && !url.isEmpty()) {
            url = Picture.getPictureUrl(url, Picture.PICTURE.PHONE_SMALL);
            CommonUtil.setImageByUrl(url, avatarDrawable,
                    portraitImage, PostProcess.POSTEFFECT.ROUNDED);
        }
    }
    
    /**
     * Copies srcPath to destPath through one buffer sized to the source's length. It returns false
     * if the destination cannot be created or opened or a read or write throws; failures while
     * closing are only logged and leave the result unchanged.
     */
    private boolean copyFile(String srcPath, String destPath) {
        boolean result = true;
        File destFile = new File(destPath);
        File srcFile = new File(srcPath);
        try {
            if (!destFile.exists())
                destFile.createNewFile();
        } catch (IOException e) {
           Log.i("CreateGroupActivity", "createUploadPortraitFile create new file exceptio");
           return false;
        }
        
        FileOutputStream fos = null;
        FileInputStream fis = null;
       try {
           fos = new FileOutputStream(destFile);
           fis = new FileInputStream(srcFile);
          byte[] buffer = new byte[(int)srcFile.length()];
          fis.read(buffer);
          fos.write(buffer);
       } catch (FileNotFoundException e) {
           Log.i("CreateGroupActivity", "createUploadPortraitFile file not found exception");
           result = false;
       } catch (IOException e) {
          Log.i("CreateGroupActivity", "createUploadPortraitFile read/write file exception");
          result = false;
       } finally {
           if (fos != null) {
               try {
                    fos.close();
               } catch (IOException e) {
                   Log.i("CreateGroupActivity", "createUploadPortraitFile close dest file exception");
               }
           }
           if (fis != null) {
               try {
                    fis.close();
               } catch (IOException e) {
                   Log.i("CreateGroupActivity", "createUploadPortraitFile close source file exception");
               }
           }
       }
       
       return result;
    }
    
    /**
     * Reads the "select_url" list returned by the picker and copies only its first entry to the
     * file named by photoFileName; it returns false for null data, a missing or empty list, or a
     * failed copy.
     */
    private boolean copySelectedPhoto(Intent data) {
        boolean result = false;
        if (data != null) {
            List<String> selectUrls = data.getStringArrayListExtra("select_url");
            if (selectUrls != null && selectUrls.size() != 0) {
                String destPath = getCropFilePath(photoFileName);
                result = copyFile(selectUrls.get(0), destPath);
            }
        }
        
        return result;
    }
    
    /**
     * Records a usage event, then asks the picker for at most one photo; the result comes back to
     * onActivityResult under requestPhoto.
     */
    final void openPhotoPicker() {
        WeaverBiRecorder.getInstance(CreateGroupActivity.this).recordSimpleAct("P1088",
                "E1678", "");
        Intent intent = new Intent("com.lenovo.vcs.weaverth.photo.select");
        intent.putExtra("maxSelectNum", 1);
        startActivityForResult(intent, requestPhoto);
    }
    
    /**
     * Passes the current name so the editor starts from it; the edited value comes back under
     * "group_name".
     */
    final void openNameEditor() {
        WeaverBiRecorder.getInstance(CreateGroupActivity.this).recordSimpleAct("P1088",
                "E1482", "");
        Intent intent = new Intent("com.lenovo.vcs.weaverth.group.start.EditGroupNameActivity");
        intent.putExtra("group_name", nameText.getText().toString());
        startActivityForResult(intent, requestGroupName);
    }
    
    /**
     * Same pattern as the name editor, with the value under "group_introduction".
     */
    final void openIntroEditor() {
        WeaverBiRecorder.getInstance(CreateGroupActivity.this).recordSimpleAct("P1088",
                "E1483", "");
        Intent intent = new Intent("com.lenovo.vcs.weaverth.group.start.EditGroupIntroductionActivity");
        intent.putExtra("group_introduction", introText.getText().toString());
        startActivityForResult(intent, requestIntroduction);
    }
    
    /**
     * In edit mode the tap does nothing, so the anonymous setting can be chosen only while
     * creating.
     */
    final void openAnonPrivacy() {
        if (!isEditMode) {
            WeaverBiRecorder.getInstance(CreateGroupActivity.this).recordSimpleAct("P1088",
                    "E1680", "P1120");
            Intent intent = new Intent(this, GroupSelectAnonPrivacyActivity.class);
            intent.putExtra("group_anon_status", anonPrivacy);
            startActivityForResult(intent, requestAnonPrivacy);
        }
    }
    
    /**
     * Sends the current genderLimit, which is still -100 if the user has not chosen one.
     */
    final void openGenderPrivacy() {
        WeaverBiRecorder.getInstance(CreateGroupActivity.this).recordSimpleAct("P1088",
                "E1484", "P1089");
        Intent intent = new Intent("com.lenovo.vcs.weaverth.group.start.GroupGenderPrivacyActivity");
        intent.putExtra("group_gender", genderLimit);
        startActivityForResult(intent, requestGender);
    } 

    /**
     * Opens the city picker with upload_user_city false and the current areaCode; the chosen code
     * comes back under "city_code".
     */
    final void openAreaPrivacy() {
        WeaverBiRecorder.getInstance(CreateGroupActivity.this).recordSimpleAct("P1088",
                "E1682", "P1122");
        Intent intent = new Intent(this, EditCityActivity.class);
        intent.putExtra("upload_user_city", false);
        intent.putExtra("city_code", areaCode);
        startActivityForResult(intent, requestCity);
    }
    
    final void openEnterPrivacy() {
        if (!isEditMode) {
            WeaverBiRecorder.getInstance(CreateGroupActivity.this).recordSimpleAct("P1088",
                    "E1683", "P1123");
            Intent intent = new Intent(this, GroupSelectEnterPrivacyActivity.class);
            intent.putExtra("group_enter_privacy", enterPrivacy);
            startActivityForResult(intent, requestEnterPrivacy);
        }
    }
    
    final void openVisibilityPrivacy() {
        if (!isEditMode) {
            WeaverBiRecorder.getInstance(CreateGroupActivity.this).recordSimpleAct("P1088",
                    "E1684", "P1124");
            Intent intent = new Intent(this, GroupSelectVisiblityActivity.class);
            intent.putExtra("group_visiblity", visibility);
            startActivityForResult(intent, requestVisibility);
        }
    }
    
    /**
     * When validation fails the error dialog shows and the button stays enabled. After that the
     * button stays disabled until a result handler, showError or the offline path enables it,
     * which blocks a second submit while one is in flight. Without a cropped portrait the group is
     * sent at once with the current portraitUrl.
     */
    final void onSubmitClicked() {
        if (!validateInput()) {
            return;
        }
        
        WeaverBiRecorder.getInstance(CreateGroupActivity.this).recordSimpleAct("P1088",
                "E1685", "");
        createButton.setEnabled(false);
        showLoading();
        // If the network is down, uploadLogo shows a toast, re-enables the button and hides the
        // loading dialog.
        if (portraitPath == null || portraitPath.isEmpty()) {
            createGroupOnServer();
        } else {
            uploadLogo();
        }
    }
    
    /**
     * Create mode sends every setting, turning anonPrivacy and enterPrivacy into booleans with ==
     * 1 and visibility with == 0. Edit mode sends only name, introduction, portrait, gender and
     * area, with the group id parsed as a long, because the other settings are locked there.
     */
    private void createGroupOnServer() {
        if (!isEditMode) {
            GroupControl.getInstance().createGroup(this, nameText.getText().toString(),
                    introText.getText().toString(), portraitUrl, genderLimit, areaCode,
                    anonPrivacy == 1, enterPrivacy == 1,
                    visibility == 0, new CreateGroupActivity$3(this));
        } else {
            try {
                GroupControl.getInstance().editGroup(this, Long.parseLong(groupInfo.getmGroupId()), nameText.getText().toString(),
                        introText.getText().toString(), portraitUrl, genderLimit, areaCode, 
                        new CreateGroupActivity$4(this));
            } catch (NumberFormatException e) {
                
            }
        }
    }
    
    /**
     * Maps 1 and 0 to their labels; any other value, including the -100 default, gives an empty
     * string.
     */
    private String getAnonStatusText() {
        String ret = "";
        if (anonPrivacy == 1) {
            ret = getString(R.string.group_anon_status_anon_yes);
        } else if (anonPrivacy == 0) {
            ret = getString(R.string.group_anon_status_anon_no);
        }
        return ret;
    }
    
    /**
     * -1, 0 and 1 select the group_gender_all, group_gender_female and group_gender_male strings;
     * any other value, such as -100, gives an empty label.
     */
    private String getGenderText() {
        String ret = "";
        if (genderLimit == -1) {
            ret = getString(R.string.group_gender_all);
        } else if (genderLimit == 0) {
            ret = getString(R.string.group_gender_female);
        } else if (genderLimit == 1) {
            ret = getString(R.string.group_gender_male);
        }
        return ret;
    }
    
    /**
     * 1 and 0 select the two check labels; an unchosen -100 gives an empty string.
     */
    private String getEnterPrivacyText() {
        String ret = "";
        if (enterPrivacy == 1) {
            ret = getString(R.string.group_enter_need_check_yes);
        } else if (enterPrivacy == 0) {
            ret = getString(R.string.group_enter_need_check_no);
        }
        return ret;
    }  

    /**
     * 0 selects group_private_visible and 1 selects group_private_invisible; other values give an
     * empty string.
     */
    private String getVisibilityText() {
        String ret = "";
        if (visibility == 0) {
            ret = getString(R.string.group_private_visible);
        } else if (visibility == 1) {
            ret = getString(R.string.group_private_invisible);
        }
        return ret;
    }
    
    /**
     * Runs every check instead of stopping at the first failure, so the dialog can list each
     * missing item. The portrait counts as missing only when the account has no picture and no
     * crop is pending, and the -100 defaults fail the range checks for anonymity, gender and enter
     * privacy.
     */
    @SuppressLint("InflateParams")
    private boolean validateInput() {
        boolean result = true;
        boolean portraitValid = true;
        boolean nameValid = true;
        boolean introValid = true;
        boolean genderValid = true;
        boolean areaValid = true;
        boolean anonValid = true;
        boolean enterValid = true;
        boolean visibilityValid = true;
       
        AccountServiceImpl accountService = new AccountServiceImpl(this);
        AccountDetailInfo userInfo = accountService.getCurrentAccount();
        if (userInfo == null || userInfo.getPictrueUrl() == null || userInfo.getPictrueUrl().isEmpty()) {
            if (portraitPath == null || portraitPath.isEmpty()) {
                portraitValid = false;
            }
        }
        String name = nameText.getText().toString();
        if (name == null || name.isEmpty()) {
            nameValid = false;
        }
        String intro = introText.getText().toString();
        if (intro == null || intro.isEmpty()) {
            introValid = false;
        }
              
        if (anonPrivacy != 1 && anonPrivacy != 0) {
            anonValid = false;
        }
        
        if (genderLimit != -1 && genderLimit != 0 &&
                genderLimit != 1) {
            genderValid = false;
        }
        // A null is possible when the city picker returns no "city_code" extra.
        if (areaCode == null || areaCode.isEmpty()) {
            areaValid = false;
        }
        
        if (enterPrivacy != 1 && 
                enterPrivacy != 0) {
            enterValid = false;
        }
        
        if (visibility != 0 &&
                visibility != 1) {
            visibilityValid = false;
        }

        result = portraitValid && nameValid && introValid && genderValid 
                && areaValid && anonValid && enterValid && visibilityValid;
        
        if (!result) {
            // list every missing item in one dialog
            final ShareSuccessDialog dialog = new ShareSuccessDialog(this);
            // Each ll_*_empty row is shown only for a failed check, and the confirm row gets a
            // listener that only dismisses the dialog.
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.create_group_error_dialog, null, false);
            ((LinearLayout)contentView.findViewById(R.id.ll_portrait_empty)).setVisibility(
                    portraitValid ? View.GONE : View.VISIBLE);
            ((LinearLayout)contentView.findViewById(R.id.ll_name_empty)).setVisibility(
                    nameValid ? View.GONE : View.VISIBLE);
            ((LinearLayout)contentView.findViewById(R.id.ll_introduction_empty)).setVisibility(
                    introValid ? View.GONE : View.VISIBLE);
            ((LinearLayout)contentView.findViewById(R.id.ll_gender_empty)).setVisibility(
                    genderValid ? View.GONE : View.VISIBLE);
            ((LinearLayout)contentView.findViewById(R.id.ll_area_empty)).setVisibility(
                    areaValid ? View.GONE : View.VISIBLE);
            ((LinearLayout)contentView.findViewById(R.id.ll_anon_privacy_empty)).setVisibility(
                    anonValid ? View.GONE : View.VISIBLE);
            ((LinearLayout)contentView.findViewById(R.id.ll_enter_privacy_empty)).setVisibility(
                    enterValid ? View.GONE : View.VISIBLE);
            ((LinearLayout)contentView.findViewById(R.id.ll_group_visibility_empty)).setVisibility(
                    visibilityValid ? View.GONE : View.VISIBLE);
            ((LinearLayout)contentView.findViewById(R.id.ll_confirm)).setOnClickListener(
                    new CreateGroupActivity$5(this, dialog));
            dialog.addContent(contentView);
            dialog.show();
        }
        
        return result;
    }
    
    /**
     * Builds a name in the default locale of the form WeaverPhoto-IMG_ followed by the date and
     * time as yyyyMMdd_HHmmss and then .jpg.
     */
    private String newPhotoFileName() {
        long dateTaken = System.currentTimeMillis();
        Date date = new Date(dateTaken);
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        return "WeaverPhoto-" + dateFormat.format(date) + ".jpg";
    }
    
    /**
     * The upload does not run here: an UploadLogoOp that is given this activity is submitted to
     * ViewDealer.
     */
    private void uploadLogo() {
        if(checkDataNetwork()) {
            UploadLogoOp op = new UploadLogoOp(true, CreateGroupActivity.this);
            ViewDealer.getVD().submit(op);  
        } else {
            createButton.setEnabled(true);
            hideLoading();
        }
    }
    
    /**
     * Shows the dataerror toast whenever it returns false, so callers need no toast of their own.
     */
    private boolean checkDataNetwork() {
        boolean result = true;
        if (!CommonUtil.checkNetwork(this)) {
            result = false;
            ToastUtil.showToast(this, getString(R.string.dataerror));
        }
        return result;
    }
    
    /**
     * Does nothing when isAlive is false; each call replaces the stored dialog, so hideLoading can
     * dismiss only the most recent one.
     */
    private void showLoading() {
        if (isAlive()) {
            loadingDialog = CommonUtil.createLoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }
    
    /**
     * Does nothing when no dialog exists, when it is no longer showing, or when the activity is
     * not alive.
     */
    private void hideLoading() {
        if (isAlive() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    
    /**
     * Edit-mode reply: on failure it shows group_mod_failed unless the response asks for the
     * server's own error text; on success it closes the screen.
     */
    void handleGroupResult(boolean result, int code, Response<List<GroupInfo>> data) {
        createButton.setEnabled(true);
        hideLoading();
        if (!result) {
            String info = getString(R.string.group_mod_failed);
            if (data.useServerErrorInfo()) {
                info = data.getErrorInfo();
            }
            ToastUtil.showToast(this, info);
        } else {            
            finish();
        }
    }
    
    /**
     * Create-mode reply: the button and loading dialog are reset first, so either outcome leaves
     * the form usable. Code 1000104 selects the group_create_failed_repeat message, any other
     * failure the generic one, and success finishes.
     */
    void handleGroupListResult(boolean result, int code, List<GroupInfo> data) {
        createButton.setEnabled(true);
        hideLoading();
        if (!result) {
            if (code == 1000104) {
                ToastUtil.showToast(this, getString(R.string.group_create_failed_repeat));
            } else {
                ToastUtil.showToast(this, getString(R.string.group_create_failed));
            }
        } else {         
            finish();
        }
    }
    
    /**
     * Cuts the given bitmap to a circle as the placeholder while the small picture for photoId
     * loads, stores photoId as portraitUrl, and only then sends the request, so the server
     * receives the new portrait id.
     */
    public void onCropped(Bitmap bitmap, String srcFile, String photoId) {
        Bitmap b = ImageIntentUtils.toCircleBitmap(bitmap);
        Drawable drawable =  new BitmapDrawable(getResources(), b);
        CommonUtil.setImageByUrl(Picture.getPictureUrl(photoId, Picture.PICTURE.PHONE_SMALL),
                drawable, portraitImage, PostProcess.POSTEFFECT.ROUNDED);
        portraitUrl = photoId;
        createGroupOnServer();
    }
    
    /**
     * Restores the form after a failed step: it re-enables the button, hides the loading dialog
     * and shows message as a toast.
     */
    public void showError(String message) {
        createButton.setEnabled(true);
        hideLoading();
        ToastUtil.showToast(this, message);
    }
    
    /**
     * Dispatches on request code. Every branch except the crop one needs RESULT_OK, so a cancelled
     * editor leaves its field as it was, and a label switches to the dark text colour once a value
     * is set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestGroupName && resultCode == RESULT_OK) {
            String name = data.getStringExtra("group_name");
            nameText.setText(name);
        } else if (requestCode == requestIntroduction && resultCode == RESULT_OK) {
            String intro = data.getStringExtra("group_introduction");
            introText.setText(intro);
        } else if (requestCode == requestAnonPrivacy && resultCode == RESULT_OK) {
            // A missing extra falls back to -100, which validateInput treats as not chosen; gender
            // and enter privacy below do the same.
            anonPrivacy = data.getIntExtra("group_anon_status", -100);
            anonStatusText.setTextColor(Color.rgb(78, 65, 56));
            anonStatusText.setText(getAnonStatusText());
        } else if (requestCode == requestGender && resultCode == RESULT_OK) {
            genderLimit = data.getIntExtra("group_gender", -100);
            genderPrivacyText.setTextColor(Color.rgb(78, 65, 56));
            genderPrivacyText.setText(getGenderText());
        } else if (requestCode == requestCity && resultCode == RESULT_OK) {
            areaCode = data.getStringExtra("city_code");
            areaPrivacyText.setTextColor(Color.rgb(78, 65, 56));
            areaPrivacyText.setText(AreaManager.readArea(areaCode, AreaManager.LANGUAGE.ZH));
        } else if (requestCode == requestEnterPrivacy && resultCode == RESULT_OK) {
            enterPrivacy = data.getIntExtra("group_enter_privacy", -100);
            enterPrivacyText.setTextColor(Color.rgb(78, 65, 56));
            enterPrivacyText.setText(getEnterPrivacyText());
        } else if (requestCode == requestVisibility && resultCode == RESULT_OK) {
            // Visibility falls back to 0 instead, which counts as a valid choice.
            visibility = data.getIntExtra("group_visiblity", 0);
            visibleStatusText.setText(getVisibilityText());
        } else if (requestCode == requestPhoto && resultCode == RESULT_OK) {
            onPhotoSelected(data);
        } else if (requestCode == requestCrop) {
            if (resultCode == RESULT_OK) {
                Bitmap bitmap = BitmapFactory.decodeFile(portraitPath);
                bitmap = InnerImageLoader.postProcess(bitmap, PostProcess.POSTEFFECT.ROUNDED);
                portraitImage.setImageBitmap(bitmap);
            } else {
                portraitPath = "";
            }            
        }
    }
    
    /**
     * The layout must be set before initViews looks up views. A group_info extra switches to edit
     * mode, create mode requires both score extras, and photoFileName is fixed before refreshViews
     * fills the labels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }

        groupInfo = intent.getParcelableExtra("group_info");
        if (groupInfo == null) {
            isEditMode = false;
            groupScore = intent.getStringExtra("group_score");
            myScore = intent.getStringExtra("my_score");
            if (groupScore == null || groupScore.isEmpty() || 
                    myScore == null || myScore.isEmpty()) {
                finish();
            }
        } else {
            isEditMode = true;
        }
        initViews();
        photoFileName = newPhotoFileName();
        refreshViews();
    }
}
