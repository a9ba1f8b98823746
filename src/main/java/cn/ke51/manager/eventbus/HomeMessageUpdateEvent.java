/*
 * Carries one message bean of the nested MessageListData.ListBean type, stored by reference
 * exactly as the constructor receives it.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.main.info.MessageListData;

/**
 * 首页消息更新
 */
public class HomeMessageUpdateEvent {

    public MessageListData.ListBean message;

    public HomeMessageUpdateEvent(MessageListData.ListBean message) {
        this.message = message;
    }
}
