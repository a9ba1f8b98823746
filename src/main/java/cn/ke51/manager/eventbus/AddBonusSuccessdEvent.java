/*
 * A plain event object that carries one message string, read through getMsg.
 */
package cn.ke51.manager.eventbus;

/**
 * 积分规则已添加，积分页需要重新加载
 */
public class AddBonusSuccessdEvent {

    private String msg;

    public AddBonusSuccessdEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
