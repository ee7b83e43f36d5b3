/*
 * Static helpers for encrypting request bodies and hashing strings. encrypt applies AES in CBC
 * mode with PKCS5 padding. Its key and IV are built once from fixed strings and kept in static
 * fields for later calls. HttpRequestManager.buildRequestBody calls encrypt before sending a body.
 * md5 digests a string and logs how long the work took.
 */
package com.ralnevo.privateme.crypto;

import android.os.SystemClock;

import com.ralnevo.privateme.helper.utils.Logger;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 提供一些加密的方法
 */
public final class CryptoUtils {

    // 加密的密钥及向量
    private static SecretKey secretKey = null;
    private static AlgorithmParameterSpec ivSpec = null;

    /**
     * Monitor for the one-time key setup; the one-element array serves only as a lock object.
     */
    private static final byte[] lock = new byte[1];

    public static byte[] encrypt(byte[] sByte) {
        // Null or empty input is returned as is, without encryption.
        if (sByte != null && sByte.length > 0) {
            // Key and IV are built on the first non-empty call and reused afterwards.
            if (null == secretKey || null == ivSpec) {
                synchronized (lock) {
                    String secretKeyString = "YOUR_AES_KEY_16B";
                    byte[] secretKeyByte = secretKeyString.getBytes();
                    String secretIvString = "YOUR_AES_IV_16B_";
                    byte[] secretIvByte = secretIvString.getBytes();
                    secretKey = new SecretKeySpec(secretKeyByte, "AES");
                    ivSpec = new IvParameterSpec(secretIvByte);
                }
            }
            try {
                // A new Cipher is made on each call, since a Cipher instance holds per-operation
                // state.
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
                return cipher.doFinal(sByte);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            }
            // Any cipher error is printed and null is returned, so callers can get null for
            // non-empty input.
            return null;
        }
        return sByte;
    }

    public static String md5(String src) {
        // elapsedRealtime is monotonic, so wall-clock changes do not affect the logged duration.
        long timestamp = SystemClock.elapsedRealtime();
        String result = null;
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(src.getBytes());
            byte s[] = m.digest();
            if (s != null && s.length > 0) {
                StringBuilder result2 = new StringBuilder();
                for (int i = 0; i < s.length; ++i) {
                    result2.append(s[i]);
                }
                result = result2.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        timestamp = SystemClock.elapsedRealtime() - timestamp;
        Logger.debug("encryptMd5", "encrypt md5 consume:" + timestamp);
        // Null when the MD5 algorithm is unavailable.
        return result;
    }
}
