/*
 * Lets the user pick photos from device storage, grouped by folder, and returns their file paths
 * to the caller as a "select_url" string list. onCreate reads the extras, builds the views and
 * starts a MediaScanThread that fills photoInfos, photosByFolder and folders. When the thread
 * sends message 1, the main-thread handler creates both adapters and closes the loading dialog.
 * Picking a folder swaps the grid to that folder's list. Results under request codes 1 and 2
 * either return one path directly or, when needCrop is set, pass it first through the system crop
 * action under code 3.
 */
package com.lenovo.vcs.weaverth.photo.select;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.photo.LePhotoInfo;
import com.lenovo.vcs.weaverth.photo.ScrollLoader;
import com.lenovo.vcs.weaverth.util.StorageUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

public class LePhotoSelectActivity extends YouyueAbstratActivity implements View.OnClickListener, SelectionListener{

    private Button folderButton;
    private Button finishButton;
    /**
     * Shown in initViews and dismissed when the scan's message arrives.
     */
    ProgressDialog loadingDialog;
    /**
     * Filled by the scan thread; after a folder is picked it refers to that folder's list from
     * photosByFolder, so sorting sorts the shared list in place.
     */
    ArrayList<LePhotoInfo> photoInfos = new ArrayList<LePhotoInfo>();
    /**
     * Keyed by parent directory name, plus "all" for every scanned photo; filled by the scan
     * thread.
     */
    Hashtable<String, List<LePhotoInfo>> photosByFolder = new Hashtable<String, List<LePhotoInfo>>();
    /**
     * Built by the scan thread with the "all" entry at index 0 and passed to FolderAdapter.
     */
    ArrayList<PhotoFolder> folders = new ArrayList<PhotoFolder>();
    private GridView photoGrid;
    private ListView folderList;
    private RelativeLayout backLayout;
    private ScrollLoader scrollListener;
    PhotoSelectAdapter photoAdapter;
    FolderAdapter folderAdapter;
    /**
     * Output target for a camera shot; its path survives recreation through the saved state. It is
     * null when no storage directory is available.
     */
    public File cameraPhotoFile;
    /**
     * Created in startScan before the thread starts, since the thread posts to it when done.
     */
    Handler handler;
    /**
     * Read from the "maxSelectNum" extra, default 1; passed to the grid adapter and shown as the
     * denominator in the finish button text.
     */
    private int maxSelectNum=1;
    private String titleName="";
    private TextView titleText;
    private int pendingCount = 0;
    private Thread scanThread;
    File currentFile = null;
    
