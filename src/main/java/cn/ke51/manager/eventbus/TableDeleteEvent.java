/*
 * Carries one Table reference, stored as given, without copying it.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.table.bean.Table;

/**
 * 删除 桌台
 */
public class TableDeleteEvent {

    public Table table;

    public TableDeleteEvent(Table table) {
        this.table = table;
    }
}
