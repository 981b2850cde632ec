/*
 * Holds the server's reply to a display-count update: a status code and, in data, the permission
 * word and the content_pk it refers to. allow is kept as text, not as a boolean.
 */
package com.galdania.superapp.bean;

/**
 * Answer of /apk/updateContentCurrentDisplayCount: {"code":"10000","data":{"allow":"YES","content_pk":"..."}}.
 */
public class PlayRequestBodyACK {

    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String allow;
        private String content_pk;

        public String getAllow() {
            return allow;
        }

        public String getContent_pk() {
            return content_pk;
        }
    }
}
