package com.ralreza.prototype.net;

/**
 * Posted on the event bus for an API response.
 */
public class ResponseEvent {
}
