/*
 * Names one content item by content_pk and the requesting device by device_code.
 */
package com.galdania.superapp.bean;

public class PlayRequestBody {
    private String content_pk;
    private String device_code;

    /**
     * The defaults differ: content_pk starts as a single space while device_code starts empty. An
     * isEmpty check is therefore false for the first and true for the second.
     */
    public PlayRequestBody(){
        content_pk = " ";
        device_code = "";
    }

    public PlayRequestBody(String content_pk, String device_code){
        this.content_pk = content_pk;
        this.device_code = device_code;
    }

    public String getDevice_code() {
        return device_code;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public String getContent_pk() {
        return content_pk;
    }

    public void setContent_pk(String content_pk) {
        this.content_pk = content_pk;
    }

}
