package com.google.zxing.client.android.encode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Makes QR code pictures: the contents in the chosen colour on white, sized to 7/8 of the
 * screen's shorter side. Build the settings with {@link Builder}, then call encodeQR (with the
 * quiet zone around the code) or encodeQRWithoutWhite (cut to the code itself).
 */
public class QREncode {
    private static final int WHITE = 0xFFFFFFFF;

    private final String contents;
    private final int color;
    private final int size;

    private QREncode(Builder builder) {
        contents = builder.contents;
        color = builder.color;
        DisplayMetrics metrics = builder.context.getResources().getDisplayMetrics();
        size = Math.min(metrics.widthPixels, metrics.heightPixels) * 7 / 8;
    }

    public static class Builder {
        private final Context context;
        private String contents;
        private int color = 0xFF000000;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setContents(String contents) {
            this.contents = contents;
            return this;
        }

        public QREncode build() {
            return new QREncode(this);
        }
    }

    /**
     * @return the code with its white border, or null when there are no contents or they do not
     * fit in a QR code
     */
    public static Bitmap encodeQR(QREncode encode) {
        BitMatrix matrix = encode.encode(null);
        if (matrix == null) {
            return null;
        }
        return encode.toBitmap(matrix, 0, 0, matrix.getWidth(), matrix.getHeight());
    }

    /**
     * @return the code cut to its modules, without the white border, or null when there are no
     * contents or they do not fit in a QR code
     */
    public static Bitmap encodeQRWithoutWhite(QREncode encode) {
        BitMatrix matrix = encode.encode(0);
        if (matrix == null) {
            return null;
        }
        // The writer centres the code when the size is not a whole number of modules: cut that
        // padding off too.
        int[] rect = matrix.getEnclosingRectangle();
        return encode.toBitmap(matrix, rect[0], rect[1], rect[2], rect[3]);
    }

    private BitMatrix encode(Integer margin) {
        if (contents == null || contents.isEmpty()) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        if (!isLatin1(contents)) {
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        }
        if (margin != null) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        try {
            return new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            return null;
        }
    }

    private Bitmap toBitmap(BitMatrix matrix, int left, int top, int width, int height) {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(left + x, top + y) ? color : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static boolean isLatin1(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) > 0xFF) {
                return false;
            }
        }
        return true;
    }
}
