/*
 * Carries one Tag reference, stored as given and publicly reassignable.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.tag.bean.Tag;

/**
 * 标签增加事件
 */
public class TagAddEvent {

    public Tag tag;

    public TagAddEvent(Tag tag) {
        this.tag = tag;
    }
}
