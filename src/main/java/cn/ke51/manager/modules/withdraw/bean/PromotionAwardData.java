package cn.ke51.manager.modules.withdraw.bean;

import java.util.List;

/**
 * Reply of shareHistory: the prize text and the total earned, shown at the top of the reward
 * screen, the link to share, and the records of what sharing brought in.
 */
public class PromotionAwardData {

    private String prize;
    private String total;
    private String link_url;
    private List<ListBean> list;

    public String getPrize() {
        return prize;
    }

    public String getTotal() {
        return total;
    }

    public String getLink_url() {
        return link_url;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One record: phone, time, amount and its status, all shown as received.
     */
    public static class ListBean {

        private String tel;
        private String create_time;
        private String price;
        private String status;

        public String getTel() {
            return tel;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
        }
    }
}
