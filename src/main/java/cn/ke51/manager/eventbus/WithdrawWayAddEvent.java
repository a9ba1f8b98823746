/*
 * Carries one withdraw-account bean of the nested WithdrawData.ListBean type, stored by reference
 * exactly as passed in.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.withdraw.bean.WithdrawData;

/**
 * 提现-第一步，增加提现账号成功
 */
public class WithdrawWayAddEvent {

    public WithdrawData.ListBean withdraw;

    public WithdrawWayAddEvent(WithdrawData.ListBean withdraw) {
        this.withdraw = withdraw;
    }
}
