/*
 * Wraps a native video encoder: callers hand raw frames to encode(), which puts them into pooled
 * buffers, and a background thread takes pending buffers, paces them to the current real frame
 * rate, runs the native encodeFrame and passes the output to the registered callback. open()
 * checks the parameters, allocates the pool and the direct output buffer, opens the native session
 * and starts the thread. close(), or a later open(), stops and joins the thread and then closes
 * the native session. The caller's thread and the encoder thread share the buffer manager and
 * mReadyEvent; mReadyEvent wakes the thread early when a frame arrives or a send finishes.
 */
package com.lorlator.mobile.video.codec;

import android.os.Process;
import android.os.SystemClock;

import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.video.codec.CodecBufferManager.CodecBuffer;
import com.lorlator.mobile.video.runtime.VideoRuntime;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

public class VideoEncoder implements EncoderInterface {
	public static final String TAG = "VideoEncoder";

	public static final int EncoderType_H264 = 0;
    public static final int EncoderType_VP8 = 1;
    public static final int EncoderType_H264HW = 2;
    
    static final int NUM_ENCODER_BUFFERS = 3;
	/**
	 * The output buffer holds 480*320 = 153600 bytes; EncoderMaxSize (460800) is the smallest size
	 * open() asks for when allocating pool buffers.
	 */
	public static final int EncoderBufSize = 480 * 320;
	public static final int EncoderMaxSize = EncoderBufSize * 3;
	
	/**
	 * 码率控制方法
	 */
	public static final int RC_MethodType_CRF = 1;
	public static final int RC_MethodType_ABR = 2;
	
	/**
	 * Encode data
	 */
	private EncoderThread mVideoEncoderThread = null;
    /**
     * Set to true before the thread starts, so the loop's first check passes; cleared only by
     * stopEncodeThread, and encode() rejects frames while it is false.
     */
    volatile boolean mIsRunning = false;
    
    ByteBuffer encodedBytes;
    private long mLastEncode;

    // 编码回调
    EncodeCallback mIOnVideoEncodeCallBack = null;
    // 编码尺寸改变回调
    EncodeChangeListener mIOnVideoEncodeChangeListener = null;
    
    //编码会话类型参数
    int mEncoderType = 0;
    int mWidth = 0;
    int mHeight = 0;
    int mPicWidth = 0;
    int mPicHeight = 0;
    int mCodeRate = 0;
    int mFrameRate = 0;
    int mIFrameInterval = 10;
    /**
     * Only read by open() when it calls openEncoder, so setRcControlMethod must be called before
     * open() to have any effect.
     */
    int mRCMethod = RC_MethodType_ABR;
    
    boolean mNeedSkipFrame = false;
    
    /**
     * These real values are the ones given to the native encoder and used for pacing; they differ
     * from the requested ones only when low-rate enhancement raises the frame rate.
     */
    int mRealCodeRate = 0;
    int mRealFrameRate = 0;
    int mRealIFrameInterval = 10;
    
    //编码变量
    int nativePointer = 0;
    /**
     * Read by the encoder thread only after encodeFrame returns true; encodedBytesLen then sets
     * the output limit.
     */
    int encodedBytesLen = -1;
    int encodedpts = -1;
    int encodeddts = -1;
    int encodedframeType = -1;
    int encodedseq = -1;
    CodecBufferManager codecBufMgr = new CodecBufferManager();
    private Object mReadyEvent = new Object();

    private boolean forceSendIFrame = false;
    
    
    //native method
    private native boolean openEncoder(int encoderType, int width, int height,  int pic_width, int pic_height, int codeRate, int frameRate, int rcMethod);
    private native boolean closeEncoder();
    private native void resetNativeParams(int frameRate,  int codeRate, int iFrameIntervel, boolean isSpeedAdap);
    private native void resetNativeSizes( int width, int height,  int pic_width, int pic_height);
    native boolean encodeFrame(ByteBuffer rawData,int dataLen,ByteBuffer buffOut);
    private native void resetX264InterleaveMode(boolean isNeedInterleave);
    private native void forceIFrame();
    
