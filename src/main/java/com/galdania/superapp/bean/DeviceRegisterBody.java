/*
 * Carries the device details sent with a registration: identifiers, network address, screen size,
 * storage, location and device type. All of these are strings in public fields, with getters and
 * setters named after most of them. Fields can be filled one by one or all at once through the
 * eleven-argument constructor. The empty constructor leaves every field null.
 */
package com.galdania.superapp.bean;

public class DeviceRegisterBody {
    public String device_code;
    public String ali_push_code;
    public String device_mac;
    public String latest_online_ipaddress;
    /**
     * 屏幕宽度
     */
    public String screen_width;
    /**
     * 屏幕高度
     */
    public String screen_height;
    /**
     * max_store is read and written through getMax_size and setMax_size rather than through
     * accessors named after the field.
     */
    public String max_store;
    
    public String addr;
    
    /**
     * lat and lon have no getters or setters here. Because both fields are public, they are set
     * through the full constructor or by direct field access.
     */
    public String lat;
    public String lon;
    public String device_type;

    public String getdevice_type() {
        return device_type;
    }

    public void setdevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getMax_size() {
        return max_store;
    }

    public void setMax_size(String size) {
        this.max_store = size;
    }

    public String getDevice_code() {
        return device_code;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public String getAli_push_code() {
        return ali_push_code;
    }

    public void setAli_push_code(String ali_push_code) {
        this.ali_push_code = ali_push_code;
    }

    public String getDevice_mac() {
        return device_mac;
    }
    public void setDevice_mac(String device_mac) {
        this.device_mac = device_mac;
    }
    public String getLatest_online_ipaddress() {
        return latest_online_ipaddress;
    }
    public void setLatest_online_ipaddress(String latest_online_ipaddress) {
        this.latest_online_ipaddress = latest_online_ipaddress;
    }

    public String getScreen_height() {
        return screen_height;
    }

    public void setScreen_height(String screen_height) {
        this.screen_height = screen_height;
    }

    public String getScreen_width() {
        return screen_width;
    }

    public void setScreen_width(String screen_width) {
        this.screen_width = screen_width;
    }

    /**
     * Assigns each argument to its matching field without parsing. Values that look numeric, such
     * as screen size, storage and coordinates, therefore stay strings exactly as passed.
     */
    public DeviceRegisterBody(String device_code, String ali_push_code, String device_mac,
                              String latest_online_ipaddress, String screen_width, String screen_height, String max_store, String addr, String lat , String lon, String device_type) {
        this.device_code = device_code;
        this.ali_push_code = ali_push_code;
        this.device_mac = device_mac;
        this.latest_online_ipaddress = latest_online_ipaddress;
        this.screen_width = screen_width;
        this.screen_height= screen_height;
        this.screen_height= screen_height;

        this.max_store = max_store;
        this.addr = addr;
        this.lat = lat;
        this.lon = lon;

        this.device_type = device_type;
    }

    public DeviceRegisterBody(){}
}
