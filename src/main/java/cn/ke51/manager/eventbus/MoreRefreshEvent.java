/*
 * Has no fields, so the class type alone is the signal and any two instances are interchangeable.
 */
package cn.ke51.manager.eventbus;

/**
 * 更多tab更新
 */
public class MoreRefreshEvent {

    public MoreRefreshEvent() {

    }
}
