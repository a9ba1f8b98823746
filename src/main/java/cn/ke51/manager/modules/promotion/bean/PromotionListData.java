package cn.ke51.manager.modules.promotion.bean;

import java.util.List;

/**
 * Reply of promotionList: one page of the shop's promotions.
 */
public class PromotionListData {

    private List<Promotion> list;

    public List<Promotion> getList() {
        return list;
    }
}
