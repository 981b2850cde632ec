/*
 * Both fields start as empty strings rather than null, so a fresh status names no content and no
 * verdict.
 */
package com.galdania.superapp.bean;

/**
 * The content the service last asked to play (content_pk) and whether the server let it play
 * ("true" or "false").
 */
public class PlayingTaskStatus {
    private String id = "";
    private String status = "";

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
