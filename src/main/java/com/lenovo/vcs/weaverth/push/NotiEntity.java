/*
 * Plain holder for one parsed notification, filled by CommonPushParser and passed to
 * NotificationCenter. Fields start at sentinel values (-1 for ids and types, null for text and
 * intents), so unset data can be told apart. toString logs every field except notiId and title,
 * including each intent's extras and categories.
 */
package com.lenovo.vcs.weaverth.push;

import android.content.Intent;

public class NotiEntity {

    public int notiId = -1;
    public int notiType = -1;
    public String tick = null;
    public String title = null;
    public String content = null;
    public boolean ring = true;
    public long time = 0;

    /**
     * intentType and exIntentType hold ittype from the message. For the additional intent,
     * parseNoti treats 1 as a broadcast, 2 as a service start and 3 as a saved redirect.
     */
    public int intentType = -1;
    public Intent intent = null;
    public Intent exIntent = null;
    public int exIntentType = -1;
    public int defIntent = 0;
    /**
     * parseNoti sets fromType to 1 for a pulled message and 2 for a push.
     */
    public int fromType = 0;

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("NotiEntity: ");
        sb.append("notitype=").append(notiType);
        sb.append(", tick=").append(tick);
        sb.append(", content=").append(content);
        sb.append(", isring=").append(ring);
        sb.append(", time=").append(time);
        sb.append(", from=").append(fromType);
        sb.append(", intentType=").append(intentType);
        sb.append(", intent=").append(intent);
        sb.append(", intentExtra=")
                .append(intent == null ? "null" : intent.getExtras());
        sb.append(", intentCategary=")
                .append(intent == null ? "null" : intent.getCategories());
        sb.append(", exIntentType=").append(exIntentType);
        sb.append(", exIntent=").append(exIntent);
        sb.append(", exIntentExtra=")
                .append(exIntent == null ? "null" : exIntent.getExtras());
        sb.append(", exIntentCategary=")
                .append(exIntent == null ? "null" : exIntent.getCategories());
        sb.append(", defIntent=").append(defIntent);
        return sb.toString();
    }

}
