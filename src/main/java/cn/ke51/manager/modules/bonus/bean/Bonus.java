/*
 * Carries the bonus overview reply: status fields, the activation flag with its prompt,
 * yesterday's two bonus counters, and the lists of spending and earning rules. BonusActivity reads
 * bonus_status to choose between the activation prompt and the rule screen. It takes
 * yesterday_bonus entries by position and feeds use_rule and get_rule to the two rule lists.
 */
package cn.ke51.manager.modules.bonus.bean;

import java.util.List;

public class Bonus {

    /**
     * s_ip : 10.15.190.39
     * errcode : 200
     * errmsg : 成功
     * sub_title : 激活积分功能，实现巨大的市场效应。点击立即激活
     * bonus_status : N
     * yesterday_bonus : [{"type":"user","link_url":"","num":100},{"type":"merchant","link_url":"","num":100}]
     * use_rule : [{"kwy_bonus_rule_code":"11111111111","title":"订单满多少使用积分的规则"}]
     * get_rule : [{"kwy_bonus_rule_code":"11111111111","title":"订单满多少积分的规则"}]
     * alert : 成功
     */

    public String s_ip;
    public String errcode;
    public String errmsg;
    public String sub_title;
    /**
     * BonusActivity treats "N" as not yet activated; any other value shows the activated layout.
     */
    public String bonus_status;
    public String alert;

    public List<YesterdayBonusBean> yesterday_bonus;
    public List<RuleBean> use_rule;
    public List<RuleBean> get_rule;

    public static class YesterdayBonusBean {
        /**
         * type : user
         * link_url :
         * num : 100
         */

        public String type;
        public String link_url;
        public int num;
    }

    public static class UseRuleBean {
        public String kwy_bonus_rule_code;
        public String title;
    }

    public static class GetRuleBean {
        public String kwy_bonus_rule_code;
        public String title;
    }

    public static class RuleBean {
        /**
         * kwy_bonus_rule_code : 11111111111
         * title : 订单满多少使用积分的规则
         */

        public String kwy_bonus_rule_code;
        public String title;
    }
}
