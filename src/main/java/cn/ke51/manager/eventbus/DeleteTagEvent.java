/*
 * Carries one Tag reference, stored as given and publicly reassignable.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.tag.bean.Tag;

/**
 * 标签删除成功
 */
public class DeleteTagEvent {

    public Tag tag;

    public DeleteTagEvent(Tag tag) {
        this.tag = tag;
    }
}
