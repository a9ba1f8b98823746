package cn.ke51.manager.component.printer;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Builds one receipt as ESC/POS bytes for a thermal printer: the writer starts with ESC @
 * (initialise), each call appends its command or text, and getData() returns the bytes to send.
 * Text is encoded in GBK, as Chinese receipt printers expect, so a Chinese character takes two
 * columns and an ASCII character one. The paper subclasses give the widths: getLineWidth() in
 * full-width characters, getLineStringWidth(textSize) in columns at a text size, and
 * getDrawableMaxWidth() in dots for images.
 */
public abstract class PrinterWriter {

    public static final Charset CHARSET = Charset.forName("GBK");

    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;
    private static final byte LF = 0x0A;
    /** Rows per raster command; long images are sent in bands, as small printers buffer little. */
    private static final int RASTER_BAND_ROWS = 255;

    private final ByteArrayOutputStream mBuffer = new ByteArrayOutputStream();

    public PrinterWriter() throws IOException {
        write(ESC, '@');
    }

    protected abstract int getLineWidth();

    protected abstract int getLineStringWidth(int textSize);

    protected abstract int getDrawableMaxWidth();

    /** Columns taken by the text once encoded in GBK (two for a Chinese character). */
    public static int getStringWidth(String text) {
        return text == null ? 0 : text.getBytes(CHARSET).length;
    }

    public void setAlignLeft() throws IOException {
        write(ESC, 'a', 0);
    }

    public void setAlignCenter() throws IOException {
        write(ESC, 'a', 1);
    }

    public void setEmphasizedOn() throws IOException {
        write(ESC, 'E', 1);
    }

    public void setEmphasizedOff() throws IOException {
        write(ESC, 'E', 0);
    }

    /**
     * Sizes 0 to 7 print characters (size + 1) times as wide and as tall (GS ! n); any other
     * value prints at the normal size.
     */
    public void setFontSize(int size) throws IOException {
        int n = size >= 0 && size <= 7 ? (size << 4) | size : 0;
        write(GS, '!', n);
    }

    /** Line spacing in dots (ESC 3 n); 0 or less goes back to the printer's default (ESC 2). */
    public void setLineHeight(int height) throws IOException {
        if (height <= 0) {
            write(ESC, '2');
        } else {
            write(ESC, '3', Math.min(height, 255));
        }
    }

    public void print(String text) throws IOException {
        if (text != null) {
            mBuffer.write(text.getBytes(CHARSET));
        }
    }

    public void printLineFeed() throws IOException {
        write(LF);
    }

    /** A dashed rule across the paper, one column short of the full line so it never wraps. */
    public void printLine() throws IOException {
        StringBuilder line = new StringBuilder();
        for (int i = getLineStringWidth(0); i > 0; i--) {
            line.append('-');
        }
        print(line.toString());
    }

    /**
     * Prints left at the left edge and right at the right edge of one line at the given text
     * size; when both do not fit, right ends at the right edge of the next line.
     */
    public void printInOneLine(String left, String right, int textSize) throws IOException {
        int width = getLineStringWidth(textSize);
        int spaces = width - (getStringWidth(left) + getStringWidth(right)) % width;
        StringBuilder line = new StringBuilder(left == null ? "" : left);
        for (int i = 0; i < spaces; i++) {
            line.append(' ');
        }
        print(line.append(right == null ? "" : right).toString());
    }

    /** Prints a title, broken into lines that fit the paper at the given text size. */
    public void printTitle(String title, int textSize) throws IOException {
        if (title == null) {
            return;
        }
        int width = getLineStringWidth(textSize);
        StringBuilder line = new StringBuilder();
        int used = 0;
        for (int i = 0; i < title.length(); ) {
            int cp = title.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            int w = getStringWidth(ch);
            if (used + w > width && used > 0) {
                print(line.toString());
                printLineFeed();
                line.setLength(0);
                used = 0;
            }
            line.append(ch);
            used += w;
            i += Character.charCount(cp);
        }
        print(line.toString());
    }

    /**
     * Prints the image in black and white (GS v 0 raster), scaled down to the paper's image
     * width; transparent pixels count as white paper.
     */
    public void printBitmap(Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            return;
        }
        Bitmap image = bitmap;
        int maxWidth = getDrawableMaxWidth();
        if (image.getWidth() > maxWidth) {
            int height = Math.max(1, Math.round(image.getHeight() * (float) maxWidth / image.getWidth()));
            image = Bitmap.createScaledBitmap(image, maxWidth, height, true);
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int bytesPerRow = (width + 7) / 8;
        int[] row = new int[width];
        for (int top = 0; top < height; top += RASTER_BAND_ROWS) {
            int rows = Math.min(RASTER_BAND_ROWS, height - top);
            write(GS, 'v', '0', 0, bytesPerRow & 0xFF, (bytesPerRow >> 8) & 0xFF, rows & 0xFF, (rows >> 8) & 0xFF);
            byte[] band = new byte[bytesPerRow * rows];
            for (int y = 0; y < rows; y++) {
                image.getPixels(row, 0, width, 0, top + y, width, 1);
                for (int x = 0; x < width; x++) {
                    if (isDark(row[x])) {
                        band[y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                    }
                }
            }
            mBuffer.write(band);
        }
        if (image != bitmap) {
            image.recycle();
        }
    }

    /** Feeds the paper to the cutter and cuts it, leaving a point uncut (GS V 66 0). */
    public void feedPaperCutPartial() throws IOException {
        write(GS, 'V', 66, 0);
    }

    public byte[] getData() {
        return mBuffer.toByteArray();
    }

    private static boolean isDark(int color) {
        int alpha = Color.alpha(color);
        // composite over white paper, then compare the luminance with the middle grey
        int r = (Color.red(color) * alpha + 255 * (255 - alpha)) / 255;
        int g = (Color.green(color) * alpha + 255 * (255 - alpha)) / 255;
        int b = (Color.blue(color) * alpha + 255 * (255 - alpha)) / 255;
        return r * 299 + g * 587 + b * 114 < 128 * 1000;
    }

    private void write(int... bytes) throws IOException {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        mBuffer.write(data);
    }
}
