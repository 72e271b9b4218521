/*
 * Lists one user's shows. It reads a ShowInfo from the "mom_showinfo" intent extra and asks
 * MomshowControl for that user's list. From the result it keeps only entries whose apply state is
 * 1 and hands them to a MomshowAdapter2 for the ListView. The activity closes if no ShowInfo was
 * passed. initViews must run before loadPhotos, because the load callback writes into
 * photoAdapter.
 */
package com.lenovo.vcs.weaverth.momshow;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class MomPhotoActivity extends YouyueAbstratActivity {
    private ShowInfo showInfo = null;
    /**
     * Starts empty and is replaced whole by setPhotos rather than appended to.
     */
    private List<ShowInfo> photos = new ArrayList<ShowInfo>();
    private ListView photoList = null;
    private MomshowAdapter2 photoAdapter = null;
    private RelativeLayout backButton = null;

    private void initViews() {
        backButton = (RelativeLayout)findViewById(R.id.rl_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        photoList = (ListView)findViewById(R.id.list_photo);
        photoAdapter = new MomshowAdapter2(this);
        photoList.setAdapter(photoAdapter);
    }

    private void setPhotos(List<ShowInfo> photos) {
        this.photos = photos;
        photoAdapter.setShowList(this.photos);
        // Needed so the ListView redraws with the new list.
        photoAdapter.notifyDataSetChanged();
    }

    final void onPhotosLoaded(boolean success, int status, List<ShowInfo> data) {
        // On failure, or on success with null data, the current list is left unchanged. The status
        // value is never used.
        if (success) {
            if (null != data) {
                List<ShowInfo> temp = new ArrayList<ShowInfo>();
                for (ShowInfo show : data) {
                    // Example: entries with apply states 1, 0, 1 leave two entries in the list
                    // shown.
                    if (show.getApplyState() == 1) {
                        temp.add(show);
                    }
                }
                setPhotos(temp);
            }
        }
    }

    private void loadPhotos() {
        if (null != getIntent()) {
            showInfo = getIntent().getParcelableExtra("mom_showinfo");
        }
        if (null == showInfo) {
            // Without a ShowInfo there is no user id to query, so the screen closes.
            finish();
        } else {
            MomshowControl.getInstance().getUserNetList(this, showInfo.getUserId(), -1, new ResultCallback() {
                public void handleResult(boolean b, int i, List<ShowInfo> showInfos) {
                    onPhotosLoaded(b, i, showInfos);
                }

                @Override
                public void onResult(boolean b, int i, Object o) {
                    // Hands the untyped result to handleResult as a list of ShowInfo.
                    handleResult(b, i, (List)o);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_momshow_photo);

        initViews();

        loadPhotos();
    }
}
