/*
 * Packs up to two local PCM files, or MP3 data decoded through ChannelModel, into timed audio
 * frames and pushes them to the media API from a dedicated worker thread. A caller registers a
 * source with pushPcmFilePaths or pushMp3FilePath, then calls a start method; the start method
 * checks ChannelModel's speaking and microphone state on the main looper and spawns a
 * PcmPushingTask, Mp3PushingTask or Mp3MicphonePushingTask thread. Each task paces itself by the
 * wall clock, at 20 ms per frame or 10 ms in the microphone mode, and reads mPushStatus and
 * mPushSourceType on every tick. MP3 blocks are read on the main looper into mPcmDataCache under
 * mLock, and the worker drains that cache. A MediaPlayer plays the same MP3 locally, and each task
 * clears shared state through destroyPcmDataStream when it ends.
 */
package com.yy.sdk;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.media.video.MediaVideoImp;
import com.bratevik.protocol.YyApi;
import com.yy.yylivekit.thread.MainThreadDispatcher;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 将本地的pcm文件（最多两个）mixer，再推出去
 * 使用dataInputStream读取pcm文件的有效数据
 */
public class ChannelPcmPushHelper {
    private static final String TAG = "ChannePcmPushThread";

    /**
     * Cap applied by pushPcmFilePaths, so openPcmInputStreams opens no more than two files when
     * the list is filled that way.
     */
    private static final int kMaxPcmFileCount = 2;

    /**
     * Number of queued blocks at which the MP3 tasks stop requesting reads; that is 4 s of audio
     * with 20 ms blocks, or 2 s with 10 ms blocks.
     */
    private final static int MaxCacheSize = 200;

    /**
     * Size of one per-stream header built by buildAudioHeader: 4 bytes of sampling rate, 1 byte of
     * channel count, 1 byte of precision and 2 bytes of frame length.
     */
    private final int mHeaderBytes = 8;
    private final int mSamplingFrequency = 44100;
    private final byte mChannels = 2;
    /**
     * Bytes per sample per channel, so the data is 16-bit PCM; updateMp3DataByFactor relies on the
     * same 2-byte sample layout.
     */
    private final byte mPrecision = 2;
    // 20ms的数据量: 882个采样 * 2声道 * 2字节
    private final int mReadBytes = 3528;
    // 10ms的数据量
    private final int mMp3MicphoneReadBytes = 1764;

    /**
     * Created lazily by instance() and shared by all callers, so paths, flags and the player
     * outlive a single push session.
     */
    private static ChannelPcmPushHelper sPcmPushHelper = null;

    /**
     * Every ChannelModel call in this class is posted through this main-looper handler, so those
     * calls run on the main thread in the order they were posted.
     */
    private static final Handler gMainHandler = new Handler(Looper.getMainLooper());

    /**
     * getValue() is the source code passed to PushOuterAudioData in the microphone mode.
     */
    public enum EPushSourceType {
        EPushSourceMic(0),
        EPushSourceMix(1),
        EPushSourcePcm(2);

        private EPushSourceType(int value) {
            this.value = value;
        }

        private int value;

        public int getValue() {
            return value;
        }

        /**
         * Overloads the generated valueOf(String); any unknown int falls back to Mic, so
         * valueOf(5) returns EPushSourceMic.
         */
        public static EPushSourceType valueOf(int value) {
            switch (value) {
                case 0:
                    return EPushSourceMic;
                case 1:
                    return EPushSourceMix;
                case 2:
                    return EPushSourcePcm;
                default:
                    return EPushSourceMic;
            }
        }
    }

    ;

    public enum EPushStatus {
        EPushStatusNotStart,
        EPushStatusPushing,
        EPushStatusPause,
        EPushStatusLoadPause,
    }

    ;

