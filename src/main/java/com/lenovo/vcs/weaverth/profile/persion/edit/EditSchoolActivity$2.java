/*
 * Key listener for the school field that consumes Enter: it returns true only for KEYCODE_ENTER
 * with action 0 (ACTION_DOWN) and lets every other key through.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit;

import android.view.KeyEvent;
import android.view.View;

class EditSchoolActivity$2
  implements View.OnKeyListener
{
  final EditSchoolActivity activity;

  EditSchoolActivity$2(EditSchoolActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    // swallow Enter so the field stays single-line
    return (KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == 0);
  }
}
