package com.daltedex.module_idiomhero.common;

/**
 * EventBus message: event names what happened, msg carries its text payload.
 */
public class MessageEvent {

    /**
     * Both fields are final; post a new instance instead of changing one.
     */
    public final String event;

    public final String msg;

    public MessageEvent(String event, String msg) {
        this.event = event;
        this.msg = msg;
    }
}
