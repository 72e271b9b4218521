package com.lenovo.vcs.weaverth.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.MessageInfo;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Builds the message list screen and keeps it in step with MessageManager events. Call createView
 * before loadMessages or update.
 */
public class MessageListView implements Observer {
    YouyueAbstratActivity activity = null;
    ListView listView = null;

    private View emptyView = null;
    private TextView emptyText = null;

    private View headerView = null;
    private TextView unreadCountView = null;

    MessageAdapter adapter = null;
    List<MessageInfo> messages = null;
    List<MessageInfo> unreadMessages = null;

    private Handler handler = null;

    /**
     * Counts of 1 to 9 use the single-digit background with no padding. Counts of 10 to 999 use
     * the wider background. Anything above 999 shows "..."; zero or below hides the badge.
     */
    private void updateUnreadBadge(int unreadMsgCount) {
        if (unreadMsgCount <= 0) {
            unreadCountView.setVisibility(View.GONE);
        } else {
            unreadCountView.setVisibility(View.VISIBLE);
            if (unreadMsgCount > 0 && unreadMsgCount <= 9) {
                unreadCountView.setBackgroundResource(R.drawable.unread_single_bg);
                unreadCountView.setPadding(0, 0, 0, 0);
                unreadCountView.setText(String.valueOf(unreadMsgCount));
            } else if (unreadMsgCount > 9 && unreadMsgCount <= 999) {
                unreadCountView.setBackgroundResource(R.drawable.unread_more_bg);
                unreadCountView.setPadding(4, 0, 4, 0);
                unreadCountView.setText(String.valueOf(unreadMsgCount));
            } else {
                unreadCountView.setBackgroundResource(R.drawable.unread_more_bg);
                unreadCountView.setPadding(4, 0, 4, 0);
                unreadCountView.setText("...");
            }
        }
    }

    private void bindViews(View view) {
        listView = (ListView) view.findViewById(R.id.lv_message_listview);
        emptyView = view.findViewById(R.id.root_message_empty);
        emptyText = (TextView) view.findViewById(R.id.tv_content);

    }

    private void showToast(String error) {
        ToastUtil.showToast(activity, error);
    }

    private void initialize(YouyueAbstratActivity self) {
        this.activity = self;
        handler = new Handler(activity.getMainLooper());
        MessageManager.getInstance(activity).addObserver(this);
    }

    @SuppressLint("InflateParams")
    private void addHeader(final YouyueAbstratActivity activity) {

        // The header must be added before any adapter is set on the list, because it is attached
        // with addHeaderView.
        headerView = activity.getLayoutInflater().inflate(R.layout.msg_list_header_view, null, false);
        headerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MessageManager.getInstance(activity).markContactMessagesRead();
                Intent intent = new Intent("com.lenovo.vcs.weaverth.message.start.HandleMessageActivity");
                activity.startActivity(intent);
            }
        });

        unreadCountView = (TextView) headerView.findViewById(R.id.tv_unread_count);
        listView.addHeaderView(headerView);
    }

    final int countUnread() {
        int count = 0;
        if (unreadMessages != null) {
            for (int i = 0; i < unreadMessages.size(); i++) {
                MessageInfo msg = unreadMessages.get(i);
                // Only entries whose read flag is 0 count; null entries are skipped.
                if (msg != null && msg.getMsgRead() == 0) {
                    count++;
                }
            }
        }
        return count;
    }

    @SuppressLint("InflateParams")
    public View createView(YouyueAbstratActivity activity) {

        View contentView = activity.getLayoutInflater().inflate(R.layout.activity_message, null);
        bindViews(contentView);

        // The header needs listView from bindViews, and initialize must run after that so that
        // events find the views ready.
        addHeader(activity);
        initialize(activity);
        return contentView;
    }

    public void loadMessages() {
        // Login status 0 shows the empty state. Statuses 1 to 3 request the first 20 messages. Any
        // other value does nothing.
        switch (LoginCheckUtil.getInstance().getLoginStatus()) {
            case 0: // not logged in
                showEmptyState(EmptyReason.NOT_LOGIN);
                break;
            case 1:
            case 2:
            case 3:
                emptyView.setVisibility(View.GONE);
                MessageManager.getInstance(activity).loadMessages("", 20, true);
                break;
        }

    }

    public void onActivityResult(int reqCode, int resultCode, Intent data) {
    }

    public void showEmptyState(EmptyReason reason) {

        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        String emptyString = null;
        // Any reason other than the two listed leaves the text null.
        if (reason == EmptyReason.NOT_LOGIN) {
            emptyString = activity.getResources().getString(R.string.message_not_login);
        } else if (reason == EmptyReason.NOT_DATA) {
            emptyString = activity.getResources().getString(R.string.message_not_data);
        }

        emptyText.setText(emptyString);
    }

    public void hideEmptyState() {
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);
    }

    public void removeObserver() {
        MessageManager.getInstance(activity).deleteObserver(this);
    }

    @Override
    public void update(final Observable observable, final Object data) {

        Log.d("xiaxl: ", "----update----");
        // All event handling runs on the main thread through the handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (observable == MessageManager.getInstance(activity)) {
                    if (data instanceof MessageEvent) {

                        MessageEvent msgEvent = (MessageEvent) data;
                        Logger.log("FeedMessage", " update type:" + msgEvent.type);
                        Log.d("xiaxl: ", " update type:" + msgEvent.type);
                        switch (msgEvent.type) {
                            // args[0] is the list shown; args[1] is the unread list used for the
                            // badge. The adapter is rebuilt around the new list.
                            case 2: // list replaced
                                Log.d("xiaxl: ", "EVENT_LIST_REPLACE " + msgEvent.type);
                                hideEmptyState();
                                listView.setVisibility(View.VISIBLE);
                                messages = (List<MessageInfo>) msgEvent.args[0];
                                unreadMessages = (List<MessageInfo>) msgEvent.args[1];
                                updateUnreadBadge(countUnread());
                                adapter = new MessageAdapter(activity, messages);
                                listView.setAdapter(adapter);

                                // The empty state is shown only when both lists are empty. It
                                // hides listView again.
                                if (adapter.getCount() == 0 && unreadMessages.isEmpty())
                                    showEmptyState(EmptyReason.NOT_DATA);
                                adapter.notifyDataSetChanged();
                                break;
                            // This path reuses the current adapter, so a list-replaced event must
                            // come before it.
                            case 0: // update
                                Log.d("xiaxl: ", "EVENT_UPDATE " + msgEvent.type);
                                updateUnreadBadge(countUnread());
                                adapter.notifyDataSetChanged();
                                break;

                            case 1: // toast
                                Log.d("xiaxl: ", "EVENT_TOAST " + msgEvent.type);
                                // args[0] is the error text shown to the user.
                                String error = (String) msgEvent.args[0];
                                showToast(error);
                                break;
                        }
                    } else {
                        Logger.e("FeedMessage", "MessageCallbackModel error");
                    }

                }
            }
        });
    }
}
