/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding and Base64-encodes the result, decrypts
 * such strings back, and builds a salted per-user MD5 signature. Both cipher paths rebuild the key
 * and IV from the shared static fields on every call. They therefore round-trip only while those
 * fields stay unchanged.
 */
package com.net.okhttp.util;

import android.text.TextUtils;

import com.app.MyApplication;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {

    /**
     * DESKeySpec reads the first 8 bytes of this string's default-charset encoding and rejects a
     * shorter array with InvalidKeyException.
     */
    private static String desKey = "DES_KEY_PLACEHOLDER";
    /**
     * Both directions must use the same 8-byte CBC initialisation vector.
     */
    private static byte[] desIv = {0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF};
    private static final String charsetName = "utf-8";

    /**
     * PKCS5 padding always adds 1 to 8 bytes, so 5 plaintext bytes give 8 cipher bytes and 8
     * plaintext bytes give 16.
     */
    private static byte[] desEncrypt(byte[] plainText) throws Exception {
        IvParameterSpec iv = new IvParameterSpec(desIv);
        DESKeySpec desKeySpec = new DESKeySpec(desKey.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(desKeySpec);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        return cipher.doFinal(plainText);
    }

    /**
     * Key setup or encryption failures are printed and swallowed, so callers never see a checked
     * exception.
     */
    public static String encrypt(String input) {
        String res = "input";
        try {
            byte[] bytes = input.getBytes();
            res = base64Encode(desEncrypt(bytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    private static String base64Encode(byte[] s) {
        if (s == null) return null;

        return Base64Coder.encodeToString(s, 0);

    }

    /**
     * Base64-decodes the input, decrypts it with the same key and IV as desEncrypt, and reads the
     * plaintext as UTF-8. Any failure, such as bad padding from a wrong key or from input that is
     * not ciphertext, returns the input unchanged.
     */
    public static String decode(String input) {

        try {
            byte[] src;
            DESKeySpec desKeySpec = new DESKeySpec(desKey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(desIv);

            cipher.init(Cipher.DECRYPT_MODE, key, iv);

            src = cipher.doFinal(Base64Coder.decode(input, 0));

            return new String(src, charsetName);

        } catch (InvalidKeyException
                | NoSuchAlgorithmException
                | InvalidAlgorithmParameterException
                | NoSuchPaddingException
                | BadPaddingException
                | UnsupportedEncodingException
                | InvalidKeySpecException
                | IllegalBlockSizeException e) {

            e.printStackTrace();
        }  catch (Throwable e) {

            // Other throwables skip the stack trace but return the same input.
            return input;
        }
        return input;
    }

    public static final String signSalt = "SIGN_SALT_PLACEHOLDER";

    /**
     * Prepends signSalt and the current uid before hashing, so the same text signs differently per
     * user. Empty or null text returns an empty string without hashing.
     */
    public static String md5Sign(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        text = signSalt + MyApplication.getUid() + text;
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes());
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xFF keeps negative bytes positive, and the zero pad keeps two
                // digits per byte: 0x0A gives a, then 0a. The result is therefore always 32
                // lowercase characters.
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
