/*
 * Test screen for baby show data calls. onCreate inflates the layout, then setupViews attaches one
 * click handler per button. All handlers write into a single shared result TextView, so each click
 * overwrites the last output. Network handlers show loading first and fill the view from a
 * callback, while the memory and DB handlers write immediately.
 */
package com.lenovo.vcs.weaverth.babyshow;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

public class BabyshowTestActivity extends Activity {
	
	private void setupViews() {
		TextView result = (TextView) findViewById(R.id.bb_tv_result);
		
		// bb_btn_hotnetlst is wired to the getListNetDefault handler, and bb_btn_newnetlst to the
		// raw BABYSHOW_HOTLIST request.
		findViewById(R.id.bb_btn_hotnetlst).setOnClickListener(new BabyshowTestActivity$1(this, result));
		findViewById(R.id.bb_btn_newnetlst).setOnClickListener(new BabyshowTestActivity$3(this, result));
		findViewById(R.id.bb_btn_mynetlst).setOnClickListener(new BabyshowTestActivity$4(this, result));
		findViewById(R.id.bb_btn_newmemlst).setOnClickListener(new BabyshowTestActivity$5(this, result));
		findViewById(R.id.bb_btn_newdblst).setOnClickListener(new BabyshowTestActivity$6(this, result));
		findViewById(R.id.bb_btn_hotmemlst).setOnClickListener(new BabyshowTestActivity$7(this, result));
		findViewById(R.id.bb_btn_hotdblst).setOnClickListener(new BabyshowTestActivity$8(this, result));
		findViewById(R.id.bb_btn_upload).setOnClickListener(new BabyshowTestActivity$9(this, result));
		
		// The detail and delete handlers each keep their own EditText, which is read only when the
		// button is clicked.
		EditText detailKey = (EditText) findViewById(R.id.bb_et_detailid);
		findViewById(R.id.bb_btn_detailnetlst).setOnClickListener(new BabyshowTestActivity$10(this, result, detailKey));
		
		EditText deleteKey = (EditText) findViewById(R.id.bb_et_deleteid);
		findViewById(R.id.bb_btn_deletenet).setOnClickListener(new BabyshowTestActivity$2(this, result, deleteKey));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_babyshowtest);
		
		setupViews();
	}
}
