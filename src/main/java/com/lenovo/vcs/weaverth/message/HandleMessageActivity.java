package com.lenovo.vcs.weaverth.message;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Shows contact messages and refreshes whenever MessageManager notifies a change.
 */
public class HandleMessageActivity extends YouyueAbstratActivity implements Observer {

    private FeedListAdapter adapter;
    private List<MessageInfo> messages = new ArrayList<MessageInfo>();

    private Handler handler;

    // views
    private RelativeLayout backView;
    private ListView listView;

    private void initViews() {
        backView = (RelativeLayout) findViewById(R.id.rl_back);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.lv_message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_message);
        initViews();

        adapter = new FeedListAdapter(this);

        // The adapter holds the manager's own list, so a notify call alone shows changes made to
        // that list.
        messages = MessageManager.getInstance(this).getContactMessages();
        adapter.setItems(messages);

        listView.setAdapter(adapter);

        // Observer callbacks may come from any thread; posting to the main looper keeps adapter
        // changes on the UI thread.
        handler = new Handler(getMainLooper());

        MessageManager.getInstance(this).addObserver(this);
    }

    @Override
    protected void onDestroy() {
        // Removing the observer here stops the manager from keeping a reference to a destroyed
        // activity.
        MessageManager.getInstance(this).deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(final Observable observable, final Object data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleUpdate(observable, data);
            }
        });
    }

    final void handleUpdate(Observable observable, Object data) {
        // Events from any other observable are ignored. Data is cast without a check, so this code
        // expects only the MessageCallbackModel that the manager sends.
        if (observable == MessageManager.getInstance(this)) {
            MessageCallbackModel msgEvent = (MessageCallbackModel) data;
            switch (msgEvent.event_type) {
                case 0: // update
                case 2: // list replaced
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
