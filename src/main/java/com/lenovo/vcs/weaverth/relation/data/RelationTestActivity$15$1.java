/*
 * Shows the reply to searchRelation: on success the returned contact list after a "search relation
 * succ:" header, otherwise the failure code.
 */
package com.lenovo.vcs.weaverth.relation.data;

import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.List;

class RelationTestActivity$15$1
  implements ResultCallback
{
  final RelationTestActivity$15 listener;

  RelationTestActivity$15$1(RelationTestActivity$15 listener)
  {
    this.listener = listener;
  }

  @Override
  public void onResult(boolean isSucc, int code, Object obj)
  {
    // obj is cast to a raw List, so a non-null reply of another type throws ClassCastException; a
    // null list prints as null.
    handleSearchRelationResult(isSucc, code, (List)obj);
  }

  public void handleSearchRelationResult(boolean isSucc, int code, List<ContactCloud> results)
  {
    if (isSucc)
      this.listener.view.setText("search relation succ:\n" + results);
    else
      this.listener.view.setText("search relation fail code = " + code);
  }
}
