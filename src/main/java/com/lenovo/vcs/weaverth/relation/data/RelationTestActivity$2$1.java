/*
 * Shows the reply to applyDel: on success the returned ContactCloud after a "del_apply succ:"
 * header, otherwise the failure code.
 */
package com.lenovo.vcs.weaverth.relation.data;

import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.model.ContactCloud;

class RelationTestActivity$2$1
  implements ResultCallback
{
  final RelationTestActivity$2 listener;

  RelationTestActivity$2$1(RelationTestActivity$2 listener)
  {
    this.listener = listener;
  }

  @Override
  public void onResult(boolean isSucc, int code, Object obj)
  {
    // A non-null reply that is not a ContactCloud throws ClassCastException here.
    handleDelApplyResult(isSucc, code, (ContactCloud)obj);
  }

  public void handleDelApplyResult(boolean isSucc, int code, ContactCloud result)
  {
    if (isSucc)
      this.listener.view.setText("del_apply succ: \n" + result);
    else
      this.listener.view.setText("del_apply failed: " + code);
  }
}
