/*
 * Shows who sent flowers to one user's object, along with the total count. onCreate lays out the
 * views, then loadData decides whose list to show from the intent or the logged-in user. It
 * attaches an adapter over receivedList and asks FlowerManager for the received list. The callback
 * refills that same list, updates the total and hides the loading image.
 */
package com.lenovo.vcs.weaverth.flower;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.ArrayList;
import java.util.List;

public class FlowerRecieveListActivity extends YouyueAbstratActivity{  
    private long objectId;
    private int from;
    /**
     * Shared with the adapter by reference, so the callback refills it in place with clear and
     * addAll rather than assigning a new list.
     */
    List<FlowerItem> receivedList = new ArrayList<FlowerItem>();
    BaseAdapter adapter;
    private ListView listView;
    ImageView loadingView;
    TextView flowerCountView;
    private boolean isSelfList = false;
    private String userId = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flower_recieve);
        initViews();
        loadData();
    }
    
    private void initViews(){
        initTitleBar();
        listView = (ListView)findViewById(R.id.fl_lv_sender_list);
        loadingView = (ImageView)findViewById(R.id.fl_iv_loading);
        flowerCountView = (TextView)findViewById(R.id.fl_tv_flower_count);
        // Shows a total of 0 until the response arrives.
        flowerCountView.setText(getString(R.string.recv_flower_count, 0));
    }
    
    private void initTitleBar() {
        TextView title = (TextView)findViewById(R.id.title_mid);
        title.setText(R.string.recv_flower);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    /**
     * Reads the userid, objid and from extras; from defaults to -1 and is sent as the category. A
     * non-empty userid shows that user's list; otherwise the logged-in user's own list is shown;
     * with neither, the activity finishes. loginIfNeeded runs in every case, before this choice is
     * made.
     */
    private void loadData() {
        Intent intent =  getIntent();
        String otherUserId = intent.getStringExtra("userid");
        objectId = intent.getLongExtra("objid", 0);
        from = intent.getIntExtra("from", -1);
        String selfUserId = CommonUtil.getCurrentUserId();
        boolean logined = LoginCheckUtil.getInstance().loginIfNeeded(this);
        if (!TextUtils.isEmpty(otherUserId)) {
            isSelfList = false;
            userId = otherUserId;
        } else if (logined && selfUserId != null){
            isSelfList = true;
            userId = selfUserId;
        } else {
            Logger.e("FlowerRecieveListActivity", "not login "+selfUserId);
            finish();
            return;
        }
        
        // Chat buttons are allowed only on the user's own list.
        adapter = new FlowerRecieveListAdapter(this, receivedList, isSelfList);
        listView.setAdapter(adapter);
        FlowerManager.getInstance().fetchReceivedList(this, objectId, from, new IHttpCallback<FlowerItem>() {

            @Override
            public void onResult(Response<List<FlowerItem>> response) {
                // arg1 holds the total that fetchReceivedList summed over the entries.
                if (response != null && response.isSuccess() && response.result != null) {
                    receivedList.clear();
                    receivedList.addAll(response.result);
                    adapter.notifyDataSetChanged();
                    flowerCountView.setText(getString(R.string.recv_flower_count, response.arg1));
                } else {
                    Toast.makeText(FlowerRecieveListActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    flowerCountView.setText(getString(R.string.recv_flower_count, 0));
                }
                // Hidden on both success and failure.
                loadingView.setVisibility(View.GONE);
            }
        });
    }
    
}
