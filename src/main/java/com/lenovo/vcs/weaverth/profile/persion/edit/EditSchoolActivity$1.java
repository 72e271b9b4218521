/*
 * Click listener for the school screen's send view; it saves the entered school only when the
 * activity's canClick() returns true.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit;

import android.view.View;

class EditSchoolActivity$1
  implements View.OnClickListener
{
  final EditSchoolActivity activity;

  EditSchoolActivity$1(EditSchoolActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (this.activity.canClick())
      this.activity.saveSchool();
  }
}
