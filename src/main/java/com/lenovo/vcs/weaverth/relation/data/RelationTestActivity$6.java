/*
 * Starts the activity registered for the given action string, passing warn_photo 0 and target_tab
 * 1 as extras and adding the given flag bits before startActivity.
 */
package com.lenovo.vcs.weaverth.relation.data;

import android.content.Intent;
import android.view.View;

class RelationTestActivity$6
  implements View.OnClickListener
{
  final RelationTestActivity activity;

  RelationTestActivity$6(RelationTestActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    Intent intent = new Intent("com.lenovo.vcs.weaverth.main.NavigationActivity");
    intent.putExtra("warn_photo", 0);
    intent.putExtra("target_tab", 1);
    intent.addFlags(268435456);
    this.activity.startActivity(intent);
  }
}
