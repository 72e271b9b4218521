package com.lenovo.vcs.weaverth.feed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards a tap on a grid cell to the owning picture row, which opens the gallery at that cell's
 * position.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
  final PicFeedItemView owner;
  ItemClickListener(PicFeedItemView itemView) {
    super();
    owner = itemView;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    owner.openGallery(position);
  }
}
