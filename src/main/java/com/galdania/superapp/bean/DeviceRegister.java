/*
 * Groups a DeviceRegisterHead and a DeviceRegisterBody into one registration message. The
 * no-argument constructor builds a head with type "REGISTE" and the current time, plus an empty
 * body. The other constructor keeps the given parts unchanged.
 */
package com.galdania.superapp.bean;

public class DeviceRegister {
    private DeviceRegisterHead head;
    private DeviceRegisterBody body;

    public DeviceRegister(){
        this.head = new DeviceRegisterHead();
        this.body = new DeviceRegisterBody();
    }

    public DeviceRegister(DeviceRegisterHead head, DeviceRegisterBody body){
        this.head = head;
        this.body = body;
    }

    public DeviceRegisterHead getHead() {
        return head;
    }

    public void setHead(DeviceRegisterHead head) {
        this.head = head;
    }

    public DeviceRegisterBody getBody() {
        return body;
    }

    public void setBody(DeviceRegisterBody body) {
        this.body = body;
    }

}
