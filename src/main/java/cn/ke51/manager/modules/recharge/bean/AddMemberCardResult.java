package cn.ke51.manager.modules.recharge.bean;

/**
 * Reply of creating a recharge card ("rechargeCreate"): the new card.
 */
public class AddMemberCardResult {

    private MemberCard detail;

    public MemberCard getDetail() {
        return detail;
    }
}
