/*
 * Shows the reply to searchContactNet: on success the single ContactDetailCloud after a "search
 * contact succ:" header, otherwise the failure code.
 */
package com.lenovo.vcs.weaverth.relation.data;

import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;

class RelationTestActivity$14$1
  implements ResultCallback
{
  final RelationTestActivity$14 listener;

  RelationTestActivity$14$1(RelationTestActivity$14 listener)
  {
    this.listener = listener;
  }

  @Override
  public void onResult(boolean isSucc, int code, Object obj)
  {
    // Unlike the list callbacks, this reply is cast to one ContactDetailCloud; a non-null object
    // of any other type throws ClassCastException.
    handleSearchContactResult(isSucc, code, (ContactDetailCloud)obj);
  }

  public void handleSearchContactResult(boolean isSucc, int code, ContactDetailCloud result)
  {
    if (isSucc)
      this.listener.view.setText("search contact succ:\n" + result);
    else
      this.listener.view.setText("search contact fail code = " + code);
  }
}
