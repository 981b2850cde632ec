/*
 * Holds a content key and title, start and end times as long values, and a subjson string; every
 * accessor just stores or returns its field.
 */
package com.galdania.superapp.bean.PlatBean;

public class OwnPlayinfo {

    private String publish_content_pk;
    private String publish_content_title;
    /**
     * Stored as long, unlike the String times in ADData and TaskBody, so moving values between
     * them needs parsing or formatting; both stay 0 until set.
     */
    private long content_starttime;
    private long content_endtime;
    private String subjson;

    public String getSubjson() {
        return subjson;
    }

    public void setSubjson(String subjson) {
        this.subjson = subjson;
    }

    public String getPublish_content_pk() {
        return publish_content_pk;
    }

    public void setPublish_content_pk(String publish_content_pk) {
        this.publish_content_pk = publish_content_pk;
    }

    public String getPublish_content_title() {
        return publish_content_title;
    }

    public void setPublish_content_title(String publish_content_title) {
        this.publish_content_title = publish_content_title;
    }

    public long getContent_starttime() {
        return content_starttime;
    }

    public void setContent_starttime(long content_starttime) {
        this.content_starttime = content_starttime;
    }

    public long getContent_endtime() {
        return content_endtime;
    }

    public void setContent_endtime(long content_endtime) {
        this.content_endtime = content_endtime;
    }
}
