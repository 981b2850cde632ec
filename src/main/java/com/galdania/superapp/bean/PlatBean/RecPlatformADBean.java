/*
 * Holds one page of the parsed platform-ad answer: the status code, this page's number, the total
 * page count and the page's entries.
 */
package com.galdania.superapp.bean.PlatBean;

import java.util.List;

/**
 * Answer of /apk/getPlatformADList: {"code":"10000","data":{"pagenum":1,"pages":2,"list":[ ADList ]}}.
 */
public class RecPlatformADBean {

    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int pagenum;
        private int pages;
        /**
         * The entries are ADList, which adds nothing to SubFile.
         */
        private List<ADList> list;

        public int getPagenum() {
            return pagenum;
        }

        public int getPages() {
            return pages;
        }

        public List<ADList> getList() {
            return list;
        }
    }
}
