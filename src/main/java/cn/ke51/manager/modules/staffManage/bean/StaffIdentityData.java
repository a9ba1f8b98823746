package cn.ke51.manager.modules.staffManage.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of authGroupList: the roles a staff member can be given.
 */
public class StaffIdentityData {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One role. Serializable because the role picker returns it in an Intent.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
