/*
 * Holds one entry of a flower list: the sender, how many flowers, when they were sent and the
 * entry id. FlowerReceiveListHandler fills it from JSON, and FlowerItemViewHolder reads it for
 * display.
 */
package com.lenovo.vcs.weaverth.flower;

import com.lenovo.vctl.weaverth.model.ContactCloud;

public class FlowerItem {

    public static int FLOWER_TYPE_OTHER = 1;
    public static int FLOWER_TYPE_DEFAULT = 2;

    /**
     * Created along with the item, so the handler can fill the sender through getContactCloud()
     * without a null check. There is no setter, so this object is never replaced.
     */
    private ContactCloud contactCloud = new ContactCloud();
    private int count;
    private long flowerId;
    
    private long sendTime;

    private int type = FLOWER_TYPE_DEFAULT;

    public FlowerItem() {
    }

    public ContactCloud getContactCloud() {
        return contactCloud;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFlowerId(long flowerId) {
        this.flowerId = flowerId;
    }

    public int getCount() {
        return count;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getSendTime() {
        return sendTime;
    }

}
