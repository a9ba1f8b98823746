package cn.ke51.manager.modules.withdraw.bean;

import java.util.List;

/**
 * Reply of statementsMonthSum: one page of monthly sums.
 */
public class MonthStatementData {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One month: date as "yyyy年MM月", its amount, money in, money out and fees.
     */
    public static class ListBean {

        private String date;
        private String amount;
        private String in_price;
        private String out_price;
        private String fee;

        public String getDate() {
            return date;
        }

        public String getAmount() {
            return amount;
        }

        public String getIn_price() {
            return in_price;
        }

        public String getOut_price() {
            return out_price;
        }

        public String getFee() {
            return fee;
        }
    }
}
