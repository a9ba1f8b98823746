/*
 * Declares an empty class with no fields or methods.
 */
package cn.ke51.manager.component.printer.data;

public class PrintModel {
}
