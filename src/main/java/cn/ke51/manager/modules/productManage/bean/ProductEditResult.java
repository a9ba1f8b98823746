package cn.ke51.manager.modules.productManage.bean;

/**
 * Reply of productEdit: the saved product as a list row.
 */
public class ProductEditResult {

    private Product pro;

    public Product getPro() {
        return pro;
    }
}
