/*
 * Pairs an integer id with a title string. Both are set by the constructor and can be replaced
 * through setters, which do no checks, so a null title is stored as is.
 */
package com.galdania.superapp.bean;

public class ApSecurityBean {
    int mid;
    String mTittle;

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getmTittle() {
        return mTittle;
    }

    public void setmTittle(String mTittle) {
        this.mTittle = mTittle;
    }

    public ApSecurityBean(int mid, String tittle) {
        this.mid = mid;
        mTittle = tittle;
    }
}
