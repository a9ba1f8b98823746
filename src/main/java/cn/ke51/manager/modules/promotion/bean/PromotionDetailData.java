package cn.ke51.manager.modules.promotion.bean;

import java.util.List;

/**
 * Reply of promotionDetail: the promotion itself and its statistics, which the detail screen
 * shows two to a row.
 */
public class PromotionDetailData {

    private Promotion detail;
    private List<StatisticsBean> statistics;

    public Promotion getDetail() {
        return detail;
    }

    public List<StatisticsBean> getStatistics() {
        return statistics;
    }

    /**
     * One statistic cell: a caption (for example 浏览次数) and its value.
     */
    public static class StatisticsBean {

        private String title;
        private String value;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }
}
