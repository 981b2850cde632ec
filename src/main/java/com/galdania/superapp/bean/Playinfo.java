/*
 * Tracks the local state of one content item for playback. It records whether the item exists and
 * is downloaded, where it is stored, its type and JSON text, how many times it played, and whether
 * it finished. Every field starts with a non-null default, so a fresh object can be read without
 * null checks until a setter stores null.
 */
package com.galdania.superapp.bean;

public class Playinfo {

    /**
     * isexist and isdownload are text flags compared as the strings "true" and "false", not
     * booleans; both start as "false".
     */
    private String isexist = "false";
    private String isdownload = "false";
    /**
     * The string fields start as "0", including localpath and subjson. Code checking for an unset
     * path or JSON text therefore sees "0", not null or an empty string.
     */
    private String content_pk = "0";
    private String play_num = "0";
    private String play_starttime = "0";
    private String play_finish_num = "0";
    private String localpath = "0";
    /**
     * lastday is a float, not a string like the other time-related fields, so fractional values
     * are kept.
     */
    private float lastday = 0;
    private String starttime = "0";
    private String type = "0";
    private String subjson = "0";
    /**
     * isplayfinished is an int starting at 0, while the other flags in this class are strings.
     */
    private int isplayfinished = 0;

    public int getIsplayfinished() {
        return isplayfinished;
    }

    public void setIsplayfinished(int isplayfinished) {
        this.isplayfinished = isplayfinished;
    }

    public String getIsdownload() {
        return isdownload;
    }



    public void setIsdownload(String isdownload) {
        this.isdownload = isdownload;
    }

    public String getIsexist() {
        return isexist;
    }

    public void setIsexist(String isexist) {
        this.isexist = isexist;
    }

    public String getContent_pk() {
        return content_pk;
    }

    public void setContent_pk(String content_pk) {
        this.content_pk = content_pk;
    }

    public String getPlay_num() {
        return play_num;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }

    public String getPlay_starttime() {
        return play_starttime;
    }

    public void setPlay_starttime(String play_starttime) {
        this.play_starttime = play_starttime;
    }

    public String getPlay_finish_num() {
        return play_finish_num;
    }

    public void setPlay_finish_num(String play_finish_num) {
        this.play_finish_num = play_finish_num;
    }

    public String getSubjson() {
        return subjson;
    }

    public void setSubjson(String subjson) {
        this.subjson = subjson;
    }

    public String getLocalpath() {
        return localpath;
    }

    public void setLocalpath(String localpath) {
        this.localpath = localpath;
    }

    public float getLastday() {
        return lastday;
    }

    public void setLastday(float lastday) {
        this.lastday = lastday;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }


}
