package cn.ke51.manager.modules.withdraw.bean;

import java.util.List;

/**
 * Reply of withdrawHistory: one page of withdrawals.
 */
public class WithdrawRecordData {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One withdrawal. status is "处理中", "成功" or "失败"; pre_time, when present, is the expected
     * arrival time; bankcard names the card paid to; fee is the rate in percent.
     */
    public static class ListBean {

        private String price;
        private String status;
        private String create_time;
        private String pre_time;
        private String bankcard;
        private String fee;

        public String getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getPre_time() {
            return pre_time;
        }

        public String getBankcard() {
            return bankcard;
        }

        public String getFee() {
            return fee;
        }
    }
}
