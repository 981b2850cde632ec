/*
 * Combines play results, as a PlayTaskInfo, with device state, as a DeviceStatus, into one report
 * body. The constructor takes both and assigns the references it is given, and the setters can
 * swap either one later.
 */
package com.galdania.superapp.bean;

public class ReportInfo {

    private PlayTaskInfo playTaskInfo;
    private DeviceStatus deviceStatus;

    public PlayTaskInfo getPlayTaskInfo() {
        return playTaskInfo;
    }

    public void setPlayTaskInfo(PlayTaskInfo playTaskInfo) {
        this.playTaskInfo = playTaskInfo;
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(DeviceStatus deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public ReportInfo(PlayTaskInfo playTaskInfo, DeviceStatus deviceStatus) {
        this.playTaskInfo = playTaskInfo;
        this.deviceStatus = deviceStatus;
    }

}
