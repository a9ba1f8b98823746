/*
 * Holds a single message string, given once at construction.
 */
package cn.ke51.manager.component.print.event;

public class PrintMsgEvent {
    public String msg;
    public PrintMsgEvent(String msg) {
        this.msg = msg;
    }
}
