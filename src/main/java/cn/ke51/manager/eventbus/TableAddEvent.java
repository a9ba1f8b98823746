/*
 * Carries one Table reference, stored as given, without copying it.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.table.bean.Table;

/**
 * 新增 桌台
 */
public class TableAddEvent {

    public Table table;

    public TableAddEvent(Table table) {
        this.table = table;
    }
}
