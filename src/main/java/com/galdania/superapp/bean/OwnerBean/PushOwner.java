/*
 * Pairs a RecHead header with a body that holds only a content key; the getters and setters just
 * store and return the two parts.
 */
package com.galdania.superapp.bean.OwnerBean;

import com.galdania.superapp.bean.RecHead;

public class PushOwner {

    private RecHead head;
    private Data body;

    public RecHead getHead() {
        return head;
    }

    public void setHead(RecHead head) {
        this.head = head;
    }

    public Data getBody() {
        return body;
    }

    public void setBody(Data body) {
        this.body = body;
    }

    /**
     * An inner, non-static class, so each Data instance belongs to an enclosing PushOwner.
     */
    public class Data {
        private String publish_content_pk;

        public String getPublish_content_pk() {
            return publish_content_pk;
        }

        public void setPublish_content_pk(String publish_content_pk) {
            this.publish_content_pk = publish_content_pk;
        }
    }
}