    // 拷贝待编码数据
	void fillFree(byte[] data, int dataLen){
		// Clamp the length so the copy below never reads past the caller's array.
		if(dataLen > data.length)
			dataLen = data.length;
		
		// 先查找相同的直接放到 PENDING 队列	
		CodecBuffer buffer;
		// If data is itself a pool array, taken from getEncoderBuffer, no copy is needed; only the
		// read window is reset to dataLen.
		buffer = codecBufMgr.findBuffer(data);
		if(buffer != null){
			buffer.data.rewind();
			buffer.data.limit(dataLen);
		}else{
			// FREE里查找空闲对象
			buffer = codecBufMgr.getFreeBuffer();
			if(buffer != null){
				// 不相同的进行拷贝
				try {
					buffer.data.clear();
					// Throws BufferOverflowException when dataLen is larger than the pool buffer;
					// the buffer then goes back to the pool and the frame is dropped. If no buffer
					// is free, the frame is also dropped without notice.
					buffer.data.put(data, 0, dataLen);
					buffer.data.flip();
				} catch (BufferOverflowException e) {
					codecBufMgr.release(buffer);
					buffer = null;
				}
			}
		}
		
		if(buffer != null){
			// buffer 放到 PEND 队列
			codecBufMgr.addPending(buffer);
		}
		
	}
	
	@Override
	public byte[] getEncoderBuffer(){
		// Lets the caller write a frame straight into a pool array so fillFree skips the copy; the
		// array has to come back through encode or recyleEncoderBuffer.
		CodecBuffer decBuf = codecBufMgr.getFreeBuffer();
		if(decBuf != null)	return decBuf.data.array();
		return null;
	}
	@Override
	public void recyleEncoderBuffer(byte[] frameData){
		CodecBuffer decBuf = codecBufMgr.findBuffer(frameData);
		if(decBuf != null)	codecBufMgr.release(decBuf);
	}

	// 判断是否有可编码的数据
	boolean hasEncodingData(){
		return codecBufMgr.hasPending();
	}
	
	@Override
	public void setRcControlMethod(int val){
		// Only 1 (CRF) and 2 (ABR) are accepted; any other value is ignored and the current method
		// stays.
		if(val <= RC_MethodType_ABR && val > 0) mRCMethod = val;
	}
	
	
	@Override
    public void open(int encoderType, int width, int height, int pic_width, int pic_height, int codeRate, int frameRate){
		// Stopping first joins any old thread and closes the earlier native session before the
		// fields change.
		stopEncodeThread();
		mEncoderType = encoderType;
		mWidth = width;
		mHeight = height;
		mPicWidth = pic_width;
		mPicHeight = pic_height;
		mCodeRate = codeRate;
		mFrameRate = frameRate;
		mRealFrameRate = mFrameRate;
		mRealCodeRate = mCodeRate;
		
		if (mIOnVideoEncodeChangeListener != null) {
			mIOnVideoEncodeChangeListener.onEncodeSizeChange(mWidth, mHeight);
		}
		
		encodedBytes = ByteBuffer.allocateDirect(EncoderBufSize);
		// 预申请好编码内存
		int len = pic_width * pic_height * 3/2;
		if(len > EncoderMaxSize)
			codecBufMgr.allocate(len);
		else
			codecBufMgr.allocate(EncoderMaxSize);
		
		// Checked after allocation; on failure no thread starts, mIsRunning stays false, and each
		// later encode() returns false.
		if (!(mEncoderType >= 0 && mEncoderType <= EncoderType_H264HW) 
				|| mWidth <= 0 || mHeight <= 0||mPicWidth <= 0|| mPicHeight <= 0
				|| mCodeRate <= 0 || mFrameRate <= 0) {
			
			Logger.e("yy-videoencoder", "VideoEncoder para error ===> mEncoderType:" + mEncoderType
                    + " mWidth:" + mWidth + " mHeight:" + mHeight  + " mPicWidth:" + mPicWidth
                    + " mPicHeight:" +  mPicHeight + " mCodeRate" + mCodeRate + " mFrameRate:" + mFrameRate);
			return;
		}

		// 打开编码会话
		boolean ret = openEncoder(mEncoderType, mWidth, mHeight, mPicWidth, mPicHeight, mCodeRate, mFrameRate, mRCMethod);
		if (!ret) {
			Logger.e("yy-videoencoder", "openEncoder fail ===>"
                    + " mEncoderType:" + mEncoderType
                    + " mWidth:" + mWidth + " mHeight:" + mHeight  + " mPicWidth:" + mPicWidth
                    + " mPicHeight:" +  mPicHeight + " mCodeRate" + mCodeRate + " mFrameRate:" + mFrameRate);
			return;
		}
		resetX264InterleaveMode(VideoRuntime.getEncodeSettings().isX264Interleave());
		startEncodeThread();
	}

	@Override
	public void close(){
		stopEncodeThread();
	}
	
	/**
	 * Wakes the encoder thread from mReadyEvent.wait before its frame-interval timeout runs out.
	 */
	private void notifyReady(){
		synchronized (mReadyEvent) {
			mReadyEvent.notify();
		}
	}
	
	@Override
	public void notifySendDone() {
		notifyReady();
	}

	@Override
	public void reset() {
		codecBufMgr.reset();
	}
	
