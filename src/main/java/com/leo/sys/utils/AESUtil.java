/*
 * Encrypts data with AES in ECB mode with PKCS5 padding; the string path encodes the text as
 * UTF-8, runs the byte-level encrypt, Base64-encodes the result and removes line breaks.
 * Exceptions are printed to standard error, and the methods then return null for bytes and "" for
 * strings.
 */
package com.leo.sys.utils;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具
 */
public class AESUtil {
    public static final String KEY_ALG = "AES";
    public static final String CIPHER_ALG = "AES/ECB/PKCS5Padding";
    public static final String CHARSET_NAME = "UTF-8";


    private static Key toKey(byte[] key) {
        return new SecretKeySpec(key, KEY_ALG);
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            Key k = toKey(key);
            Cipher cipher = Cipher.getInstance(CIPHER_ALG);
            cipher.init(Cipher.ENCRYPT_MODE, k);
            return cipher.doFinal(data);
        } catch (Exception e) {
            System.err.println(e);
        }

        return null;
    }

    public static String encrypt(String data) {

        return encrypt(data, "").replaceAll("\n","");
    }

    // 加密
    private static String encrypt(String data, String key) {
        try {

            byte[] encrypted = encrypt(data.getBytes(CHARSET_NAME), key.getBytes(CHARSET_NAME));
            // Base64.DEFAULT wraps its output with line breaks, which are removed here; a null
            // result from the byte-level encrypt makes this call throw, and the catch below then
            // returns "".
            return new String(Base64.encode(encrypted,Base64.DEFAULT)).replace("\n","");
        } catch (Exception e) {
            System.err.println(e);
        }

        return "";
    }


}
