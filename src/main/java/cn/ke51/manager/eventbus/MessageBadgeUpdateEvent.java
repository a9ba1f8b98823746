/*
 * Carries an int count from the constructor; being primitive, it cannot be null.
 */
package cn.ke51.manager.eventbus;

/**
 * 消息更新时，标记清除
 */
public class MessageBadgeUpdateEvent {

    public int count;

    public MessageBadgeUpdateEvent(int count) {
        this.count = count;
    }
}
