package cn.ke51.manager.modules.printer.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Links a product category to a kitchen printer that prints only some categories; printer_id
 * holds the Printers row id as text, which PrintData matches with where("PrinterId=?", id).
 */
@Table(name = "ProductCategory")
public class ProductCategory extends Model {
    @Column(name = "CategoryId")
    private String category_id;
    @Column(name = "PrinterId")
    private String printer_id;
    @Column(name = "CategoryName")
    private String category_name;

    /**
     * ActiveAndroid builds loaded rows through this constructor.
     */
    public ProductCategory() {
        super();
    }

    /**
     * @param category_id   分类Id。
     * @param printer_id    打印机Id。
     * @param category_name 分类名称。
     */
    public ProductCategory(String category_id, String printer_id, String category_name) {
        this.category_id = category_id;
        this.printer_id = printer_id;
        this.category_name = category_name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
