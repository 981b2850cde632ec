/*
 * The type and text are fixed at construction; with no setters, receivers can only read the code
 * and act on it.
 */
package com.galdania.superapp.event;

/**
 * EventBus message: a type code and its text.
 */
public class OwnerADEvent {
    private int type;
    private String msg;

    public OwnerADEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
