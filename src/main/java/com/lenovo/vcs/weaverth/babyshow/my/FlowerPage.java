/*
 * Shows the list of flower records in a ListView. createView fills a FlowerListAdapter with the
 * list FlowerManager already holds, and loadFlowers asks FlowerManager to fetch it again,
 * replacing the rows when the callback reports success. createView must run before a load
 * completes, because the result handler uses the adapter.
 */
package com.lenovo.vcs.weaverth.babyshow.my;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.flower.FlowerItem;
import com.lenovo.vcs.weaverth.flower.FlowerManager;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class FlowerPage {
    private View containerView;
    private ListView listView;
    private FlowerListAdapter adapter;
    private List<FlowerItem> flowers;
    private YouyueAbstratActivity activity;
    
    public FlowerPage(YouyueAbstratActivity activity) {
        // The empty list keeps the field non-null until createView or a successful load replaces
        // it.
        flowers = new ArrayList<FlowerItem>();
        this.activity = activity;
    }
    
    final void onFlowersLoaded(boolean success, int errorCode,
            List<FlowerItem> flowerList) {
        // A failed fetch or a null list leaves the rows as they are.
        if (success && flowerList != null) {
            flowers = flowerList;
            
            adapter.setFlowers(flowers);
            adapter.notifyDataSetChanged();
        }
    }
    
    @SuppressLint("InflateParams")
    public View createView() {
        containerView = LayoutInflater.from(activity).inflate(
                R.layout.activity_mom_flower_container, null, false);
        
        listView = (ListView) containerView.findViewById(R.id.lv_flower);
        adapter = new FlowerListAdapter(activity);
        
        // The rows start from the list FlowerManager already holds, so the page has content before
        // loadFlowers returns.
        flowers = FlowerManager.getInstance().getNormalFlowerList();
        adapter.setFlowers(flowers);
        listView.setAdapter(adapter);
        
        return containerView;
    }
    
    public void loadFlowers() {
        FlowerManager.getInstance().fetchNormalFlowerList(activity,
                4,
                new ResultCallback() {
            public void onFlowerList(boolean success,
                    int errorCode, List<FlowerItem> flowers) {
                onFlowersLoaded(success, errorCode, flowers);
            };
            
            public void onResult(boolean success, int errorCode, Object object) {
                // onResult is the callback's entry point; the payload is cast, unchecked, to the
                // flower list and handed on.
                onFlowerList(success, errorCode, (List<FlowerItem>) object);
            };
        });
    }
}
