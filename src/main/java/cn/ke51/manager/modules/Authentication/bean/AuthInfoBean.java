/*
 * Reply carrying one shop authorization record: errcode, errmsg and alert at the top level, and
 * the record's details in info.
 */
package cn.ke51.manager.modules.Authentication.bean;

public class AuthInfoBean {

    public String errcode;
    public String errmsg;
    public InfoBean info;
    public String alert;

    /**
     * Every value is kept as a string, ids and codes included.
     */
    public static class InfoBean {
        public String id;
        public String city;
        public String county;
        public String bank_account_type;
        public String fullname;
        public String bank_card_id;
        public String bank_account_name;
        public String bank_account_id_no;
        /**
         * Region appears twice, as province, city and county and again as province_name, city_name
         * and county_name.
         */
        public String province;
        public String address;
        public String email;
        public String shortname;
        public String industry_id;
        public String industry_name;
        public String ali_account;
        public String appid;

        /**
         * Uploaded documents are referenced by URL, and store_img_pic_urls is a single string
         * rather than a list.
         */
        public String business_pic_url;
        public String loa_pic_url;
        public String industry_pic_url;
        public String store_img_pic_urls;
        public String kwy_user_id;


        public String status;
        public String bank_id;
        public String bank_name;

        public String bank_cnaps_name;
        public String business_license;
        public String id_front_pic_url;
        public String id_back_pic_url;

        public String cnap;
        public String province_name;
        public String city_name;
        public String county_name;
        public String bank_tel;

        public String bank_pic_url;
        public String principal_front_pic_url;
        public String principal_back_pic_url;
        public String main_photo_pic_url;
        public String principal_pic_url;
        public String id_name;
        public String id_no;


    }
}
