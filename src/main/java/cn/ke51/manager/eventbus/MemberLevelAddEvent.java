/*
 * Carries one Level reference, stored as given with no null check or copy.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.memberLevel.bean.Level;

/**
 * 会员卡-增加等级成功
 */
public class MemberLevelAddEvent {

    public Level level;

    public MemberLevelAddEvent(Level level) {
        this.level = level;
    }
}
