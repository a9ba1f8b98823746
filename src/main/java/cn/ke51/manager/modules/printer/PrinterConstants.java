/*
 * Groups the int codes a printer setup is stored with: connection type, paper width, receipt type
 * and print area. Each group starts at 0, which matches the zero defaults of the matching Printer
 * fields.
 */
package cn.ke51.manager.modules.printer;

//常量。
public class PrinterConstants {
    //打印机类型。
    public interface PrinterType {
        public static final int BT = 0;
        public static final int NET = 1;
    }

    //打印机纸张大小。
    public interface Pager_Specification{
        //58mm.
        public static final int SPE_58 =0;

        //80mm.
        public static final int SPE_80 =1;
    }

    //小票类型。
    public interface ReceiptType{
        //前景。
        public static final int FOREGROUND = 0;

        //背景。
        public static final int BACKGROUND = 1;
    }

    //打印范围。
    public interface PrintArea{
        //全部打印。
        public static final int ALL = 0;
        //部分打印。
        public static final int PART = 1;
    }
}
