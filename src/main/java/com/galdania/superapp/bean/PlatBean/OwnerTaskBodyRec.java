/*
 * Holds the parsed self-ad answer: a status code and one publication with its key, title and time
 * window, plus the material entries that belong to it.
 */
package com.galdania.superapp.bean.PlatBean;

import com.galdania.superapp.bean.SubFile;

import java.util.List;

/**
 * Answer of /apk/getSelfADList: {"code":"10000","data":{"publish_content_pk":"...",
 * "publish_content_title":"...","publish_content_start_time":ms,"publish_content_end_time":ms,
 * "materials":[ SubFile ]}}.
 */
public class OwnerTaskBodyRec {

    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String publish_content_pk;
        private String publish_content_title;
        /**
         * Kept as long so millisecond values beyond the int limit of 2,147,483,647 fit.
         */
        private long publish_content_start_time;
        private long publish_content_end_time;
        /**
         * Each material uses the same SubFile fields as the platform list entries.
         */
        private List<SubFile> materials;

        public String getPublish_content_pk() {
            return publish_content_pk;
        }

        public String getPublish_content_title() {
            return publish_content_title;
        }

        public long getPublish_content_start_time() {
            return publish_content_start_time;
        }

        public long getPublish_content_end_time() {
            return publish_content_end_time;
        }

        public List<SubFile> getMaterials() {
            return materials;
        }
    }
}
