/*
 * One selectable list entry; expandable defaults to true, selected to false.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit.op;

public class SelectItem {
    public String label;
    public String value;
    public boolean expandable = true;
    public boolean selected;
}
