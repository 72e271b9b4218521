/*
 * Shows the message list and drives it from the MessageManager singleton. On creation it registers
 * as an observer and asks the manager for messages. The manager answers through update, which
 * moves each event onto the main thread before touching views. A list replace event installs a new
 * adapter over the manager's own list object. Later update events only redraw, because the manager
 * changes that same list in place. The top-right menu passes clear-all (after a confirm dialog)
 * and mark-all-read to the manager, and the observer is removed in onDestroy.
 */
package com.lenovo.vcs.weaverth.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.phone.ui.util.dialog.LePopSelectDialog;
import com.lenovo.vcs.weaverth.phone.ui.util.popupwindow.LePopupItemWindow;
import com.lenovo.vcs.weaverth.phone.ui.util.toast.AnimatorToast;
import com.lenovo.vcs.weaverth.push.NotificationCenter;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Observes MessageManager and handles clicks on its own back and more controls.
 */
public class MessageActivity extends YouyueAbstratActivity implements Observer, View.OnClickListener {

    private final static String tag = "MessageActivity";

    private ListView listView = null;
    private RelativeLayout rlBack = null;
    private RelativeLayout rlMore = null;
    private LePopupItemWindow popupMenu = null;
    private MessageAdapter adapter = null;
    /**
     * Holds whatever list the last list replace event delivered, which is the manager's
     * messageList object itself, not a copy.
     */
    private List<MessageInfo> list = null;

    /**
     * Main-looper handler through which every observer event reaches the views.
     */
    private Handler mHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The manager is a process-wide static singleton, so without removing this observer it
        // would keep the destroyed activity reachable and keep posting events to it.
        MessageManager.getInstance(this)
                .deleteObserver(this);
        super.onDestroy();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lv_message_listview);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        rlMore = (RelativeLayout) findViewById(R.id.rl_more);
        rlMore.setOnClickListener(this);
        initPopupWindow();
    }

    private void initData() {
        // The extra defaults to false, so notifications are cleared only when the caller set
        // from_noti_center to true.
        if (getIntent().getBooleanExtra("from_noti_center", false)) {
            NotificationCenter.getInstance(this)
                    .clearNotification();
        }
        // Must be created before addObserver below, since update posts through it and a null
        // handler would throw a NullPointerException.
        mHandler = new Handler(getMainLooper());
        MessageManager.getInstance(this)
                .addObserver(this);
        // Empty start id, 20 items, refresh from network; the manager sends its current list as a
        // list replace event before returning, which gives this screen its first adapter, and
        // sends another once the reply is loaded.
        MessageManager.getInstance(this)
                .getMessage("", 20, true);
    }

    @Override
    public void update(final Observable observable, final Object data) {
        // Observable calls update on whichever thread called notifyObservers, so all view work is
        // posted to the main looper; the parameters are final so the runnable can read them.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // Events from any other Observable are ignored.
                if (observable == MessageManager.getInstance(MessageActivity.this)) {
                    if (data instanceof MessageCallbackModel) {
                        MessageCallbackModel model = (MessageCallbackModel) data;
                        Log.d(tag, " update type:" + model.event_type);
                        // EVENT_UNREAD_REFRESH matches no case and is dropped here.
                        switch (model.event_type) {
                            case MessageCallbackModel.EVENT_UPDATE:
                                // Redraw only: read and clear operations change the list the
                                // adapter already holds; this needs adapter to have been set by an
                                // earlier list replace.
                                adapter.notifyDataSetChanged();
                                break;
                            case MessageCallbackModel.EVENT_TOAST:
                                // A toast event carries its text as the first payload element.
                                String str = (String) model.object[0];
                                showToast(str);
                                break;
                            case MessageCallbackModel.EVENT_LIST_REPLACE:
                                // A new adapter is built on every replace, over the list object
                                // the event carries.
                                list = (List<MessageInfo>) model.object[0];
                                adapter = new MessageAdapter(MessageActivity.this, list);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                break;

                        }
                    } else {
                        Log.e(tag, "MessageCallbackModel error");
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1005", "E1016", "");
            this.finish();
        } else if (v.getId() == R.id.rl_more) {
            // The popup is anchored under the more control.
            popupMenu.showBelow(rlMore);
            WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1005", "E1017", "");
        }
    }

    private void showToast(String str) {
        AnimatorToast.makeText(this, str, 2750)
                .show();
    }

    /**
     * Builds the two-item menu; the local list here is separate from the list field, and the item
     * listeners read popupMenu, which is assigned at the end, before the menu can be shown.
     */
    private void initPopupWindow() {
        List<LePopupItemWindow.ItemPopupModel> list = new ArrayList<LePopupItemWindow.ItemPopupModel>();
        LePopupItemWindow.ItemPopupModel item = new LePopupItemWindow.ItemPopupModel();
        item.name = getString(R.string.message_popup_delall);
        item.icon = this.getResources()
                .getDrawable(R.drawable.popup_window_clear_msg);
        item.listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
                showDeleteDialog(MessageActivity.this);
            }
        };

        LePopupItemWindow.ItemPopupModel item2 = new LePopupItemWindow.ItemPopupModel();
        item2.icon = MessageActivity.this.getResources()
                .getDrawable(R.drawable.popup_window_clear_unread);
        item2.name = getString(R.string.message_popup_del_unreadnum);
        item2.listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks everything read on the server; the list redraws when the manager's update
                // event comes back.
                MessageManager.getInstance(getApplicationContext())
                        .readAllMessage();
                popupMenu.dismiss();
                WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1005", "E1019", "");
            }
        };
        list.add(item);
        list.add(item2);

        popupMenu = new LePopupItemWindow();
        popupMenu.build(getActivity(), list);
    }

    private void showDeleteDialog(Activity activity) {
        final LePopSelectDialog dialog = new LePopSelectDialog(activity);
        // Left cancels and right confirms; only the right button asks the manager to clear all
        // messages, whose update event then empties the shown list.
        dialog.build(activity.getString(R.string.message_delete_dialog_hint),
                activity.getString(R.string.message_delete_dialog_content),
                activity.getString(R.string.cancel), activity.getString(R.string.yes),
                new LePopSelectDialog.OnPopSelectDialogClick() {

                    @Override
                    public void OnRightClicked() {
                        dialog.dismiss();
                        MessageManager.getInstance(getApplicationContext())
                                .clearMessage();
                        WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1005", "E1018", "");
                    }

                    @Override
                    public void OnLeftClicked() {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }
}
