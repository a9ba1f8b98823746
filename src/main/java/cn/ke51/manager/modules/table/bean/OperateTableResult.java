package cn.ke51.manager.modules.table.bean;

/**
 * Reply of shopTableOp (add, rename, bind a QR code): the table as saved.
 */
public class OperateTableResult {

    private Table info;

    public Table getInfo() {
        return info;
    }
}
