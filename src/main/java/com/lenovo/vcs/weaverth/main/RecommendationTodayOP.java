/*
 * Background operation that fetches today's recommendation, saves its HTML page into an
 * app-private folder, and requests the pictures it lists, tracking progress in the
 * xmlForRecommendToday preferences. exec() first clears the loadingFinished flag, then fetches the
 * data with the current account's token and rewrites the page's localfile: references to file URLs
 * under the folder. It sets the flag again only when every counted task has been handled. The
 * static helpers let callers decide whether to show the page today, by the stored modifiedDate,
 * and whether to fetch again, by loadingFinished.
 */
package com.lenovo.vcs.weaverth.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.util.Log;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.ContactStrangerServiceImpl;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Recommendation;
import com.lenovo.vctl.weaverth.model.RecommendationToday;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecommendationTodayOP extends AbstractCtxOp<Context> {

    private static final String TAG = "RecommendationToday";
    /**
     * Evaluated once when the class is initialized, using YouyueApplication.getAppContext(); the
     * trailing slash lets file names be appended directly.
     */
    public static final String FOLDER_RECOMMANDATION_TODAY = YouyueApplication.getAppContext().getFilesDir() +
                                                             "/weaver/recommandationtoday/";
    public static final String PAGE_RECOMMANDATION_TODAY = "recommandtoday.html";
    /**
     * Full path of the saved page, for example
     * <filesDir>/weaver/recommandationtoday/recommandtoday.html.
     */
    public static final String URL_RECOMMANDATION_TODAY = FOLDER_RECOMMANDATION_TODAY + PAGE_RECOMMANDATION_TODAY;

    private Response<RecommendationToday> mResponse;
    /**
     * Number of tasks still pending in the current exec() run; if it is zero at the end, the run
     * counts as finished.
     */
    private int mTaskNum;
    private ContactStrangerServiceImpl mService;


    public RecommendationTodayOP(Context ctx) {
        super(ctx);
    }

    /**
     * The cast is unchecked, so any Drawable that is not a BitmapDrawable throws
     * ClassCastException.
     */
    public static Bitmap drawableToBitamp(Drawable drawable) {
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }

    /**
     * Returns the first known extension found anywhere in the url, checked in list order, or .jpg
     * if none matches; for example, "a.png?b.jpg" gives .jpg because .jpg is tested before .png.
     */
    private String getSuffixType(String url) {
        String type[] = { ".jpg", ".png", ".gif", ".icon" };
        for (String s : type) {
            if (url.contains(s)) {
                return s;
            }
        }
        return ".jpg";
    }

    /**
     * Always encodes as JPEG at quality 100 whatever the file name, writes under
     * FOLDER_RECOMMANDATION_TODAY, and prints and swallows any I/O error.
     */
    private void saveImage(BitmapDrawable drawable, String filename) {
        Bitmap bitmap = drawable.getBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] buffer = baos.toByteArray();
        File imageFile = new File(FOLDER_RECOMMANDATION_TODAY + filename);
        try {
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(imageFile);
            fos.write(buffer);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveResult(Context ctx, boolean loadingFinished) {
        Log.e(TAG, "saveResult: " + loadingFinished);
        SharedPreferences prefs = ctx.getSharedPreferences("xmlForRecommendToday", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("loadingFinished", loadingFinished);
        // apply() updates the in-memory value at once and writes it to disk asynchronously.
        editor.apply();
    }

    public static void saveShowPageState(Context ctx, boolean isShown) {
        SharedPreferences prefs = ctx.getSharedPreferences("xmlForRecommendToday", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Only a false isShown stores today's date as modifiedDate, which makes
        // shouldShowRecommendToday return false for the rest of that day; passing true leaves the
        // stored date untouched.
        if (!isShown) {
            String currDate = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
            editor.putString("modifiedDate", currDate);
        }
        editor.apply();
    }


    /**
     * Returns true whenever the stored modifiedDate differs from today's date formatted as
     * yyyy-MM-dd, that is, when the page has not been marked on the current day.
     */
    public static boolean shouldShowRecommendToday(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("xmlForRecommendToday", Context.MODE_PRIVATE);
        if (prefs != null) {
            String modifiedDate = prefs.getString("modifiedDate", "");
            String currDate = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
            Log.e(TAG, "modifiedDate: " + modifiedDate);
            if (!currDate.equals(modifiedDate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true until saveResult(ctx, true) has stored the flag, and a missing key reads as
     * false.
     */
    public static boolean shouldUpdateRecommendToday(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("xmlForRecommendToday", Context.MODE_PRIVATE);
        if (prefs != null) {
            boolean loadingFinished = prefs.getBoolean("loadingFinished", false);
            Log.e(TAG, "loadingFinished: " + loadingFinished);
            if (loadingFinished) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void exec() throws IOException {

        Log.e(TAG, "RecommendationTodayOP exec()");
        // The flag is cleared first so that any early return or exception leaves it false, and
        // shouldUpdateRecommendToday keeps asking for another fetch.
        RecommendationTodayOP.saveResult(activity, false);
        mService = new ContactStrangerServiceImpl(activity);
        AccountServiceImpl accountManager = new AccountServiceImpl(activity);
        AccountInfo accountInfo = accountManager.getCurrentAccount();
        // Without a current account there is no token, so nothing is fetched.
        if (null == accountInfo) {
            Log.e(TAG, "accountInfo is null");
            return;
        }

        // Any failure of the request is logged and ends the run with the flag still false.
        try {
            //Get server data
            mResponse = mService.getRecommendationToday(accountInfo.getToken());
        } catch (Exception e) {
            Log.e(TAG, "getRecommendationToday fail: " + e.getMessage());
            e.printStackTrace();
            return;
        }

        // One task per recommended user plus one per picture; each task is subtracted below once
        // it has been handled.
        int recommendNum = mResponse.result.getRecommendedUsersList().size();
        int pictureNum = mResponse.result.getPicturesList().size();
        // For example, 3 users and 4 pictures give 7 tasks.
        mTaskNum = recommendNum + pictureNum;
        Log.e(TAG, "mTaskNum: " + mTaskNum);

        File picFolder = new File(FOLDER_RECOMMANDATION_TODAY);
        // mkdirs also creates any missing parent folders, and the folder must exist before the
        // page file can be created in it.
        if (!picFolder.exists()) {
            picFolder.mkdirs();
        }

        File urlFile = new File(URL_RECOMMANDATION_TODAY);
        if (!urlFile.exists()) {
            urlFile.createNewFile();
        }

        // Write failures propagate out of exec() as IOException and leave the flag false.
        FileOutputStream fos = new FileOutputStream(urlFile);
        fos.write(mResponse.result.getPage().replaceAll("localfile:", "file://" + FOLDER_RECOMMANDATION_TODAY).getBytes());
        fos.close();

        String url = "";
        for (RecommendationToday.PictureToDownload pic :
                mResponse.result.getPicturesList()) {
            url = pic.getUrl();
            // Every picture is counted off before its URL is examined, whether or not it is
            // requested.
            mTaskNum--;
            getSuffixType(url);
            // URLs containing .png are logged and skipped without a request.
            if (url.contains(".png")) {
                Log.e(TAG, "pictureUrl: " + url);
                continue;
            }
            Picture.getPictureUrl(url, Picture.PICTURE.PHONE_SMALL);
        }

        for (Recommendation user :
                mResponse.result.getRecommendedUsersList()) {
            url = user.getPictureUrl();
            // Users with an empty picture URL are counted off without a request.
            if (url.length() == 0) {
                mTaskNum--;
                Log.e(TAG, "mTaskNum: " + mTaskNum);
                continue;
            }
            getSuffixType(url);

            Picture.getPictureUrl(url, Picture.PICTURE.PHONE_SMALL);
            mTaskNum--;
        }

        // Both loops subtract one per item, so a run whose loops complete reaches zero (for
        // example 7 - 4 - 3 = 0), and only then is the flag set to true.
        if (mTaskNum == 0) {
            RecommendationTodayOP.saveResult(activity, true);
        }
    }

    @Override
    protected void op() {

        // Only logs; all work and state changes happen in exec().
        Log.e(TAG, "Back to original thread!!!");
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.BACKGROUND;
    }

    @Override
    public int isSame(IOperation op) {
        // Any other RecommendationTodayOP counts as the same operation (0), while null or any
        // other type gives -1.
        if (op == null || !(op instanceof RecommendationTodayOP)) {
            return -1;
        }

        return 0;
    }
}
