/*
 * Shows a list of cloud contacts passed in through the launching intent under the key "contacts",
 * rendering them in a ListView through WeiboFollowingAdapter. The skip text closes the screen. If
 * no contacts arrive, the activity finishes itself during creation, so the adapter is built only
 * when the list has at least one entry.
 */
package com.lenovo.vcs.weaverth.contactlist.commonactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;

import java.util.ArrayList;

public class WeiboFolowingActivity extends AbstractActivity {

    private ListView listview;

    private ArrayList<ContactCloud> list;

    private WeiboFollowingAdapter adapter;

    private TextView skip;

    private TextView addAllBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibofollowing);
        
        listview = (ListView) findViewById(R.id.listview);
        skip  = (TextView) findViewById(R.id.skipWeiboFollowing);
        skip.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addAllBtn  = (TextView) findViewById(R.id.add_all);
        addAllBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            }
        });
        
        if(getIntent() != null){
            list = getIntent().getParcelableArrayListExtra("contacts");
        }
        // Null and empty lists are handled the same way. finish() only schedules closing, so it is
        // the else branch that stops an adapter from being built over a missing list.
        if(list == null || list.size() == 0){
            finish();
        }else{
            adapter = new WeiboFollowingAdapter(this,list);
            listview.setAdapter(adapter);
        }
    }
}
