/*
 * Turns a string or byte array into the lowercase hexadecimal MD5 digest, 32 characters for the
 * 16-byte hash.
 */
package com.dalnezo.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

    protected static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5(String str) {
        String result = "";
        try {
            // The string is encoded with the platform default charset; if MD5 is unavailable, the
            // input itself is returned unchanged instead of a hash.
            result = md5(str.getBytes());
        } catch (NoSuchAlgorithmException e) {
            result = str;
            e.printStackTrace();
        }
        return result;
    }

    public static String md5(byte[] bytes) throws NoSuchAlgorithmException {
        MessageDigest messagedigest = MessageDigest.getInstance("MD5");
        messagedigest.update(bytes);
        return bytesToHexString(messagedigest.digest());
    }

    /**
     * Converts count bytes, from fromIndex to fromIndex+count-1.
     */
    private static String bytesToHex(byte[] bytes, int fromIndex, int count) {
        StringBuffer sBuffer = new StringBuffer(count * 2);
        int endIndex = fromIndex + count;
        for (int i = fromIndex; i < endIndex; i++) {
            appendHex(bytes[i], sBuffer);
        }
        return sBuffer.toString();
    }

    private static void appendHex(byte b, StringBuffer sb) {
        // Masking first drops the sign extension of negative bytes: 0xAB (-85) gives high nibble
        // 10, which maps to 'a', and low nibble 11, which maps to 'b', appended as "ab".
        sb.append(HEX_DIGITS[(b & 0xf0) >> 4]).append(HEX_DIGITS[b & 0x0f]);
    }

    private static String bytesToHexString(byte[] b) {
        return bytesToHex(b, 0, b.length);
    }
}
