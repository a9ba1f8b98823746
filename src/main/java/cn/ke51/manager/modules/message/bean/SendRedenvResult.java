package cn.ke51.manager.modules.message.bean;

/**
 * Reply of sending a red envelope to a customer ("interactiveSend2Customer", type=redenv):
 * detail is the chat message of the sent envelope, handed back to the chat screen.
 */
public class SendRedenvResult {

    private CustomerMessageListData.ListBean detail;

    public CustomerMessageListData.ListBean getDetail() {
        return detail;
    }
}
