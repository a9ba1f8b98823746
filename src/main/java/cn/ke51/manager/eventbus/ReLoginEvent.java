/*
 * Has no fields, so the class type alone is the signal and any two instances are interchangeable.
 */
package cn.ke51.manager.eventbus;

/**
 * 重新登录
 */
public class ReLoginEvent {

    public ReLoginEvent() {

    }
}
