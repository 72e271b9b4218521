/*
 * Holds an expression id together with an integer place, set and read through plain accessors.
 */
package com.lenovo.vcs.emoj.expression;

public class ExpressionInText {

    private String mId;
    private int mPlace;

    public void setPlace(int place) {
        mPlace = place;
    }

    public int getPlace() {
        return mPlace;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
