/*
 * Click listener for the sensibility screen's send view; it saves the chosen option only when the
 * activity's canClick() returns true.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit;

import android.view.View;

class EditSensibilityActivity$1
  implements View.OnClickListener
{
  final EditSensibilityActivity activity;

  EditSensibilityActivity$1(EditSensibilityActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (this.activity.canClick())
      this.activity.saveSensibility();
  }
}
