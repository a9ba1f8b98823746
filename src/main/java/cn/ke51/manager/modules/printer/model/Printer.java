/*
 * Stores one printer configuration as a row of the Printers table through ActiveAndroid, and lets
 * it pass between Android components as a Parcelable. A Bluetooth printer is built with the
 * constructor that takes a MAC address. A network printer is built with the one that takes an IP
 * and port, and the other address field stays null. The int columns hold the codes from
 * PrinterConstants. The parcel writer and the parcel constructor must list the ten fields in the
 * same order.
 */
package cn.ke51.manager.modules.printer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Printers")
public class Printer extends Model implements Parcelable {
    @Column(name = "Name")
    private String name;
    @Column(name = "Type")
    private int type;//0：蓝牙，1：网口。
    @Column(name = "PagerSpecification")
    private int pager_specification = 0;//0:58mm,1,80mm。
    @Column(name = "Mac")
    private String mac;
    /**
     * The unique constraint stops two saved rows from sharing an IP. Because SQLite treats NULLs
     * as distinct, several Bluetooth printers with a null IP can still be saved.
     */
    @Column(name = "Ip",unique = true)
    private String ip;
    /**
     * Neither the no-arg constructor nor the MAC constructor assigns port, so both keep 9100.
     */
    @Column(name = "Port")
    private int port = 9100;//默认端口9100
    @Column(name = "ReceiptType")
    private int receipt_type = 0;//0：前景，1：背景。
    @Column(name = "PrintNum")
    private int print_num = 1;//默认为1。
    @Column(name = "AutoPrint")
    private boolean auto_print = false;
    @Column(name = "PrintArea")
    private int print_area = 0;//打印区域，0：全部，1：部分。

    /**
     * ActiveAndroid needs a public no-arg constructor to build loaded rows. The field initializers
     * then give 58mm paper, a foreground receipt, one copy, the full area and port 9100.
     */
    public Printer(){
        super();
    }

    /**
     * Constructor
     * @param name 名称。
     * @param type 类型。
     * @param pager_specification 大小。
     * @param ip Ip 地址。
     * @param port 端口。
     * @param receipt_type 小票类型。
     * @param print_num 打印张数。
     * @param auto_print 自动打印。
     * @param print_area 打印范围。
     */
    public Printer(String name, int type, int pager_specification, String ip, int port,
                   int receipt_type, int print_num, boolean auto_print,int print_area) {
        // mac is never assigned in this constructor, so a printer built here has a null MAC.
        this.name = name;
        this.type = type;
        this.pager_specification = pager_specification;
        this.ip = ip;
        this.port = port;
        this.receipt_type = receipt_type;
        this.print_num = print_num;
        this.auto_print = auto_print;
        this.print_area = print_area;
    }

    /**
     * Constructor
     * @param name 名称。
     * @param type 类型。
     * @param mac Mac地址。
     * @param pager_specification 大小。
     * @param receipt_type 小票类型。
     * @param print_num 打印张数。
     * @param auto_print 自动打印。
     * @param print_area 打印区域。
     */
    public Printer(String name, int type, String mac,
                   int pager_specification, int receipt_type, int print_num, boolean auto_print,int print_area){
        // ip is never assigned in this constructor, so it stays null and port keeps its 9100
        // default.
        this.name = name;
        this.type = type;
        this.mac=mac;
        this.pager_specification = pager_specification;
        this.receipt_type = receipt_type;
        this.print_num = print_num;
        this.auto_print = auto_print;
        this.print_area = print_area;
    }

    //get、set。
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPager_specification() {
        return pager_specification;
    }

    public void setPager_specification(int pager_specification) {
        this.pager_specification = pager_specification;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getReceipt_type() {
        return receipt_type;
    }

    public void setReceipt_type(int receipt_type) {
        this.receipt_type = receipt_type;
    }

    public int getPrint_num() {
        return print_num;
    }

    public void setPrint_num(int print_num) {
        this.print_num = print_num;
    }

    public boolean isAuto_print() {
        return auto_print;
    }

    public void setAuto_print(boolean auto_print) {
        this.auto_print = auto_print;
    }

    public int getPrint_area() {
        return print_area;
    }

    public void setPrint_area(int print_area) {
        this.print_area = print_area;
    }

    /**
     * Android finds this static CREATOR by name when it rebuilds Printers from a parcel, and the
     * field hands each read to the protected Parcel constructor.
     */
    public static final Creator<Printer> CREATOR = new Creator<Printer>() {
        @Override
        public Printer createFromParcel(Parcel in) {
            return new Printer(in);
        }

        @Override
        public Printer[] newArray(int size) {
            return new Printer[size];
        }
    };

    /**
     * No file descriptors are written, so no content flags are set.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order in the Parcel constructor, so a new field must take
     * the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(pager_specification);
        dest.writeString(mac);
        dest.writeString(ip);
        dest.writeInt(port);
        dest.writeInt(receipt_type);
        dest.writeInt(print_num);
        // The boolean travels as one byte, 1 for true and 0 for false, and the reader takes any
        // nonzero byte as true.
        dest.writeByte((byte) (auto_print ? 1 : 0));
        dest.writeInt(print_area);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, and a string written as null
     * reads back as null.
     */
    protected Printer(Parcel in) {
        name = in.readString();
        type = in.readInt();
        pager_specification = in.readInt();
        mac = in.readString();
        ip = in.readString();
        port = in.readInt();
        receipt_type = in.readInt();
        print_num = in.readInt();
        auto_print = in.readByte() != 0;
        print_area = in.readInt();
    }
}
