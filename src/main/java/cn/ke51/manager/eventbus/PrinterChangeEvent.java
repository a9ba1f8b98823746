/*
 * Has no fields, so the class type alone is the signal and any two instances are interchangeable.
 */
package cn.ke51.manager.eventbus;

/**
 * 打印机变更
 */
public class PrinterChangeEvent {

    public PrinterChangeEvent() {

    }
}
