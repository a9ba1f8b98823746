package cn.ke51.manager.modules.productManage.bean;

import java.util.List;

/**
 * Reply of productList and searchProduct: one page of products.
 */
public class ProductListData {

    private List<Product> prolist;

    public List<Product> getProlist() {
        return prolist;
    }
}
