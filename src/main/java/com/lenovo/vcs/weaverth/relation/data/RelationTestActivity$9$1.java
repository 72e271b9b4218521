/*
 * Shows the reply to modifyAgree, writing "succ" and the returned ContactCloud on success, or
 * "fail" and the code otherwise.
 */
package com.lenovo.vcs.weaverth.relation.data;

import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.model.ContactCloud;

class RelationTestActivity$9$1
  implements ResultCallback
{
  final RelationTestActivity$9 listener;

  RelationTestActivity$9$1(RelationTestActivity$9 listener)
  {
    this.listener = listener;
  }

  @Override
  public void onResult(boolean isSucc, int code, Object obj)
  {
    // A non-null reply that is not a ContactCloud throws ClassCastException here.
    handleModifyAgreeResult(isSucc, code, (ContactCloud)obj);
  }

  public void handleModifyAgreeResult(boolean isSucc, int code, ContactCloud cloud)
  {
    if (isSucc)
      this.listener.view.setText("succ " + cloud);
    else
      this.listener.view.setText("fail " + code);
  }
}
