/*
 * Groups an index payload into nested holder classes whose fields are all strings: shop details, a
 * broadcast and an ad with link URLs, and lists of icons, chart points, staff figures and shops.
 */
package cn.ke51.manager.modules.index.bean;

import cn.ke51.manager.modules.bonus.bean.BaseBean;

import java.util.List;

public class IndexDataBean extends BaseBean {
    public String identity;
    public ShopBean shop;
    public BroadcastBean broadcast;
    public AdBean ad;
    public List<IconBean> icon;
    public List<ChartDataBean> chart_data;
    public List<StaffDataBean> staff_data;
    public List<ShopListBean> shop_list;

    public static class ShopBean {
        public String id;
        public String token;
        public String name;
        public String pic_url;
        public String industry_id;
    }

    public static class BroadcastBean {
        public String title;
        public String link_url;
    }

    public static class AdBean {
        public String pic_url;
        public String link_url;
    }

    public static class IconBean {
        public String value;
        public String name;
        public String pic_url;
        public String link_url;
    }

    /**
     * DataDetailActivity builds one of these from each DataInfoBean.DataBean by copying its date
     * and three totals, then hands the list to SimpleLineChart.setData.
     */
    public static class ChartDataBean {
        public String date;
        public String sum_order;
        public String sum_price;
        public String sum_original_price;
    }

    /**
     * Staff rows carry the same three totals as a chart point, plus an id, name and title.
     */
    public static class StaffDataBean {
        public String id;
        public String name;
        public String title;
        public String sum_order;
        public String sum_price;
        public String sum_original_price;
    }

    public static class ShopListBean {
        public String id;
        public String name;
        public String shoplogo_url;
    }

}
