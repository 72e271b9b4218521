/*
 * Lets the user pick one contact from the cached relation list and returns it to the caller as the
 * "contact" extra with RESULT_OK. The back row finishes without setting a result. The adapter
 * shows the same list object that is indexed on click, so a clicked position maps to the contact
 * displayed there.
 */
package com.lenovo.vcs.weaverth.quizgame.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.List;

public class QuizShareContactActivity extends YouyueAbstratActivity {
	
	private RelativeLayout backLayout;
	private ListView contactListView;
	private ShareContactAdapter adapter;
	
	private List<ContactCloud> contacts;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_quiz_share_contact);
		
		initViews();
		
		// Loaded once from RelationControl's cache; nothing here refreshes it while the screen is
		// open.
		contacts = RelationControl.getInstance().getMyCacheRelation();
		adapter = new ShareContactAdapter(this);
		adapter.setContacts(contacts);
		contactListView.setAdapter(adapter);
	}
	
	private void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		contactListView = (ListView) findViewById(R.id.lv_contact);
		contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				returnSelectedContact(position);
			}
		});
	}
	
	final void returnSelectedContact(int index) {
		Intent intent = new Intent();
		// QuizResultActivity reads this extra in onActivityResult to build and send its repost
		// message.
		intent.putExtra("contact", contacts.get(index));
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
