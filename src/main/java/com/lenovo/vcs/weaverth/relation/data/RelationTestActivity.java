/*
 * Screen that wires each button in activity_relation_test to a listener object. Each listener runs
 * one relation, cache, push or notification operation, and most print their results into a single
 * shared TextView. onCreate sets the layout before bindButtons, because every findViewById lookup
 * there resolves against it. Listeners that take input share the contact id field, and those that
 * add or confirm relations also get the description field and the type spinner. Every listener
 * reads those widgets when clicked, so it sends the values current at that moment.
 */
package com.lenovo.vcs.weaverth.relation.data;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

public class RelationTestActivity extends Activity {

	/**
	 * Holds the same string that RelationTestActivity$7 uses as the action of its notification
	 * intent.
	 */
	public static String className = "com.lenovo.vcs.weaverth.relation.data.RelationTestActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relation_test);

		bindButtons();
	}
	
	/**
	 * Looks up each view once and passes the ones each listener needs to its constructor; if an id
	 * is absent from the layout, findViewById returns null and the following setOnClickListener
	 * throws NullPointerException.
	 */
	private void bindButtons(){
		// This one TextView is the output for every listener that reports a result, so each click
		// overwrites what the previous one wrote.
		final TextView view = (TextView)findViewById(R.id.rl_tv);
		
		findViewById(R.id.rl_btn_initch).setOnClickListener(new RelationTestActivity$1(this, view));
		
		findViewById(R.id.rl_btn_mysvlst).setOnClickListener(new RelationTestActivity$10(this, view));
		
		findViewById(R.id.rl_btn_mychlst).setOnClickListener(new RelationTestActivity$11(this, view));
		
		findViewById(R.id.rl_btn_mydblst).setOnClickListener(new RelationTestActivity$12(this, view));
		
		// Shared by the query, search, add, agree, delete, confirm and modify listeners as their
		// contact id or key source.
		final EditText input = (EditText)findViewById(R.id.rl_et_contactid);
		
		final EditText input2 = (EditText)findViewById(R.id.rl_et_relationdesc);
		
		Spinner spinner = (Spinner) findViewById(R.id.rl_sp_type);
		// Two entries, so getSelectedItemPosition yields 0 or 1, which the listeners that read the
		// spinner turn into relation type 1 or 2.
		final String[] types = {"直系", "非直系"};
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(
    			this, android.R.layout.simple_spinner_item, types);
		spinner.setAdapter(typeAdapter);
		
		// Makes the first entry the starting selection, so an untouched spinner gives relation
		// type 1 in RelationTestActivity$4.
		spinner.setSelection(0, true);
		
		findViewById(R.id.rl_btn_query_contact).setOnClickListener(new RelationTestActivity$13(this, view, input));
		
		findViewById(R.id.rl_btn_search_net).setOnClickListener(new RelationTestActivity$14(this, view, input));
		
		findViewById(R.id.rl_btn_search_relation).setOnClickListener(new RelationTestActivity$15(this, view, input));
		
		findViewById(R.id.rl_btn_add_contact_apply)
				.setOnClickListener(new RelationTestActivity$16(this, view, input, input2, spinner));
		
		findViewById(R.id.rl_btn_add_agree).setOnClickListener(new RelationTestActivity$17(this, view, input, input2));
		
		// del_apply
		findViewById(R.id.rl_btn_del_apply).setOnClickListener(new RelationTestActivity$2(this, view, input));
		
		// del_agree
		findViewById(R.id.rl_btn_del_agree).setOnClickListener(new RelationTestActivity$3(this, view, input));
		
		// add_confirm_change
		findViewById(R.id.rl_btn_confirm_change)
				.setOnClickListener(new RelationTestActivity$4(this, view, input, input2, spinner));
		
		// push
		findViewById(R.id.rl_btn_push).setOnClickListener(new RelationTestActivity$5(this));
		
		// notimsg
		findViewById(R.id.rl_btn_notimsg).setOnClickListener(new RelationTestActivity$6(this));
		
		// notiremind
		findViewById(R.id.rl_btn_notiremind).setOnClickListener(new RelationTestActivity$7(this));
		
		// modify_apply
		findViewById(R.id.rl_btn_modify_apply).setOnClickListener(new RelationTestActivity$8(this, view, input));
		
		// modify_agree
		findViewById(R.id.rl_btn_modify_agree).setOnClickListener(new RelationTestActivity$9(this, view, input));
	}
	
	/**
	 * Shared notification id starting at 1, which RelationTestActivity$7 reads and then increments
	 * after each post. Being static, the count carries across instances of this activity within
	 * one process.
	 */
	static int notifyId = 1;
}
