/*
 * Holds string helpers: random lowercase-alphanumeric tokens, SHA-1 hex digests of bytes or of a
 * class name plus extra text, an XML-character and quote check, and gzip decoding to text.
 */
package com.sn.camera.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.zip.GZIPInputStream;

public class StringUtils {
    /**
     * Draws each character uniformly from 36 letters and digits; a length of zero or less yields
     * an empty string.
     */
    public static String randomString(int length) {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        String keyString = "abcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(keyString.length());
            sb.append(keyString.charAt(number));
        }
        return sb.toString();
    }
    
    public static String hashClassName(Class clazz, String... args) {
        StringBuffer sb = new StringBuffer();
        sb.append(clazz.getName());
        for (String string : args) {
            sb.append(string);
        }
        // The bytes use the platform default charset, so the same args may hash differently under
        // another charset.
        return sha1Hex(sb.toString().getBytes());
    }
    
    /**
     * Returns null for null input or when SHA-1 is unavailable; otherwise it returns 40 hex
     * characters for the 20-byte digest.
     */
    public static String sha1Hex(byte[] buf) {
        if (buf == null) {
            return null;
        }
        String signature = null;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
            return signature;
        }
        digest.update(buf);
        byte[] hash = digest.digest();
        signature = org.jivesoftware.smack.util.StringUtils.encodeHex(hash);
        return signature;
    }
    
    private static boolean isValidXmlChar(char c){
        return (c == 0x9 || c == 0xa || c == 0xd || (c >= 0x20 && c <= 0xd7ff) || (c >= 0xe000 && c <= 0xfffd) || (c >= 0x10000 && c <= 0x10ffff));
    }
    
    /**
     * Returns false at the first character outside the allowed XML set or at any single or double
     * quote; an empty string passes and a null one throws.
     */
    public static boolean isSafeText(String s){
        boolean result = true;
        char[] cs=s.toCharArray();
        for(int i=0;i<cs.length;i++){
            if(!isValidXmlChar(cs[i])||cs[i]=='\"'||cs[i]=='\''){
                result = false;
                break;
            }
        }
        return result;
    }
    
    /**
     * Returns null for null or empty input; a bad gzip header throws from the constructor, before
     * the try block is reached.
     */
    public static String gunzip(byte[] bytes) throws IOException {
        if(bytes==null||bytes.length==0){
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        GZIPInputStream gunzip = new GZIPInputStream(in);
        byte[] buffer = new byte[256];
        int n;
        try {
            // read returns -1 at the end of the stream; a zero-length read just writes nothing and
            // loops again.
            while ((n = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            gunzip.close();
        }
        // toString()使用平台默认编码，也可以显式的指定如toString("GBK")
        return out.toString();
    }

    
}
