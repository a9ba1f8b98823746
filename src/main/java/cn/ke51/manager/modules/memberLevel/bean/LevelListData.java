package cn.ke51.manager.modules.memberLevel.bean;

import java.util.List;

/**
 * Reply of the member level list ("vipList"). The list is kept and changed in place as levels
 * are added, edited or deleted.
 */
public class LevelListData {

    private List<Level> list;

    public List<Level> getList() {
        return list;
    }
}