    /**
     * Holds at most kMaxPcmFileCount entries when filled by pushPcmFilePaths, and is read by
     * openPcmInputStreams when the worker starts.
     */
    ArrayList<String> mPcmFilePaths = new ArrayList<String>();
    /**
     * Holds only the streams that actually opened, so slot i of a frame belongs to the i-th opened
     * file, which is not the i-th path when a file is missing.
     */
    private ArrayList<DataInputStream> mDataInputStreams = new ArrayList<DataInputStream>();
    /**
     * volatile because both the main thread and the worker write it and the worker loop polls it;
     * clearing it ends the loop at its next check.
     */
    volatile boolean mIsThreadRun = false;
    /**
     * Set on the main looper only after ChannelModel.setMp3FilePath succeeds; while it is
     * non-null, pushMp3FilePath refuses new paths until destroyPcmDataStream clears it.
     */
    String mCurrentMp3FilePath = null;
    Thread mCurrentThread = null;
    /**
     * FIFO of decoded blocks: main-looper reads append to it and the worker removes from the front
     * through takeCachedPcm, with every change made under mLock.
     */
    ArrayList<byte[]> mPcmDataCache = new ArrayList<byte[]>();
    /**
     * Gain from 0 to 1 set by updateMp3VolumeFactor and applied to the MP3 samples before they are
     * pushed; it has no effect on the local player.
     */
    private float mVolumeFactor = 1.0f;
    /**
     * Read by the workers on every tick; Pause and LoadPause both make them skip frames, and
     * LoadPause is set and cleared only by the download-progress check.
     */
    EPushStatus mPushStatus = EPushStatus.EPushStatusNotStart;
    private final ScheduledExecutorService mWorker = Executors.newSingleThreadScheduledExecutor();
    /**
     * Either 1.0 or 0.0 as set by enableAudioPlayer; applied when the local player is prepared and
     * again whenever the value changes.
     */
    private float mMediaPlayerVolume = 1.0f;
    MediaPlayer mMediaPlayer = null;
    /**
     * While false, meaning the download is incomplete, the two-second check in
     * Mp3MicphonePushingTask can move pushing into LoadPause near the downloaded end.
     */
    boolean mHaveCompleteDownload = false;
    private Object mLock = new Object();

    /**
     * In the microphone mode, EPushSourceMic pushes null data so only the mic is sent, and any
     * other value pushes MP3 blocks tagged with that value.
     */
    EPushSourceType mPushSourceType = EPushSourceType.EPushSourceMix;
    /**
     * True when no updateMp3FileProcess post is waiting on the main looper.
     */
    boolean mUpdatePathReady = true;
    /**
     * Set when a source runs out; each task's finally fires onPushingEnd only if it is set, so a
     * stop through stopPushing before the end gives no callback.
     */
    boolean mIsPushFinish = false;

    /**
     * onPushingEnd is called from the worker thread's finally, while the two download callbacks
     * are called from the main looper.
     */
    public static interface PcmPushCallback {
        void onPushingEnd();

        void onWaitForDownloadPause();

        void onResumeDownloadPushing();
    }

    ;

    /**
     * Set to null after onPushingEnd and in stopPushing, so each registration gets the end notice
     * at most once.
     */
    PcmPushCallback mPushCallback = null;

    /**
     * 返回单例
     *
     * @return 单例对象
     */
    public static ChannelPcmPushHelper instance() {
        // Created on the first call, and every later call returns the same object.
        if (sPcmPushHelper == null) {
            sPcmPushHelper = new ChannelPcmPushHelper();
        }
        return sPcmPushHelper;
    }

    /**
     * 添加要推的pcm文件路径
     */
    public void pushPcmFilePaths(ArrayList<String> files) {
        // Ignored while a task runs, because the worker reads this list when it starts.
        if (!mIsThreadRun) {
            mPcmFilePaths.clear();
            int i = 0;
            int size = files.size();
            // Keeps the first two entries, so [a, b, c] stores a and b; an empty input leaves the
            // list empty, and startPushingPcm then logs and returns.
            while ((i < size) && (mPcmFilePaths.size() < kMaxPcmFileCount)) {
                mPcmFilePaths.add(files.get(i));
                i++;
            }
        }
    }

    public void pushMp3FilePath(final String mp3FilePath) {
        // A path given without a download flag is treated as fully downloaded.
        pushMp3FilePath(mp3FilePath, true);
    }

