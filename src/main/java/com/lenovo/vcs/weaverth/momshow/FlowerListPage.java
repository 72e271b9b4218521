/*
 * Shows the list of special flowers in a ListView. createView fills the list at once from what
 * FlowerManager already holds. loadFlowers then fetches a fresh list, and its callback replaces
 * the shown items. createView must run before loadFlowers because the callback uses the adapter
 * that createView builds.
 */
package com.lenovo.vcs.weaverth.momshow;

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

public class FlowerListPage {
    private YouyueAbstratActivity activity;

    private View containerView;

    private ListView listView;

    private FlowerListAdapter adapter;

    private List<FlowerItem> items = new ArrayList<FlowerItem>();

    public FlowerListPage(YouyueAbstratActivity activity) {
        this.activity = activity;
    }

    /**
     * The current rows are kept when the fetch fails or returns null; otherwise the new list
     * replaces them and the view redraws.
     */
    final void onFlowersLoaded(boolean result, int code, List<FlowerItem> data) {
        if (result && data != null) {
            items = data;
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("InflateParams")
    public View createView() {
        containerView = LayoutInflater.from(activity).inflate(R.layout.activity_mom_flower_container,
                null, false);
        listView = (ListView) containerView.findViewById(R.id.lv_flower);
        adapter = new FlowerListAdapter(activity);
        items = FlowerManager.getInstance().getSpecialFlowerList();
        adapter.setItems(items);
        listView.setAdapter(adapter);
        return containerView;
    }

    public void loadFlowers() {
        // The callback data is cast to a list of FlowerItem before being handed to
        // onFlowersLoaded.
        FlowerManager.getInstance().fetchSpecialFlowerList(activity, 1, new ResultCallback() {

            @Override
            public void onResult(boolean result, int code, Object data) {
                onFlowersLoaded(result, code, (List<FlowerItem>) data);
            }
        });
    }

}
