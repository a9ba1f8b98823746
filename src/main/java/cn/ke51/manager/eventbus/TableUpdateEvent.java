/*
 * Carries one Table reference, stored as given, without copying it.
 */
package cn.ke51.manager.eventbus;

import cn.ke51.manager.modules.table.bean.Table;

/**
 * 更新 桌台
 */
public class TableUpdateEvent {

    public Table table;

    public TableUpdateEvent(Table table) {
        this.table = table;
    }
}
