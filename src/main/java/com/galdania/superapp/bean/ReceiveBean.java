/*
 * Pairs a RecHead with a ControlData body. The body field carries the Ignore annotation, and
 * neither part is created by default, so both start null.
 */
package com.galdania.superapp.bean;

import com.galdania.superapp.utils.Ignore;

public class ReceiveBean {
    private RecHead head;

    @Ignore
    private ControlData body;

    public RecHead getHead() {
        return head;
    }

    public void setHead(RecHead head) {
        this.head = head;
    }

    public ControlData getBody() {
        return body;
    }

    public void setBody(ControlData body) {
        this.body = body;
    }
}
