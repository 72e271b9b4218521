/*
 * Contacts-screen variant of RelationMoreActivity. It swaps in its own layout, plays no exit
 * transition and binds lists with its own ContactListAdapter subclass, while loading, sorting and
 * navigation come from the parent.
 */
package com.lenovo.vcs.weaverth.relation.ui.contact;

import android.os.Bundle;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.misc.ContactScrollCtrl;
import com.lenovo.vcs.weaverth.relation.ui.more.ListStateSaver;
import com.lenovo.vcs.weaverth.relation.ui.more.RelationMoreActivity;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.List;

public class ContactActivity extends RelationMoreActivity {

    @SuppressWarnings("unused")
    private static final String TAG = ContactActivity.class.getSimpleName();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_contact_main);
    }

    /**
     * Left empty so the back button's finish runs without the parent's slide transition.
     */
    @Override
    public void applyExitAnimation(){
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void showContacts(List<ContactCloud> contacts) {
    	// A fresh adapter is made per bind, and its scroll dispatcher and ListStateSaver are set
    	// before the adapter reaches the list.
    	adapter = new ContactListAdapter(this, contacts);

        adapter.setScrollDispatcher(new ContactScrollCtrl(12.0));
        adapter.setScrollCallback(new ListStateSaver(this));
        listView.setPinnedAdapter(adapter, true);
        listView.setVisibility(View.VISIBLE);

        // listState is written by ListStateSaver when scrolling stops, so a reload keeps the
        // scroll position.
        if (listState != null) {
            listView.onRestoreInstanceState(listState);
        }

        indexController.setVisibility(View.VISIBLE);
    	
    }
    
    
    @Override
	public void reload() {
		super.reload();
		// Logged after the parent has already started loading.
		Logger.debug(TAG, "--reloadListData--");
	}
}
