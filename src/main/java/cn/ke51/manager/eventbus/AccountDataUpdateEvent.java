/*
 * Carries one AccountData reference, which is the same object the sender passed in, since the
 * constructor does not copy it.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.withdraw.bean.AccountData;

/**
 * 更新我的账号
 */
public class AccountDataUpdateEvent {

    public AccountData accountData;

    public AccountDataUpdateEvent(AccountData accountData) {
        this.accountData = accountData;
    }
}
