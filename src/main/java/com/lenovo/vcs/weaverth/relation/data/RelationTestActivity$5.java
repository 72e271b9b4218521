/*
 * Builds a PullCommNotiOp with this activity and submits it to ViewDealer.getVD(). Nothing is
 * written to the result view and no callback is attached here.
 */
package com.lenovo.vcs.weaverth.relation.data;

import android.view.View;

import com.lenovo.vcs.weaverth.push.PullCommNotiOp;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

class RelationTestActivity$5
  implements View.OnClickListener
{
  final RelationTestActivity activity;

  RelationTestActivity$5(RelationTestActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    PullCommNotiOp op = new PullCommNotiOp(this.activity);
    ViewDealer.getVD().submit(op);
  }
}
