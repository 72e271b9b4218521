/*
 * Adapter for the shop's main list: row 0 is a banner image, rows 1..n show one SurpriseGroup each
 * (title, nested image grid, and a download button or progress bar), and a loading footer can
 * follow. getView derives each group row's button or progress state from the group's local status
 * and LeSpShopDataManager's maps. A button tap starts the download service and seeds those maps,
 * which LeSpProgressHandler then polls, pushing results back through the public setProgressOk,
 * setProgressError and setBtnDownLoadOk. The ViewHolder tagged on each group row and the
 * SurpriseGroup tagged on its progress bar are how the handler finds rows.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise.shop.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.LeSpShopActivity;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.data.LeSpShopDataManager;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.grid.LeShopGridAdapter;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.utils.SpShopConstant;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.Surprise;
import com.lenovo.vctl.weaverth.model.SurpriseGroup;

import java.util.List;
import java.util.Map;

public class LeShopListAdapter
        extends BaseAdapter {
    private static final String TAG = LeShopListAdapter.class.getSimpleName();

    private LeSpShopActivity mContext;

    private LayoutInflater mInflater;

    List<SurpriseGroup> mLeSpGroupList = null;

    /**
     * Threshold for the footer: getCount adds 2 rows at or above it and 1 below it.
     */
    public static final int ADD_VIEW_SHOW_COUNT = 100;

    /**
     * Inflated once and returned for every footer request; its discuss_more child is toggled by
     * setFootViewVisibility.
     */
    private View mFootView;

    /**
     * Banner image URL, set through setPicUrl and read each time row 0 is bound.
     */
    String mUrl = null;

    public LeShopListAdapter(LeSpShopActivity activity, List<SurpriseGroup> leSpGroupList) {
        mContext = activity;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLeSpGroupList = leSpGroupList;
        mFootView = mInflater.inflate(R.layout.vw_generic_loading, null);
    }

    /**
     * Example: 3 groups give 4 rows (banner plus positions 1 to 3), so the footer index 4 is never
     * requested; 100 groups give 102 rows, and position 101 is the footer.
     */
    @Override
    public int getCount() {
        return mLeSpGroupList == null || mLeSpGroupList.size() == 0 ? 0
                : mLeSpGroupList.size() >= ADD_VIEW_SHOW_COUNT ? mLeSpGroupList.size() + 2
                        : mLeSpGroupList.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The banner row reports a different view type from the group rows.
        if (position == 0) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    public void setPicUrl(String url) {
        this.mUrl = url;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        Log.d(TAG, "---getView---position: " + index);

        // Index size + 1 is reachable only when getCount added 2, that is with at least
        // ADD_VIEW_SHOW_COUNT groups.
        if (index == mLeSpGroupList.size() + 1) {
            return mFootView;
        } else if (index == 0) {
            // The banner is inflated anew on each call, ignoring convertView, and left untagged,
            // so it is never reused as a group row and the progress handler skips it.
            view = mInflater.inflate(R.layout.sp_shop_list_image_item, null);
            Log.d(TAG, "mPicUrl: " + mUrl);
            if (!TextUtils.isEmpty(mUrl)) {
                ImageView image = (ImageView) view.findViewById(R.id.sp_shop_banner);
                SpShopConstant.loadSuitableImage(mContext, image, mUrl);
            }
            return view;
        } else {
            // Shifts past the banner: list position 1 maps to group 0.
            final int tempPostion = index - 1;
            ViewHolder holder = null;
            final ViewHolder tempHolder;
            if (view != null && view.getTag() != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.sp_shop_list_item, null);

                holder.title = (TextView) view.findViewById(R.id.sp_shop_list_title);
                holder.gridView = (GridView) view.findViewById(R.id.sp_shop_list_grid);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.sp_shop_list_progress);
                // Captured right after inflation, before any binding changes it, so the else
                // branch below can restore it on a recycled row that had a taller grid.
                holder.gridDefaultHeight = holder.gridView.getLayoutParams().height;

                holder.button = (Button) view.findViewById(R.id.sp_shop_list_download_btn);

                view.setTag(holder);
            }
            // The click listener is bound on every call, so tempPostion is always the row shown.
            tempHolder = holder;
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "-----onClick-----");

                    downBtnOnClick(tempPostion, tempHolder);
                }
            });
            SurpriseGroup leSpGroup = mLeSpGroupList.get(tempPostion);

            String spGroupId = leSpGroup.getGroupCode();

            List<Surprise> buddyList = mLeSpGroupList.get(tempPostion).getSurprises();

            holder.title.setText(leSpGroup.getGroupName());
            holder.gridView.setAdapter(new LeShopGridAdapter(mContext, buddyList));
            ViewGroup.LayoutParams layoutParams = holder.gridView.getLayoutParams();

            int buddyListNum = (buddyList == null ? 0 : buddyList.size());

            // Grid height is computed only for more than 5 items, otherwise the inflated height is
            // restored; example: 12 items give ceil(12 / 5) =
            // 3 lines, so height = 3 * image height + 2 * vertical space.
            if (buddyListNum > 5) {
                // Example: 12 items give ceil(12 / 5.0) = 3 grid lines.
                int tempNum = (int) Math.ceil(buddyListNum / 5.0f);

                int gridImageHeight = (int) mContext.getResources().getDimension(
                        R.dimen.sp_shop_grid_image_height_5);
                if (SpShopConstant.isLessThan4Inches()) {
                    gridImageHeight = (int) mContext.getResources().getDimension(
                            R.dimen.sp_shop_grid_image_height_4);
                }
                int gridVerticalSpace = (int) mContext.getResources().getDimension(
                        R.dimen.sp_shop_grid_vertical_space);
                layoutParams.height = gridImageHeight * tempNum + gridVerticalSpace * (tempNum - 1);
            } else {
                layoutParams.height = holder.gridDefaultHeight;
            }

            // Resets a recycled row to the free button first; the branches below override it, so a
            // group that is not local and in none of the maps keeps the free button.
            setBtnFree(holder);

            // Checked in order: local status, success map, fail map, downloading map; a group in
            // both the fail and downloading maps is shown as failed.
            if (leSpGroup.getLocalStatus() == 1) { // is localed
                setBtnDownLoadOk(holder);
            } else if (LeSpShopDataManager.getInstance().getDownLoadSuccessMap()
                    .containsKey(spGroupId)) {
                setBtnDownLoadOk(holder);
            } else {
                // This tag is what setProgressBySurpriseId matches on; downloaded rows do not get
                // it set here.
                holder.progressBar.setTag(leSpGroup);
                if (LeSpShopDataManager.getInstance().getDownLoadFailMap().containsKey(spGroupId)) { // 下载失败
                    Map<String, Integer> tempMap = LeSpShopDataManager.getInstance()
                            .getDownLoadProgressMap();
                    if (tempMap.containsKey(spGroupId)) {
                        setProgressError(holder, tempMap.get(spGroupId));
                    } else {
                        setProgressError(holder, 0);
                    }
                } else if (LeSpShopDataManager.getInstance().getDownLoadingMap()
                        .containsKey(spGroupId)) { // 正在下载
                    Map<String, Integer> tempMap = LeSpShopDataManager.getInstance()
                            .getDownLoadProgressMap();
                    if (tempMap.containsKey(spGroupId)) {
                        setProgressOk(holder, tempMap.get(spGroupId));
                    } else {
                        setProgressOk(holder, 0);
                    }
                }
            }
        }
        return view;
    }

    /**
     * Does nothing when CommonUtil.checkNetwork returns false. Otherwise it starts the download
     * service, shows the row at 0, and records the group in the downloading and progress maps so
     * the handler's next poll and any later getView show it as downloading.
     */
    private void downBtnOnClick(int tempPostion, final ViewHolder tempHolder) {
        Log.d(TAG, "-----downBtnOnClick-----");
        if (!CommonUtil.checkNetwork(mContext)) {
            return;
        }
        SpShopConstant.startDownLoadShopSurpriseService(mContext, mLeSpGroupList.get(tempPostion));
        if (tempHolder != null) {
            setProgressOk(tempHolder, 0);
            LeSpShopDataManager.getInstance().getDownLoadingMap()
                    .put(mLeSpGroupList.get(tempPostion).getGroupCode(),
                            mLeSpGroupList.get(tempPostion));
            LeSpShopDataManager.getInstance().getDownLoadProgressMap()
                    .put(mLeSpGroupList.get(tempPostion).getGroupCode(), 0);
        }
    }

    /**
     * Free state: enabled button visible with the free label, progress bar hidden.
     */
    public void setBtnFree(ViewHolder holder) {
        Log.d(TAG, "--setBtnFree---");
        if (holder == null) {
            return;
        }
        holder.button.setText(mContext.getResources().getString(R.string.sp_shop_free));
        holder.button.setEnabled(true);
        holder.button.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Downloaded state: the button stays visible but with empty text and disabled, so it cannot
     * start the download again.
     */
    public void setBtnDownLoadOk(ViewHolder holder) {
        Log.d(TAG, "--setBtnDownLoadOk---");
        if (holder == null) {
            return;
        }
        holder.button.setText("");
        holder.button.setEnabled(false);
        holder.button.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.INVISIBLE);
    }

    public void setProgressOk(ViewHolder holder, int progress) {
        Log.d(TAG, "--setProgressOk--- progress: " + progress);
        if (holder == null) {
            return;
        }
        // Clamps to the bar's 0 to 100 range, e.g. 130 becomes 100 and -5 becomes 0.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        // The drawable is set on every call so a recycled bar switches back from the error look.
        holder.progressBar.setProgressDrawable(mContext.getResources().getDrawable(
                R.drawable.sp_shop_progress_mask_color));
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.setProgress(progress);
        holder.button.setVisibility(View.INVISIBLE);
    }

    /**
     * Same as setProgressOk but with the error drawable, for groups in the fail map.
     */
    public void setProgressError(ViewHolder holder, int progress) {
        Log.d(TAG, "--setProgressError---");
        if (holder == null) {
            return;
        }
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        holder.progressBar.setProgressDrawable(mContext.getResources().getDrawable(
                R.drawable.sp_shop_progress_mask_error_color));
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.setProgress(progress);
        holder.button.setVisibility(View.INVISIBLE);
    }

    /**
     * Only GONE or VISIBLE are applied; INVISIBLE and other values are ignored.
     * notifyDataSetChanged makes the list lay its rows out again.
     */
    public void setFootViewVisibility(int visibility) {
        if ((visibility == View.GONE || visibility == View.VISIBLE) && mFootView != null) {
            View view = mFootView.findViewById(R.id.discuss_more);
            view.setVisibility(visibility);
            this.notifyDataSetChanged();
        }
    }

    /**
     * mFootView is inflated in the constructor, so it is non-null here.
     */
    public int getFooViewVisibility() {
        return mFootView.findViewById(R.id.discuss_more).getVisibility();
    }

    /**
     * Tagged on each group row view; LeSpProgressHandler reads it to reach the row's button and
     * progress bar.
     */
    public final static class ViewHolder {
        public TextView title;

        public GridView gridView;

        public ProgressBar progressBar;

        public Button button;

        /**
         * Grid height from the inflated layout, restored for groups of 5 items or fewer.
         */
        public int gridDefaultHeight;
    }
}
