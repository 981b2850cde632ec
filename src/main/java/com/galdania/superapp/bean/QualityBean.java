/*
 * Holds an integer id and a title string, both set through the only constructor. The setters
 * replace either value freely, with no range check on the id and no null check on the title.
 */
package com.galdania.superapp.bean;

public class QualityBean {
    int mId;
    String mTittle;

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public String getmTittle() {
        return mTittle;
    }

    public void setmTittle(String mTittle) {
        this.mTittle = mTittle;
    }

    public QualityBean(int mId, String mTittle) {
        this.mId = mId;
        this.mTittle = mTittle;
    }
}
