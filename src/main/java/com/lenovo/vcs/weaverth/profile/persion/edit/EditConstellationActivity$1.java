/*
 * Click listener for the constellation screen's send view; it saves the chosen constellation only
 * when the activity's canClick() returns true.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit;

import android.view.View;

class EditConstellationActivity$1
  implements View.OnClickListener
{
  final EditConstellationActivity activity;

  EditConstellationActivity$1(EditConstellationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (this.activity.canClick())
      this.activity.saveConstellation();
  }
}
