/*
 * Pairs a RecHead with a PlayRequestBody. Unlike DeviceRegister, the no-argument constructor
 * creates neither part, so both stay null until they are set or passed to the two-argument
 * constructor.
 */
package com.galdania.superapp.bean;

public class PlayRequestAck {
    private RecHead head;
    private PlayRequestBody body;

    public PlayRequestAck(){

    }

    public PlayRequestAck(RecHead head, PlayRequestBody body){
        this.head = head;
        this.body = body;
    }

    public RecHead getHead() {
        return head;
    }

    public void setHead(RecHead head) {
        this.head = head;
    }

    public PlayRequestBody getBody() {
        return body;
    }

    public void setBody(PlayRequestBody body) {
        this.body = body;
    }
}
