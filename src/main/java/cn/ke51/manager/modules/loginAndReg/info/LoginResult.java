/*
 * Data holder for a login response. It carries the device's user and company data, the shop with
 * its own token and industry, and the error fields, and keeps need_shop as a raw string. All
 * fields are public and have no behaviour.
 */
package cn.ke51.manager.modules.loginAndReg.info;

public class LoginResult {

    public DeviceDataBean device_data;

    public ShopBean shop;

    public String errcode;
    public String errmsg;
    public String alert;
    public String need_shop;

    public static class DeviceDataBean {

        public UserBean user;
        public String company_logo;
        public String company_id;
        public String company_name;

        public static class UserBean {

            public String tel;
            public String id;
            public String token;
            public String company_id;
            public String company_name;
        }
    }

    public static class ShopBean {

        public String id;
        public String token;
        public String industry_id;
        public String name;
        public String pic_url;
    }
}
