/*
 * Shows the reply to addRelationByStatus: on success the returned ContactCloud after a "confirm
 * change succ:" header, otherwise the failure code.
 */
package com.lenovo.vcs.weaverth.relation.data;

import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.model.ContactCloud;

class RelationTestActivity$4$1
  implements ResultCallback
{
  final RelationTestActivity$4 listener;

  RelationTestActivity$4$1(RelationTestActivity$4 listener)
  {
    this.listener = listener;
  }

  @Override
  public void onResult(boolean isSucc, int code, Object obj)
  {
    // A non-null reply that is not a ContactCloud throws ClassCastException here.
    handleConfirmChangeResult(isSucc, code, (ContactCloud)obj);
  }

  public void handleConfirmChangeResult(boolean isSucc, int code, ContactCloud result)
  {
    if (isSucc)
      this.listener.view.setText("confirm change succ:\n" + result);
    else
      this.listener.view.setText("confirm change fail code = " + code);
  }
}
