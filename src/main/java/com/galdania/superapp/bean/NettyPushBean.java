/*
 * Holds the title and content text of one pushed message, with plain getters and setters and no
 * defaults, so both start as null.
 */
package com.galdania.superapp.bean;

public class NettyPushBean {

    private String Content;
    private String Title;

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
