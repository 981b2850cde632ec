/*
 * Pairs a StandardHead with a TaskBody. Only the default constructor exists, so both parts start
 * null and are filled through setters.
 */
package com.galdania.superapp.bean;

public class ReceiveTaskBean {
    private StandardHead head;
    private TaskBody body;

    public StandardHead getHead() {
        return head;
    }

    public void setHead(StandardHead head) {
        this.head = head;
    }

    public TaskBody getBody() {
        return body;
    }

    public void setBody(TaskBody body) {
        this.body = body;
    }

}
