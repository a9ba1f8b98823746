/*
 * Carries one Tag reference, stored as given and publicly reassignable.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.tag.bean.Tag;

/**
 * 标签更新事件
 */
public class TagUpdateEvent {

    public Tag tag;

    public TagUpdateEvent(Tag tag) {
        this.tag = tag;
    }
}
