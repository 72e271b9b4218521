/*
 * Carries one MessageManager event to its observers: a type constant plus, for toast, list and
 * unread events, a payload array.
 */
package com.lenovo.vcs.weaverth.message;

public class MessageCallbackModel {
    public static final int EVENT_UPDATE = 0;
    public static final int EVENT_TOAST = 1;
    public static final int EVENT_LIST_REPLACE = 2;
    public static final int EVENT_UNREAD_REFRESH = 3;
    
    public int event_type = EVENT_UPDATE;
    public Object[] object = null;
    
    /**
     * 只更新事件<br>
     * @param eventType
     */
    public MessageCallbackModel(int eventType){
        this.event_type = eventType;
    }
    /**
     * Copies the varargs into a new array, so object[0] is the first data argument; with no data
     * it is empty, not null.
     */
    public MessageCallbackModel(int eventType,Object... data){
        this.event_type = eventType;
        this.object = new Object[data.length];
        for(int a = 0; a < data.length; a++){
            this.object[a] = data[a];
        }
    }
}
