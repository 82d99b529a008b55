/*
 * An immutable event carrying one int code whose meaning is agreed between the poster and the
 * subscribers.
 */
package com.ralreza.prototype.event;

/**
 * Posted on the event bus when the user's data changed; the type says what changed.
 */
public class UserEvent {

    private final int type;

    public UserEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
