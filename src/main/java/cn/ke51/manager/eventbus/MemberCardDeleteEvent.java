/*
 * Carries one MemberCard; the constructor parameter's name differs from the field's, but the value
 * is stored unchanged.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.recharge.bean.MemberCard;

/**
 * 会员卡-删除会员卡成功
 */
public class MemberCardDeleteEvent {

    public MemberCard memberCard;

    public MemberCardDeleteEvent(MemberCard bankCard) {
        this.memberCard = bankCard;
    }
}
