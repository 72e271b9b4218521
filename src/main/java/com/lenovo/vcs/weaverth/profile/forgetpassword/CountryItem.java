/*
 * Holds one selectable country as a code and a display name, which CountryListAdapter binds into
 * one list row.
 */
package com.lenovo.vcs.weaverth.profile.forgetpassword;

public class CountryItem {
    private String code;
    private String name;
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

}
