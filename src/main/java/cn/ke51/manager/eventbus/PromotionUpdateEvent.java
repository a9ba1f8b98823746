/*
 * Carries one Promotion reference, stored as given, with no null check or copy made.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.promotion.bean.Promotion;

/**
 * 优惠更新
 */
public class PromotionUpdateEvent {

    public Promotion promotion;

    public PromotionUpdateEvent(Promotion promotion) {
        this.promotion = promotion;
    }
}
