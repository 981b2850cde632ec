/*
 * Collects PlayFinishInfo records in arrival order. updatePlayTaskInfo appends without replacing
 * anything and accepts duplicates or null. The getter returns the live list, so outside changes
 * alter it directly.
 */
package com.galdania.superapp.bean;

import java.util.ArrayList;
import java.util.List;

public class PlayTaskInfo {


    private List<PlayFinishInfo> playFinishInfos = new ArrayList<>();

    public void updatePlayTaskInfo(PlayFinishInfo taskInfo) {
        playFinishInfos.add(taskInfo);
    }

    public List<PlayFinishInfo> getPlayFinishInfos() {
        return playFinishInfos;
    }

    public void setPlayFinishInfos(List<PlayFinishInfo> playFinishInfos) {
        this.playFinishInfos = playFinishInfos;
    }
}
