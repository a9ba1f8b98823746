/*
 * Gson model of a shop-list response holding status fields and three shop collections: an object
 * with two fixed keys, an array, and a private list exposed only through getShoplist. The two
 * isChecked fields start false when the JSON omits them and can hold a row's checkbox state.
 */
package cn.ke51.manager.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthShopListBean {


    public String s_ip;
    public String errcode;
    public String errmsg;
    public String alert;
    public AuthedShopsBean authed_shops;
    public List<AuthedShopsArrayBean> authed_shops_array;
    private List<ShoplistBean> shoplist;

    public List<ShoplistBean> getShoplist() {
        return shoplist;
    }

    public static class AuthedShopsBean {
        /**
         * Gson binds only these two literal keys; any other key inside the authed_shops object is
         * ignored.
         */
        @SerializedName("6224121104116554")
        public _$6224121104116554Bean _$6224121104116554;
        @SerializedName("6225882132971059")
        public _$6225882132971059Bean _$6225882132971059;

        public static class _$6224121104116554Bean {
            public String auth_bank_card;
            public String shop_id;
            public String title;
            public String bank_id_name;
            public String subtitle;
        }

        public static class _$6225882132971059Bean {
            public String auth_bank_card;
            public String shop_id;
            public String title;
            public String bank_id_name;
            public String subtitle;
        }
    }

    public static class AuthedShopsArrayBean {
        public String auth_bank_card;
        public String shop_id;
        public String title;
        public String bank_id_name;
        public String subtitle;

        public boolean isChecked = false;
    }

    public static class ShoplistBean {
        public String id;
        public String title;
        public String subtitle;
        public String current;
        public int is_authed;
        public String pic_url;
        public String shop_id;
        public String auth_bank_card;
        public String bank_id_name;
        public boolean isChecked = false;
    }
}
