/*
 * Wraps a ReportInfo as the body under a StandardHead. The head is created with the object, so
 * only the body comes from the caller, and it is null if null is passed.
 */
package com.galdania.superapp.bean;

public class ReportBean {
    private StandardHead head = new StandardHead();
    private ReportInfo body;

    public ReportBean(ReportInfo reportInfo) {
        this.body = reportInfo;
    }

    public StandardHead getHead() {
        return head;
    }

    public void setHead(StandardHead head) {
        this.head = head;
    }

    public ReportInfo getBody() {
        return body;
    }

    public void setBody(ReportInfo body) {
        this.body = body;
    }

}
