package cn.ke51.manager.modules.statistics;

import java.util.List;

/**
 * Reply of the statistics ("statisticsData"). total holds the 7-, 30- and 90-day totals; shops
 * the shop names; data one entry per shop (same order as shops), each with one DataBean per
 * range (7, 30, 90 days). Numbers arrive as strings. Field names match the JSON keys.
 */
public class StatisticsData {

    private List<String> total;
    private List<String> shops;
    private List<List<DataBean>> data;

    public List<String> getTotal() {
        return total;
    }

    public List<String> getShops() {
        return shops;
    }

    public List<List<DataBean>> getData() {
        return data;
    }

    /**
     * One shop over one range: its total, the chart points and the chart's top value (an integer
     * string).
     */
    public static class DataBean {

        private String total;
        private String max;
        private List<String> data;

        public String getTotal() {
            return total;
        }

        public String getMax() {
            return max;
        }

        public List<String> getData() {
            return data;
        }
    }
}
