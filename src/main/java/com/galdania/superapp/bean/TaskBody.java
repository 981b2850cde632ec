/*
 * Describes one content task: its key, title, start and end times and two totals, all kept as
 * strings, plus its list of SubFile materials. It holds these values and hands them back
 * unchanged.
 */
package com.galdania.superapp.bean;

import java.util.List;

public class TaskBody {

    private String content_endtime;
    /**
     * Both totals are strings, so any count or duration they hold must be parsed before use. Each
     * returns null until its setter runs.
     */
    private String content_total_time;
    private String content_total_display;
    private String content_starttime;
    private String content_pk;
    private String content_title;
    /**
     * Holds the list reference given to setMaterials, so changes the caller later makes through
     * that list show up here too.
     */
    private List<SubFile> materials;

    public String getContent_endtime() {
        return content_endtime;
    }

    public void setContent_endtime(String content_endtime) {
        this.content_endtime = content_endtime;
    }

    public String getContent_total_time() {
        return content_total_time;
    }

    public void setContent_total_time(String content_total_time) {
        this.content_total_time = content_total_time;
    }

    public String getContent_total_display() {
        return content_total_display;
    }

    public void setContent_total_display(String content_total_display) {
        this.content_total_display = content_total_display;
    }

    public String getContent_starttime() {
        return content_starttime;
    }

    public void setContent_starttime(String content_starttime) {
        this.content_starttime = content_starttime;
    }

    public String getContent_pk() {
        return content_pk;
    }

    public void setContent_pk(String content_pk) {
        this.content_pk = content_pk;
    }

    public String getContent_title() {
        return content_title;
    }

    public void setContent_title(String content_title) {
        this.content_title = content_title;
    }

    public List<SubFile> getMaterials() {
        return materials;
    }

    public void setMaterials(List<SubFile> materials) {
        this.materials = materials;
    }

}
