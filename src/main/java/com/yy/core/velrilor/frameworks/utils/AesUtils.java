/*
 * Encrypts and decrypts with AES in ECB mode with PKCS5 padding, either on raw byte arrays or on
 * strings whose ciphertext and key are carried as hex text. The string methods turn text into
 * UTF-8 bytes and hex keys into bytes, call the byte methods, then hex-encode or decode the
 * result. Each byte method creates its own Cipher per call, so calls share no state. Any exception
 * from the cipher is printed and returned as null.
 */
package com.yy.core.velrilor.frameworks.utils;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    /**
     * The key length must be one AES accepts (16, 24 or 32 bytes); otherwise init throws and the
     * method returns null.
     */
    public static byte[] encrypt(byte[] rawData,byte[] raw){
        try {
            // 创建密码器
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // 初始化
            cipher.init(Cipher.ENCRYPT_MODE,new SecretKeySpec(raw,"AES"));
            // 加密
            byte[] encData = cipher.doFinal(rawData);
            return encData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptString(String input,String key){
        byte[] rawInput = null;
        try {
            rawInput = input.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The key arrives as hex, so 32 hex characters give a 16-byte AES key, and getEncoded
        // hands those key bytes to encrypt.
        SecretKeySpec secretKeySpec = new SecretKeySpec(hexToBytes(key), "AES");
        byte[] encData = encrypt(rawInput, secretKeySpec.getEncoded());
        // The ciphertext comes back as uppercase hex, two characters per byte.
        String data = toHexString(encData);
        return data;
    }

    public static byte[] decrypt(byte[] encData,byte[] raw){
        try {
            // 创建密码器
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // 初始化
            cipher.init(Cipher.DECRYPT_MODE,new SecretKeySpec(raw,"AES"));
            // 解密
            byte[] rawData = cipher.doFinal(encData);
            return rawData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reverses encryptString. The hex ciphertext and hex key are turned back into bytes, decrypted
     * and read as UTF-8. When decryption fails, decrypt returns null and this method returns null
     * too.
     */
    public static String decryptString(String encodeStr,String key){
        byte[] encData = null;
        try {
            encData = hexToBytes(encodeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] rawKey = hexToBytes(key);
        byte[] rawData = decrypt(encData, rawKey);
        if (rawData == null) {
            return null;
        }

        String decyptString = null;
        try {
            decyptString = new String(rawData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decyptString;
    }

    /**
     * Each byte is masked with 0xff so a negative byte prints as two digits rather than a
     * sign-extended int, and a single digit gets a leading zero. Byte -1 gives "ff" and byte 10
     * gives "a", padded to "0a"; both are uppercased at the end.
     */
    public static String toHexString(byte[] bytes){
        StringBuffer buffer = new StringBuffer(bytes.length * 2);
        for(int i = 0;i<bytes.length;i++){
            String u = Integer.toHexString(0xff&bytes[i]);
            if(u.length()==1){
                buffer.append("0");
            }
            buffer.append(u);
        }
        return buffer.toString().toUpperCase();
    }

    /**
     * Reads two characters per byte. A null or one-character string yields an empty array, and an
     * odd length drops the last character, so "abc" becomes the single byte 0xab. A pair that is
     * not hex makes parseInt throw NumberFormatException.
     */
    private static byte[] hexToBytes(String s) {
        if(s==null || s.length()<2){
            return new byte[0];
        }
        s = s.toLowerCase();
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            int index = i * 2;
            int v = Integer.parseInt(s.substring(index, index + 2), 16);
            b[i] = (byte) (v & 0xFF);
        }
        return b;
    }
}
