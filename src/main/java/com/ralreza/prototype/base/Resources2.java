/*
 * Wraps the process-wide default EventBus, so every instance registers on and posts to the same
 * bus; a subscriber keeps receiving events until it unregisters.
 */
package com.ralreza.prototype.base;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus.
 */
public class Resources2 {

    private final EventBus eventBus = EventBus.getDefault();

    public void register(Object subscriber) {
        eventBus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        eventBus.unregister(subscriber);
    }

    public void post(Object event) {
        eventBus.post(event);
    }
}
