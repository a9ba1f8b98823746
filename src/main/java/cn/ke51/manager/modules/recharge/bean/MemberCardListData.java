package cn.ke51.manager.modules.recharge.bean;

import java.util.List;

/**
 * Reply of the recharge card list ("rechargeList"). The list is kept and changed in place as
 * cards are added or deleted.
 */
public class MemberCardListData {

    private List<MemberCard> list;

    public List<MemberCard> getList() {
        return list;
    }
}
