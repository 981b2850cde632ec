/*
 * Requests one content item by content_pk for a device, with width and height given as strings.
 */
package com.galdania.superapp.bean;

public class PullTaskBody {

    private String content_pk;
    private String width;
    private String height;
    private String device_code;

    /**
     * Every field starts as a single space rather than null or empty, so isEmpty is false for each
     * field of a fresh body. PlayRequestBody, by contrast, starts device_code empty.
     */
    public PullTaskBody(){
        this.content_pk = " ";
        this.width = " ";
        this.height = " ";
        this.device_code = " ";
    }

    /**
     * Stores the arguments as given; nothing checks that width and height hold numbers.
     */
    public PullTaskBody(String content_pk, String width, String height, String device_code) {
        this.content_pk = content_pk;
        this.width = width;
        this.height = height;
        this.device_code = device_code;
    }

    public String getContent_pk() {
        return content_pk;
    }

    public void setContent_pk(String content_pk) {
        this.content_pk = content_pk;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getDevice_code() {
        return device_code;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

}
