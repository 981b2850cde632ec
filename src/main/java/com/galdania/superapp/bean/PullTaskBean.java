/*
 * Pairs a RecHead with a PullTaskBody. Its only constructor takes both parts, so there is no
 * default instance, and either part is null if null is passed.
 */
package com.galdania.superapp.bean;

public class PullTaskBean {
    private RecHead head;
    private PullTaskBody body;

    public PullTaskBean(RecHead head, PullTaskBody body) {
        this.head = head;
        this.body = body;
    }

    public RecHead getHead() {
        return head;
    }

    public void setHead(RecHead head) {
        this.head = head;
    }

    public PullTaskBody getBody() {
        return body;
    }

    public void setBody(PullTaskBody body) {
        this.body = body;
    }
}
