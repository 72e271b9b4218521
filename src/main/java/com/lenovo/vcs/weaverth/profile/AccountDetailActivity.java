/*
 * Shows the signed-in user's profile and lets the user edit it. onCreate fills the screen from the
 * cached detail for the current account's token, then submits a NewGetSelfDetailOp to ViewDealer
 * to refresh it. Each editable row records an event and either starts an edit screen or opens a
 * dialog. The portrait flow runs as gallery selection, then a copy into the camera directory, then
 * a crop, then UploadLogoOp. The birthday flow runs as DatePickerDialog, then SaveBirsdayListOp.
 * The public on... methods end these flows by closing the progress dialog, updating labels or
 * requesting another refresh. The accountInfo field is the state they share: showAccountInfo
 * replaces it and the click handlers read it.
 */
package com.lenovo.vcs.weaverth.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.phone.popup.dialog.MenuDialog;
import com.lenovo.vcs.weaverth.phone.popup.dialog.MenuItem;
import com.lenovo.vcs.weaverth.profile.persion.edit.EditCityActivity;
import com.lenovo.vcs.weaverth.profile.persion.edit.EditProfessionActivity;
import com.lenovo.vcs.weaverth.profile.persion.edit.EditSexActivity;
import com.lenovo.vcs.weaverth.profile.persion.edit.EditUserNameActivity;
import com.lenovo.vcs.weaverth.profile.persion.op.NewGetSelfDetailOp;
import com.lenovo.vcs.weaverth.profile.persion.op.UploadLogoOp;
import com.lenovo.vcs.weaverth.profile.setting.birsday.DatePickerDialog;
import com.lenovo.vcs.weaverth.profile.setting.birsday.DateSelectListener;
import com.lenovo.vcs.weaverth.profile.setting.birsday.op.SaveBirsdayListOp;
import com.lenovo.vcs.weaverth.profile.tools.UiUtils;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ImageIntentUtils;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountPicCloud;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;
import com.lenovo.vctl.weaverth.model.area.AreaManager;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The screen's content comes from accountInfo, and three result paths change it: an edit result,
 * the weixin result, or the portrait crop followed by an upload.
 */
public class AccountDetailActivity extends YouyueAbstratActivity {
    
    private RelativeLayout backLayout;
    private RelativeLayout portraitLayout;
    private ImageView portraitImage;
    private RelativeLayout accountIdLayout;
    private TextView accountIdText;
    private RelativeLayout accountNameLayout;
    private TextView accountNameText;
    private RelativeLayout weixinNumLayout;
    private TextView weixinNumText;
    private RelativeLayout signatureLayout;
    private TextView signatureText;
    private RelativeLayout genderLayout;
    private TextView genderText;
    private RelativeLayout cityLayout;
    private TextView cityText;
    private RelativeLayout vocationLayout;
    private TextView vocationText;
    private RelativeLayout birthdayLayout;
    private TextView birthdayText;
    private TextView ageText;
    private TextView constellationText;
    /**
     * Kept as a field so the cancel item's listener and openGallery can both dismiss the same menu
     * after showPortraitMenu has built it.
     */
    MenuDialog actionSheet;
    /**
     * Holds the detail last passed to showAccountInfo, or the one reread after a weixin edit. The
     * edit handlers put it into intents or read its fields, so it must be set before any row is
     * clicked.
     */
    private AccountDetailInfo accountInfo;

    /**
     * Set only by showProgress. dismissProgress checks it for null, because an upload callback can
     * arrive when no dialog was ever shown.
     */
    private Dialog progressDialog;

    /**
     * Fixed folder under the external storage root that holds the copy of the selected photo,
     * which is then handed to the crop step.
     */
    private static final String cameraDir = AccountPicCloud
            .getExternalStorageDirectory() + "/DCIM/Camera";

    /**
     * Created once in onCreate and never changed, so the copy step and the crop step always refer
     * to the same file.
     */
    private String photoFileName;

