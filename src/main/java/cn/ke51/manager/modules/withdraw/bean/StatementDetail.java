/*
 * Holds the statementsDetail reply as Gson fills it: the one entry sits under statements, and
 * every field keeps the string the server sent, so screens do any formatting or number parsing
 * themselves.
 */
package cn.ke51.manager.modules.withdraw.bean;

/**
 * Reply of statementsDetail: one account entry in full.
 */
public class StatementDetail {

    /**
     * Null when the reply has no statements object, so callers check getStatements before reading
     * any field.
     */
    private StatementsBean statements;

    public StatementsBean getStatements() {
        return statements;
    }

    /**
     * type is "收入" or "支出"; commision and resume are shown as received.
     */
    public static class StatementsBean {

        private String type;
        /**
         * Price, fee and commision are kept as text, not numbers, so nothing is rounded or
         * converted here.
         */
        private String price;
        private String status;
        private String order_no;
        private String create_time;
        private String fee;
        private String commision;
        private String resume;
        private String remark;

        public String getType() {
            return type;
        }

        public String getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getFee() {
            return fee;
        }

        public String getCommision() {
            return commision;
        }

        public String getResume() {
            return resume;
        }

        public String getRemark() {
            return remark;
        }
    }
}
