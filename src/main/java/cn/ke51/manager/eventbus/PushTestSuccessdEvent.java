/*
 * A plain event object that carries one message string, read through getMsg.
 */
package cn.ke51.manager.eventbus;

/**
 * 收到了推送消息；测试推送的消息为 "testPush"
 */
public class PushTestSuccessdEvent {

    private String msg;

    public PushTestSuccessdEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