    public void pushMp3FilePath(final String mp3FilePath, boolean haveCompleteDownload) {
        if (!mIsThreadRun) {
            // Only one MP3 at a time: while a path is set, the new one is logged and dropped until
            // destroyPcmDataStream resets it.
            if (mCurrentMp3FilePath != null) {
                Log.e(TAG, "mCurrentMp3FilePath = " + mCurrentMp3FilePath);
            } else {
                // The download flag is stored at once, but the path is recorded later on the main
                // looper.
                mHaveCompleteDownload = haveCompleteDownload;
                gMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the same handler as the start methods, so a start posted after
                        // this call sees the path if setup succeeded; on failure the path stays
                        // null and the MP3 starts refuse to run.
                        if (ChannelModel.setMp3FilePath(mp3FilePath, mSamplingFrequency, mChannels)) {
                            mCurrentMp3FilePath = mp3FilePath;
                        }
                    }
                });
            }
        }
    }

    public void updateMp3FileProcess(final String mp3FilePath) {
        // Acts only while pushing and with no update pending; calls made while one is pending are
        // dropped, not queued.
        if (mIsThreadRun && mUpdatePathReady) {
            mUpdatePathReady = false;
            gMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "------------------result = " + ChannelModel.updateMp3FileProcess(mp3FilePath));
                    // Reopens the gate on the main looper once ChannelModel has handled the
                    // update.
                    mUpdatePathReady = true;
                }
            });
        }
    }

    /**
     * Called from every task's finally and again by stopPushing; it resets the MP3 path, so a new
     * MP3 push needs pushMp3FilePath again, while the PCM path list is kept.
     */
    public void destroyPcmDataStream() {
        for (int i = 0; i < mDataInputStreams.size(); ++i) {
            DataInputStream tempDataInputStream = mDataInputStreams.get(i);
            try {
                // A failed close is logged and the loop goes on, so the rest of the streams still
                // get closed.
                tempDataInputStream.close();
            } catch (IOException e) {
                Log.e(TAG, "destroyPcmDataStream ioexception");
            }
        }
        mDataInputStreams.clear();
        synchronized (mLock) {
            mPcmDataCache.clear();
        }
        mCurrentMp3FilePath = null;
        mHaveCompleteDownload = false;
        // The player is only touched on the main thread, so stopping it is handed over there.
        MainThreadDispatcher.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                stopPlayers();
            }
        });
    }

    /** Takes the oldest cached pcm block under mLock, or null when the cache is empty. */
    private byte[] takeCachedPcm() {
        synchronized (mLock) {
            return mPcmDataCache.isEmpty() ? null : mPcmDataCache.remove(0);
        }
    }

    /**
     * Missing files are skipped without a log and open failures are printed, so the stream count
     * can be below the path count, down to zero.
     */
    private void openPcmInputStreams() {
        for (int i = 0; i < mPcmFilePaths.size(); ++i) {
            String pcmPath = mPcmFilePaths.get(i);
            File tempPcmFile = new File(pcmPath);
            if (tempPcmFile.exists()) {
                try {
                    FileInputStream pcmInputStream = new FileInputStream(tempPcmFile);
                    DataInputStream tempDataInputStream = new DataInputStream(pcmInputStream);
                    mDataInputStreams.add(tempDataInputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setPushCallback(PcmPushCallback callback) {
        mPushCallback = callback;
    }

    public void startPushingPcm() {
        // The whole check runs on the main looper, so this method returns before the thread
        // exists.
        gMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mIsThreadRun) {
                    if (mPcmFilePaths.size() == 0) {
                        Log.e(TAG, "pcm file paths is empty!");
                        return;
                    }

                    // Starts only when speaking is allowed and the mic is closed, because the file
                    // audio takes the place of the mic.
                    if (ChannelModel.canSpeak() && !ChannelModel.isMicOpened()) {
                        // Set before the thread starts, so a second start posted behind this one
                        // sees it and returns.
                        mIsThreadRun = true;
                        mPushStatus = EPushStatus.EPushStatusPushing;
                        PcmPushingTask task = new PcmPushingTask();
                        Thread pcmPushingThread = new Thread(task, "pcmPushing");
                        pcmPushingThread.start();
                        mCurrentThread = pcmPushingThread;

                        MediaVideoImp mediaApi = (MediaVideoImp) YyApi.getInstance().getMediaApi();
                        // Opens the encoded-audio live path with 2 channels at 44100 Hz, matching
                        // the headers the task writes.
                        mediaApi.startEncodedAudioLive(mChannels, mSamplingFrequency);
                    }
                }
            }
        });

    }

    public void startPushingMp3() {
        gMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same gate as the PCM start, plus an MP3 path already accepted by ChannelModel.
                if (!mIsThreadRun && ChannelModel.canSpeak() && !ChannelModel.isMicOpened() && mCurrentMp3FilePath != null) {
                    mIsThreadRun = true;
                    mPushStatus = EPushStatus.EPushStatusPushing;
                    Mp3PushingTask task = new Mp3PushingTask();
                    Thread pcmPushingThread = new Thread(task, "mp3Pushing");
                    pcmPushingThread.start();
                    mCurrentThread = pcmPushingThread;

                    MediaVideoImp mediaApi = (MediaVideoImp) YyApi.getInstance().getMediaApi();
                    mediaApi.startEncodedAudioLive(mChannels, mSamplingFrequency);

                    // Plays the same file locally while the worker pushes the decoded data.
                    playMp3WithPath(mCurrentMp3FilePath);
                }
            }
        });
    }

    public void startPushingMp3Micphone() {
        // The default mode pushes MP3 blocks tagged Mix.
        startPushingMp3Micphone(EPushSourceType.EPushSourceMix);
    }

    public void startPushingMp3Micphone(final EPushSourceType type) {
        gMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIsThreadRun) {
                    Log.e(TAG, "startPushingMp3Micphone thread is running");
                    return;
                }
                if (!ChannelModel.canSpeak()) {
                    Log.e(TAG, "startPushingMp3Micphone mic can not open");
                    return;
                }

                // Unlike the other starts, this one needs the mic already open.
                boolean isMicOpened = ChannelModel.isMicOpened();
                if (!isMicOpened) {
                    Log.e(TAG, "startPushingMp3Micphone mic is not open");
                    return;
                }

                if (mCurrentMp3FilePath == null) {
                    Log.e(TAG, "startPushingMp3Micphone mp3 file is null");
                    return;
                }

                mIsThreadRun = true;
                mPushStatus = EPushStatus.EPushStatusPushing;
                // The type is stored before the thread starts, so the first tick already uses it;
                // this mode does not call startEncodedAudioLive.
                mPushSourceType = type;
                Mp3MicphonePushingTask task = new Mp3MicphonePushingTask();
                Thread pcmPushingThread = new Thread(task, "mp3MicphonePushing");
                pcmPushingThread.start();
                mCurrentThread = pcmPushingThread;

                playMp3WithPath(mCurrentMp3FilePath);
            }
        });
    }

    public boolean isPushing() {
        return mIsThreadRun;
    }

    public EPushStatus pushStatus() {
        return mPushStatus;
    }

    public void stopPushing() {
        // Does nothing when no task runs.
        if (mIsThreadRun) {
            try {
                mIsThreadRun = false;
                if (mCurrentThread != null) {
                    // Blocks the caller until the task loop and its finally finish, so the task's
                    // cleanup and any onPushingEnd happen before the reset below.
                    mCurrentThread.join();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Dropping the callback keeps any later end from reaching it.
            mPushCallback = null;
            mPushStatus = EPushStatus.EPushStatusNotStart;
            destroyPcmDataStream();
            // Releases the decoder on the main looper, like every other ChannelModel call.
            gMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ChannelModel.destroyMp3FileToPcm();
                }
            });
        }
    }

    public void pausePushing() {
        if (mIsThreadRun) {
            // Workers see Pause on their next tick and push nothing; the local player is paused to
            // stay in step.
            mPushStatus = EPushStatus.EPushStatusPause;
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
            }
        }
    }

    public void resumePushing() {
        if (mIsThreadRun) {
            // Also ends LoadPause, since any status becomes Pushing.
            mPushStatus = EPushStatus.EPushStatusPushing;
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
        }
    }

    public void updatePushType(EPushSourceType type) {
        if (mIsThreadRun) {
            // In Mic mode no MP3 data is pushed, so local playback is paused; any other type
            // restarts it.
            if (type == EPushSourceType.EPushSourceMic) {
                if (mMediaPlayer != null) {
                    mMediaPlayer.pause();
                }
            } else {
                if (mMediaPlayer != null) {
                    mMediaPlayer.start();
                }
            }

            mPushSourceType = type;
        }
    }

    public EPushSourceType pushType() {
        return mPushSourceType;
    }

    public void playMp3WithPath(String path) {
        // Does nothing if a player already exists, so a running player is not restarted or
        // replaced.
        if (null == mMediaPlayer) {
            mMediaPlayer = new MediaPlayer();
            boolean result = true;

            try {
                mMediaPlayer.setDataSource(path);
            } catch (IOException e) {
                result = false;
                Log.e(TAG, "playMp3WithPath error = " + e.toString());
            }

            // A failed setDataSource frees the new player and leaves the field null.
            if (!result) {
                mMediaPlayer.release();
                mMediaPlayer = null;
                return;
            }

            if (null != mMediaPlayer) {
                // On completion the player is released and the field cleared, so pausePushing,
                // resumePushing and the progress check then find null.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mp != null) {
                            mp.release();
                            mMediaPlayer = null;
                        }
                    }
                });

                try {
                    mMediaPlayer.prepare();
                    // Uses the stored volume, so enableAudioPlayer(false) before a start gives
                    // silent local playback.
                    mMediaPlayer.setVolume(mMediaPlayerVolume, mMediaPlayerVolume);
                    mMediaPlayer.start();
                } catch (IllegalStateException e) {
                    // A failed prepare or start frees the player and clears the field.
                    e.printStackTrace();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
            }
        }
    }

    public void enableAudioPlayer(boolean enable) {
        // Changes only the local player volume; the pushed data is scaled by mVolumeFactor
        // instead.
        mMediaPlayerVolume = (enable) ? 1.0f : 0.0f;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(mMediaPlayerVolume, mMediaPlayerVolume);
        }
    }

    public boolean isEnableAudioPlayer() {
        return (mMediaPlayerVolume > 0.0f) ? true : false;
    }

    public void stopPlayers() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (IllegalStateException e) {

        }
    }

    public MediaPlayer getMediapLayer() {
        return mMediaPlayer;
    }

    public void setHaveCompleteDownload(boolean haveCompleteDownload) {
        // Only true is stored and false is ignored; the flag is reset only by destroyPcmDataStream
        // or by pushMp3FilePath.
        if (haveCompleteDownload) {
            mHaveCompleteDownload = haveCompleteDownload;
        }
    }

    private byte[] buildAudioHeader(int channelNum) {
        // More than two streams gives null, since the frame format allows two at most.
        if (channelNum > 2) {
            return null;
        }

        // One 8-byte header per stream, all placed ahead of the sample data.
        byte[] audioHeader = new byte[mHeaderBytes * channelNum];

        for (int i = 0; i < channelNum; i++) {
            int baseIndex = i * mHeaderBytes;
            // Writes the rate big-endian into bytes 0 to 3: 44100 is 0x0000AC44, giving 00 00 AC
            // 44.
            for (int j = 3; j >= 0; j--) {
                audioHeader[baseIndex + 3 - j] = (byte) ((mSamplingFrequency >> 8 * j) & 0xff);
            }
            audioHeader[baseIndex + 4] = (byte) mChannels;
            audioHeader[baseIndex + 5] = (byte) mPrecision;
            // Writes the frame length big-endian into bytes 6 and 7: 3528 is 0x0DC8, giving 0D C8.
            for (int j = 1; j >= 0; j--) {
                audioHeader[baseIndex + 7 - j] = (byte) ((mReadBytes >> 8 * j) & 0xff);
            }
        }

        return audioHeader;
    }

    class PcmPushingTask implements Runnable {
        @Override
        public void run() {
            mIsPushFinish = false;
            try {
                // 1.打开流
                openPcmInputStreams();
                // 2.确定流的数量。需要mixer的数据流
                int dataInputStreamCount = mDataInputStreams.size();

                // No file could be opened: the flag is cleared and the task returns, and finally
                // still cleans up without calling onPushingEnd.
                if (dataInputStreamCount == 0) {
                    mIsThreadRun = false;
                    return;
                }

                // 3.创建AudioHeader
                byte[] audioHeader = buildAudioHeader(dataInputStreamCount);
                // Layout is all headers first, then one mReadBytes slot per stream; with two
                // streams that is 16 + 2 × 3528 = 7072 bytes, and stream 1 starts at byte 3544.
                byte[] audioData = new byte[dataInputStreamCount * mReadBytes + dataInputStreamCount * mHeaderBytes];
                byte[] readBuf = new byte[mReadBytes];

                // The reference time moves forward 20 ms per frame rather than being reset to now,
                // so a late thread catches up by pushing frames on consecutive 10 ms wakeups.
                long absoluteTime = System.currentTimeMillis();

                MediaVideoImp mediaApi = (MediaVideoImp) YyApi.getInstance().getMediaApi();
                while (mIsThreadRun) {
                    // 4. 输出数据;频率为20ms
                    long currentTime = System.currentTimeMillis();
                    if ((currentTime - absoluteTime) >= 20) {
                        // While paused, the reference keeps moving without reading, so resuming
                        // does not burst saved-up frames; continue skips the sleep until the
                        // reference has caught up.
                        if (mPushStatus == EPushStatus.EPushStatusPause) {
                            absoluteTime += 20;
                            continue;
                        }
                        System.arraycopy(audioHeader, 0, audioData, 0,
                                dataInputStreamCount * mHeaderBytes);

                        int finishCount = 0;
                        for (int i = 0; i < dataInputStreamCount; ++i) {
                            DataInputStream tempInputStream = mDataInputStreams.get(i);
                            int readCount = tempInputStream.read(readBuf, 0, mReadBytes);
                            // Zero-fills after the bytes read: a short read of 1000 clears bytes
                            // 1000 to 3527, and end of file returns -1, which max turns into a
                            // fully silent block.
                            Arrays.fill(readBuf, Math.max(readCount, 0), mReadBytes, (byte) 0);
                            if (readCount <= 0) {
                                finishCount++;
                                // One ended stream marks the push as finished, but pushing goes on
                                // with silence in its slot until every stream has ended.
                                mIsPushFinish = true;
                            }
                            System.arraycopy(readBuf, 0, audioData, dataInputStreamCount
                                    * mHeaderBytes + i * mReadBytes, mReadBytes);
                        }
                        // All streams ended: returning lets finally release resources and fire
                        // onPushingEnd.
                        if (finishCount == mDataInputStreams.size()) {
                            //finish
                            return;
                        }

                        // 输出数据
                        mediaApi.pushPcmAudioData(audioData, dataInputStreamCount,
                                mediaApi.getTickCount(), 0);
                        absoluteTime += 20;
                    }
                    // Sleeping half a frame period keeps frames within about 10 ms of their due
                    // time.
                    Thread.sleep(10);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // 5、回收动态分配的资源
                mIsThreadRun = false;
                // Also clears the MP3 path, the cache and the local player, not only the PCM
                // streams.
                destroyPcmDataStream();
                if (mIsPushFinish && mPushCallback != null) {
                    mPushCallback.onPushingEnd();
                    mPushCallback = null;
                }
                mIsPushFinish = false;
            }

        }
    }

    ;

    /**
     * 读取后的mp3文件数据是pcm格式
     * 1.如果只有一个mp3标准的文件，先转换成为pcm，再输出
     */
    class Mp3PushingTask implements Runnable {
        @Override
        public void run() {
            mIsPushFinish = false;
            try {
                // 1、创建AudioHeader
                int dataInputStreamCount = 1;
                // One stream only, so the frame is one 8-byte header followed by 3528 bytes.
                byte[] audioHeader = buildAudioHeader(1);
                byte[] audioData = new byte[dataInputStreamCount * mReadBytes + dataInputStreamCount * mHeaderBytes];

                long absoluteTime = System.currentTimeMillis();
                MediaVideoImp mediaApi = (MediaVideoImp) YyApi.getInstance().getMediaApi();

                while (mIsThreadRun) {
                    // 2. 输出数据;频率为20ms
                    long currentTime = System.currentTimeMillis();
                    if ((currentTime - absoluteTime) >= 20) {
                        if (mPushStatus == EPushStatus.EPushStatusPause) {
                            absoluteTime += 20;
                            continue;
                        }

                        // At most one read request per due frame while the cache is under the cap
                        // and the source has not ended; the read runs later on the main looper, so
                        // its block usually serves a later frame.
                        if (!mIsPushFinish && mPcmDataCache.size() < MaxCacheSize) {
                            gMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty array from readPcmData is taken as the end of the
                                    // decoded data.
                                    byte[] pcm = ChannelModel.readPcmData(mReadBytes);
                                    if (pcm.length > 0) {
                                        synchronized (mLock) {
                                            mPcmDataCache.add(pcm);
                                        }
                                    } else {
                                        mIsPushFinish = true;
                                    }
                                }
                            });
                        }

                        System.arraycopy(audioHeader, 0, audioData, 0, dataInputStreamCount * mHeaderBytes);
                        // Clears the data area every frame, so a missing block pushes silence
                        // instead of the previous frame.
                        Arrays.fill(audioData, dataInputStreamCount * mHeaderBytes, audioData.length, (byte) 0);
                        for (int i = 0; i < dataInputStreamCount; ++i) {
                            byte[] readByteArr = takeCachedPcm();
                            if (readByteArr != null) {

                                if (readByteArr != null) {
                                    // Scales the block in place before copying it into the frame.
                                    updateMp3DataByFactor(readByteArr);
                                    System.arraycopy(readByteArr, 0, audioData, dataInputStreamCount
                                            * mHeaderBytes + i * mReadBytes, mReadBytes);
                                }
                            } else {
                                // Cache empty and source ended: this silent frame is still pushed,
                                // then the loop stops.
                                if (mIsPushFinish) {
                                    mIsThreadRun = false;
                                }
                            }
                        }

                        // 输出Mixer后的数据
                        mediaApi.pushPcmAudioData(audioData, dataInputStreamCount,
                                mediaApi.getTickCount(), 0);
                        absoluteTime += 20;
                    }
                    Thread.sleep(10);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                mIsThreadRun = false;
                destroyPcmDataStream();
                if (mIsPushFinish && mPushCallback != null) {
                    mPushCallback.onPushingEnd();
                    mPushCallback = null;
                }
                mIsPushFinish = false;
            }
        }
    }

    ;

    /**
     * Runs on 10 ms ticks with 1764-byte blocks, which are pushed without a header through
     * PushOuterAudioData.
     */
    class Mp3MicphonePushingTask implements Runnable {
        @Override
        public void run() {
            mIsPushFinish = false;
            try {
                long lastPushTime = System.currentTimeMillis();
                long lastLogTime = System.currentTimeMillis();
                // Counts reads requested but not yet taken, posts still waiting included, unlike
                // mPcmDataCache.size(); it holds the number in flight under MaxCacheSize.
                long pcmDataCacheSize = 0;

                MediaVideoImp mediaApi = (MediaVideoImp) YyApi.getInstance().getMediaApi();

                while (mIsThreadRun) {
                    long currentPushTime = System.currentTimeMillis();
                    if ((currentPushTime - lastPushTime) >= 10) {
                        // A user pause moves the reference time forward and pushes nothing.
                        if (mPushStatus == EPushStatus.EPushStatusPause) {
                            lastPushTime += 10;
                            continue;
                        }

                        // Mic mode pushes null tagged Mic on every tick and reads no MP3, so the
                        // cache keeps its blocks for a later switch back.
                        if (mPushSourceType == EPushSourceType.EPushSourceMic) {
                            lastPushTime += 10;
                            mediaApi.PushOuterAudioData(null,
                                    EPushSourceType.EPushSourceMic.getValue(), mSamplingFrequency, 2);
                            continue;
                        }

                        // 每2秒检查播放进度是否追上下载进度
                        if ((currentPushTime - lastLogTime) > 2000) {
                            lastLogTime = currentPushTime;
                            gMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if ((mMediaPlayer != null)) {
                                        try {
                                            if (mMediaPlayer.isPlaying() || mPushStatus == EPushStatus.EPushStatusLoadPause) {
                                                long curTime = mMediaPlayer.getCurrentPosition();
                                                long mediaDuration = ChannelModel.getFileLengthMS();
                                                // Example: a file length of 30000 ms with playback
                                                // at 28500 ms reaches 28000, so with the download
                                                // incomplete pushing enters LoadPause.
                                                if (!mHaveCompleteDownload && (curTime >= (mediaDuration - 2000))) {
                                                    if (mPushStatus != EPushStatus.EPushStatusLoadPause) {
                                                        // pausePushing pauses the player and sets Pause,
                                                        // which the next line replaces with LoadPause.
                                                        pausePushing();
                                                        mPushStatus = EPushStatus.EPushStatusLoadPause;
                                                        if (mPushCallback != null) {
                                                            mPushCallback.onWaitForDownloadPause();
                                                        }
                                                    }
                                                } else {
                                                    // Reached only when the player is playing or the
                                                    // status is LoadPause, so a user pause with the
                                                    // player paused is left alone.
                                                    if (mPushStatus != EPushStatus.EPushStatusPushing) {
                                                        resumePushing();
                                                        if (mPushCallback != null) {
                                                            mPushCallback.onResumeDownloadPushing();
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (IllegalStateException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }

                        // 如果是load pause，则不要push
                        if (mPushStatus == EPushStatus.EPushStatusLoadPause) {
                            // Nothing is pushed during a load pause, but the reference time keeps
                            // moving.
                            lastPushTime += 10;
                            continue;
                        }

                        if (!mIsPushFinish && pcmDataCacheSize < MaxCacheSize) {
                            ++pcmDataCacheSize;
                            gMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    byte[] pcm = ChannelModel.readPcmData(mMp3MicphoneReadBytes);
                                    if (pcm.length > 0) {
                                        synchronized (mLock) {
                                            mPcmDataCache.add(pcm);
                                        }
                                    } else {
                                        mIsPushFinish = true;
                                    }
                                }
                            });
                        }

                        byte[] readByteArr = takeCachedPcm();
                        if (readByteArr != null) {
                            --pcmDataCacheSize;

                            if (readByteArr == null) {
                                continue;
                            }

                            updateMp3DataByFactor(readByteArr);

                            // 输出Mixer后的数据
                            mediaApi.PushOuterAudioData(readByteArr, mPushSourceType.getValue(),
                                    mSamplingFrequency, 2);
                            // The reference advances only when a block was actually pushed.
                            lastPushTime += 10;
                        } else {
                            // Empty cache: if the source has ended the loop stops; otherwise it
                            // retries at once, without sleeping and without advancing the
                            // reference.
                            if (mIsPushFinish) {
                                mIsThreadRun = false;
                            }
                            continue;
                        }
                    }
                    Thread.sleep(5);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                MediaVideoImp mediaApi = (MediaVideoImp) YyApi.getInstance().getMediaApi();
                // A final null push tagged Mic runs on every exit, interruption included, so
                // output goes back to the mic alone.
                mediaApi.PushOuterAudioData(null, EPushSourceType.EPushSourceMic.getValue(), mSamplingFrequency, 2);

                mIsThreadRun = false;
                destroyPcmDataStream();
                if (mIsPushFinish && mPushCallback != null) {
                    mPushCallback.onPushingEnd();
                    mPushCallback = null;
                }
                mIsPushFinish = false;
            }
        }
    }

    ;


    /**
     * Scales little-endian 16-bit samples in place; the loop bound of length − 1 leaves an odd
     * trailing byte untouched.
     */
    private void updateMp3DataByFactor(byte[] data) {
        int j = data.length - 1;
        for (int i = 0; i < j; i += 2) {
            short a = (short) (data[i] & 0xff);
            short b = (short) ((data[i + 1] << 8) & 0xff00);
            short result = (short) (a | b);
            // The compound assignment casts the float product back to short, cutting toward zero:
            // 10000 (bytes 10 27) times 0.5 gives 5000, stored as 88 13, while a factor of 1.0
            // leaves samples unchanged.
            result *= mVolumeFactor;

            data[i] = (byte) (result & 0xff);
            data[i + 1] = (byte) ((result >> 8) & 0xff);
        }
    }

    /**
     * 音量输入值：0-100
     *
     * @param volume
     */
    public void updateMp3VolumeFactor(int volume) {
        // Clamps the input to 0–100, so -3 gives 0, 50 gives 0.5 and 150 gives 1.0.
        if (volume <= 0) {
            mVolumeFactor = 0.0f;
        } else if (volume >= 100) {
            mVolumeFactor = 1.0f;
        } else {
            mVolumeFactor = volume / 100.0f;
        }
    }

    public float getVolumeFactor() {
        return mVolumeFactor;
    }

}
