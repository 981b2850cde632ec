/*
 * Header for a registration message. The default constructor sets type to "REGISTE" and the
 * timestamp to the current epoch milliseconds written as a decimal string, for example
 * "1700000000000".
 */
package com.galdania.superapp.bean;

import java.util.Date;

public class DeviceRegisterHead {
    public String type;
    public String timestamp;

    public DeviceRegisterHead(){
        Date date = new Date();
        this.type = "REGISTE";
        this.timestamp = date.getTime() + "";
    }

    public DeviceRegisterHead(String type, String timestamp){
        this.type = type;
        this.timestamp = timestamp;
    }
}
