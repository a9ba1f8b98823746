package cn.ke51.manager.modules.withdraw.bean;

/**
 * Reply of kwyRecharge (newRecharge). No screen reads a field of it yet: the recharge screen that
 * would use it is not in the code, so it holds nothing.
 */
public class RechargeResult {
}
