/*
 * Has no fields, so the class type alone is the signal and any two instances are interchangeable.
 */
package cn.ke51.manager.eventbus;

/**
 * 更多模块badge改变
 */
public class MoreBadgeChangeEvent {

    public MoreBadgeChangeEvent() {

    }
}
