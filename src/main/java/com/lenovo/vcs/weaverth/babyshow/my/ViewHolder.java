/*
 * Caches the child views of one grid cell so that MyShowAdapter.getView looks them up once per
 * inflated cell and reuses them, through the cell's tag, when the cell is recycled.
 */
package com.lenovo.vcs.weaverth.babyshow.my;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {

    LinearLayout showLayout;

    RelativeLayout uploadLayout;

    RelativeLayout reviewedLayout;

    RelativeLayout reviewingLayout;

    TextView rankText;

    TextView voteText;

    ImageView photoView;

    TextView praiseText;

    TextView disableLayerText;

    TextView reviewingText;

    ImageView deleteView;

    TextView flowerRecText;

    TextView flowerText;

    TextView praiseUserCountText;

}
