/*
 * Carries a content key and a device code, and optionally a width and height, all as strings; the
 * constructors set them, and setters can change any field afterwards.
 */
package com.galdania.superapp.bean.OwnerBean;

public class PullOwnerADBean {

    private String publish_content_pk;
    private String device_code;

    /**
     * Width and height are text, not numbers, so no range or unit is checked here.
     */
    private String width;
    private String height;

    public PullOwnerADBean(String publish_content_pk, String device_code, String width, String height) {
        this.device_code = device_code;
        this.publish_content_pk = publish_content_pk;
        this.width = width;
        this.height = height;
    }

    /**
     * Leaves width and height null, so code that reads them must allow for that.
     */
    public PullOwnerADBean(String publish_content_pk, String device_code) {
        this.device_code = device_code;
        this.publish_content_pk = publish_content_pk;
    }

    public String getPublish_content_pk() {
        return publish_content_pk;
    }

    public void setPublish_content_pk(String publish_content_pk) {
        this.publish_content_pk = publish_content_pk;
    }

    public String getDevice_code() {
        return device_code;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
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
}
