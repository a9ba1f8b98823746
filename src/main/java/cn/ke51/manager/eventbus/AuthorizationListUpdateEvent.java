/*
 * Has no fields, so the class type alone is the signal and any two instances are interchangeable.
 */
package cn.ke51.manager.eventbus;

/**
 * 刷新授权列表
 */
public class AuthorizationListUpdateEvent {

    public AuthorizationListUpdateEvent() {

    }
}
