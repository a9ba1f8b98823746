/*
 * Carries one BankCard reference, stored as given with no null check or copy.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.withdraw.bean.BankCard;

/**
 * 提现-删除银行卡成功
 */
public class BankCardDeleteEvent {

    public BankCard bankCard;

    public BankCardDeleteEvent(BankCard bankCard) {
        this.bankCard = bankCard;
    }
}
