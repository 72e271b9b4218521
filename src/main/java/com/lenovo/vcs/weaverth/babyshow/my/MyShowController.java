/*
 * Loads the current user's shows for the grid, inserts an upload placeholder at the front, and
 * carries out the actions MyShowAdapter passes back. createView must run first: it builds the
 * grid, creates the adapter over the shared shows list and starts the first load. Deleting and
 * publishing end in a reload, while giving a flower only redraws the grid. Photo selection and
 * publishing start other screens for a result, so the host activity has to forward its
 * onActivityResult calls here.
 */
package com.lenovo.vcs.weaverth.babyshow.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.flower.FlowerManager;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.momshow.MomshowControl;
import com.lenovo.vcs.weaverth.phone.popup.dialog.OnItemSelectedListener;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.score.ScoreManager;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class MyShowController {

    /**
     * Request codes that tell the photo-selection result apart from the publish result in
     * onActivityResult.
     */
    private int selectPhotoRequestCode = 0x01;

    private int publishRequestCode = 0x02;

    private GridView gridView;
    
    private View containerView;

    MyShowAdapter adapter;

    /**
     * Shared with the adapter by reference; each successful load clears and refills it in place
     * and puts the placeholder back at index 0.
     */
    List<ShowInfo> shows = new ArrayList<ShowInfo>();

    YouyueAbstratActivity activity;

    public MyShowController(YouyueAbstratActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * On success the whole list is reloaded rather than the item being removed locally; on failure
     * a toast is shown and the grid stays as it is.
     */
    final void onDeleteFinished(boolean res, int statusCode, List<ShowInfo> responseBody, int id) {
        if (res) {
            loadShows();
        } else {
            ToastUtil.showToast(activity, activity.getString(R.string.baby_del_failed));
        }
    }
    
    // The first grid cell is the upload entry, backed by an empty item.
    final void addPlaceholderItem() {
        // Uses id -1 and an empty URL; getView draws position 0 as the upload cell without reading
        // any of its fields.
        ShowInfo placeholder = new ShowInfo(-1L, "");
        shows.add(0, placeholder);
    }
    
    @SuppressLint("InflateParams") public View createView() {
        // The placeholder is inserted before the adapter is attached, so the upload cell still
        // appears if loadShows returns early for lack of an account.
        containerView = LayoutInflater.from(activity).inflate(R.layout.activity_mom_my_container, null, false);
        gridView = (GridView) containerView.findViewById(R.id.gv_gridview);
        addPlaceholderItem();
        adapter = new MyShowAdapter(activity, this);
        adapter.setShows(shows);
        gridView.setAdapter(adapter);
        loadShows();
        return containerView;
    }

    public void giveFlower(final int position) {
        final ShowInfo item = (ShowInfo)adapter.getItem(position);
        // The saved total score is handed to the flower picker. The chosen product is sent for the
        // tapped item, and on success the grid is redrawn from the current items without a reload.
        int score = ScoreManager.getInstance().getSavedTotalScore();
        FlowerManager.deliverFlower(activity, score, new OnItemSelectedListener() {
            @Override
            public void onSelected(int productId) {
                FlowerManager.getInstance().sendNormalFlower(activity, 4, productId, item, new ResultCallback() {
                            
                    @Override
                    public void onResult(boolean result, int statusCode, Object info) {
                        if (result) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A selection with at least one picture URL moves on to the publish screen, flagged as
        // coming from the baby flow; an empty selection stops here. A successful publish reloads
        // the list.
        if (requestCode == selectPhotoRequestCode && resultCode == Activity.RESULT_OK) {
            ArrayList<String> selectedPics = data.getStringArrayListExtra("select_url");
            if (selectedPics != null && selectedPics.size() > 0) {
                Intent intent = new Intent("com.lenovo.vcs.weaverth.feed.ui.PublishPicFeedActivity");
                intent.putStringArrayListExtra("select_url", selectedPics);
                intent.putExtra("fromBaby", true);
                activity.startActivityForResult(intent, publishRequestCode);
            }
        } else if (requestCode == publishRequestCode && resultCode == Activity.RESULT_OK) {
            loadShows();
        }
    }

    public void openPhotoSelect() {
        Intent selIntent = new Intent("com.lenovo.vcs.weaverth.photo.select");
        selIntent.putExtra("version", 4);
        activity.startActivityForResult(selIntent, selectPhotoRequestCode);
    }

    public void deleteShow(final int position) {
        // The server id is read from the tapped item and sent to the delete call, whose result
        // goes to onDeleteFinished.
        final int id = ((ShowInfo) adapter.getItem(position)).getId();
        MomshowControl.getInstance().deleteMomshow(activity, id, new ResultCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(boolean res, int statusCode, Object responseBody) {
                onDeleteFinished(res, statusCode, (List<ShowInfo>) responseBody, id);
            }
        });
    }

    public void loadShows() {
        AccountServiceImpl service = new AccountServiceImpl(activity);
        AccountDetailInfo currentaccount = service.getCurrentAccount();
        // Without a signed-in account that has a non-empty user id, nothing is loaded and the
        // current list, placeholder included, stays as it is.
        if (currentaccount == null || currentaccount.getUserId() == null || currentaccount.getUserId().isEmpty()) {
            return;
        }
        BabyshowControl.getInstance().getMyListBySeason(4, activity, new ResultCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(boolean res, int statusCode, Object responseBody) {
                List<BabyshowInfo> list = (List<BabyshowInfo>) responseBody;

                // A failed or null response leaves the list untouched. On success the list is
                // cleared, refilled in server order, and the placeholder is put back at the front
                // before the redraw.
                if (res && list != null) {
                    shows.clear();
                    for (BabyshowInfo item : list) {
                        shows.add(item);
                    }
                    addPlaceholderItem();
                    adapter.setShows(shows);
                    adapter.notifyDataSetChanged();

                }
            }
        });
    }

}
