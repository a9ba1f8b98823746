package cn.ke51.manager.modules.promotion.bean;

import java.util.List;

/**
 * Reply of promotionGroupSendHistory: one page of group-send records.
 */
public class GroupSendRecordData {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One group send. status is "成功", "失败" (remark then gives the reason) or "发送中";
     * sent_people is the number reached, expect_people the number expected while sending.
     */
    public static class ListBean {

        private String title;
        private String create_time;
        private String status;
        private String sent_people;
        private String expect_people;
        private String remark;

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getStatus() {
            return status;
        }

        public String getSent_people() {
            return sent_people;
        }

        public String getExpect_people() {
            return expect_people;
        }

        public String getRemark() {
            return remark;
        }
    }
}
