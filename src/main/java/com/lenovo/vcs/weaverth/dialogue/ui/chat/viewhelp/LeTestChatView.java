/*
 * A test fragment whose buttons drive the chat database helper with fixed "my" and "other" ids.
 * The buttons insert three messages per click, fetch older messages, replace messages around a
 * stored one, delete the latest inserts, and submit batches of network and database operations.
 * Fields carry state between clicks: insert sets the three latest messages and appends to the list
 * that replace samples from, and replace also overwrites currentMsg.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.db.LeChatDbImpl;
import com.lenovo.vcs.weaverth.dialogue.data.infohelp.NormalDataHelper;
import com.lenovo.vcs.weaverth.dialogue.data.op.TestDbOp;
import com.lenovo.vcs.weaverth.dialogue.data.op.TestNetOp;
import com.lenovo.vcs.weaverth.util.TimeUtil;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;

public class LeTestChatView extends Fragment {
    /**
     * The fields below are shared by the click handlers, which all run on the UI thread.
     */
    LeChatDbImpl chatDataOp = new LeChatDbImpl();

    String msgId = null;

    LeChatInfo currentMsg;

    LeChatInfo statusMsg;

    LeChatInfo typeMsg;

    /**
     * Only the first of each insert's three messages is added here, because it is the one given a
     * server id that replace can look up.
     */
    ArrayList<LeChatInfo> messages = new ArrayList<LeChatInfo>();

    /**
     * Incremented once per insert click, so the three messages from one click share the same
     * counter text.
     */
    int msgCounter = 0;

    private View createView(LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.fragment_chat_test, null, false);
        view.findViewById(R.id.getmsg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read fresh from the text field on each click and passed with a fixed
                // count of 20.
                msgId = ((EditText)view.findViewById(R.id.msgid)).getText().toString();
                chatDataOp.getOldMsgs("my", "other", msgId, 20);
            }
        });
        view.findViewById(R.id.replacemsg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the middle of the messages inserted on this screen; with none inserted,
                // does nothing.
                if (messages.isEmpty()) {
                    return;
                }
                // With 5 stored messages, size / 2 picks index 2. With 4 it also picks index 2,
                // the later of the two middle ones.
                LeChatInfo toFind = messages.get(messages.size() / 2);
                ArrayList<LeChatInfo> replaceMessages = new ArrayList<LeChatInfo>();
                // Each of the 10 replacements copies its uuid into its server id. The loop leaves
                // currentMsg pointing at the last replacement, so a later delete click removes
                // that replacement rather than the inserted message.
                for (int i = 0; i < 10; i++) {
                    long currentTime = TimeUtil.currentTimeWithOffset();
                    currentMsg = NormalDataHelper.createNormalMessage("my", "other", "relpace" + String.valueOf(i), String.valueOf(currentTime), currentTime, false, 1);
                    currentMsg.setServerid(currentMsg.getUuid());
                    replaceMessages.add(currentMsg);
                }
                
                chatDataOp.replaceMsgs("my", "other", toFind.getServerid(), replaceMessages);
            }
        });
        view.findViewById(R.id.updatemsg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
            }
        });
        view.findViewById(R.id.deletemsg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes whatever the three fields hold: the messages from the latest insert
                // click, with currentMsg possibly replaced by a replace click. Before any insert,
                // all three are still null.
                chatDataOp.delete(currentMsg);
                chatDataOp.delete(statusMsg);
                chatDataOp.delete(typeMsg);
            }
        });
        view.findViewById(R.id.insertmsg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The time is read again before each of the three messages, so each one gets its
                // own time value.
                long currentTime = TimeUtil.currentTimeWithOffset();
                currentMsg = NormalDataHelper.createNormalMessage("my", "other", String.valueOf(msgCounter), String.valueOf(currentTime), currentTime, false, 1);
                // Only this message gets a server id equal to its uuid. statusMsg and typeMsg keep
                // whatever server id the helper gives them.
                currentMsg.setServerid(currentMsg.getUuid());
                messages.add(currentMsg);
                chatDataOp.insert(currentMsg);

                currentTime = TimeUtil.currentTimeWithOffset();
                statusMsg = NormalDataHelper.createNormalMessage("my", "other", String.valueOf(msgCounter), String.valueOf(currentTime), currentTime, false, 1);
                // The second and third messages differ from the first only in the status and type
                // values set on them.
                statusMsg.setMsgStatus(5);
                chatDataOp.insert(statusMsg);

                currentTime = TimeUtil.currentTimeWithOffset();
                typeMsg = NormalDataHelper.createNormalMessage("my", "other", String.valueOf(msgCounter), String.valueOf(currentTime), currentTime, false, 1);
                typeMsg.setType(1001);
                chatDataOp.insert(typeMsg);
                msgCounter++;
            }
        });
        view.findViewById(R.id.testop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits ten network operations and then ten database operations, each labeled
                // "0" through "9", to the shared ViewDealer without waiting on them.
                for (int i = 0; i < 10; i++) {
                    TestNetOp netOp = new TestNetOp(getActivity(), String.valueOf(i));
                    ViewDealer.getVD().submit(netOp);
                }

                for (int j = 0; j < 10; j++) {
                    TestDbOp dbop = new TestDbOp(getActivity(), String.valueOf(j));
                    ViewDealer.getVD().submit(dbop);
                }
            }
        });
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, so container is ignored and the root's XML layout
        // params are not resolved against it.
        return createView(inflater);
    }

}
