/*
 * Stores one link between a seating-table id and a printer as a row of the Tables table through
 * ActiveAndroid. The printer is held as a plain long id rather than a Printer reference, so no
 * relation or join is declared here.
 */
package cn.ke51.manager.modules.printer.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Tables")
public class Tables extends Model {
    @Column(name = "TableId")
    private String table_id;
    @Column(name = "Name")//标识。
    private String name;
    /**
     * Holds a Printer row id as a number, and it stays 0 when the no-arg constructor is used.
     */
    @Column(name = "PrinterId")
    private long printer_id;

    public Tables(){}

    /**
     * Constructor
     * @param table_id 桌位Id。
     * @param printer_id 打印机Id。
     * @param name 桌位标签。
     *
     */
    public Tables(String table_id,long printer_id,String name){
        this.table_id=table_id;
        this.printer_id=printer_id;
        this.name=name;
    }

    public String getTable_id() {
        return table_id;
    }

    public void setTable_id(String table_id) {
        this.table_id = table_id;
    }

    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name=name;
    }

    public long getPrinter_id() {
        return printer_id;
    }

    public void setPrinter_id(long printer_id) {
        this.printer_id = printer_id;
    }
}
