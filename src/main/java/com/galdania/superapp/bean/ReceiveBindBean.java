/*
 * Pairs a RecHead with a UserData body. Only the default constructor exists, so both start null
 * until their setters run.
 */
package com.galdania.superapp.bean;

public class ReceiveBindBean {
    private RecHead head;

    private UserData body;

    public RecHead getHead() {
        return head;
    }

    public void setHead(RecHead head) {
        this.head = head;
    }

    public UserData getBody() {
        return body;
    }

    public void setBody(UserData body) {
        this.body = body;
    }
}
