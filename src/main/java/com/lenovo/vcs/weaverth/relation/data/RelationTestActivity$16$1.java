/*
 * Shows the reply to addRelation: on success the returned ContactCloud after an "applyAdd succ:"
 * header, otherwise the failure code.
 */
package com.lenovo.vcs.weaverth.relation.data;

import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.model.ContactCloud;

class RelationTestActivity$16$1
  implements ResultCallback
{
  final RelationTestActivity$16 listener;

  RelationTestActivity$16$1(RelationTestActivity$16 listener)
  {
    this.listener = listener;
  }

  @Override
  public void onResult(boolean isSucc, int code, Object obj)
  {
    // A non-null reply that is not a ContactCloud throws ClassCastException here.
    handleApplyAddResult(isSucc, code, (ContactCloud)obj);
  }

  public void handleApplyAddResult(boolean isSucc, int code, ContactCloud result)
  {
    if (isSucc)
      this.listener.view.setText("applyAdd succ:\n" + result);
    else
      this.listener.view.setText("applyAdd fail code = " + code);
  }
}
