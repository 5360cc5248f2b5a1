/*
 * XORs each byte with the key and writes it as two uppercase hex digits, so 0x0F with key 0xF0
 * gives FF; null or empty input returns null.
 */
package com.sn.camera.utils;

public class ByteHexEncoder {

    public static String xorToHex(byte[] b, byte xor) {
        String result = null;
        StringBuilder sb = new StringBuilder("");
        if (b != null && b.length > 0) {
            for (int i = 0; i < b.length; i++) {
                sb.append(String.format("%02X", (byte) (xor ^ b[i])));
            }
            result = sb.toString();
        }
        return result;
    }
}
