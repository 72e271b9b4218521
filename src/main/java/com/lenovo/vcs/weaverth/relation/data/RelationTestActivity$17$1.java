/*
 * Shows the reply to agreeAddRelation: on success the returned ContactCloud after an "add agree
 * succ:" header, otherwise the failure code.
 */
package com.lenovo.vcs.weaverth.relation.data;

import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.model.ContactCloud;

class RelationTestActivity$17$1
  implements ResultCallback
{
  final RelationTestActivity$17 listener;

  RelationTestActivity$17$1(RelationTestActivity$17 listener)
  {
    this.listener = listener;
  }

  @Override
  public void onResult(boolean isSucc, int code, Object obj)
  {
    // A non-null reply that is not a ContactCloud throws ClassCastException here.
    handleAddAgreeResult(isSucc, code, (ContactCloud)obj);
  }

  public void handleAddAgreeResult(boolean isSucc, int code, ContactCloud result)
  {
    if (isSucc)
      this.listener.view.setText("add agree succ: \n" + result);
    else
      this.listener.view.setText("add agree failed: " + code);
  }
}
