/*
 * Applies one ChatDataManager notification to the fragment's chat list on the main thread, after
 * update posts this task with the raw observer payload. Only ChatDataEvent payloads for the
 * current user and contact are handled. Each event code adds, replaces, removes or reorders
 * LeChatInfo entries in view.chatList. It then calls refreshList, which scrolls to the end, or
 * refreshAfterUpdate, which does not scroll.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.ChatDataEvent;

import java.util.ArrayList;
import java.util.List;

class ChatDataUpdateTask implements Runnable {
    final LeSingleChatView view;

    final Object data;

    ChatDataUpdateTask(LeSingleChatView view, Object data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void run() {

        // index stays 0 unless the code-16 merge moves it; it then offsets the final setSelection.
        int index = 0;
        if (data instanceof ChatDataEvent) {
            ChatDataEvent event = (ChatDataEvent) data;
            Logger.debug(LeSingleChatView.TAG + "deleteChat", "update event : "
                    + event.code);
            // Events for other conversations are skipped, since the manager notifies every
            // registered observer.
            if (view.accountInfo.getUserId().equals(event.userId)
                    && view.contact.getAccountId().equals(event.contactId)) {
                Logger.debug(LeSingleChatView.TAG + "deleteChat", " update type:"
                        + event.code + ",  chatinfo:"
                        + event.chatInfo);
                // chatList is created in initChat, which may still be waiting on the contact
                // fetch, so events that arrive earlier are dropped.
                if (view.chatList == null) {
                    Logger.debug(LeSingleChatView.TAG, "activity not ready");
                    return;
                }
                switch (event.code) {
                    // Code 0 adds the entry only once, because indexOf uses equals and a repeated
                    // event does not duplicate it; it then scrolls to the end.
                    case 0:
                        view.fillPicUrl(event.chatInfo);
                        if (view.chatList.indexOf(event.chatInfo) == -1) {
                            view.chatList.add(event.chatInfo);
                        }
                        view.refreshList();
                        break;

                    // Code 1 appends an unknown entry; for a known one it only redraws the visible
                    // row that holds it.
                    case 1:
                        if (view.chatList.indexOf(event.chatInfo) == -1) {
                            view.chatList.add(event.chatInfo);
                            view.refreshAfterUpdate();
                        } else {
                            view.updateMessage(event.chatInfo, false);
                        }
                        break;

                    // Code 2 resorts the whole list by local message time and scrolls when the
                    // message is a resend; any other message goes through updateMessage with check
                    // false.
                    case 2:

                        if (event.chatInfo.isReSend()) {
                            ChatInfoConverter.sortByLocalMsgtime(view.chatList);
                            view.refreshList();
                        } else {
                            boolean ret = view.updateMessage(event.chatInfo,
                                    false);
                            if (ret) {
                                view.scrollToLast();
                            }
                        }

                        break;

                    // Code 4 de-duplicates like code 0 but refreshes without scrolling; code 5
                    // appends without the indexOf check.
                    case 4:
                        view.fillPicUrl(event.chatInfo);
                        if (view.chatList.indexOf(event.chatInfo) == -1) {
                            view.chatList.add(event.chatInfo);
                        }
                        view.refreshAfterUpdate();
                        break;

                    case 5:
                        view.fillPicUrl(event.chatInfo);
                        view.chatList.add(event.chatInfo);
                        view.refreshAfterUpdate();
                        break;

                    case 8:
                        view.refreshAfterUpdate();
                        break;

                    case 9:
                        view.updateMessage(event.chatInfo, false);
                        break;

                    case 10:
                        view.stopRefresh();
                        view.refreshAfterUpdate();
                        break;

                    // Code 11 sends the event's extra text as a new outgoing message through
                    // onTextSubmit, which also clears the input box.
                    case 11:
                        view.onTextSubmit(event.extraText);
                        break;

                    // Code 12 merges a batch: each entry first gets its sender picture URL, then
                    // the whole list is resorted by local time. The sort and scroll run even when
                    // the batch is empty.
                    case 12:

                        if (event.chatInfos != null
                                && event.chatInfos.size() > 0) {
                            view.prepareInfos(event.chatInfos);
                            view.chatList.addAll(event.chatInfos);
                        }
                        ChatInfoConverter.sortByLocalMsgtime(view.chatList);
                        view.refreshList();
                        break;

                    // Code 13 replaces the server-synced tail of the list with the fresh batch,
                    // but only when the batch is non-empty.
                    case 13:
                        view.setListState(1);
                        if (event.chatInfos != null
                                && event.chatInfos.size() > 0) {
                            view.prepareInfos(event.chatInfos);
                            // synced messages after serverId are replaced; local and failed ones stay
                            List<LeChatInfo> removeList = new ArrayList<LeChatInfo>();

                            // Walks back from the newest entry to the one whose server id equals
                            // event.serverId; that anchor and everything before it stay. For
                            // example, with ids [a,b,c,d] and serverId b, d and c are removed
                            // unless they are local or failed, then the batch is added and the
                            // list resorted.
                            for (int i = view.chatList.size() - 1; i >= 0; i--) {
                                // With a null serverId there is no anchor, so every synced entry
                                // in the list is collected for removal.
                                if (event.serverId != null
                                    && event.serverId.equals(view.chatList.get(i)
                                            .getServerid())) {
                                    break;
                                }
                                if (!view.chatList.get(i).isFailed() && !view.chatList.get(i).isLocal()) {
                                    removeList.add(view.chatList.get(i));
                                }
                            }
                            view.chatList.removeAll(removeList);
                            view.chatList.addAll(event.chatInfos);
                            ChatInfoConverter.sortByLocalMsgtime(view.chatList);
                            view.refreshAfterUpdate();
                        }
                        break;

                    case 14:
                    	view.chatList.remove(event.chatInfo);
                    	view.refreshAfterUpdate();
                        break;

                    case 15:
                    	view.chatList.clear();
                    	view.refreshList();
                        break;

                    // Code 16 inserts older history loaded by a pull. Mode 1 prepends the batch by
                    // inserting each item at 0 from last to first, which keeps the batch's order.
                    case 16:
                        view.stopRefresh();
                        view.setListState(1);
                        if (event.chatInfos != null
                                && event.chatInfos.size() > 0) {
                            view.prepareInfos(event.chatInfos);
                            if (event.mode == 1) {
                                for (int i = event.chatInfos.size() - 1; i >= 0; i--) {
                                    view.chatList.add(0, event.chatInfos.get(i));
                                }
                            } else {
                                // Otherwise index is left at the last entry whose server id equals
                                // event.serverId. Inserting at that index from last to first
                                // places the batch, in its order, just before that entry.
                                for (index = view.chatList.size() - 1; index >= 0
                                        && !event.serverId.equals(view.chatList.get(index)
                                                .getServerid()); index--) {
                                }
                                for (int i = event.chatInfos.size() - 1; i >= 0; i--) {
                                    view.chatList.add(index, event.chatInfos.get(i));
                                }
                            }

                            ChatInfoConverter.sortByLocalMsgtime(view.chatList);
                            view.refreshAfterUpdate();
                            // Selects batch size plus index. For example, 20 prepended items in
                            // mode 1 leave index 0 and select row 20.
                            view.listView.setSelection(event.chatInfos.size() + index);

                        }
                        break;
                    default:
                        break;
                }

            }
        }
    }
}
