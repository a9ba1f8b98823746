/*
 * Carries one Promotion reference, stored as given, with no null check or copy made.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.promotion.bean.Promotion;

/**
 * 优惠删除
 */
public class PromotionDeleteEvent {

    public Promotion promotion;

    public PromotionDeleteEvent(Promotion promotion) {
        this.promotion = promotion;
    }
}
