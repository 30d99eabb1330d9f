/*
 * Wraps a native audio encoder. The constructor opens it for a codec id and sizes the output
 * buffer to one whole packet. encodeData passes raw audio to native encode and classifies the
 * outcome from fields read afterwards, and release closes the native encoder.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.util.Logger;

public class Encoder {
    public static final int ENCODE_SILENCE = 200;
    public static final int ENCODE_SUCCESS = 201;
    public static final int ENCODE_FAIL = 202;

    public static int mSampleFrequency;
    public int bufIdx = 0;
    public byte[] result = null;

    private boolean isSilence = false;
    private int skipNum = 0;

    private int nativePointer = 0;

    public int packetNum = 0;
    public int silenceNum = 0;
    public boolean encoderReady = false;

    public int mFullPacketSize = 0;
    public int encodeDataLength = 0;
    public int mCodec = 0;
    public int mQuality = 0;
    public int mFramePerPacket = 0;
    public boolean mVoiceSplit = false;

    private native int open(int codec, int sampleFreq, int nChannels, int bitWidth, int bitRate);

    private native void close();

    private native int encode(byte[] data, int dataLen,
            byte[] encodeData);

    private native void nEnableEncodeSilence(boolean enable);

    /**
     * The second argument is stored in skipNum before encoding. Afterwards isSilence takes
     * priority, a nonzero bufIdx means encoded output is in result, and anything else yields
     * ENCODE_FAIL.
     */
    public int encodeData(byte[] buffer, int isSilence) {
        this.skipNum = isSilence;
        this.encode(buffer, buffer.length, this.result);

        int rst = -1;

        if (this.isSilence) {
            rst = ENCODE_SILENCE;
        } else if (this.bufIdx != 0) {
            rst = ENCODE_SUCCESS;
        } else {
            rst = ENCODE_FAIL;
        }

        return rst;
    }

    /**
     * open returns the frame size, or -1 on failure. A packet holds 2 frames when split and 4
     * otherwise, so a 100-byte frame gives a 200- or 400-byte packet; codec 0's 4 * frameSize / 2
     * comes to the same 2 frames.
     */
    public Encoder(int codec, int quality, boolean split, int sampleFreq) {
        this.mCodec = codec;
        this.mQuality = quality;
        int frameSize = 0;
        this.mSampleFrequency = sampleFreq;
        switch (codec) {
        case 8:
            frameSize = open(8, mSampleFrequency, 1, 16, quality);
            if (split) {
                this.mFullPacketSize = 2 * frameSize;
                this.mFramePerPacket = 2;
            } else {
                this.mFullPacketSize = 4 * frameSize;
                this.mFramePerPacket = 4;
            }
            break;
        case 4:
            frameSize = open(4, mSampleFrequency, 1, 16, quality);
            if (split) {
                this.mFullPacketSize = 2 * frameSize;
                this.mFramePerPacket = 2;
            } else {
                this.mFullPacketSize = 4 * frameSize;
                this.mFramePerPacket = 4;
            }
            break;
        case 0:
            frameSize = open(0, mSampleFrequency, 1, 16, quality);
            if (split) {
                this.mFullPacketSize = 4 * frameSize / 2;
                this.mFramePerPacket = 2;
            } else {
                this.mFullPacketSize = 4 * frameSize;
                this.mFramePerPacket = 4;
            }
            break;
        default:
            break;
        }

        Logger.w("yy-audio-encoder", "encodeFrameSize " + frameSize);
        // result is allocated only when open succeeded, so it stays null and encoderReady stays
        // false after a failure.
        if (frameSize == -1) {
            encoderReady = false;
            Logger.d("yy-audio-encoder", "prepare encoder error");
        } else {
            this.result = new byte[mFullPacketSize];
            encoderReady = true;
        }
    }

    public void enableEncodeSilence(boolean enable) {
        nEnableEncodeSilence(enable);
    }

    public void release() {
        close();
    }
}
