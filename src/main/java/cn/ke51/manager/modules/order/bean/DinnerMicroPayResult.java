/*
 * Holds the result of a dinner micro-pay call as plain fields, with a getter and a setter for each
 * and no logic of its own. Besides the error code, message and alert strings, it carries the order
 * number, a print code, and print, order, shop and operation-list parts. Those parts are typed
 * with the classes nested in DinnerOrderDetail, so code written for those nested types can read
 * them here too.
 */
package cn.ke51.manager.modules.order.bean;

import java.util.List;

public class DinnerMicroPayResult {

    /**
     * The error code, message and alert are kept as raw strings, and nothing in this class checks
     * or converts them.
     */
    private String errcode;
    private String errmsg;
    private String alert;
    private String test_str1;
    private String test_str2;
    private String test_str3;
    private String no;
    private String print_code;

    /**
     * The print, order and shop references stay null until their setters are called.
     */
    private DinnerOrderDetail.PrintBean print;

    private DinnerOrderDetail.OrderBean order;

    private DinnerOrderDetail.ShopBean shop;

    private List<DinnerOrderDetail.OperationListBean> operation_list;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getTest_str1() {
        return test_str1;
    }

    public void setTest_str1(String test_str1) {
        this.test_str1 = test_str1;
    }

    public String getTest_str2() {
        return test_str2;
    }

    public void setTest_str2(String test_str2) {
        this.test_str2 = test_str2;
    }

    public String getTest_str3() {
        return test_str3;
    }

    public void setTest_str3(String test_str3) {
        this.test_str3 = test_str3;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getPrint_code() {
        return print_code;
    }

    public void setPrint_code(String print_code) {
        this.print_code = print_code;
    }

    public DinnerOrderDetail.PrintBean getPrint() {
        return print;
    }

    public void setPrint(DinnerOrderDetail.PrintBean print) {
        this.print = print;
    }

    public DinnerOrderDetail.OrderBean getOrder() {
        return order;
    }

    public void setOrder(DinnerOrderDetail.OrderBean order) {
        this.order = order;
    }

    public DinnerOrderDetail.ShopBean getShop() {
        return shop;
    }

    public void setShop(DinnerOrderDetail.ShopBean shop) {
        this.shop = shop;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller who changes it changes this
     * result; it is null until setOperation_list is called.
     */
    public List<DinnerOrderDetail.OperationListBean> getOperation_list() {
        return operation_list;
    }

    public void setOperation_list(List<DinnerOrderDetail.OperationListBean> operation_list) {
        this.operation_list = operation_list;
    }

}
