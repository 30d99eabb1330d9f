/*
 * Implements RC4: setKey copies the key and runs the key schedule that fills a 256-byte
 * permutation, and crypt XORs data in place with the keystream. The stream positions i and j
 * persist across calls, so successive crypt calls continue one stream. reset rebuilds the schedule
 * from the stored key so the stream starts over.
 */
package com.yy.appmodel.sdk.util;

/**
 * Rc4算法加密解密类。
 */
public class Rc4Cipher {
    private final static int KEY_SIZE = 256;
    private byte sbox[] = null;
    private int i = 0;
    private int j = 0;
    private byte[] key = null;

    /**
     * 构造函数
     * @param pwd
     */
    public Rc4Cipher(byte[] pwd)
    {
        setKey(pwd);
    }

    /**
     * 初始化密钥
     * @param pwd
     */
    public void setKey(byte[] pwd)
    {
        // A null or empty key returns at once and leaves the current state as it was.
        if ( (pwd == null) || (pwd.length == 0))
            return;

        key = new byte[pwd.length];
        System.arraycopy(pwd, 0, key, 0, pwd.length);

        // Both stream positions go back to zero, so a key change starts a fresh keystream.
        this.i = 0;
        this.j = 0;

        int i = 0;

        if (sbox == null)
            sbox = new byte[KEY_SIZE];

        for(i = 0; i < KEY_SIZE; i++)
        {
            sbox[i] = (byte) i;
        }

        int y = 0 ;
        int x = 0 ;

        for ( i = 0 ; i < KEY_SIZE ; i++)
        {
            // sbox bytes read as signed values, but masking with 0xFF makes the sum match unsigned
            // arithmetic. For example, a stored 200 reads as -56, and -56+100=44 equals
            // (200+100)&0xFF=44.
            y = ((pwd[x] & 0x0FF) + sbox[i] + y) & 0x0FF;
            int t = sbox[i];
            sbox[i] = sbox[y];
            sbox[y] = (byte)t;
            // The key bytes are reused cyclically, so keys shorter than 256 bytes still cover
            // every step.
            x = (x+1) % pwd.length;
        }
    }

    /**
     * Rc4加密数据。适用于Rc4的加密与解密。
     * @param data
     */
    public void process(byte[] data)
    {
        crypt(data, 0, data.length);
    }

    /**
     * Rc4加密指定范围内的数据。适用于数据的加密和解密。
     * @param data
     * @param start
     * @param dataLen
     */
    public void crypt(byte[] data, int start, int dataLen)
    {
        for(int index = start; index < start + dataLen ; index++)
        {
            // The position wraps after 255 back to 0.
            i = (i+1) & 0x0ff;
            j = (sbox[i] + j) & 0x0ff;

            byte t = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = t;
            int k = (sbox[i] + sbox[j]) & 0x0FF;
            // XOR in place makes encryption and decryption the same call with the same key and
            // stream position.
            data[index] ^= sbox[k];
        }
    }

    /**
     * reset
     */
    public void reset()
    {
        setKey(key);
    }
}
