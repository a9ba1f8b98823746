/*
 * Carries one Staff reference, stored as given, without copying it.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.staffManage.bean.Staff;

/**
 * 更新 员工
 */
public class StaffUpdateEvent {

    public Staff staff;

    public StaffUpdateEvent(Staff staff) {
        this.staff = staff;
    }
}
