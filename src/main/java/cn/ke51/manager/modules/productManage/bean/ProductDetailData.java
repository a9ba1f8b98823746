package cn.ke51.manager.modules.productManage.bean;

import java.util.List;

/**
 * Reply of product: the full record of one product. The detail screen edits the ProductBean in
 * place and sends all its fields back with productEdit.
 */
public class ProductDetailData {

    private ProductBean product;

    public ProductBean getProduct() {
        return product;
    }

    public static class ProductBean {

        private String id;
        private String name;
        private String cate_id;
        private String tag_name;
        private String price;
        private String pic_url;
        private String stock_sum;
        private String description;
        private String unit_name;
        private String cost_price;
        private String bar_code;
        private List<String> pic_urls;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCate_id() {
            return cate_id;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        /**
         * The category name shown on the detail screen.
         */
        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getStock_sum() {
            return stock_sum;
        }

        public void setStock_sum(String stock_sum) {
            this.stock_sum = stock_sum;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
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

        /**
         * The gallery pictures; Gson fills an ArrayList, which the detail screen relies on when it
         * casts this list for the image editor.
         */
        public List<String> getPic_urls() {
            return pic_urls;
        }

        public void setPic_urls(List<String> pic_urls) {
            this.pic_urls = pic_urls;
        }
    }
}
