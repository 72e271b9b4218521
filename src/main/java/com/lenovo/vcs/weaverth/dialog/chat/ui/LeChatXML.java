/*
 * Mutable slot pairing an XML element name with its text; LeChatTool's produceXml reads both
 * fields, and parseXml fills xml for the slot whose roottag matches a parsed tag.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui;

public class LeChatXML {
    public String roottag;
    public String xml;
    public static final String CHAT_TEXT = "font";
    public static final String CHAT_EMOJ = "emoj";
    public String getXml() {
        return xml;
    }
    public LeChatXML() {}
    public String getRoottag() {
        return roottag;
    }
    public void setRoottag(String roottag) {
        this.roottag = roottag;
    }
    public void setXml(String xml) {
        this.xml = xml;
    }
    public LeChatXML( String _roottag, String _xml ){
        roottag = _roottag;
        xml = _xml;
    }

}
