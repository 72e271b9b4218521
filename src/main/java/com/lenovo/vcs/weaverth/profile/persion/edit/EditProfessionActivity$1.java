/*
 * Click listener for the profession screen's send view; it saves the entered profession only when
 * the activity's canClick() returns true.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit;

import android.view.View;

class EditProfessionActivity$1
  implements View.OnClickListener
{
  final EditProfessionActivity activity;

  EditProfessionActivity$1(EditProfessionActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (this.activity.canClick())
      this.activity.saveProfession();
  }
}