    @Override
	public boolean encode(byte[] data, int dataLen){
		// Returns true even when fillFree drops the frame for lack of a free or large enough
		// buffer.
		if (!mIsRunning) {
    		Logger.e("yy-videoencoder", "EncodeFrame fail ===> VideoEncoderThread do not running!");
            return false;
        }
    	fillFree(data, dataLen);
    	notifyReady();
    	return true;
    }
    
    // 设置Callback
    @Override
    public void addEncodeCallback(EncodeCallback callback){
    	mIOnVideoEncodeCallBack = callback;
    }
    
    // 设置改变的回调
    @Override
    public void addEncodeChangeListener(EncodeChangeListener changeListener){
    	mIOnVideoEncodeChangeListener = changeListener;
    }
    
	@Override
	public
	void resetparams(int frameRate, int codeRate, int iFrameInterval, boolean lowCodeRateEnhancement, int nLowCodeRateEnhancementFPS) {
		if (frameRate < 0 || codeRate < 0 || iFrameInterval < 0) {
    		Logger.e("yy-videoencoder", "resetparams input params error ===> frameRate:" + frameRate
                    + " codeRate:" + codeRate + " iframeIval:" + iFrameInterval + " , lowCodeRateEnhancement:" + lowCodeRateEnhancement);
    		
    		return;
    	}
		
		mFrameRate = frameRate;
		mCodeRate = codeRate;
		mIFrameInterval = iFrameInterval;
		// The enhancement frame rate is capped at 10.
		if(nLowCodeRateEnhancementFPS > 10 ) {
			nLowCodeRateEnhancementFPS = 10;
		}
		
		// Example: frameRate 5, enhancement 10, codeRate 200 gives a real code rate of 200*10/5 =
		// 400, a real frame rate of 10 and an I-frame interval of 10. A frameRate of 0 skips this
		// branch, so there is no division by zero. The getters still return the requested values.
		if(frameRate > 0 && frameRate < nLowCodeRateEnhancementFPS) {
			// 帧率提升到增强帧率后，码率按比例放大
			mRealCodeRate = ( codeRate * nLowCodeRateEnhancementFPS /frameRate );
			mRealFrameRate = nLowCodeRateEnhancementFPS;
			mRealIFrameInterval = nLowCodeRateEnhancementFPS;
		} else {
			mRealFrameRate = frameRate;
			mRealCodeRate = codeRate;
			mRealIFrameInterval = iFrameInterval;
		}
		
		resetNativeParams(mRealFrameRate, mRealCodeRate, mRealIFrameInterval, lowCodeRateEnhancement);
		resetX264InterleaveMode(VideoRuntime.getEncodeSettings().isX264Interleave());
	}

	@Override
	public void resetEncodeSize(int width, int height,int pic_width,int pic_height) {
		// The native sizes change and the listener hears of it only when at least one dimension
		// differs.
		if ( (width != mWidth) || (height != mHeight)||(pic_width != mPicWidth)||(pic_height != mPicHeight)) {
			mWidth = width;
			mHeight = height;
			mPicWidth = pic_width;
			mPicHeight = pic_height;
			resetNativeSizes(mWidth, mHeight,mPicWidth, mPicHeight);
			if(mIOnVideoEncodeChangeListener != null){
				mIOnVideoEncodeChangeListener.onEncodeSizeChange(mWidth, mHeight);
			}
		}
	}
	
    @Override
	public void forceSendIFrame(boolean ingore) {
		// Read and cleared by the encoder thread just before it encodes the next frame it takes.
		forceSendIFrame = ingore;
	}
	
	@Override
	public int getFrameRate() {
		return mFrameRate;
	}
	
	@Override
	public int getCodeRate() {
		return mCodeRate;
	}
	
	@Override
	public int getIFrameIVal() {
		return mIFrameInterval;
	}
	
