/*
 * Carries one Level reference, stored as given with no null check or copy.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.memberLevel.bean.Level;

/**
 * 会员卡-删除等级成功
 */
public class MemberLevelDeleteEvent {

    public Level level;

    public MemberLevelDeleteEvent(Level level) {
        this.level = level;
    }
}
