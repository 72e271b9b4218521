/*
 * Holds the child views of one rank grid cell. ShowRankGridAdapter sets the fields once when it
 * inflates a cell and keeps the holder as the view tag, so recycled cells skip findViewById.
 */
package com.lenovo.vcs.weaverth.momshow.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ShowRankViewHolder {
    public TextView nameText;
    public ImageView portraitImage;
    public ImageView pictureImage;
    public View praiseLayout;
    public TextView praiseCount;
    public ImageView rankImage;
    public TextView rankText;
    public TextView userCountText;
    public TextView canvassText;
    public TextView flowerCountText;
    public TextView flowerListText;
    
}
