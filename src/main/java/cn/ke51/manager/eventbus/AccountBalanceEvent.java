/*
 * Carries a balance as a String, stored exactly as passed in the constructor.
 */
package cn.ke51.manager.eventbus;

/**
 * 更新我的账号余额
 */
public class AccountBalanceEvent {

    public String balance;

    public AccountBalanceEvent(String balance) {
        this.balance = balance;
    }
}
