/*
 * Shows the reply to fetchContactServerRelation: on success the returned contact list after a
 * "query succ:" header, otherwise the failure code.
 */
package com.lenovo.vcs.weaverth.relation.data;

import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.List;

class RelationTestActivity$13$1
  implements ResultCallback
{
  final RelationTestActivity$13 listener;

  RelationTestActivity$13$1(RelationTestActivity$13 listener)
  {
    this.listener = listener;
  }

  @Override
  public void onResult(boolean isSucc, int code, Object obj)
  {
    // obj is cast to a raw List, so a non-null reply of another type throws ClassCastException; a
    // null list prints as null.
    handleQueryResult(isSucc, code, (List)obj);
  }

  public void handleQueryResult(boolean isSucc, int code, List<ContactCloud> results)
  {
    if (isSucc)
      this.listener.view.setText("query succ:\n" + results);
    else
      this.listener.view.setText("query fail code = " + code);
  }
}
