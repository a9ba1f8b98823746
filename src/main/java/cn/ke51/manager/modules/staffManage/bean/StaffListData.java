package cn.ke51.manager.modules.staffManage.bean;

import java.util.List;

/**
 * Reply of stafflist: the company's staff.
 */
public class StaffListData {

    private List<Staff> stafflist;

    public List<Staff> getStafflist() {
        return stafflist;
    }
}
