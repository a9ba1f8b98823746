package cn.ke51.manager.modules.memberLevel.bean;

import java.util.List;

/**
 * Reply of creating a member level ("vipEdit", op=create): the levels afterwards, the new one
 * last.
 */
public class AddLevelResult {

    private List<Level> list;

    public List<Level> getList() {
        return list;
    }
}
