package cn.ke51.manager.modules.staffManage.bean;

/**
 * Reply of staffCreate: the staff member as created.
 */
public class AddStaffResult {

    private Staff staff;

    public Staff getStaff() {
        return staff;
    }
}
