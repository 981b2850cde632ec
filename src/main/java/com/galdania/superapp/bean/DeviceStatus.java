/*
 * Wraps one inner DeviceStatu record of device readings, all held as strings: fan speed, light,
 * volume, temperature, touch, camera, network links, Bluetooth, online and offline times, and
 * storage. The outer field is created eagerly, so getDeviceStatus returns a filled record unless a
 * caller replaces it through the setter. DeviceStatu is a non-static inner class, so creating one
 * from outside needs an enclosing DeviceStatus instance, written as outer.new DeviceStatu().
 */
package com.galdania.superapp.bean;

import com.galdania.superapp.MainApplication;

public class DeviceStatus {

    /**
     * Built together with the outer object. The default DeviceStatu constructor reads the static
     * MainApplication.deviceid at that moment, so the id captured is whatever that static holds
     * when DeviceStatus is instantiated.
     */
    public DeviceStatu deviceStatus = new DeviceStatu();

    public DeviceStatu getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(DeviceStatu deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    /**
     * Every field is a String, even ones holding a flag or a number. Flags use the literals "true"
     * and "false", so consumers compare text rather than booleans.
     */
    public class DeviceStatu{
        private String deviceid;
        private String fanspeed;
        private String light;
        private String volume;
        private String temperature;
        private String touch;
        private String camerastatus;
        private String wifi ;
        private String mobilenet;
        private String netline ;
        private String btstatus;
        /**
         * recenttimeonline, recnettimeoffline, totaltimeoffline and totaltimeonline are set by
         * neither constructor, so they stay null until their setters run.
         */
        private String recenttimeonline;
        private String recnettimeoffline;
        private String totaltimeoffline;
        private String totaltimeonline;
        private String currenttime;
        private String currentstorage;



        public String getWifi() {
            return wifi;
        }

        public void setWifi(String wifi) {
            this.wifi = wifi;
        }

        public String getMobilenet() {
            return mobilenet;
        }

        public void setMobilenet(String mobilenet) {
            this.mobilenet = mobilenet;
        }

        public String getNetline() {
            return netline;
        }

        public void setNetline(String netline) {
            this.netline = netline;
        }

        public String getCurrentstorage() {
            return currentstorage;
        }

        public void setCurrentstorage(String currentstorage) {
            this.currentstorage = currentstorage;
        }

        public String getCurrenttime() {
            return currenttime;
        }

        public void setCurrenttime(String currenttime) {
            this.currenttime = currenttime;
        }

        public String getRecenttimeonline() {
            return recenttimeonline;
        }

        public void setRecenttimeonline(String recenttimeonline) {
            this.recenttimeonline = recenttimeonline;
        }

        public String getRecnettimeoffline() {
            return recnettimeoffline;
        }

        public void setRecnettimeoffline(String recnettimeoffline) {
            this.recnettimeoffline = recnettimeoffline;
        }

        public String getTotaltimeoffline() {
            return totaltimeoffline;
        }

        public void setTotaltimeoffline(String totaltimeoffline) {
            this.totaltimeoffline = totaltimeoffline;
        }

        public String getTotaltimeonline() {
            return totaltimeonline;
        }

        public void setTotaltimeonline(String totaltimeonline) {
            this.totaltimeonline = totaltimeonline;
        }

        public String getFanspeed() {
            return fanspeed;
        }

        public void setFanspeed(String fanspeed) {
            this.fanspeed = fanspeed;
        }

        public String getLight() {
            return light;
        }

        public void setLight(String light) {
            this.light = light;
        }

        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getDeviceid() {
            return deviceid;
        }

        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }

        public String getTouch() {
            return touch;
        }

        public void setTouch(String touch) {
            this.touch = touch;
        }

        public String getCamerastatus() {
            return camerastatus;
        }

        public void setCamerastatus(String camerastatus) {
            this.camerastatus = camerastatus;
        }

        public String getBtstatus() {
            return btstatus;
        }

        public void setBtstatus(String btstatus) {
            this.btstatus = btstatus;
        }

        /**
         * Stores the eight given readings and forces wifi, mobilenet and netline to "false".
         * currenttime and currentstorage are left null here, unlike in the default constructor,
         * which fills both.
         */
        public DeviceStatu(String deviceid, String fanspeed, String light, String volume, String temperature, String touch, String camerastatus, String btstatus) {
            this.deviceid = deviceid;
            this.fanspeed = fanspeed;
            this.light = light;
            this.volume = volume;
            this.temperature = temperature;
            this.touch = touch;
            this.camerastatus = camerastatus;
            // The network flags are not parameters, so an active link is reported only by calling
            // setWifi, setMobilenet or setNetline afterwards.
            this.wifi = "false";
            this.mobilenet = "false" ;
            this.netline="false";
            this.btstatus = btstatus;
        }

        /**
         * Default readings: the id comes from MainApplication.deviceid, fan speed, light, volume
         * and temperature are "1", touch, camera and Bluetooth are "true", all three network links
         * are "false", and currenttime and currentstorage get fixed strings.
         */
        public DeviceStatu(){
            this.deviceid = MainApplication.deviceid;
            this.fanspeed = "1";
            this.light = "1";
            this.volume = "1";
            this.temperature = "1";
            this.touch = "true";
            this.camerastatus = "true";
            this.wifi = "false";
            this.mobilenet = "false" ;
            this.netline="false";
            this.btstatus = "true";
            this.currenttime = "110";
            this.currentstorage = "500";
        }

    }
}
