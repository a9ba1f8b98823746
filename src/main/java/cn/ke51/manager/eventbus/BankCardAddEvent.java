/*
 * Carries one BankCard reference, stored as given with no null check or copy.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.withdraw.bean.BankCard;

/**
 * 提现-增加银行卡成功
 */
public class BankCardAddEvent {

    public BankCard bankCard;

    public BankCardAddEvent(BankCard bankCard) {
        this.bankCard = bankCard;
    }
}
