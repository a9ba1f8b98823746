/*
 * Declares an empty type with no fields or methods.
 */
package cn.ke51.manager.modules.printer.util;

public class NoEvent {

}
