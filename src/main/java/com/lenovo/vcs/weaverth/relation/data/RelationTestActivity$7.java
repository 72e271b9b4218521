/*
 * Posts a notification through NotificationCenter whose intent carries the same action string as
 * RelationTestActivity.className, with fixed ticker, title and text.
 */
package com.lenovo.vcs.weaverth.relation.data;

import android.content.Intent;
import android.view.View;

import com.lenovo.vcs.weaverth.push.NotificationCenter;

class RelationTestActivity$7
  implements View.OnClickListener
{
  final RelationTestActivity activity;

  RelationTestActivity$7(RelationTestActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    Intent intent = new Intent("com.lenovo.vcs.weaverth.relation.data.RelationTestActivity");
    NotificationCenter.getInstance(this.activity).notifyIntentMsg(RelationTestActivity.notifyId, intent, "ticker remind", "youyue", "noti remind", true);
    // Increments only after posting, so the first click uses id 1 and the next uses 2.
    RelationTestActivity.notifyId++;
  }
}
