package cn.ke51.manager.modules.withdraw.bean;

import java.util.List;

/**
 * Reply of statements: one page of account entries of a month or a day.
 */
public class DayStatementData {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One entry. type is "收入" or "支出"; amount is the balance after it; create_date
     * ("yyyy-MM-dd") groups entries under a day header that shows money_today, that day's income.
     */
    public static class ListBean {

        private String id;
        private String title;
        private String amount;
        private String create_time;
        private String type;
        private String price;
        private String create_date;
        private String money_today;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getType() {
            return type;
        }

        public String getPrice() {
            return price;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getMoney_today() {
            return money_today;
        }
    }
}
