/*
 * Describes one content item: its key, its title, and a list of SubFile materials. It also holds
 * play count, start time and finish count as strings.
 */
package com.galdania.superapp.bean;

import java.util.List;

public class PlayhBody {
    private String content_pk;
    private String content_title;

    private List<SubFile> materials;

    /**
     * play_num, play_starttime and play_finish_num are private and have no getters or setters in
     * this class.
     */
    private String play_num;
    private String play_starttime;

    private String play_finish_num;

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
