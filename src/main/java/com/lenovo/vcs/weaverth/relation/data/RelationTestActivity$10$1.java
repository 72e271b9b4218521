/*
 * Receives the reply to fetchMyServerRelation and writes it into the listener's result view. It
 * first writes a line with the success flag and code, and only on success replaces that line with
 * the list's own toString text.
 */
package com.lenovo.vcs.weaverth.relation.data;

import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.List;

class RelationTestActivity$10$1
  implements ResultCallback
{
  final RelationTestActivity$10 listener;

  RelationTestActivity$10$1(RelationTestActivity$10 listener)
  {
    this.listener = listener;
  }

  @Override
  public void onResult(boolean isSucc, int code, Object obj)
  {
    // obj goes through a raw List cast, so a non-null reply of any other type throws
    // ClassCastException before anything is shown.
    handleContactListResult(isSucc, code, (List)obj);
  }

  public void handleContactListResult(boolean isSucc, int code, List<ContactCloud> results)
  {
    StringBuilder builder = new StringBuilder();
    builder.append("isSucc=").append(isSucc).append(", code=").append(code).append("\n");
    this.listener.view.setText(builder.toString());
    if (isSucc)
      this.listener.view.setText(results.toString());
  }
}
