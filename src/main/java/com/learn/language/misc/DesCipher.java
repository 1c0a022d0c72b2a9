/*
 * Decrypts Base64 text with triple DES, using a key made from the UTF-8 bytes of a secret string;
 * any failure gives null instead of an exception.
 */
package com.learn.language.misc;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class DesCipher {
    private Cipher cipher;
    private SecretKey key;
    private byte[] keyBytes;

    public DesCipher(String secret) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException {

        keyBytes = secret.getBytes("UTF8");
        // DESedeKeySpec needs at least 24 key bytes and uses the first 24; a shorter secret throws
        // InvalidKeyException here.
        DESedeKeySpec dks = new DESedeKeySpec(keyBytes);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        // Only the algorithm is named, so mode and padding are the provider's defaults.
        cipher = Cipher.getInstance("DESede");
        key = keyFactory.generateSecret(dks);
    }

    public String decrypt(String message) {
        String result = null;
        if (message != null) {
            try {
                // The single cipher is re-initialized on each call, so one instance serves many
                // messages in turn.
                cipher.init(Cipher.DECRYPT_MODE, key);
                keyBytes = Base64.decode(message, 0);
                result = new String(cipher.doFinal(keyBytes));
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        return result;
    }
}
