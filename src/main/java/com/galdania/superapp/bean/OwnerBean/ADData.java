/*
 * Holds one published content item: its key, title, start and end times kept as text, and its list
 * of ADList materials. It only stores and returns what is set, with no checks or conversion.
 */
package com.galdania.superapp.bean.OwnerBean;

import com.galdania.superapp.bean.PlatBean.ADList;

import java.util.List;

public class ADData {
    /**
     * Kept as an int here, while PullOwnerADBean and PushOwner.Data carry a key of the same name
     * as a String, so passing it between them needs a conversion.
     */
    private int publish_content_pk;
    private String publish_content_title;
    private String content_starttime;
    private String content_endtime;
    private List<ADList> materials;

    public void setPublish_content_pk(int publish_content_pk) {
        this.publish_content_pk = publish_content_pk;
    }

    public int getPublish_content_pk() {
        return publish_content_pk;
    }

    public void setPublish_content_title(String publish_content_title) {
        this.publish_content_title = publish_content_title;
    }

    public String getPublish_content_title() {
        return publish_content_title;
    }

    public void setContent_starttime(String content_starttime) {
        this.content_starttime = content_starttime;
    }

    public String getContent_starttime() {
        return content_starttime;
    }

    public void setContent_endtime(String content_endtime) {
        this.content_endtime = content_endtime;
    }

    public String getContent_endtime() {
        return content_endtime;
    }

    public List<ADList> getMaterials() {
        return materials;
    }

    public void setMaterials(List<ADList> materials) {
        this.materials = materials;
    }
}
