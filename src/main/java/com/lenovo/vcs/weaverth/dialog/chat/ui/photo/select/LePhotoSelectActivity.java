/*
 * Lets the user pick photos from device storage and returns their paths to the caller under
 * "select_url". onCreate reads maxSelectNum and titleName from the intent, builds the views behind
 * a progress dialog, then starts PhotoGet. PhotoGet queries MediaStore for JPEG and PNG images,
 * newest modified first, and keeps only the files that exist. It groups them by parent directory
 * name in map, adds an "all" entry holding every photo, builds folderList and posts
 * HANDLER_GETPHOTO_FINISH. The main-thread handler then creates the adapters and dismisses the
 * dialog. Picking a folder swaps the grid to that folder's photos, and results from camera or
 * preview requests are forwarded to the caller.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.photo.select;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialog.FileUtil;
import com.lenovo.vcs.weaverth.dialog.NativeImageLoaderCtrl;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.phone.ui.util.toast.AnimatorToast;
import com.lenovo.vcs.weaverth.photo.LePhotoInfo;
import com.lenovo.vctl.weaverth.base.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LePhotoSelectActivity extends YouyueAbstratActivity implements
        View.OnClickListener {
    
    public static final String TAG = "LePhotoSelectActivity";
    private GridView gv_photo;
    private LePhotoSelectAdapter adapter;
    private Button btn_startfloder;
    private Button btn_finish;
    /**
     * Holds the photos currently shown in the grid. It starts as every photo the thread found and
     * is replaced by a folder's list when one is picked, so it is then the same object stored in
     * map.
     */
    private List<LePhotoInfo> list = new ArrayList<LePhotoInfo>();
    private Thread getPhotoThread;
    private Handler mHandler;
    public static final int HANDLER_GETPHOTO_FINISH = 0x001;
    private ListView lv_folder;
    /**
     * Keyed by the directory's own name, not its full path, so same-named directories in different
     * places share one entry. The "all" key maps to the full list.
     */
    private Hashtable<String, List<LePhotoInfo>> map = new Hashtable<String, List<LePhotoInfo>>();
    private List<LePhotoFolder> folderList = new ArrayList<LePhotoFolder>();
    private LePhotoFolderAdapter adapterFolder;
    public static final String SELECT_FOLDER_MAP_ALL = "all";
    private ProgressDialog mProgressDialog;
    private NativeImageLoaderCtrl nativeCtrl;
    private int maxSelectNum = 1;
    private String titleName = "";
    public static final int REQUEST_PHOTO_CAMERA = 1;
    public static final int REQUEST_PHOTO_SHOW = 2;
    
    private int requestCode = 0;
    /**
     * Reused by PhotoGet for each cursor row to test whether the file exists.
     */
    private File tmpFile = null;
    /**
     * The "/tmpPhotoUrl" path under the root from FileUtil.getWeaverRoot; its path is returned on
     * a successful camera result. It is null when the root is null.
     */
    public File tmpPhotoFile = null;
    private static final String tmpPhotoUrl = "/tmpPhotoUrl";
    private RelativeLayout rl_back;
    private TextView tv_title;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.dialog_photo_select_root);
        Log.i(TAG, "onCreate");
        
        // Computed before anything else so a camera result can report its path.
        tmpPhotoFile = getTmpUrl();
        
        // initData must come first because initView reads titleName and maxSelectNum. initView
        // must precede getPhotos because the finish handler uses gv_photo, nativeCtrl, lv_folder
        // and mProgressDialog.
        initData();
        initView();
        getPhotos();
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // A camera result always ends this screen and forwards the result code. Only RESULT_OK
        // also returns tmpPhotoFile's path as a one-element list.
        if (requestCode == REQUEST_PHOTO_CAMERA) {
            
            Log.w(TAG, "onActivityResult ACTIVITY_RESULT_PHOTO_CAMERA");
            if (resultCode == Activity.RESULT_OK) {
                
                Log.w(TAG, "onActivityResult Activity.RESULT_OK");
                Intent it = new Intent();
                ArrayList<String> list = new ArrayList<String>();
                list.add(tmpPhotoFile.getAbsolutePath());
                it.putStringArrayListExtra("select_url", list);
                this.setResult(resultCode, it);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                
                Log.e(TAG, "onActivityResult Activity.RESULT_CANCELED");
                this.setResult(resultCode);
            } else {
                Log.e(TAG, "onActivityResult Activity.RESULT_FAILED");
                this.setResult(resultCode);
            }
            this.finish();
        } else if (requestCode == REQUEST_PHOTO_SHOW) {
            Log.w(TAG, "onActivityResult ACTIVITY_RESULT_PHOTO_SHOW");
            if (resultCode == Activity.RESULT_OK) {
                
                Log.w(TAG, "onActivityResult Activity.RESULT_OK");
                String path = data.getStringExtra("finish_data");
                
                Intent it = new Intent();
                ArrayList<String> list = new ArrayList<String>();
                list.add(path);
                it.putStringArrayListExtra("select_url", list);
                this.setResult(resultCode, it);
                this.finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                
                Log.e(TAG, "onActivityResult Activity.RESULT_CANCELED");
                
            } else {
                Log.e(TAG, "onActivityResult Activity.RESULT_FAILED");
            }
        }
        
    }
    
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }
    
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
    }
    
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }
    
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG, "onNewIntent");
    }
    
    private void initView() {
        // Stays up until the handler receives HANDLER_GETPHOTO_FINISH.
        mProgressDialog = ProgressDialog
                .show(this, null, "\u6b63\u5728\u52a0\u8f7d...");
        
        gv_photo = (GridView)findViewById(R.id.gv_photos);
        // The same controller listens to grid scrolling and is handed to the grid adapter in
        // initAdapter.
        nativeCtrl = new NativeImageLoaderCtrl(-1);
        gv_photo.setOnScrollListener(nativeCtrl);
        
        btn_startfloder = (Button)findViewById(R.id.btn_folder);
        btn_startfloder.setOnClickListener(this);
        
        rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        
        btn_finish = (Button)findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(this);
        // The counter starts at 0 out of maxSelectNum.
        btn_finish.setText(getSelectString(0));
        
        tv_title = (TextView)findViewById(R.id.tv_album_title);
        // titleName is null when the caller passed no "titleName" extra, so the layout's title is
        // kept.
        if (titleName != null && !titleName.isEmpty()) {
            tv_title.setText(titleName);
        }
        
        lv_folder = (ListView)findViewById(R.id.lv_folder);
        lv_folder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                
                // Clears every folder's flag before marking the chosen one, so at most one folder
                // is marked selected. Out-of-range positions skip this but still toggle the panel
                // below.
                if (folderList != null && folderList.size() > arg2) {
                    for (int i = 0; i < folderList.size(); i ++ ) {
                        folderList.get(i).setSelected(false);
                    }
                    LePhotoFolder folder = folderList.get(arg2);
                    folder.setSelected(true);
                    
                    String folderName = folder.getFolderName();
                    if (folder.getFolderName() != null && map != null
                            && map.containsKey(folderName)) {
                        // The cast holds because PhotoGet stores ArrayList instances, including
                        // the "all" list itself.
                        list = (ArrayList<LePhotoInfo>)map.get(folderName);
                        reSort(getActivity(), list);
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                    }
                    // Refreshes the folder rows so the selection marker moves even when map has no
                    // entry for the name.
                    adapterFolder.notifyDataSetChanged();
                }
                // The panel is visible whenever a row is clicked, so this toggle hides it.
                handleFolder();
            }
        });
    }
    
    /**
     * Runs only from the finish handler, so both adapters are created after PhotoGet has filled
     * list and folderList.
     */
    private void initAdapter() {
        adapter = new LePhotoSelectAdapter(this, list, gv_photo, nativeCtrl,
                maxSelectNum);
        gv_photo.setAdapter(adapter);
        
        adapterFolder = new LePhotoFolderAdapter(this, folderList);
        lv_folder.setAdapter(adapterFolder);
    }
    
    private void initData() {
        Intent it = this.getIntent();
        // A missing extra leaves the limit at one photo.
        maxSelectNum = it.getIntExtra("maxSelectNum", 1);
        titleName = it.getStringExtra("titleName");
    }
    
    private Intent getFinishIntent() {
        Intent it = new Intent();
        it.putStringArrayListExtra("select_url", adapter.getSelectItems());
        return it;
    }
    
    /**
     * Returns null when FileUtil.getWeaverRoot gives null.
     */
    private File getTmpUrl() {
        String url = FileUtil.getWeaverRoot();
        File file = null;
        if (url != null) {
            url += tmpPhotoUrl;
            file = new File(url);
        }
        return file;
    }
    
    private void getPhotos() {
        // Bound to the main looper so the finish work, which touches views and adapters, runs on
        // the UI thread.
        mHandler = new Handler(getMainLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HANDLER_GETPHOTO_FINISH: {
                        initAdapter();
                        mProgressDialog.dismiss();
                        // Sorts the shown list newest first before the grid redraws.
                        reSort(getActivity(), list);
                        adapter.notifyDataSetChanged();
                    }
                        break;
                    default:
                        break;
                }
            }
        };
        getPhotoThread = new PhotoGet();
        getPhotoThread.start();
    }
    
    /**
     * Runs off the UI thread and fills list, map and folderList, which the UI side reads once
     * HANDLER_GETPHOTO_FINISH arrives.
     */
    public class PhotoGet extends Thread {
        
        public void run() {
            super.run();
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = getContentResolver();
            String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
            // Selects rows whose MIME type is image/jpeg or image/png, newest modification first.
            Cursor mCursor = mContentResolver
                    .query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] {
                            "image/jpeg", "image/png"
                    }, sortOrder);
            while (mCursor != null && mCursor.moveToNext()) {
                String path = mCursor.getString(mCursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                String name = mCursor
                        .getString(mCursor
                                .getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                long createAt = mCursor
                        .getLong(mCursor
                                .getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                tmpFile = new File(path);
                // MediaStore rows whose file no longer exists on disk are skipped.
                if (tmpFile != null && tmpFile.exists()) {
                    LePhotoInfo info = new LePhotoInfo();
                    info.setUrl(path);
                    info.setName(name);
                    info.setCreateTime(createAt);
                    list.add(info);
                    String parentName = new File(path).getParentFile()
                            .getName();
                    
                    // The first photo seen for a directory creates its list. Given the cursor
                    // order, index 0 of each list is that folder's newest photo.
                    if (!map.containsKey(parentName)) {
                        List<LePhotoInfo> chileList = new ArrayList<LePhotoInfo>();
                        chileList.add(info);
                        map.put(parentName, chileList);
                    } else {
                        map.get(parentName).add(info);
                    }
                }
            }
            // Added after the loop and pointing at the same list object, so "all" matches every
            // kept photo.
            map.put(SELECT_FOLDER_MAP_ALL, list);
            if (mCursor != null) {
                mCursor.close();
            }
            // Folders are built only when at least one photo was kept. Otherwise folderList stays
            // empty, but the finish message below is still sent, so the dialog is dismissed.
            if (list != null && list.size() > 0 && map != null) {
                Iterator iter = map.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry)iter.next();
                    LePhotoFolder folder = new LePhotoFolder();
                    folder.setFolderName((String)entry.getKey());
                    folder.setImageCounts(((List<LePhotoInfo>)entry.getValue())
                            .size());
                    // The cover is the first element. For example, in a folder whose photos were
                    // modified at times 300 and 200, the one at 300 is the cover.
                    folder.setTopImagePath(((List<LePhotoInfo>)entry.getValue())
                            .get(0).getUrl());
                    folder.setSelected(false);
                    // The "all" folder is put first and preselected. The others follow in
                    // Hashtable iteration order, which is unspecified.
                    if (folder.getFolderName().equals(SELECT_FOLDER_MAP_ALL)) {
                        folder.setSelected(true);
                        folderList.add(0, folder);
                    } else {
                        folderList.add(folder);
                    }
                }
            }
            // Sent even when the cursor was null or no photos were found.
            mHandler.sendEmptyMessage(HANDLER_GETPHOTO_FINISH);
        }
    }
    
    public void showToast(String str) {
        AnimatorToast.makeText(LePhotoSelectActivity.this, str,
                2750).show();
    }
    
    /**
     * The finish button returns the adapter's selected paths, and the back area cancels with no
     * data.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btn_folder) {
            handleFolder();
        } else if (v.getId() == R.id.btn_finish) {
            setResult(RESULT_OK, getFinishIntent());
            finish();
        } else if (v.getId() == R.id.rl_back) {
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        }
    }
    
    /**
     * For example, 2 selected with maxSelectNum 9 passes "2/9" as the format argument of
     * dialog_photo_finish.
     */
    private String getSelectString(int select) {
        return getString(R.string.dialog_photo_finish, select + "/"
                + maxSelectNum);
    }
    
    /**
     * Toggles the folder panel based on its current visibility, and does nothing before lv_folder
     * is set.
     */
    private void handleFolder() {
        if (lv_folder != null && lv_folder.isShown()) {
            showFolder(false);
        } else if (lv_folder != null && !lv_folder.isShown()) {
            showFolder(true);
        }
    }
    
    private void showFolder(boolean flag) {
        if (flag) {
            lv_folder.setVisibility(View.VISIBLE);
        } else {
            lv_folder.setVisibility(View.GONE);
        }
    }
    
    /**
     * Rewrites the finish button label with the given count against maxSelectNum.
     */
    public void setSelectString(int select) {
        btn_finish.setText(getSelectString(select));
    }
    
    /**
     * Sorts the given list in place, newest first.
     */
    public void reSort(Context ctx, List<LePhotoInfo> list) {
        Log.w(TAG, "reSort begine");
        Collections.sort(list, new Comparator<LePhotoInfo>() {
            
            public int compare(LePhotoInfo arg0, LePhotoInfo arg1) {
                long t0 = arg0.getCreateTime();
                long t1 = arg1.getCreateTime();
                // Compares explicitly rather than subtracting, so large long values cannot
                // overflow the int result. Equal times give 0, and because Collections.sort is
                // stable, those photos keep their prior order.
                return t0 > t1 ? -1 : (t0 < t1 ? 1 : 0);
            }
        });
        Log.w(TAG, "reSort finish");
    }
    
}
