/*
 * Describes the detail-screen result: a title plus a list of entries, one per date, each carrying
 * string totals and a list of title/value statistic pairs.
 */
package cn.ke51.manager.modules.index.bean;

import cn.ke51.manager.modules.bonus.bean.BaseBean;

import java.util.List;

public class DataInfoBean extends BaseBean {

    public String title;
    public List<DataBean> data;

    public static class DataBean {
        public String date;
        public String sum_order;
        public String sum_price;
        public String sum_original_price;
        public List<StatisticsBean> statistics;

        public static class StatisticsBean {
            public String title;
            public String value;
        }
    }
}
