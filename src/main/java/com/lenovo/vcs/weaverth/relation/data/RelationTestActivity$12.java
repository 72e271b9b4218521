/*
 * Reads contacts from a ContactCacheService obtained through a new CacheShell built on the
 * application instance, and shows them after a "db:" header.
 */
package com.lenovo.vcs.weaverth.relation.data;

import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.ContactCacheService;
import com.lenovo.vcs.weaverth.main.YouyueApplication;

class RelationTestActivity$12
  implements View.OnClickListener
{
  final RelationTestActivity activity;
  final TextView view;

  RelationTestActivity$12(RelationTestActivity activity, TextView view)
  {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public void onClick(View v)
  {
    this.view.setText("loading...");
    ContactCacheService service = new CacheShell(YouyueApplication.getInstance()).getContactCacheService();
    // The query runs synchronously inside this click handler, so the result text overwrites
    // "loading..." before the handler returns; 0 is passed to query as given.
    this.view.setText("db:\n" + service.query(0));
  }
}
