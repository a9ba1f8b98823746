/*
 * Gives PrinterWriter its 80 mm sizes: line width 24, string width 23 for one column and 47
 * otherwise, and a drawable max width of 500.
 */
package cn.ke51.manager.component.printer;

import java.io.IOException;

public class PrinterWriter80mm extends PrinterWriter {

    public static final int TYPE_80 = 80;

    public PrinterWriter80mm() throws IOException {
        super();
    }

    @Override
    protected int getLineWidth() {
        return 24;
    }

    @Override
    protected int getLineStringWidth(int colCount) {
        // Any count other than 1, including 0 or a negative count, gets 47.
        switch (colCount) {
            case 1:
                return 23;
            default:
                return 47;
        }
    }

    @Override
    protected int getDrawableMaxWidth() {
        return 500;
    }
}
