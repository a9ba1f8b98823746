/*
 * Carries one message bean of the nested CustomerMessageListData.ListBean type, stored by
 * reference as passed in.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.message.bean.CustomerMessageListData;

/**
 * 发送新消息
 */
public class MessageAddEvent {

    public CustomerMessageListData.ListBean message;

    public MessageAddEvent(CustomerMessageListData.ListBean message) {
        this.message = message;
    }
}
