package com.lenovo.vctl.weaverth.model.area;

/**
 * A province or city: its area code and its name.
 */
public class AreaModel {
    /**
     * Both fields are final and set once in the constructor. Null values are accepted as given.
     */
    private final String code;
    private final String text;

    public AreaModel(String code, String text) {
        this.code = code;
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
