/*
 * Gives PrinterWriter its 58 mm sizes: line width 16, string width 15 for one column and 31
 * otherwise, and a drawable max width of 380.
 */
package cn.ke51.manager.component.printer;

import java.io.IOException;

public class PrinterWriter58mm extends PrinterWriter {

    public static final int TYPE_58 = 58;
    public PrinterWriter58mm() throws IOException {
        super();
    }

    @Override
    protected int getLineWidth() {
        return 16;
    }

    @Override
    protected int getLineStringWidth(int colCount) {
        // Any count other than 1, including 0 or a negative count, gets 31.
        switch (colCount) {
            case 1:
                return 15;
            default:
                return 31;
        }
    }

    @Override
    protected int getDrawableMaxWidth() {
        return 380;
    }
}
