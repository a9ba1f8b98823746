package cn.ke51.manager.modules.table.bean;

import java.util.List;

/**
 * Reply of shopTableList: the tables, the URL of the dine-in introduction page, and the dine-in
 * status ("0" while dine-in has not been started yet).
 */
public class TableListData {

    private List<Table> list;
    private String explain;
    private String status;

    public List<Table> getList() {
        return list;
    }

    public String getExplain() {
        return explain;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
