/*
 * Has no fields, so the class type alone is the signal and any two instances are interchangeable.
 */
package cn.ke51.manager.eventbus;

/**
 * SessionId失效
 */
public class SessionIdExpireEvent {

    public SessionIdExpireEvent() {

    }
}
