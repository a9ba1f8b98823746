package cn.ke51.manager.modules.withdraw.bean;

import java.util.List;

/**
 * Reply of bankcardList: the account's bank cards.
 */
public class BankCardListData {

    private List<BankCard> list;

    public List<BankCard> getList() {
        return list;
    }
}
