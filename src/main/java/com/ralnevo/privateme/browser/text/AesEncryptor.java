/*
 * Encrypts text with AES in CBC mode with PKCS5 padding, using the class's static key and IV, and
 * returns the cipher text as Base64.
 */
package com.ralnevo.privateme.browser.text;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesEncryptor {

    private static SecretKey secretKey = new SecretKeySpec((new byte[]{}), "AES");
    private static IvParameterSpec iv = new IvParameterSpec((new byte[]{}));

    private static SecretKey skOld = new SecretKeySpec((new byte[]{}), "AES");
    private static IvParameterSpec ivOld = new IvParameterSpec((new byte[]{}));

    /**
     * Encrypts the given plain text and returns the cipher text Base64 encoded.
     */
    public static final String encrypt(String plainText) throws Exception {
        // A new Cipher is built on each call because Cipher instances keep state between init and
        // doFinal and are not thread-safe.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        // getBytes uses the platform default charset, and Base64.DEFAULT wraps its output with
        // line breaks, so the decoding side must match both.
        byte[] cpt = cipher.doFinal(plainText.getBytes());
        return Base64.encodeToString(cpt, Base64.DEFAULT);
    }

}
