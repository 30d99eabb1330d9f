package com.yy.sdk.util;

/**
 * RC4 over a key, in place: one key stream for what this end encrypts (sends) and one for what it
 * decrypts (receives), each going on from where the last call stopped.
 */
class RC4KeyStream {

    private final Stream out;
    private final Stream in;

    RC4KeyStream(byte[] key) {
        out = new Stream(key);
        in = new Stream(key);
    }

    void encrypt(byte[] data) {
        out.apply(data);
    }

    void decrypt(byte[] data) {
        in.apply(data);
    }

    private static final class Stream {
        private final int[] s = new int[256];
        private int i;
        private int j;

        Stream(byte[] key) {
            for (int k = 0; k < 256; k++) {
                s[k] = k;
            }
            for (int k = 0, m = 0; k < 256; k++) {
                m = (m + s[k] + (key[k % key.length] & 0xff)) & 0xff;
                swap(k, m);
            }
        }

        void apply(byte[] data) {
            for (int k = 0; k < data.length; k++) {
                i = (i + 1) & 0xff;
                j = (j + s[i]) & 0xff;
                swap(i, j);
                data[k] ^= s[(s[i] + s[j]) & 0xff];
            }
        }

        private void swap(int a, int b) {
            int t = s[a];
            s[a] = s[b];
            s[b] = t;
        }
    }
}
