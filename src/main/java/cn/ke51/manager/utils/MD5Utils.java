package cn.ke51.manager.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private MD5Utils() {
    }

    /**
     * The MD5 digest of the text's UTF-8 bytes as 32 lower-case hex digits, or null when the
     * digest cannot be made. Request signs upper-case it themselves.
     */
    public static String MD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            char[] hex = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                hex[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
                hex[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
            }
            return new String(hex);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
