package cn.ke51.manager.modules.customer.bean;

import cn.ke51.manager.modules.bonus.bean.BaseBean;
import cn.ke51.manager.modules.memberLevel.bean.Level;
import cn.ke51.manager.modules.tag.bean.Tag;

import java.util.List;

/**
 * Reply of a customer's detail ("customerDetail"): the customer, the tags it carries and its
 * member level (null while none is set). Field names match the JSON keys.
 */
public class CustomerDetailData extends BaseBean {

    private InfoBean info;
    private List<Tag> tags;
    private Level level;

    public InfoBean getInfo() {
        return info;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public Level getLevel() {
        return level;
    }

    public static class InfoBean {

        private String customer_id;
        private String name;
        private String tel;
        private String head_pic_url;
        /**
         * Balance on the member card, in yuan.
         */
        private String wallet;
        private String consume_times;
        private String consume_sum;
        /**
         * When the customer first came to the shop, "yyyy-MM-dd HH:mm:ss".
         */
        private String create_time;

        public String getCustomer_id() {
            return customer_id;
        }

        public String getName() {
            return name;
        }

        public String getTel() {
            return tel;
        }

        public String getHead_pic_url() {
            return head_pic_url;
        }

        public String getWallet() {
            return wallet;
        }

        public String getConsume_times() {
            return consume_times;
        }

        public String getConsume_sum() {
            return consume_sum;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
