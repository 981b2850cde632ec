/*
 * Request body naming the page to fetch and the number of entries per page; both are set once and
 * have no getters.
 */
package com.galdania.superapp.bean.PlatBean;

/**
 * The page asked for: {"pagenum":1,"pagesize":100}.
 */
public class PageInfo {

    private int pagenum;
    private int pagesize;

    public PageInfo(int pagenum, int pagesize) {
        this.pagenum = pagenum;
        this.pagesize = pagesize;
    }
}
