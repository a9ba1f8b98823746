/*
 * Carries one MemberCard reference, stored as given, with no null check or copy.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.recharge.bean.MemberCard;

/**
 * 会员卡-增加会员卡成功
 */
public class MemberCardAddEvent {

    public MemberCard memberCard;

    public MemberCardAddEvent(MemberCard memberCard) {
        this.memberCard = memberCard;
    }
}
