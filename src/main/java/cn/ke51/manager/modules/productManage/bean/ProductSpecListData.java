package cn.ke51.manager.modules.productManage.bean;

import java.util.List;

/**
 * Reply of productStyleList: the specs of one product.
 */
public class ProductSpecListData {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One spec. id is the id of the product it belongs to; sku_no names the spec itself and is
     * null for a spec not yet saved.
     */
    public static class ListBean {

        private String id;
        private String name;
        private String price;
        private String stock_sum;
        private String cost_price;
        private String bar_code;
        private String sku_no;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStock_sum() {
            return stock_sum;
        }

        public void setStock_sum(String stock_sum) {
            this.stock_sum = stock_sum;
        }

        public String getCost_price() {
            return cost_price;
        }

        public void setCost_price(String cost_price) {
            this.cost_price = cost_price;
        }

        public String getBar_code() {
            return bar_code;
        }

        public void setBar_code(String bar_code) {
            this.bar_code = bar_code;
        }

        public String getSku_no() {
            return sku_no;
        }
    }
}
