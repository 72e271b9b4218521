/*
 * Adapter for the image grid nested in each shop list row, one cell per Surprise. getView reuses a
 * tagged convertView or inflates sp_shop_grid_item, sizes its image square to a dimension that is
 * smaller when SpShopConstant reports a screen under 4 inches, then loads the picture URL.
 * LeShopListAdapter creates a new instance each time it binds a group row.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise.shop.grid;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.utils.SpShopConstant;
import com.lenovo.vctl.weaverth.model.Surprise;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;

import java.util.List;

public class LeShopGridAdapter extends BaseAdapter {

    private static final String TAG = LeShopGridAdapter.class.getSimpleName();

    private AbstractActivity mContext;
    private LayoutInflater mInflater;
    private List<Surprise> leSpMemberList;

    public LeShopGridAdapter(AbstractActivity activity, List<Surprise> buddyList) {
        mContext = activity;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        leSpMemberList = buddyList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero items, so the grid shows nothing instead of failing.
        return leSpMemberList == null ? 0 : leSpMemberList.size();
    }

    @Override
    public Object getItem(int i) {
        // Items are not exposed through the adapter: getItem returns null and getItemId returns 0
        // for every position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        Log.d(TAG, "---getView---");
        ViewHolder holder = null;
        if (view != null && view.getTag() != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.sp_shop_grid_item, null);
            holder.image = (ImageView) view.findViewById(R.id.sp_shop_grid_image);
            int gridImageHeight = (int) mContext.getResources().getDimension(
                    R.dimen.sp_shop_grid_image_height_5);
            if (SpShopConstant.isLessThan4Inches()) {
                gridImageHeight = (int) mContext.getResources().getDimension(
                        R.dimen.sp_shop_grid_image_height_4);
            }

            // Width and height get the same value, making the image square; this happens only at
            // inflation, and recycled views keep the size.
            ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
            lp.width = gridImageHeight;
            lp.height = gridImageHeight;

            view.setTag(holder);
        }
        // index is below getCount, so the list is non-null here.
        Surprise surprise = leSpMemberList.get(index);
        String picUrl = surprise.getPicUrl();
        Log.d(TAG, "picUrl: " + picUrl);
        // With an empty URL nothing is loaded into the image view.
        if (!TextUtils.isEmpty(picUrl)) {
            SpShopConstant.loadSuitableImage(mContext, holder.image, picUrl);
        }

        return view;
    }

    /**
     * Stored as the cell view's tag so a recycled view skips the findViewById lookup.
     */
    final static class ViewHolder {
        public ImageView image;
    }
}
