/*
 * Message codes that tell a printer state change apart from a toast.
 */
package cn.ke51.manager.modules.printer.printer;

public class PrinterMsgType {
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_TOAST = 2;
}
