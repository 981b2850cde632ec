/*
 * Wraps a single PageInfo, which is either given to the constructor or set later, after building
 * it empty.
 */
package com.galdania.superapp.bean.PlatBean;

public class PlatformADBean {

    private PageInfo pageInfo;


    public PlatformADBean() {
    }

    public PlatformADBean(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

}
