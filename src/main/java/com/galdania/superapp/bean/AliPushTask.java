/*
 * Wraps an AliPushHead given at construction; there is no accessor, and toString always returns an
 * empty string.
 */
package com.galdania.superapp.bean;

public class AliPushTask {
    private AliPushHead aliPushHead;

    public AliPushTask(){
    }

    public AliPushTask(AliPushHead aliPushHead){
        this.aliPushHead = aliPushHead;
    }


    @Override
    public String toString() {
        return "";
    }
}
