/*
 * Plain data holder for a table QR binding result: id, name and current status.
 */
package cn.ke51.manager.bean;

public class BindTableQrResult {
    public String id;
    public String name;
    public String current_status;
}
