package cn.ke51.manager.modules.message.bean;

import cn.ke51.manager.modules.bonus.bean.BaseBean;

/**
 * Reply of sending a text to a customer ("interactiveSend2Customer", type=text): the status
 * fields every reply has and detail, the chat message as the server stored it.
 */
public class SendTextResult extends BaseBean {

    private CustomerMessageListData.ListBean detail;

    public CustomerMessageListData.ListBean getDetail() {
        return detail;
    }
}
