package com.jallavo.bobo.event;

/**
 * An EventBus message: an action name and its data.
 */
public class BaseEvent<T> {

    public String action;
    public T data;

    public BaseEvent(String action, T data) {
        this.action = action;
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseEvent{action='" + action + "', data=" + data + "}";
    }
}
