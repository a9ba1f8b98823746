package cn.ke51.manager.modules.productManage.bean;

/**
 * Reply of productStyleEdit and productStyleDelete: the spec as saved.
 */
public class OperateSpecResult {

    private ProductSpecListData.ListBean info;

    public ProductSpecListData.ListBean getInfo() {
        return info;
    }
}
