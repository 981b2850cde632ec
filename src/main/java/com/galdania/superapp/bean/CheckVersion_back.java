/*
 * Holds the parsed version-check answer: a status code and, inside data, the offered version as
 * text and the address to fetch its APK from.
 */
package com.galdania.superapp.bean;

/**
 * Answer of /apk/getVersionInfo: {"code":"10000","data":{"version":"2","downloadUrl":"http://..."}}.
 */
public class CheckVersion_back {

    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String version;
        private String downloadUrl;

        public String getVersion() {
            return version;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
