/*
 * Wraps a status code around one TaskBody; the nested Data adds no fields and only places the
 * TaskBody under data.
 */
package com.galdania.superapp.bean;

/**
 * Answer of /apk/findContentInfoByScreenAndContentPk: {"code":"10000","data":{ a TaskBody }}.
 */
public class TaskBodyRec {

    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data extends TaskBody {
    }
}
