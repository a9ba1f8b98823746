/*
 * Carries one Staff reference, stored as given, without copying it.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.staffManage.bean.Staff;

/**
 * 新增 员工
 */
public class StaffAddEvent {

    public Staff staff;

    public StaffAddEvent(Staff staff) {
        this.staff = staff;
    }
}
