/*
 * Carries one message bean of the nested CustomerMessageListData.ListBean type, stored by
 * reference exactly as the constructor receives it.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.message.bean.CustomerMessageListData;

/**
 * 消息更新
 */
public class MessageUpdateEvent {

    public CustomerMessageListData.ListBean message;

    public MessageUpdateEvent(CustomerMessageListData.ListBean message) {
        this.message = message;
    }
}
