package cn.ke51.manager.modules.productManage.bean;

/**
 * One product row of the product list, the product search and the dine-in "add food" list.
 * status "0" means off the shelf and "1" on the shelf; num is the quantity picked locally when
 * adding food to a dine-in order.
 */
public class Product {

    private String id;
    private String name;
    private String price;
    private String pic_url;
    private String status;
    private String update_time;
    private int num;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
