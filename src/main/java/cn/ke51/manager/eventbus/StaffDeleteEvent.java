/*
 * Carries one Staff reference, stored as given, without copying it.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.staffManage.bean.Staff;

/**
 * 删除 员工
 */
public class StaffDeleteEvent {

    public Staff staff;

    public StaffDeleteEvent(Staff staff) {
        this.staff = staff;
    }
}
