/*
 * JSON model that carries a list of message records, left null until set, alongside the base
 * model's fields.
 */
package com.lenovo.vctl.weaverth.model.json;

import com.lenovo.vctl.weaverth.model.MessageInfo;

import java.util.List;

/**
 * 消息类JsonModel
 */
public class MessageJsonModel extends AbstractJsonModel {
    private List<MessageInfo> msgs = null;

    public List<MessageInfo> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<MessageInfo> msgs) {
        this.msgs = msgs;
    }
}
