/*
 * Handles a pushed message-fetch task: generateTask wraps the raw push body in a PushMsgGetTask,
 * and postHandle receives the parsed result. A MessageInfo result is first handed to
 * MessageManager, and then a sender display name is chosen. The message type, and for some types
 * the orientation and accept flags, selects the ticker and content strings for a
 * NotificationCenter notification. Accepted type 607 messages are marked read instead of notified,
 * and results that are not a MessageInfo are only logged.
 */
package com.lenovo.vcs.weaverth.message.push;

import android.content.res.Resources;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.message.MessageManager;
import com.lenovo.vcs.weaverth.push.NotificationCenter;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.MessageInfo;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.push2.IPushTaskHandler;
import com.lenovo.vctl.weaverth.push2.PushMsgGetTask;

public class MsgGetPush implements IPushTaskHandler<PushMsgGetTask> {

    @Override
    public void postHandle(Object result, UpdateVersion ver) {

        // Logs every result, including ones that are not a MessageInfo and are otherwise ignored.
        Log.w("MsgGetPush", "action=  " + result);
        if (result instanceof MessageInfo) {
            MessageInfo info = (MessageInfo) result;
            MessageManager msgManager = MessageManager.getInstance(YouyueApplication
                    .getYouyueAppContext());
            // Handed to MessageManager before the notification is built, so this happens even when
            // no notification is shown.
            msgManager.getPush(info);
            String friendName = info.getFriendName();
            // The name prefers friend name, then mobile, then id, and treats null and "" alike.
            // For example, name "" with mobile null yields the friend id.
            if (info.getFriendName() == null || "".equals(info.getFriendName())) {
                if (info.getFriendMobile() == null || "".equals(info.getFriendMobile())) {
                    friendName = info.getFriendId();
                } else {
                    friendName = info.getFriendMobile();
                }
            } else {
                friendName = info.getFriendName();
            }
            Resources resources = YouyueApplication.getYouyueAppContext().getResources();
            // Both strings start empty, so flag combinations that match no branch still notify,
            // with empty content. For example, type 600 with orientation 1 and isAccept 0 does
            // this.
            String ticker = "";
            String content = "";
            boolean needNotify = true;
            switch (info.getType()) {
            // Types 5 and 600 share handling. Only the content depends on orientation and
            // isAccept, and the ticker is always the apply string.
            case 5:
            case 600:
                if (info.getOriention() == 1) {
                    if (info.getIsAccept() == 1) {
                        content = resources
                                .getString(R.string.message_noti_content_agree, friendName);
                    }
                } else if (info.getOriention() == 0) {
                    if (info.getIsAccept() == 0) {
                        // Unlike the neighbouring strings, this one is formatted without the
                        // friend name.
                        content = resources.getString(R.string.meesage_apply_qy);
                    } else if (info.getIsAccept() == 1) {
                        content = resources.getString(R.string.message_noti_content_apply_agree,
                                friendName);
                    }
                }
                ticker = resources.getString(R.string.message_noti_apply, friendName);
                break;
            case 601:
                ticker = resources.getString(R.string.message_noti_common);
                content = resources.getString(R.string.message_noti_content_common);
                break;
            case 602:
                ticker = resources.getString(R.string.message_noti_call_video, friendName);
                content = resources.getString(R.string.message_noti_content_call_video, friendName);
                break;
            case 603:
                ticker = resources.getString(R.string.message_noti_call_audio, friendName);
                content = resources.getString(R.string.message_noti_content_call_audio, friendName);
                break;
            case 604:
                ticker = resources.getString(R.string.message_noti_msgboard, friendName);
                content = resources.getString(R.string.message_noti_content_tip, friendName);
                break;
            case 605:
                ticker = resources.getString(R.string.message_noti_msgboard, friendName);
                content = resources.getString(R.string.message_noti_content_rip_reply, friendName);
                break;
            case 606:
                ticker = resources.getString(R.string.message_noti_urge_pic, friendName);
                content = resources.getString(R.string.message_noti_content_urge_pic, friendName);
                break;
            // Type 607 uses the same string for both ticker and content.
            case 607:
                ticker = resources.getString(R.string.message_noti_apply_bind, friendName);
                content = resources.getString(R.string.message_noti_apply_bind, friendName);
                if(info.getIsAccept()==1){
                    // an accepted bind is marked read without a notification
                    needNotify=false;
                    // readMessage takes an array of ids; here it holds just this message's id.
                    int[] read={info.getId()};
                    MessageManager msgManage=MessageManager.getInstance(YouyueApplication.getYouyueAppContext());
                    msgManage.readMessage(read);
                }
                break;
            // Matches types 5 and 600 except when orientation is 0 and isAccept is 0, which uses
            // message_noti_content_apply formatted with the friend name.
            case 608:
                if (info.getOriention() == 1) {
                    if (info.getIsAccept() == 1) {
                        content = resources.getString(R.string.message_noti_content_agree,
                                friendName);
                    }
                } else if (info.getOriention() == 0) {
                    if (info.getIsAccept() == 0) {
                        content = resources.getString(R.string.message_noti_content_apply,
                                friendName);
                    } else if (info.getIsAccept() == 1) {
                        content = resources.getString(R.string.message_noti_content_apply_agree,
                                friendName);
                    }
                }
                ticker = resources.getString(R.string.message_noti_apply, friendName);
                break;
            // Any type not listed above, including unknown ones, still gets a generic notification
            // naming the sender.
            default:
                ticker = resources.getString(R.string.message_noti_default, friendName);
                content = resources.getString(R.string.message_noti_content_default, friendName);
                break;
            }
            // needNotify is cleared only by the accepted 607 branch.
            if(needNotify){
                NotificationCenter.getInstance(YouyueApplication.getYouyueAppContext()).notifyMsg(
                        17, null, ticker, null, content,
                        null);               
            }
           
            // Checked after the notification, and only for type 600 with isAccept 1 and
            // orientation 1. Type 5 with the same flags does not reach it.
            if(info.getIsAccept()==1&&info.getType()==600&&info.getOriention()==1)
            {
                ContactCloud cc = null;
                RelationControl.getInstance().remoteAgreeAdd(cc);
            }
        }
    }

    /**
     * Only wraps the raw body; parsing is left to PushMsgGetTask.
     */
    @Override
    public PushMsgGetTask generateTask(String dataBody) {
        return new PushMsgGetTask(dataBody);
    }

}
