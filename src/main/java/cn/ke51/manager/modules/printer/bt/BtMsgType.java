/*
 * Holds the message code that signals a Bluetooth status change.
 */
package cn.ke51.manager.modules.printer.bt;

public class BtMsgType {
    public static final int BLUETOOTH_STATUS_CHANGE = 1;
}
