/*
 * Encrypts strings with AES in CBC mode with PKCS5 padding and returns the ciphertext as Base64.
 * The constructor turns the key and IV strings into bytes once and builds one Cipher. Each encrypt
 * call re-initializes that cipher with the same key and IV, so equal plaintexts always give equal
 * output.
 */
package com.yy.core.velrilor.frameworks.utils;

import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import android.util.Base64;

public class AesEncryptor
{
    /**
     * Built once in the constructor and shared by every encrypt call on this instance.
     */
    private Cipher cipher;

    private Key       secretKey;
    private String    key;
    private byte[]    iv;

    public AesEncryptor(String key, String iv)
    {
        this.key = key;
        this.iv = iv.getBytes();
        // The key's bytes in the platform charset must be 16, 24 or 32 long for AES, and the IV's
        // must be 16 long for CBC. Otherwise init throws inside encrypt, where the exception is
        // caught and printed.
        this.secretKey = new SecretKeySpec(key.getBytes(), "AES");

        try
        {
            this.cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchPaddingException e)
        {
            e.printStackTrace();
        }
    }

    public String encrypt(String src)
    {
        byte[] result = null;
        try
        {
            // Re-initializing before each doFinal resets the cipher, so every call starts from the
            // same key and IV.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
            result = cipher.doFinal(src.getBytes());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // flag 2: no line wrapping
        return Base64.encodeToString(result, 2);
    }

}
