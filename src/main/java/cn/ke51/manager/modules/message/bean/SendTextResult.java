package cn.ke51.manager.modules.message.bean;

import cn.ke51.manager.modules.bonus.bean.BaseBean;

/**
 * Reply of sending a text to a customer ("interactiveSend2Customer", type=text). No screen reads
 * it yet, so it holds only the status fields every reply has.
 */
public class SendTextResult extends BaseBean {
}
