/*
 * Carries a list of rule templates returned by the server, each with a code, display text, a type
 * and a hint for up to two parameters. Both the outer class and ListBean are Serializable, so a
 * single ListBean can travel in an Intent extra. BonusEditActivity reads it under its RULEDATA
 * key.
 */
package cn.ke51.manager.modules.bonus.bean;

import java.io.Serializable;
import java.util.List;

public class BonusRuleList implements Serializable{

    /**
     * errcode : 0
     * errmsg : success
     * s_ip : 10.15.190.39
     * list : [{"rule_code":"10001","name":"订单满多少使用积分的规则","remark":"成功购买可获得xxx积分","type":"use","param1_tip":"消费满","param2_tip":"单积分可抵扣","param1":"订单满多少使用积分的规则","param2":"订单满多少使用积分的规则","create_time":"2016-04-01"},{"rule_code":"10002","name":"订单满多少积分的规则","remark":"成功购买可获得xxx积分","type":"get","param1_tip":"消费满","param2_tip":"可获得积分","param1":"订单满多少积分的规则","param2":"订单满多少积分的规则","create_time":"2016-04-01"},{"rule_code":"10003","name":"订单满多少积分的规则","remark":"成功购买可获得xxx","type":"get","param1_tip":"消费满","param2_tip":"可获得积分","param1":"订单满多少积分的规则","param2":"订单满多少积分的规则","create_time":"2016-04-01"},{"rule_code":"10004","name":"订单满多少积分的规则","remark":"成功购买可获得xxx","type":"get","param1_tip":"消费满","param2_tip":"可获得积分","param1":"订单满多少积分的规则","param2":"订单满多少积分的规则","create_time":"2016-04-01"}]
     * alert : 成功
     */

    public String errcode;
    public String errmsg;
    public String s_ip;
    public String alert;
    /**
     * rule_code : 10001
     * name : 订单满多少使用积分的规则
     * remark : 成功购买可获得xxx积分
     * type : use
     * param1_tip : 消费满
     * param2_tip : 单积分可抵扣
     * param1 : 订单满多少使用积分的规则
     * param2 : 订单满多少使用积分的规则
     * create_time : 2016-04-01
     */

    public List<ListBean> list;

    public static class ListBean implements Serializable {
        /**
         * rule_code is the value BonusEditActivity sends back when it adds a rule from this
         * template.
         */
        public String rule_code;
        public String name;
        public String remark;
        public String type;
        /**
         * param1_tip and param2_tip become the hints of the two input fields in BonusEditActivity;
         * an empty tip leaves that field as the layout defines it.
         */
        public String param1_tip;
        public String param2_tip;
        public String param1;
        public String param2;
        public String create_time;
    }
}
