/*
 * Detects echo between played-back (far) and captured (near) 16-bit audio by pairing frames and
 * passing both to native code that reports a delay. processFar queues far frames from a single
 * source into a growable ring buffer. processNear pops one queued far frame per near frame, feeds
 * the pair to native code and hands each delay of 0 or more to handleDelay. startDetectProcess
 * must run first, and far data is accepted only after the first near buffer. When handleDelay sees
 * enough consistent delays it notifies the listener, records the delay for queryReportDelay and
 * stops detection.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.util.Logger;

import java.io.FileOutputStream;

public class AudioEchoDetector {
    /**
     * A frame is 160 samples, which at the 16000 Hz mono rate passed to nStart is 10 ms, matching
     * AEC_FRAME_PERIOD; 320 bytes means 2 bytes per sample.
     */
    public static int AEC_FRAME_SAMPLE = 160;
    public static int AEC_FRAME_BYTES = 320;
    public static final int AEC_FRAME_PERIOD = 10;
    /**
     * Initial ring capacity in frames; processFar grows it by at least
     * BUFFERED_FAR_DATA_INCREMENT_GAP frames when an append would overflow it.
     */
    private static final int BUFFERED_FAR_DATA_INIT_SIZE = 10;
    private static final int BUFFERED_FAR_DATA_INCREMENT_GAP = 5;
    /**
     * handleDelay clears its counters after this many delays, so an echo must be confirmed within
     * one window of 15 estimates.
     */
    private static final int MAX_CONTINUE_COUNT = 15;
    /**
     * A nonzero delay counts as a match only if at most this many zero delays came since the
     * previous nonzero one and it lies within DELAY_RANGE of it; MIN_LOSS_DETECT_COUNT matches
     * confirm an echo.
     */
    private static final int MAX_CONTINUE_ZERO_COUNT = 3;
    private static final int MIN_LOSS_DETECT_COUNT = 5;
    private static final int DELAY_RANGE = 16;
    private static final boolean DEBUG = false;
    
    private native void nStart(int frame_samples, int sample_rate, int channels);
    private native void nProcessNear(byte[] buf, int offset, int bufLen);
    private native void nProcessFar(byte[] buf, int offset, int bufLen);
    private native void nStop();
    /**
     * processNear ignores negative results, so only values of 0 or more reach handleDelay.
     */
    private native int nGetDelay();
    private native void nReset();
    
    public interface ResultListener {
        public void reportEcho(int delay);
    }
    
    /**
     * Ring of far frames: mBufferedDataPosition indexes the oldest frame and mBufferedDataLength
     * counts queued frames, so the tail is (position + length) % capacity.
     */
    private byte[][] mBufferedData = null;
    private int mBufferedDataLength = 0;
    private int mBufferedDataPosition = 0;
    private static AudioEchoDetector mInstance = new AudioEchoDetector();
    
    private boolean isDetectProcessRunning = false;
    private ResultListener mResultListener = null;
    private FileOutputStream mFarFile = null;
    private FileOutputStream mNearFile = null;
    
    public static AudioEchoDetector getInstance() {
        return mInstance;
    }
    
    /**
     * Does nothing while already running. Ring rows are sized with the current AEC_FRAME_BYTES,
     * and reset() clears counters, ring indexes and the latched source before the native side
     * starts.
     */
    public synchronized void startDetectProcess(ResultListener listener) {
        if(!isDetectProcessRunning) {
            Logger.e("yy-media", "startDetectProcess.");
            isDetectProcessRunning = true;
            startRecord = false;
            
            mResultListener = listener;
            
            mBufferedData = new byte[BUFFERED_FAR_DATA_INIT_SIZE][AEC_FRAME_BYTES];
            
            reset();
            
            nStart(AEC_FRAME_SAMPLE, 16000, 1);
        }
    }
    
    /**
     * nStop runs before reset(), then the ring is dropped; mReportDelay is kept, so
     * queryReportDelay still returns the last echo after stopping.
     */
    public synchronized void stopDetectProcess(){
        if(isDetectProcessRunning){
            Logger.e("yy-media", "stopDetectProcess.");
            isDetectProcessRunning = false;
            
            nStop();
            
            reset();
            
            if(mBufferedData != null){
                mBufferedData = null;
            }
            
            startRecord = false;
            
            mResultListener = null;
        }
    }
    
    /**
     * Set by the first near buffer; processFar discards far data until then, so the queue only
     * fills once capture is flowing.
     */
    private boolean startRecord = false;
    public synchronized void processNear(byte[] buf, int bufLen){
        if(isDetectProcessRunning){
            if(!startRecord){
                startRecord = true;
            }
            
            int loopCount = bufLen / AEC_FRAME_BYTES;
            
            // Each near frame needs one queued far frame; for example 960 bytes is 3 frames and
            // needs at least 3 queued. With too few, the whole near buffer is dropped and the
            // match counters are cleared, while the queued far frames stay.
            if(mBufferedDataLength < loopCount){
                resetStat();
                return;
            }
            
            for(int offset = 0 ; offset + AEC_FRAME_BYTES <= bufLen ; offset+=AEC_FRAME_BYTES){
                byte [] data = mBufferedData[mBufferedDataPosition];
                
                // Pop the oldest far frame and feed it together with the matching near slice
                // before asking for a delay.
                mBufferedDataPosition = (mBufferedDataPosition + 1) % mBufferedData.length;
                mBufferedDataLength = mBufferedDataLength - 1;
                
                nProcessFar(data, 0, AEC_FRAME_BYTES);
                
                nProcessNear(buf, offset, AEC_FRAME_BYTES);
                
                int delay = nGetDelay();
                if(delay >= 0){
                    boolean result = handleDelay(delay);
                    if(result){
                        // stopDetectProcess nulls the ring, so the loop must return here rather
                        // than continue.
                        stopDetectProcess();
                        return;
                    }
                }
            }
        }
    }
    
    /**
     * Far source latched by the first nonzero uid seen in processFar; 0 means none is latched yet.
     */
    private int mLastUid = 0;
    public synchronized void removePlayer(int uid){
        // Only removing the latched source empties the queue and lets another uid be latched.
        if(mLastUid == uid){
            Logger.e("yy-media", "reset data");
            reset();
        }
    }
    
    public synchronized void processFar(int uid, byte[] buf, int bufLen){
        if(isDetectProcessRunning && startRecord){
            // uid 0 is always accepted and never latched; any other nonzero uid is dropped once
            // one is latched.
            if(mLastUid == 0 || uid == 0 || uid == mLastUid){
                if(mLastUid == 0){
                    mLastUid = uid;
                }
            }else{
                return;
            }
            
            if(bufLen % AEC_FRAME_BYTES != 0){
                Logger.e("yy-media", "processFar, bad input bufLen=" + bufLen + ",AEC_FRAME_BYTES=" + AEC_FRAME_BYTES);
                return;
            }
            
            // Grow the ring: copy the queued frames in FIFO order to the front of a new array of
            // max(capacity + 5, needed) slots. For example, capacity 10 with 8 queued and 3
            // incoming gives 15, while 10 incoming gives 18; the slots left over get fresh frames.
            if(mBufferedDataLength + bufLen / AEC_FRAME_BYTES > mBufferedData.length){
                //need expand
                Logger.d("yy-media", "far buffer is full, need expand");
                byte[][] temp = new byte[mBufferedDataLength][];
                for(int i = 0, position = mBufferedDataPosition; i < mBufferedDataLength ; i++){
                    temp[i] = mBufferedData[position];
                    position = (position + 1) % mBufferedData.length;
                }
                
                if(mBufferedData.length + BUFFERED_FAR_DATA_INCREMENT_GAP > mBufferedDataLength + bufLen / AEC_FRAME_BYTES){
                    mBufferedData = new byte[mBufferedData.length + BUFFERED_FAR_DATA_INCREMENT_GAP][];
                }else{
                    mBufferedData = new byte[mBufferedDataLength + bufLen / AEC_FRAME_BYTES][];
                }
                
                mBufferedDataPosition = 0;
                System.arraycopy(temp, 0, mBufferedData, 0, temp.length);
                
                for(int i = temp.length; i < mBufferedData.length ; i++){
                    mBufferedData[i] = new byte[AEC_FRAME_BYTES];
                }
            }
            
            // Append each frame at the tail; capacity now suffices, so the count never exceeds it.
            int position = (mBufferedDataPosition + mBufferedDataLength) % mBufferedData.length;
            for(int offset = 0; offset < bufLen ;offset+=AEC_FRAME_BYTES){
                System.arraycopy(buf, offset, mBufferedData[position], 0, AEC_FRAME_BYTES);
                position = (position + 1) % mBufferedData.length;
                mBufferedDataLength = mBufferedDataLength + 1;
            }
        }
    }
    
    /**
     * Empties the ring without freeing its frames, unlatches the source and resets the native
     * estimator.
     */
    private void reset(){
        resetStat();
        
        mBufferedDataPosition = 0;
        mBufferedDataLength = 0;
        mLastUid = 0;
        
        nReset();
    }
    
    private int continueZeroCount = 0;
    private int lastNonZeroDelay = 0;
    private int continueCount = 0;
    private int lossDectectCount = 0;
    private void resetStat(){
        continueCount = 0;
        lossDectectCount = 0;
        
        continueZeroCount = 0;
        lastNonZeroDelay = 0;
    }
    
    private int mReportDelay = 0;
    /**
     * Returns true once an echo is confirmed. Example: delays 100, 0, 104, 98, 0, 0, 101, 110, 105
     * give matches at 104, 98, 101, 110 and 105, so the fifth match on the ninth call reports 105.
     * Four zeros in a row break the chain, but the next nonzero delay still becomes the new
     * reference.
     */
    private boolean handleDelay(int delay){
        boolean result = false;
        
        continueCount++;
        
        if(delay == 0){
            continueZeroCount++;
        }else{
            if(lastNonZeroDelay > 0 && continueZeroCount <= MAX_CONTINUE_ZERO_COUNT){
                if(Math.abs(delay - lastNonZeroDelay) <= DELAY_RANGE){
                    lossDectectCount++;
                    if(lossDectectCount >= MIN_LOSS_DETECT_COUNT){
                        Logger.e("yy-media", "echo detected!!!");
                        result = true;
                        mReportDelay = delay;
                        
                        if(mResultListener != null){
                            mResultListener.reportEcho(delay);
                        }
                    }
                }
            }
            
            continueZeroCount = 0;
            lastNonZeroDelay = delay;
        }
        
        Logger.e("yy-media", "calculate delay=" + delay + ",continuecount=" + continueCount + ",lossDetectCount=" + lossDectectCount);
        
        // The window check runs after detection, so a match on the 15th call still counts.
        if(continueCount == MAX_CONTINUE_COUNT){
            resetStat();
        }
        
        return result;
    }
    
    /**
     * Holds the last confirmed delay until resetReportDelay sets it back to 0.
     */
    public int queryReportDelay(){
        return mReportDelay;
    }
    
    public void resetReportDelay(){
        mReportDelay = 0;
    }
}
