/*
 * Carries a list of Tag objects; the list reference is stored as given, so later changes by the
 * sender are visible to readers.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.tag.bean.Tag;

import java.util.List;

/**
 * 顾客标签变动，更新会员列表
 */
public class CustomerTagUpdateEvent {

    public List<Tag> tags;

    public CustomerTagUpdateEvent(List<Tag> tags) {
        this.tags = tags;
    }
}
