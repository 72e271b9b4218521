/*
 * Shows the reply to agreeDel: on success the returned ContactCloud after a "del_agree succ:"
 * header, otherwise the failure code.
 */
package com.lenovo.vcs.weaverth.relation.data;

import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.model.ContactCloud;

class RelationTestActivity$3$1
  implements ResultCallback
{
  final RelationTestActivity$3 listener;

  RelationTestActivity$3$1(RelationTestActivity$3 listener)
  {
    this.listener = listener;
  }

  @Override
  public void onResult(boolean isSucc, int code, Object obj)
  {
    // A non-null reply that is not a ContactCloud throws ClassCastException here.
    handleDelAgreeResult(isSucc, code, (ContactCloud)obj);
  }

  public void handleDelAgreeResult(boolean isSucc, int code, ContactCloud result)
  {
    if (isSucc)
      this.listener.view.setText("del_agree succ: \n" + result);
    else
      this.listener.view.setText("del_agree failed: " + code);
  }
}
