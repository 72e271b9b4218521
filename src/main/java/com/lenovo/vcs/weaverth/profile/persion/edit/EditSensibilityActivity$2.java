/*
 * Item-click listener for the sensibility list: it takes the SelectItem at the tapped position
 * from the activity's adapter and selects it by its label rather than by its position.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit;

import android.view.View;
import android.widget.AdapterView;

import com.lenovo.vcs.weaverth.profile.persion.edit.op.SelectItem;

class EditSensibilityActivity$2
  implements AdapterView.OnItemClickListener
{
  final EditSensibilityActivity activity;

  EditSensibilityActivity$2(EditSensibilityActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    SelectItem item = (SelectItem)this.activity.adapter.getItems().get(position);
    this.activity.adapter.selectItem(item.label);
  }
}
