package cn.ke51.manager.modules.printer.util;

import java.util.ArrayList;
import java.util.List;

import cn.ke51.manager.component.printer.PrinterWriter;

/**
 * Lays out one table row of a receipt in fixed columns. Each addLineElement adds a cell whose
 * share of the line is its weight over the sum of the row's weights (the receipts use 12), the
 * line being lineByteSize printer columns (GBK bytes: 32 on 58 mm paper, 48 on 80 mm). endLine()
 * returns the row, ending in a newline, and starts a new one. Cells are left-aligned with at
 * least one space between them. A cell too long for its column goes on in the same column on
 * the next printed lines, breaking between words or Chinese characters. A word (such as an
 * amount) wider than its column widens it, and the widest column gives up the room, so the row
 * still fits the line.
 */
public class TextFormatUtil {

    private int mLineByteSize = 32;
    private final List<String> mTexts = new ArrayList<String>();
    private final List<Integer> mWeights = new ArrayList<Integer>();

    public void setLineByteSize(int size) {
        mLineByteSize = size;
    }

    public void addLineElement(String text, int weight) {
        mTexts.add(text == null ? "" : text);
        mWeights.add(Math.max(weight, 0));
    }

    public String endLine() {
        int count = mTexts.size();
        int[] widths = columnWidths();
        // room for text in each column: one column is kept for the space before the next cell
        int[] room = new int[count];
        int[] longestWord = new int[count];
        int missing = 0;
        for (int i = 0; i < count; i++) {
            room[i] = widths[i] - (i < count - 1 ? 1 : 0);
            for (String token : tokens(mTexts.get(i))) {
                longestWord[i] = Math.max(longestWord[i], PrinterWriter.getStringWidth(token));
            }
            if (longestWord[i] > room[i]) {
                missing += longestWord[i] - room[i];
                room[i] = longestWord[i];
            }
        }
        // the widest column that can wrap narrower gives up what the widened ones took
        while (missing > 0) {
            int widest = -1;
            for (int i = 0; i < count; i++) {
                if (room[i] > Math.max(longestWord[i], 1) && (widest < 0 || room[i] > room[widest])) {
                    widest = i;
                }
            }
            if (widest < 0) {
                break;
            }
            room[widest]--;
            missing--;
        }

        List<List<String>> cells = new ArrayList<List<String>>();
        int rows = 1;
        for (int i = 0; i < count; i++) {
            List<String> pieces = wrap(mTexts.get(i), room[i]);
            cells.add(pieces);
            rows = Math.max(rows, pieces.size());
        }
        StringBuilder out = new StringBuilder();
        for (int r = 0; r < rows; r++) {
            StringBuilder line = new StringBuilder();
            int start = 0;
            int used = 0;
            for (int i = 0; i < count; i++) {
                List<String> pieces = cells.get(i);
                String piece = r < pieces.size() ? pieces.get(r) : "";
                if (piece.length() > 0) {
                    for (; used < start; used++) {
                        line.append(' ');
                    }
                    line.append(piece);
                    used += PrinterWriter.getStringWidth(piece);
                }
                start += room[i] + (i < count - 1 ? 1 : 0);
            }
            out.append(line).append('\n');
        }
        mTexts.clear();
        mWeights.clear();
        return out.toString();
    }

    /** Column widths in printer columns from the weights; together they fill the line. */
    private int[] columnWidths() {
        int count = mWeights.size();
        int total = 0;
        for (int w : mWeights) {
            total += w;
        }
        int[] widths = new int[count];
        int sum = 0;
        int start = 0;
        for (int i = 0; i < count; i++) {
            sum += mWeights.get(i);
            int end = total == 0 ? mLineByteSize * (i + 1) / count : mLineByteSize * sum / total;
            widths[i] = end - start;
            start = end;
        }
        return widths;
    }

    /** Breaks text into pieces of at most width columns; a longer word is cut where it must. */
    private static List<String> wrap(String text, int width) {
        List<String> pieces = new ArrayList<String>();
        StringBuilder piece = new StringBuilder();
        int used = 0;
        for (String token : tokens(text)) {
            if (token.equals(" ")) {
                if (used > 0 && used < width) {
                    piece.append(' ');
                    used++;
                }
                continue;
            }
            for (int i = 0; i < token.length(); ) {
                // a whole word when it fits on an empty piece, else one character at a time
                int w = PrinterWriter.getStringWidth(token.substring(i));
                String part = w <= width ? token.substring(i)
                        : new String(Character.toChars(token.codePointAt(i)));
                int pw = PrinterWriter.getStringWidth(part);
                if (used > 0 && used + pw > width) {
                    pieces.add(piece.toString().trim());
                    piece.setLength(0);
                    used = 0;
                    continue;
                }
                piece.append(part);
                used += pw;
                i += part.length();
            }
        }
        if (used > 0 || pieces.isEmpty()) {
            pieces.add(piece.toString().trim());
        }
        return pieces;
    }

    /** Runs of printable ASCII characters are words; a space and any other character stand alone. */
    private static List<String> tokens(String text) {
        List<String> tokens = new ArrayList<String>();
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (cp > ' ' && cp < 0x7F) {
                word.appendCodePoint(cp);
                continue;
            }
            if (word.length() > 0) {
                tokens.add(word.toString());
                word.setLength(0);
            }
            tokens.add(Character.isWhitespace(cp) ? " " : new String(Character.toChars(cp)));
        }
        if (word.length() > 0) {
            tokens.add(word.toString());
        }
        return tokens;
    }
}
