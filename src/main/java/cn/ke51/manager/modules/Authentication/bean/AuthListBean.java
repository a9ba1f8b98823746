/*
 * Reply listing a merchant's authorization records, with failed-check details and an add flag.
 */
package cn.ke51.manager.modules.Authentication.bean;

import java.util.List;

public class AuthListBean {

    public String errcode;
    public String errmsg;
    public String has_add;
    public CheckFailBean check_fail;
    public String alert;
    public List<ListBean> list;

    public static class CheckFailBean {
        public String title;
        public String id;
    }

    /**
     * One record as bound by AuthListAdapter's application row; the adapter does not display
     * has_edit, bank_id or id.
     */
    public static class ListBean {
        public String bank_card_id;
        public String bank_account_name;
        public String bank_name;
        public String bank_id;
        public String id;
        public String fullname;
        public String status;
        public String has_edit;
        public String mch_id;
        public String bank_pic_url;
    }
}
