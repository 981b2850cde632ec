/*
 * Pairs an AliPushHead with a ControlData body as one message. The no-argument constructor fills
 * both parts with new default instances. The two-argument constructor stores whatever references
 * it is given, including null.
 */
package com.galdania.superapp.bean;

public class AliPushControl {
    private AliPushHead head;
    private ControlData body;
    public AliPushHead getAliPushHead() {
        return head;
    }

    public void setAliPushHead(AliPushHead aliPushHead) {
        this.head = aliPushHead;
    }

    public ControlData getControlData() {
        return body;
    }

    public void setControlData(ControlData controlData) {
        this.body = controlData;
    }

    public AliPushControl(AliPushHead aliPushHead, ControlData controlData) {
        this.head = aliPushHead;
        this.body = controlData;
    }

    public AliPushControl(){
        this.head = new AliPushHead();
        this.body = new ControlData();
    }
}