    /**
     * When true, the one chosen photo goes to the crop action before being returned.
     */
    private boolean needCrop;
    private File cropFile;
    /**
     * Kept apart from codes 1 and 2 so onActivityResult can tell a crop result from the others.
     */
    private int cropRequestCode = 3;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_select_root);
        Logger.info("LePhotoSelectActivity", 
                "onCreate");
        // Restoring the saved paths lets a camera or crop result that arrives after the activity
        // was recreated find the same files.
        if (savedInstanceState != null && savedInstanceState.getString("cameraPhotoPath") != null) {
            cameraPhotoFile = new File(savedInstanceState.getString("cameraPhotoPath"));
        } else {
            cameraPhotoFile = createTmpFile();
        }
        if (savedInstanceState != null && savedInstanceState.getString("cropPhotoPath") != null) {
            cropFile = new File(savedInstanceState.getString("cropPhotoPath"));
        }
        // Order matters: initViews reads titleName and maxSelectNum, and the scan's message uses
        // the views and dialog that initViews creates.
        readIntentExtras();
        initViews();
        startScan();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        maxSelectNum = intent.getIntExtra("maxSelectNum", 1);
        // May be null; initViews keeps the layout's own title in that case or when it is empty.
        titleName = intent.getStringExtra("titleName");
        needCrop = intent.getBooleanExtra("needCrop", false);
    }

    private void initViews() {
        // Stays up until the scan thread reports back.
        loadingDialog = ProgressDialog.show(this,null,"正在加载...");
        photoGrid = (GridView)findViewById(R.id.gv_photos);
        scrollListener = new ScrollLoader(-1);
        photoGrid.setOnScrollListener(scrollListener);
        folderButton = (Button)findViewById(R.id.btn_folder);
        folderButton.setOnClickListener(this);
        backLayout = (RelativeLayout)findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        finishButton = (Button)findViewById(R.id.btn_finish);
        // Enabled once onSelectionChanged sees at least one selected path.
        finishButton.setEnabled(false);
        finishButton.setOnClickListener(this);
        finishButton.setText(buildFinishText(0));
        
        titleText = (TextView)findViewById(R.id.tv_album_title);
        if(titleName!=null&&!titleName.isEmpty()){
            titleText.setText(titleName);
        }
        folderList = (ListView)findViewById(R.id.lv_folder);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Clears every folder's flag before marking the chosen one, so only one check mark
                // shows. The grid switches only when the folder's name has a list in
                // photosByFolder, and that list is re-sorted newest first before display.
                if(folders!=null&&folders.size()>position){
                    for(int i =0;i<folders.size();i++){
                        folders.get(i).setSelected(false);
                    }
                    PhotoFolder folder = folders.get(position);
                    folder.setSelected(true);
                    String fd = folder.getFolderName();
                    if(folder.getFolderName()!=null&&photosByFolder!=null&&photosByFolder.containsKey(fd)){
                        photoInfos = (ArrayList<LePhotoInfo>)photosByFolder.get(fd);
                        sortPhotos(getActivity(), photoInfos);
                        photoAdapter.setPhotos(photoInfos);
                        photoAdapter.notifyDataSetChanged();
                    }
                    folderAdapter.notifyDataSetChanged();
                }
                // Runs for every click, so the list hides itself after a choice.
                toggleFolderList();
            }
            
        });
    }
    
    private void setFolderListVisible(boolean isVisible){
        if(isVisible){
            folderList.setVisibility(View.VISIBLE);
        }else{
            folderList.setVisibility(View.GONE);
        }
    }

    private String buildFinishText(int count){
        // For example, with 2 selected and maxSelectNum 9 the string resource is formatted with
        // "2/9".
        return  getString(R.string.dialog_photo_finish, count+"/"+maxSelectNum);
    }
    
    /**
     * Asks the system crop activity for a 1:1 region of the image at path, written to a fresh temp
     * file rather than returned as data; the result comes back under cropRequestCode.
     */
    private void startCrop(String path){
        
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", false);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
       // Replaced on every crop, and saved in onSaveInstanceState so the result handler can still
       // read it after recreation.
       cropFile = createTmpFile();
        intent.putExtra("output", Uri.fromFile(cropFile));
        startActivityForResult(intent, cropRequestCode);
    }
    /**
     * For camera code 1, success returns cameraPhotoFile alone or crops it, and any other result
     * closes the picker with that code. For code 2, success takes the "finish_data" path, while
     * other results leave the picker open. A crop result always closes the picker, returning the
     * crop file only on success.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            Logger.d("LePhotoSelectActivity", 
                    "onActivityResult ACTIVITY_RESULT_PHOTO_CAMERA");
            if (resultCode == Activity.RESULT_OK) {
                Logger.d("LePhotoSelectActivity", 
                        "onActivityResult Activity.RESULT_OK");
                if(!needCrop){
                    Intent intent = new Intent();
                    ArrayList<String> selectedList = new ArrayList<String>();

                    selectedList.add(cameraPhotoFile.getAbsolutePath());
                    intent.putStringArrayListExtra("select_url", selectedList);
                    setResult(resultCode, intent);
                    finish();
                }else{
                   startCrop(cameraPhotoFile.getAbsolutePath());
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Logger.e("LePhotoSelectActivity", 
                        "onActivityResult Activity.RESULT_CANCELED");
                setResult(resultCode);
                finish();
            } else {
                Logger.e("LePhotoSelectActivity", 
                        "onActivityResult Activity.RESULT_FAILED");
                setResult(resultCode);
                finish();
            }
        } else if (requestCode == 2) {
            Logger.d("LePhotoSelectActivity", 
                    "onActivityResult ACTIVITY_RESULT_PHOTO_SHOW");
            if (resultCode == Activity.RESULT_OK) {
                Logger.d("LePhotoSelectActivity", 
                        "onActivityResult Activity.RESULT_OK");
                String finishData = data.getStringExtra("finish_data");
                if(!needCrop){
                    Intent intent = new Intent();
                    ArrayList<String> selectedList = new ArrayList<String>();
                    ArrayList<String> adapterList =photoAdapter.getSelectedPaths();
                    if(adapterList!=null){
                        selectedList.addAll(adapterList);
                    }
                    // Grid selections come first, then the returned path; e.g. selected a and b
                    // plus finish_data c gives [a, b, c].
                    selectedList.add(finishData);
                    intent.putStringArrayListExtra("select_url", selectedList);
                    setResult(resultCode, intent);
                    finish();
                }else{
                    startCrop(finishData);
                }
                
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Logger.e("LePhotoSelectActivity", 
                        "onActivityResult Activity.RESULT_CANCELED");
            } else {
                Logger.e("LePhotoSelectActivity", 
                        "onActivityResult Activity.RESULT_FAILED");
            }
        }else if(requestCode == cropRequestCode){
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent();
                ArrayList<String> selectedList = new ArrayList<String>();

                selectedList.add(cropFile.getAbsolutePath());
                intent.putStringArrayListExtra("select_url", selectedList);
                setResult(resultCode, intent);
            }else{
                setResult(resultCode);
            }
            
            finish();
        }
    }

    /**
     * Must run on the main thread after the scan, since the adapters wrap the lists the thread
     * filled.
     */
    final void setupAdapters() {
        photoAdapter = new PhotoSelectAdapter(this, photoInfos, scrollListener, maxSelectNum);
        photoAdapter.setSelectionListener(this);
        photoGrid.setAdapter(photoAdapter);
        folderAdapter = new FolderAdapter(this, folders);
        folderList.setAdapter(folderAdapter);
    }

    /**
     * Holds only the grid's selected paths, unlike the camera and show results.
     */
    private Intent buildResultIntent() {
        Intent result = new Intent();
        result.putStringArrayListExtra("select_url", photoAdapter.getSelectedPaths());
        return result;
    }
    
    /**
     * Builds a path named "tmp_" plus a random UUID inside the tmpPhotoDir folder of the storage
     * directory, creating the folder if needed; the file itself is not created here. Returns null
     * when StorageUtil gives no storage path.
     */
    private File createTmpFile(){
        String storagePath = StorageUtil.getWeaverDirPath();
        if (storagePath != null) {
            String albumPathName = storagePath + File.separator + "tmpPhotoDir";
            File dir = new File(albumPathName);
            if(!dir.exists()||!dir.isDirectory()){
                dir.mkdirs();
            }
            String filePath = dir.getAbsolutePath() + File.separator + "tmp_" + UUID.randomUUID().toString();           
            return new File(filePath);
        }
        return null;
    }

    private void startScan() {
        // Bound to the main looper so that message 1 from the scan thread touches views and
        // adapters on the UI thread.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch(msg.what){
                case 1:
                    setupAdapters();
                    loadingDialog.dismiss();
                    // The adapter holds this same list, so sorting it here and then notifying
                    // redraws the grid newest first.
                    sortPhotos(getActivity(), photoInfos);
                    photoAdapter.notifyDataSetChanged();
                    break;
                }
            }           
        };
        scanThread = new MediaScanThread(this);
        scanThread.start();
    }
    
    /**
     * isShown is false also when an ancestor is hidden, in which case this makes the list visible.
     */
    final void toggleFolderList() {
        if(folderList!=null&&folderList.isShown()){
            setFolderListVisible(false);
        }else if(folderList!=null&&!folderList.isShown()){
            setFolderListVisible(true);
        }
    }
    
    
    @Override
    public void onSelectionChanged(){
        finishButton.setEnabled(photoAdapter.getSelectedPaths().size()>0);
    }
    
    public void updateFinishText(int selectCount){
        finishButton.setText(buildFinishText(selectCount));
    }
    
    public void sortPhotos(Context context, List<LePhotoInfo> photos) {
        Logger.d("LePhotoSelectActivity", 
                "reSort begine");
        // Comparing with greater and less than instead of subtracting avoids overflow when turning
        // a long timestamp difference into an int. Example: dates 200 and 100 sort as 200 then
        // 100.
        Collections.sort(photos, new Comparator<LePhotoInfo>() {
            @Override
            public int compare(LePhotoInfo lhs,
                    LePhotoInfo rhs) {
                return compareByDate(lhs, rhs);
            }
            private int compareByDate(LePhotoInfo i1, LePhotoInfo i2) {
                // Returns -1, 0 or 1, newest first, as the scan's query gives them.
                return i1.getDateModified() > i2.getDateModified() ? -1
                        : (i1.getDateModified() < i2.getDateModified() ? 1 : 0);
            }
        });
        Logger.d("LePhotoSelectActivity", 
                "reSort finish");
    }
    
    public void showToast(String tip){
        ToastUtil.showToast(this,tip);
    }
    
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_folder){
            toggleFolderList();
        }else if(view.getId() == R.id.btn_finish){
            setResult(Activity.RESULT_OK,buildResultIntent());
            finish();
            // finish only schedules the close, so this record still runs.
            WeaverBiRecorder.getInstance(getApplicationContext())
                    .recordSimpleAct("P1043", "E1230", "P1045");
        }else if(view.getId() == R.id.rl_back){
            // Back returns a cancel with no data.
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore in onCreate.
        if (cameraPhotoFile != null) {
            outState.putString("cameraPhotoPath", cameraPhotoFile.getAbsolutePath());
        }
        if (cropFile != null) {
            outState.putString("cropPhotoPath", cropFile.getAbsolutePath());
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.d("LePhotoSelectActivity", 
                "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    protected void onResume(){
        super.onResume();
        Logger.info("LePhotoSelectActivity", 
                "onResume");
    }
    
    @Override
    protected void onPause(){
        super.onPause();
        Logger.info("LePhotoSelectActivity", 
                "onPause");
    }
    
    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        Logger.info("LePhotoSelectActivity", 
                "onNewIntent");
    }
    
    @Override
    protected void onDestroy(){
        super.onDestroy();
        Logger.info("LePhotoSelectActivity", 
                "onDestroy");
    }
    
    
}
