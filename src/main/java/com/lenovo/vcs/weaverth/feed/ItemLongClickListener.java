package com.lenovo.vcs.weaverth.feed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards a long press on a grid cell to the owning picture row and returns true. That marks the
 * event as consumed, so the list does not also fire a click.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener{

  final PicFeedItemView owner;
  ItemLongClickListener(PicFeedItemView itemView) {
    super();
    owner = itemView;
  }
  
@Override
public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
		long id) {
	owner.onPicLongClick(parent, view, position, id);
	return true;
}
  
  
}