	/*
	********* 编码相关 ****************
	*/
    private void startEncodeThread(){
    	Logger.d("yy-videoencoder", "startEncodeThread");
    	
    	mVideoEncoderThread = new EncoderThread();
    	mIsRunning = true;
    	mVideoEncoderThread.start();
    }
    /**
     * Does nothing when not running. Interrupt breaks the thread out of its wait or sleep, and
     * join makes the loop end before closeEncoder runs, so the two never overlap.
     */
    private void stopEncodeThread(){
    	Logger.d("yy-videoencoder", "stopEncodeThread");
    	
    	if (mIsRunning) {
    		mIsRunning = false;
    		
    		if (mVideoEncoderThread != null) {
    			mVideoEncoderThread.interrupt();
    			try {
    				mVideoEncoderThread.join();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    			mVideoEncoderThread = null;
    		}

    		closeEncoder();
    		encodedBytesLen = -1;
    		nativePointer = 0;
    	}
    }
    
    final class EncoderThread extends Thread {
    	EncoderThread() {
    		super("Video Encoder thread");
    	}

		@Override
		public final void run() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			// The running flag is set before the thread is started.
			int frameIval = 100; // 默认10帧
			
			if (VideoRuntime.encodeMonitor != null) {
                VideoRuntime.encodeMonitor.onStart();
            }
			/*得到帧率，然后计算两帧间隔，每帧间隔取一次队列可以保证队列里只有非常少的数据*/
			while (mIsRunning) {
				// Example: 15 fps gives 66 ms between frames; while the real rate is 0, the
				// default of 100 ms stays.
				if(mRealFrameRate > 0)
					frameIval = 1000 / mRealFrameRate;
				
				// 队列为空，睡眠
				synchronized (mReadyEvent)
				{
					// Waits when no frame is pending or the send queue has no room; notifyReady or
					// the timeout wakes it.
					if(hasEncodingData() == false || VideoRuntime.getInstance().getSendQueue().getEmptySize() <= 0){
						try {
							mReadyEvent.wait(frameIval);
						} catch (InterruptedException e) {
							// An interrupt comes from stopEncodeThread, so continue goes back to
							// the loop check, which now finds mIsRunning false.
							continue;
						}
					}
				}
				
				// Checked again after the wait; pending frames stay queued until the send queue
				// has room.
				if(VideoRuntime.getInstance().getSendQueue().getEmptySize() <= 0){
					Logger.v("yy-send", "encode queueEmptySize <= 0");
					continue;
				}
				
				long thisEncode = SystemClock.uptimeMillis();
				
				// 如果一个周期没到就sleep
				if(mLastEncode > 0){
					int useTime = (int)(thisEncode - mLastEncode);
					
					// Example: frameIval 66 and the last encode 40 ms ago gives a sleep of 66-5-40
					// = 21 ms; the 5 ms margin allows for wake-up delay.
					if(useTime >= 0 && useTime < frameIval - 5){
						try {
							Thread.sleep(frameIval - 5 - useTime);
						} catch (InterruptedException e) {
							continue;
						}
						
						// Sleep后重新获取当前时间
						thisEncode = SystemClock.uptimeMillis();
					}
				}
				
				// 队列取数,为空的的时候继续等待
				CodecBuffer buffer = codecBufMgr.getEncoding();
				if(buffer == null){
					Logger.v("yy-videoencoder", "encode getEncoding return null");
					continue;
				}

				if(forceSendIFrame) {
					forceIFrame();
					forceSendIFrame = false;
					Logger.d("yy-videoencoder", "force send i frame.");
				}
				
				// Only updated when a frame was really taken, so pacing counts from the last
				// encode that happened.
				mLastEncode = thisEncode;
				
				VideoRuntime.getEncodeSettings().markEncode();
				encodedBytes.clear();
				
				if(mNeedSkipFrame == false){
					boolean ret = encodeFrame(buffer.data, buffer.data.limit(), encodedBytes);
					if (ret) {
						// encodedBytes is cleared and reused on the next pass, so its data stays
						// valid only during the callback.
						encodedBytes.limit(encodedBytesLen);
						if(VideoRuntime.encodeMonitor != null)
							VideoRuntime.encodeMonitor.onFrame(buffer.data,encodedseq);
						
						if(mIOnVideoEncodeCallBack != null){
							mIOnVideoEncodeCallBack.onVideoEncodeCallBack(ret, encodedBytes, encodedframeType, encodedpts, encodeddts, encodedseq);
						}
						Logger.v("yy-videoencoder", "encodeFrame suc ===> size: " + encodedBytesLen
								+ " frametype:" + encodedframeType  + " time:"+(SystemClock.uptimeMillis() - mLastEncode) );
						mVideoEncodeBytes += encodedBytesLen;
						
					}else{
						Logger.e("yy-videoencoder", "encodeFrame fail ===> ret: " + ret);
						Logger.v("yy-send", "encode fail");
					}
				}else{
					mNeedSkipFrame = false;
					Logger.v("yy-videoencoder", "Skip One Frame after I Frame");
				}
				// The input buffer goes back to the pool whether the frame was encoded, failed or
				// skipped.
				codecBufMgr.release(buffer);
			}
			
			// 统一释放
			encodedBytes = null;
			codecBufMgr.releaseAll();
			if(VideoRuntime.encodeMonitor != null)
				VideoRuntime.encodeMonitor.onStop();
		}
    }
    
    @Override
    public long getVideoEncodeBytes() {
		return mVideoEncodeBytes;
	}
    private long mVideoEncodeBytes;
}