    /**
     * The five request codes are distinct values, and onActivityResult uses them to pick the
     * result handling.
     */
    private int REQUEST_CAMERA = 100;
    private int REQUEST_CROP = 101;
    private int REQUEST_SELECT_PHOTO = 102;
    /**
     * Shared by the name, sign, gender, city and profession screens. onActivityResult cannot tell
     * which one returned, so it refreshes the whole detail.
     */
    private int REQUEST_EDIT = 103;
    private int REQUEST_WEIXIN = 104;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
        initViews();
        // The name comes from the current time, so it must be fixed here, before any photo result
        // arrives.
        photoFileName = createPhotoFileName();
        AccountServiceImpl accountService = new AccountServiceImpl(this);
        AccountDetailInfo account = accountService.getCurrentAccount();
        AccountServiceCacheImpl cacheService = new AccountServiceCacheImpl(this);
        // Passes an empty token when there is no current account. showAccountInfo then
        // dereferences whatever .value holds, so the cache lookup must yield a non-null detail.
        AccountDetailInfo accountCache = cacheService.getAccountDetailInfo(account==null?"":account.getToken()).value;
        showAccountInfo(accountCache);
        // Shows the cached values first and asks for fresh ones after; the cached values stay on
        // screen until the op delivers new ones.
        NewGetSelfDetailOp op = new NewGetSelfDetailOp(this);
        ViewDealer.getVD().submit(op);
    }

    private void initViews(){
        backLayout = (RelativeLayout)findViewById(R.id.rl_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        
        portraitLayout = (RelativeLayout)findViewById(R.id.rl_portrait);
        portraitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPortraitClick();
            }
        });
        portraitImage = (ImageView)findViewById(R.id.iv_portrait);
        
        // This row gets no click listener, so the account id can be seen but not edited.
        accountIdLayout = (RelativeLayout)findViewById(R.id.rl_accountid);
        accountIdText = (TextView)findViewById(R.id.tv_accountid);
        
        accountNameLayout = (RelativeLayout)findViewById(R.id.rl_accountname);
        accountNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserNameClick();
            }
        });
        accountNameText = (TextView)findViewById(R.id.tv_accountname);
        
        weixinNumLayout = (RelativeLayout)findViewById(R.id.rl_weixin_num);
        weixinNumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWeixinNumClick();
            }
        });
        weixinNumText = (TextView)findViewById(R.id.tv_weixin_num);
        
        signatureLayout = (RelativeLayout)findViewById(R.id.rl_signature);
        signatureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignatureClick();
            }
        });
        signatureText = (TextView)findViewById(R.id.tv_signature);
        
        genderLayout = (RelativeLayout)findViewById(R.id.rl_gender);
        genderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGenderClick();
            }
        });
        genderText = (TextView)findViewById(R.id.tv_gender);
        
        cityLayout = (RelativeLayout)findViewById(R.id.rl_city);
        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCityClick();
            }
        });
        cityText = (TextView)findViewById(R.id.tv_city);
        
        vocationLayout = (RelativeLayout)findViewById(R.id.rl_vocation);
        vocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVocationClick();
            }
        });
        vocationText = (TextView)findViewById(R.id.tv_vocation);
        
        birthdayLayout = (RelativeLayout)findViewById(R.id.rl_birthday);
        birthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBirthdayClick();
            }
        });
        birthdayText = (TextView)findViewById(R.id.tv_birthday);
        ageText = (TextView)findViewById(R.id.tv_age);
        constellationText = (TextView)findViewById(R.id.tv_constellation);
    }

    final void finishActivity() {
        this.finish();
    }

    final void onPortraitClick() {
        // Records the event before the menu opens, so the event is logged even if the user
        // cancels.
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1014", "E1082", "");
        showPortraitMenu();
    }

    final void onUserNameClick(){
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1014", "E1086", "P1011");
        Intent intent = new Intent(this, EditUserNameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("AccountDetailInfo", this.accountInfo);
        intent.putExtras(bundle);
        this.startActivityForResult(intent, REQUEST_EDIT);
    }

    final void onWeixinNumClick() {
        // Starts the edit screen by action string with no extras. The result is handled under
        // REQUEST_WEIXIN rather than REQUEST_EDIT.
        Intent intent = new Intent("com.lenovo.vcs.weaverth.profile.persion.edit.start.EditUserWeixinNumActivity");
        this.startActivityForResult(intent, REQUEST_WEIXIN);
    }

    final void onSignatureClick() {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1014", "E1089", "P1012");
        // A missing sign is passed on as an empty string, so the edit screen always receives text.
        String sign = accountInfo.getSign();
        if (sign == null) {
            sign = "";
        }
        ProfileNavigator.updateSign(getActivity(), REQUEST_EDIT, sign);
    }

    final void onGenderClick() {
        // the gender can only be chosen once
        if (accountInfo.getGender() >=0) {
            ToastUtil.showToast(this, this.getString(R.string.cannot_set_gender));
        } else {
            WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1014", "E1092", "P1013");
            Intent intent = new Intent(this, EditSexActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("AccountDetailInfo", this.accountInfo);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_EDIT);
        }
    }

    final void onCityClick() {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1014", "E1132", "P1015");
        Intent intent = new Intent(this, EditCityActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("AccountDetailInfo", this.accountInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_EDIT);
    }

    final void onVocationClick() {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1014", "E1133", "P1020");
        Intent intent = new Intent(this, EditProfessionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("AccountDetailInfo", this.accountInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_EDIT);
    }

    final void onBirthdayClick() {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1014", "E1134", "");
        // The picker starts at year 1980, month 1, day 1 unless a birthday is shown.
        int year = 1980;
        int month = 1;
        int day = 1;
        // Decides from the displayed label, not from accountInfo. formatBirthday puts the not-set
        // text there whenever year, month or day is null or empty.
        if (birthdayText.getText().toString().endsWith(this.getResources().getString(R.string.set_birsday_noset))){
            year = 1980;
            month = 1;
            day = 1;
        } else {
            // Reached only when the label shows a date, and parses the three birth fields of
            // accountInfo as the picker's start values.
            year = Integer.parseInt(accountInfo.getBirthYear());
            month = Integer.parseInt(accountInfo.getBirthMonth());
            day = Integer.parseInt(accountInfo.getBirthDay());
        }
        DatePickerDialog dialog = new DatePickerDialog(this, new DateSelectListener() {
            @Override
            public void onDateSelected(String year, String month, String day) {
                WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1014",
                        "E1135","");
                // The picker supplies strings, and they go to saveBirthday unchanged.
                saveBirthday(year, month, day);
            }
        }, R.style.RoundCornerstyle, year, month, day);
        dialog.show();
    }

    final void saveBirthday(String year, String month , String day){
        // Without a network, isNetworkAvailable shows a toast and nothing is submitted. No
        // progress dialog is shown on this path.
        if (isNetworkAvailable()) {
            AccountServiceImpl accountService = new AccountServiceImpl(this);
            // Passes the current account from AccountServiceImpl to the op, rather than
            // accountInfo.
            AccountDetailInfo account = accountService.getCurrentAccount();
            SaveBirsdayListOp op = new SaveBirsdayListOp(account, this, year, month, day);
            ViewDealer.getVD().submit(op);
        }
    }

    /**
     * Builds a new two-item sheet on every click: change portrait, which goes to openGallery, and
     * cancel, which records an event and dismisses.
     */
    private void showPortraitMenu() {
        actionSheet = new MenuDialog(this);
        List<MenuItem> menuItems = new ArrayList<MenuItem>();

        MenuItem galleryMenuItem = new MenuItem();
        galleryMenuItem.text = getString(R.string.change_portrait);
        galleryMenuItem.listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery();
            }
        };
        menuItems.add(galleryMenuItem);

        MenuItem cancelMenuItem = new MenuItem();
        cancelMenuItem.text = getString(R.string.set_menu_canel);
        cancelMenuItem.listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1014",
                        "E1085","");
                actionSheet.dismiss();
            }
        };
        menuItems.add(cancelMenuItem);

        actionSheet.setMenuItems(menuItems);
        actionSheet.show();
    }

    private String createPhotoFileName() {
        long dateTaken = System.currentTimeMillis();
        Date date = new Date(dateTaken);
        // The quotes make IMG literal text, so the name has the form
        // WeaverPhoto-IMG_yyyyMMdd_HHmmss.jpg in the default locale's digits.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        return "WeaverPhoto-" + dateFormat.format(date) + ".jpg";
    }

    /**
     * The sheet is dismissed whether or not the selector was started.
     */
    final void openGallery() {
        if (isNetworkAvailable()) {
            Intent intent = new Intent("com.lenovo.vcs.weaverth.photo.select");
            // Limits the selector to one photo. copySelectedPhoto uses only the first returned
            // path in any case.
            intent.putExtra("maxSelectNum", 1);
            startActivityForResult(intent, REQUEST_SELECT_PHOTO);
        }
        actionSheet.dismiss();
    }

    /**
     * Returns the result of CommonUtil.checkNetwork and shows the data error toast when it is
     * false, so callers need no message of their own.
     */
    private boolean isNetworkAvailable() {
        boolean result = false;
        if (!CommonUtil.checkNetwork(this)) {
            ToastUtil.showToast(this, this.getString(R.string.dataerror));
        } else {
            result = true;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUEST_EDIT refreshes the detail whatever resultCode is. REQUEST_WEIXIN acts only on
        // RESULT_OK. The photo and crop codes are handled only on RESULT_OK.
        if (requestCode == REQUEST_EDIT) {
            NewGetSelfDetailOp op = new NewGetSelfDetailOp(this);
            ViewDealer.getVD().submit(op);
        }else if (requestCode == REQUEST_WEIXIN) {
            if (resultCode == Activity.RESULT_OK) {
                AccountServiceImpl accountService = new AccountServiceImpl(this);
                AccountDetailInfo account = accountService.getCurrentAccount();
                AccountServiceCacheImpl cacheService = new AccountServiceCacheImpl(this);
                // Rereads the cached detail for the current token, replaces accountInfo with it,
                // and updates only the weixin row.
                accountInfo= cacheService.getAccountDetailInfo(account.getToken()).value;
                weixinNumText.setText(nullToEmpty(accountInfo.getWebChatNo()));
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CROP) {
                // A successful crop has written the logo source file, so the upload can start.
                uploadPortrait();
            } else if (requestCode == REQUEST_CAMERA
                    || requestCode == REQUEST_SELECT_PHOTO) {
                // The camera and selector codes share one handler, which reads the select_url list
                // from the result intent.
                handlePhotoResult(data);
            }
        }
    }

    private void handlePhotoResult(Intent data) {
        // Cropping starts only if the chosen photo was copied into the camera directory.
        if (copySelectedPhoto(data)) {
            String photoPath = getPhotoPath(photoFileName);
            // Crops the copy at photoPath and writes the result to the user logo source path;
            // category 2 is passed through unchanged to ImageIntentUtils.createCropIntent.
            Intent cropIntent = buildCropIntent(
                    2,
                    photoPath,
                    AccountPicCloud.getUserLogoSrcFilePath());
            startActivityForResult(cropIntent, REQUEST_CROP);
        }
    }

    /**
     * Returns false for a null intent or a null or empty select_url list. Otherwise it returns the
     * result of copying the first entry.
     */
    private boolean copySelectedPhoto(Intent data) {
        boolean result = false;
        if (data != null) {
            List<String> selectUrls = data
                    .getStringArrayListExtra("select_url");
            if (selectUrls != null && selectUrls.size() != 0) {
                String photoPath = selectUrls.get(0);
                result = copyFile(photoPath, getPhotoPath(photoFileName));
            }
        }
        return result;
    }

    // copies the file at path1 to path2, creating the destination if needed
    private boolean copyFile(String path1, String path2){
        // Creates the destination first. If creation throws, the method logs and returns false
        // before any stream is opened.
        File destFile = new File(path2);
        File sourceFile = new File(path1);
        try {
            if (!destFile.exists()) {
                destFile.createNewFile();
            }
        } catch (IOException e) {
            Log.i("AccountDetailActivity", "createUploadPortraitFile create new file exceptio");
            return false;
        }
        FileOutputStream fos = null;
        FileInputStream fis = null;
        boolean result = false;
        try {
            fos = new FileOutputStream(destFile);
            fis = new FileInputStream(sourceFile);
            // Sizes one buffer to the source length cast to int, then passes it to a single read
            // and a single write.
            byte[] b = new byte[(int)sourceFile.length()];
            fis.read(b);
            fos.write(b);
            // Set only after the write returns, so any exception before that point leaves false.
            result = true;
            
        } catch (FileNotFoundException e) {
            Log.i("AccountDetailActivity", "createUploadPortraitFile file not found exception");
        } catch (IOException e) {
            Log.i("AccountDetailActivity", "createUploadPortraitFile read/write file exception");
        } finally {
            // Both streams are closed in finally. A failure to close is only logged and does not
            // change the returned result.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.i("AccountDetailActivity", "createUploadPortraitFile close dest file exception");
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Log.i("AccountDetailActivity", "createUploadPortraitFile close source file exception");
                }
            }
        }
        return result;
    }

    /**
     * Creates the camera directory on every call and ignores whether mkdirs succeeded, then
     * returns the absolute path of the named file inside it.
     */
    private String getPhotoPath(String photoFileName) {
        File photoDir = new File(cameraDir);
        photoDir.mkdirs();
        File tmpPhotoFile = new File(photoDir, photoFileName);
        return tmpPhotoFile.getAbsolutePath();
    }

    private Intent buildCropIntent(int category, String filePath,
            String desFilePath) {
        // Both paths become file URIs for the crop intent.
        Uri source = Uri.fromFile(new File(filePath));
        Uri output = Uri.fromFile(new File(desFilePath));
        return ImageIntentUtils.createCropIntent(category, source, output);
    }

    private void uploadPortrait() {
        // Shows the loading dialog only once the network check has passed, so a failed check
        // leaves no dialog to close.
        if (isNetworkAvailable()) {
            showProgress(getResources().getString(R.string.persion_picwall_upload_loadingmsg));
            UploadLogoOp op = new UploadLogoOp(this);
            ViewDealer.getVD().submit(op);
        }
    }

    private void showProgress(String message) {
        // isAlive guards against opening a dialog for an activity that is no longer usable.
        if (isAlive()) {
            progressDialog = UiUtils.showLoadingDialog(this, message);
            // The dialog cannot be dismissed by a touch outside it; it closes only through
            // dismissProgress.
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    private void dismissProgress() {
        // All three checks must pass, so calling this when no dialog exists or one is already
        // closed does nothing.
        if (isAlive() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Closes the progress dialog, requests fresh detail, shows msg, and then loads the small
     * picture for logoResp into the portrait.
     */
    public void onPortraitUploaded(Bitmap logo, String msg, String logoResp) {
        dismissProgress();
        NewGetSelfDetailOp op = new NewGetSelfDetailOp(this);
        ViewDealer.getVD().submit(op);
        ToastUtil.showToast(this, msg);
        // the uploaded bitmap serves as placeholder until the new picture is loaded
        logo = ImageIntentUtils.toCircleBitmap(logo);
        // Wraps the circular bitmap so setImageByUrl can show it while the picture for logoResp
        // loads.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), logo);
        CommonUtil.setImageByUrl(
                Picture.getPictureUrl(logoResp, PICTURE.PHONE_SMALL),
                drawable, portraitImage, PostProcess.POSTEFFECT.ROUNDED);
    }

    public void showAccountInfo(AccountDetailInfo accountInfo){
        this.accountInfo = accountInfo;
        // The default avatar is chosen by gender and used as the placeholder while the small
        // picture URL loads.
        Drawable drawable = AvatarDrawableUtil.getPortraitDrawable(this, this.accountInfo.getGender(), PostProcess.POSTEFFECT.ROUNDED);
        CommonUtil.setImageByUrl(this.accountInfo.getSuitablePicture(PICTURE.PHONE_SMALL),
                drawable, portraitImage,PostProcess.POSTEFFECT.ROUNDED);
        // Null strings become empty text. Sign is the only field that shows the not-written text
        // when missing.
        accountIdText.setText(nullToEmpty(this.accountInfo.getUserId()));
        accountNameText.setText(nullToEmpty(this.accountInfo.getName()));
        weixinNumText.setText(nullToEmpty(this.accountInfo.getWebChatNo()));
        signatureText.setText(valueOrNotWritten(this.accountInfo.getSign()));
        genderText.setText(genderToString(this.accountInfo.getGender()));
        // The area code is always read with the ZH language.
        cityText.setText(AreaManager.readArea(this.accountInfo.getAreaCode(), 
                AreaManager.LANGUAGE.ZH));
        vocationText.setText(nullToEmpty(this.accountInfo.getProfession()));
        // Birthday, age and constellation come from the same detail, so they change together on
        // each call.
        birthdayText.setText(formatBirthday(this.accountInfo.getBirthYear(), this.accountInfo.getBirthMonth(), this.accountInfo.getBirthDay()));
        ageText.setText(calculateAge(this.accountInfo.getBirthYear(), this.accountInfo.getBirthMonth(), this.accountInfo.getBirthDay()));
        constellationText.setText(getConstellationName(this.accountInfo.getConstellation()));
    }

    private String nullToEmpty(String str) {
        String result = "";
        if (str != null) {
            result = str;
        }
        return result;
    }

    /**
     * Returns the not-written string for null or empty input, so the signature row is never blank.
     */
    private String valueOrNotWritten(String str) {
        String result = "";
        if (str != null && !str.isEmpty()) {
            result = str;
        } else {
            result = getString(R.string.not_written);
        }
        return result;
    }

    /**
     * Gender 0 maps to the woman string and 1 to the man string. Any other value, including a
     * negative unset one, gives an empty label.
     */
    private String genderToString(int gender) {
        String gentemp = "";
        if (gender == 0) {
            gentemp = this.getResources().getString(R.string.set_edit_sex_woman);
        } else {
            if (gender == 1) {
                gentemp = this.getResources().getString(R.string.set_edit_sex_man);
            }
        }
        return gentemp;
    }

    // formats the birthday as yyyy-MM-dd
    private String formatBirthday(String year, String month, String day){
        // Starts from the not-set text and replaces it only when all three parts are non-empty.
        // For month "3" and day "7", both are padded to "03" and "07", giving year-03-07.
        String result = this.getResources().getString(R.string.set_birsday_noset);
        if (year != null && !year.isEmpty() && month != null && !month.isEmpty() && day != null && !day.isEmpty()) {
            if (month.length() == 1) {
                month = "0" + month;
            }
            if (day.length() == 1) {
                day = "0" + day;
            }
            result = year + "-" + month + "-" + day;
        }
        return result;
    }

    private String calculateAge(String birthYear, String birthMonth, String birthDay) {
        // Returns an empty string when any part is null or empty, so the age label stays blank for
        // an unset birthday.
        String result = "";
        if (birthYear != null 
                && !birthYear.isEmpty()
                && birthMonth != null
                && !birthMonth.isEmpty()
                && birthDay != null
                && !birthDay.isEmpty()) {
            Calendar calendar = Calendar.getInstance();
            int yearNow = calendar.get(Calendar.YEAR);
            // Calendar months are zero-based, so one is added to compare with the one-based birth
            // month.
            int monthNow = calendar.get(Calendar.MONTH) + 1;
            int dayNow = calendar.get(Calendar.DATE);
            int year = Integer.parseInt(birthYear);
            int month = Integer.parseInt(birthMonth);
            int day = Integer.parseInt(birthDay);
            int ages = 0;
            // Starts from the year difference and subtracts one if the birthday has not yet come
            // this year. For a difference of 30, birth month 6 and day 15, today's month 6 and day
            // 10 gives 29, and day 15 gives 30.
            ages = yearNow - year;
            // one year less if this year's birthday has not come yet
            if (monthNow <= month) {
                if (monthNow == month) {
                    if (dayNow < day) {
                        ages--;
                    }
                } else {
                    ages--;
                }
            }
            result = String.valueOf(ages);
        }
        return result;
    }

    /**
     * Parses the code and treats anything unparsable or outside 1 to 13 as -1. Codes 1 to 12 map
     * to resource strings a to l in order, and every other value, including 13, returns an empty
     * string.
     */
    private String getConstellationName(String c) {
        String result = "";
        int conType = -1;
        if (c != null && !c.isEmpty()) {
            try {
                conType = Integer.parseInt(c);
            } catch (NumberFormatException e) {
                conType = -1;
            }
            if (conType < 1 || conType > 13) {
                conType = -1;
            }
        }

        if (conType == 1) {
            result = this.getResources().getString(R.string.set_self_xingzuo_a);
        } else {
            if (conType == 2) {
                result = this.getResources().getString(R.string.set_self_xingzuo_b);
            } else {
                if (conType == 3) {
                    result = this.getResources().getString(R.string.set_self_xingzuo_c);
                } else {
                    if (conType == 4) {
                        result = this.getResources().getString(R.string.set_self_xingzuo_d);
                    } else {
                        if (conType == 5) {
                            result = this.getResources().getString(R.string.set_self_xingzuo_e);
                        } else {
                            if (conType == 6) {
                                result = this.getResources().getString(R.string.set_self_xingzuo_f);
                            } else {
                                if (conType == 7) {
                                    result = this.getResources().getString(R.string.set_self_xingzuo_g);
                                } else {
                                    if (conType == 8) {
                                        result = this.getResources().getString(R.string.set_self_xingzuo_h);
                                    } else {
                                        if (conType == 9) {
                                            result = this.getResources().getString(R.string.set_self_xingzuo_i);
                                        } else {
                                            if (conType == 10) {
                                                result = this.getResources().getString(R.string.set_self_xingzuo_j);
                                            } else {
                                                if (conType == 11) {
                                                    result = this.getResources().getString(R.string.set_self_xingzuo_k);
                                                } else {
                                                    if (conType == 12) {
                                                        result = this.getResources().getString(R.string.set_self_xingzuo_l);
                                                    } else {
                                                        result = "";
                                                    }
                                                }    
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Closes the progress dialog and shows msg. The portrait keeps its previous image.
     */
    public void onUploadFailed(String msg) {
        dismissProgress();
        ToastUtil.showToast(this, msg);
    }

    /**
     * Updates the birthday and age labels from the arguments directly, so the labels match what
     * was saved at once.
     */
    public void onBirthdayUpdated(String year, String month , String day) {
        dismissProgress();
        String birthday = formatBirthday(year, month, day);
        this.birthdayText.setText(birthday);
        ageText.setText(calculateAge(year, month, day));
        // Requests fresh detail because accountInfo still holds the old birth fields, which
        // onBirthdayClick would otherwise read until a fresh detail is passed to showAccountInfo.
        NewGetSelfDetailOp op = new NewGetSelfDetailOp(this);
        ViewDealer.getVD().submit(op);
    }

    /**
     * Closes any progress dialog and shows a toast only when msg has text. A null or empty msg
     * fails silently.
     */
    public void onSaveFailed(String msg) {
        dismissProgress();
        if (msg != null && !msg.isEmpty()) {
            ToastUtil.showToast(this, msg);
        }
    }

}
