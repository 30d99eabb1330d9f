/*
 * Receives voice packets per remote uid and keeps one AudioPlayer per speaker in a fixed-size slot
 * array. When mix play is on, a dedicated thread polls every player and the optional ringtone,
 * mixes the chunks through native code, runs echo processing and writes the result to an
 * AudioTrack. start() must run before any packet or query, because it allocates the slot array.
 * The slot array is shared between the packet-receiving caller and the mix thread, and slots are
 * read and written only under a lock on the array. A player used outside that lock is held with
 * acquire() and dropped with release(). stop() releases all players and joins the mix thread.
 */
package com.lorlator.mobile.audio.render;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Process;
import android.os.SystemClock;

import com.lorlator.mobile.audio.AudioCallbacks;
import com.lorlator.mobile.audio.AudioDataSource;
import com.lorlator.mobile.audio.play.stat.PlayStatProvider;
import com.lorlator.mobile.audio.rs.PeerRSStat;
import com.lorlator.mobile.media.utils.SdkConfig;
import com.lorlator.mobile.mediasdk.AudioPlayer;
import com.lorlator.mobile.mediasdk.AudioPlayerStat;
import com.lorlator.mobile.mediasdk.VadDetector;
import com.lorlator.mobile.mediasdk.VoicePacket;
import com.lorlator.mobile.mediasdk.YYMediaService;
import com.lorlator.mobile.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AudioPlayUnit implements AudioCallbacks.VoiceDataReceiver, PlayStatProvider {

    private static final String TAG = "yy-audio";

    /**
     * Jitter buffer bounds for players created after setJitterBuffer; while configured is false,
     * onVoiceData uses 120 and 3000 ms instead.
     */
    private static final class JitterBufConfig {
        public int minBufferMs = 0;
        public int maxBufferMs = 0;
        public boolean configured = false;
    }

    /**
     * Thresholds handed to each new VadDetector; detectors already attached to existing players
     * keep the values they were built with.
     */
    private static final class VadConfig {
        public int startThreshold = 1000;
        public int endThreshold = 200;
    }

    /**
     * 超过此时长没有收到语音包认定为语音中断(ms)
     */
    private static final int kVoiceBrokenThreshold = 5000;
    /**
     * 单个AudioPlayer超过此时间没有语音消息被认定为失效(ms)
     */
    final static int PLAYER_INACTIVE_TIMEOUT = 5000;
    /**
     * AudioPlayer超过一定时间没有语音播放, 可以把其中的对象释放
     */
    final static int PLAYER_VOICE_INACTIVE_TIMEOUT = 5000;

    final static int QUERY_PLAY_BUFFER_INTERVAL = 10;

    /**
     * One chunk of 16-bit PCM at 16000 Hz: 640 bytes are 320 samples, which is 20 ms of mono
     * audio.
     */
    final static int chunkLength = 640;

    /**
     * All-zero chunk used as silence when no source has data or the native mix fails, and to prime
     * the echo processing before playback.
     */
    final static byte[] emptyFrame = new byte[chunkLength];

    private int i_stored_sys_delay;
    private String str_stored_sys_delay;

    /*
    * Mix播放使用的缓存
    * inChunk的size需要额外的一个来存放铃声
    * */
    byte[][] inChunk;
    /**
     * Output buffer for the multi-source path: outChunk is pointed here before the native mix is
     * called, and is switched to emptyFrame if the mix returns false.
     */
    byte[] mixChunk;
    byte[] outChunk;
    /**
     * Allocated only for stereo playout; each mono sample is written twice into it, so it is twice
     * chunkLength.
     */
    byte[] mStereoData;

    /**
     * Local uid and sid copied into every new player via setUidSid.
     */
    int mUid;
    int mSid;

    AudioDataSource mDataSource;
    private AudioCallbacks.ConnectionStatusRender mConnStatusRender;

    private static final int kSpeakerListMaxSize = 20;
    private AudioCallbacks.SpeakerChangeListener mSpeakerChangeListener;
    /**
     * Reused buffer for speaker callbacks; only the first count entries passed to onChange are
     * valid, later entries may be stale.
     */
    private int[] mSpeakerListCache = new int[kSpeakerListMaxSize];

    /**
     * Read from SdkConfig in start(); it sizes mPlayers and the per-call snapshot arrays.
     */
    int maxPlayerCount = 0;
    /**
     * A null slot is free; a player is removed by nulling its slot under the lock and then
     * releasing it outside the lock.
     */
    volatile AudioPlayer[] mPlayers = null;

    private JitterBufConfig mJitterBufConfig = new JitterBufConfig();
    private VadConfig mVadConfig = new VadConfig();

    /**
     * Set by pause() or when the AudioTrack cannot be created; onVoiceData drops every packet
     * while it is true.
     */
    private volatile boolean mIsVoiceDiscarded = false;
    private volatile boolean mIsRunning = false;
    private int mVolumeLevel = 0;
    private int mLastCodec = 0;

    /**
     * 用于检查语音接收是否中断
     */
    private long mLastVoiceRecvTs = 0;
    /**
     * A gap longer than kVoiceBrokenThreshold between packets counts as one break and adds the
     * whole gap to mVoiceBrokenTime. Example: packets at 10000 and 17000 ms give one more break
     * and 7000 more ms.
     */
    private boolean mVoiceBrokenChecking = true;
    private int mVoiceBrokenCount = 0;
    private int mVoiceBrokenTime = 0;

    /**
     * Null when no mix thread exists; the thread sets it back to null itself if it cannot create
     * its AudioTrack.
     */
    volatile MixPlayThread mixPlayThread = null;
    volatile boolean mixPlaying = false;
    int bufferSize = 0;

    final class MixPlayThread extends Thread {

        MixPlayThread() {
            super("Mix Play Thread");
        }

        @Override
        public final void run() {
            // A negative value raises the thread above normal priority so that writes keep pace
            // with playback.
            Process.setThreadPriority(-14);
            int channelmask = AudioFormat.CHANNEL_OUT_MONO;
            int channleSize = 1;
            if (SdkConfig.getInstance().isStereoPlayout()) {
                channelmask = AudioFormat.CHANNEL_OUT_STEREO;
                channleSize = 2;
                mStereoData = new byte[chunkLength * channleSize];
            }
            int internalFrameSize = chunkLength * channleSize;
            // Six frames of internal data; for mono that is 6 × 640 = 3840 bytes, or 120 ms.
            int internalPlaySize = internalFrameSize * 6;

            final int sampleRate = 16000;
            final int channelConfig = channelmask;
            final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
            int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioEncoding);

            // Stored per channel, so stereo playout reports the same figure as mono would.
            AudioPlayer.playMinBufferSize = minBufferSize / channleSize;
            int bufferSize;
            if (minBufferSize > internalPlaySize) {
                Logger.debug(TAG, "[audio]audio track minSize >= 120ms, actualSize=" + minBufferSize);
                // Rounds the system minimum up to whole internal frames. Example: with mono frames
                // of 640 bytes and a minimum of 4000, 4000 / 640 = 6 remainder 160, so 7 frames
                // and 4480 bytes are used.
                int frameCnt = minBufferSize / internalFrameSize + ((minBufferSize % internalFrameSize == 0) ? 0 : 1);
                bufferSize = frameCnt * internalFrameSize;
            } else {
                bufferSize = internalPlaySize;
            }

            final AudioTrack audioTrack = new AudioTrack(
                    AudioManager.STREAM_VOICE_CALL,
                    sampleRate,
                    channelConfig,
                    audioEncoding,
                    bufferSize,
                    AudioTrack.MODE_STREAM);
            // On failure the flag makes onVoiceData drop packets, and clearing mixPlayThread lets
            // startMixThread create a thread again later.
            if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                Logger.error(TAG + "-play", "Failed to create AudioTrack channel=" + channelConfig + ", bufferSize=" + bufferSize + ", minBufferSize=" + minBufferSize);
                mIsVoiceDiscarded = true;
                mixPlayThread = null;
                audioTrack.release();
                return;
            }

            // The native handle and AECM are set up on this thread before the loop and torn down
            // on it after the loop.
            createNativeMixHandle();
            enableNativeMixAecm(true);
            final int maxSrcCount = audioTrack.getChannelCount();
            AudioPlayer[] temp = new AudioPlayer[maxPlayerCount];
            final long startTime = SystemClock.uptimeMillis();

            // One input slot per player plus one extra for the ringtone chunk.
            inChunk = new byte[maxPlayerCount + 1][];
            mixChunk = new byte[chunkLength];

            int loop = 0;
            //准备要删除的player
            AudioPlayer[] beRemovePlayer = new AudioPlayer[maxPlayerCount];
            byte[] data = new byte[bufferSize];
            // 先空写一个bufferSize, 并用空帧预先处理aecm
            {
                // Primes the track with a buffer of silence. actualWriteSize counts frames, not
                // bytes: bytes / 2 bytes per sample / channels. For mono, 3840 bytes gives 1920
                // frames.
                audioTrack.write(data, 0, bufferSize);
                audioTrack.play();
                int actualWriteSize = 0 + bufferSize / 2 / channleSize;

                audioTrack.play();
                {
                    // Runs processAecm once per 640 bytes of buffer, six times for a 3840-byte
                    // buffer, then writes a second buffer of silence. This keeps the echo
                    // processing in step with what the track already holds.
                    bufferSize = data.length;
                    for (int i = 0; i < bufferSize; i += emptyFrame.length) {
                        processAecm(emptyFrame, emptyFrame.length);
                    }
                    audioTrack.write(data, 0, bufferSize);
                    actualWriteSize += bufferSize / 2 / channleSize;
                }
                //从零开始计算音频实际写入时间
                long actualWriteTime = 0;

                int playHeadPosition = 0;
                int lastPosition = 0;
                // Runs until stop() clears mixPlaying; each pass writes at most one chunk.
                while (mixPlaying) {
                    byte[] passThrChunk = null;
                    long curTick = 0;
                    int pcmput = 0;

                    //清理长时间未向渲染线程提供数据的播放器
                    int removeCount = 0;
                    curTick = SystemClock.uptimeMillis();
                    // Snapshots the live players under the lock. Players silent for
                    // PLAYER_VOICE_INACTIVE_TIMEOUT are taken out of their slots and released
                    // after the lock. The others are acquired so they stay usable once the lock is
                    // dropped, and the finally block releases them.
                    synchronized (mPlayers) {
                        for (int i = 0; i < mPlayers.length; ++i) {
                            if (mPlayers[i] != null) {
                                if (curTick - mPlayers[i].getActiveTimestamp() >= PLAYER_VOICE_INACTIVE_TIMEOUT) {
                                    beRemovePlayer[removeCount++] = mPlayers[i];
                                    mPlayers[i] = null;
                                } else {
                                    temp[pcmput] = mPlayers[i];

                                    mPlayers[i].acquire();
                                    pcmput += 1;
                                }
                            }
                        }
                    }
                    for (int i = 0; i < removeCount; i++) {
                        beRemovePlayer[i].release();
                    }


                    try {

                        int position = 0;
                        position = audioTrack.getPlaybackHeadPosition();
                        if (position == lastPosition) {
                            actualWriteTime = SystemClock.uptimeMillis();
                        } else {
                            lastPosition = position;
                            actualWriteTime = SystemClock.uptimeMillis();
                        }

                        // Passed to poll; it is true only when more than one player is live this
                        // pass.
                        boolean canTolerate = pcmput > 1;
                        int realPcm = 0;
                        int srcCount = pcmput;

                        for (int i = 0; i < pcmput; i++) {
                            passThrChunk = temp[i].poll(canTolerate);
                            // An empty array means that player had nothing to play. realPcm packs
                            // the chunks that do have data at the front of inChunk, and srcCount
                            // counts them.
                            if (passThrChunk.length != 0) {
                                inChunk[realPcm++] = passThrChunk;
                            } else {
                                srcCount -= 1;
                            }
                        }

                        //播放铃声
                        if (mRingtonePlayer != null) {
                            passThrChunk = mRingtonePlayer.readChunk();
                            if (passThrChunk.length != 0) {
                                // The ringtone chunk goes right after the player chunks, in the
                                // spare slot reserved by the maxPlayerCount + 1 size.
                                inChunk[realPcm] = passThrChunk;
                                srcCount++;
                            }
                        }

                        // Two or more sources go through the native mix, exactly one passes
                        // through unchanged, and none yields silence.
                        if (srcCount > 1) {
                            outChunk = mixChunk;
                            if (!mix(srcCount, chunkLength, sampleRate)) {
                                Logger.error(TAG, "mix failed");
                                outChunk = emptyFrame;
                            }

                        } else {
                            outChunk = srcCount == 1 ? inChunk[0] : emptyFrame;
                        }

                        // Every chunk, including silence, passes through AECM before it is
                        // written, so the echo processing sees the same stream the speaker plays.
                        processAecm(outChunk, outChunk.length);

                        playHeadPosition = audioTrack.getPlaybackHeadPosition();
                        // Both values are in frames: frames written so far minus the track's play
                        // head. The warning fires below chunkLength / 2, that is 320 frames.
                        int audioInBuffer = actualWriteSize - playHeadPosition;
                        if (audioInBuffer < chunkLength / 2) {//audio in audiotrack bufffer is less than 10ms now
                            Logger.error(TAG, "[audio-player] before write" +
                                    ",pos=" + playHeadPosition +
                                    ",sysclock=" + SystemClock.uptimeMillis() +
                                    ",leftbytes=" + audioInBuffer);
                        }

                        actualWriteTime = SystemClock.uptimeMillis();
                        // Paces the writer. With a mono 3840-byte buffer, bufferSize / 2 is 1920:
                        // more than 1600 queued frames sleeps 40 ms, and more than 1280 sleeps 20
                        // ms. Otherwise the next chunk is written at once.
                        if (audioInBuffer > (bufferSize / 2 - chunkLength / 2)) {
                            Thread.sleep(40);
                        } else if (audioInBuffer > (bufferSize / 2 - chunkLength)) {
                            Thread.sleep(20);
                        }

                        int written, len;
                        if (SdkConfig.getInstance().isStereoPlayout()) {
                            len = outChunk.length * 2;
                            // Copies each two-byte sample into both the left and the right
                            // channel, so one 640-byte mono chunk becomes 1280 stereo bytes.
                            for (int i = 0, j = 0; i < outChunk.length; i += 2, j += 4) {
                                mStereoData[j] = outChunk[i];
                                mStereoData[j + 1] = outChunk[i + 1];
                                mStereoData[j + 2] = outChunk[i];
                                mStereoData[j + 3] = outChunk[i + 1];
                            }
                            written = audioTrack.write(mStereoData, 0, mStereoData.length);
                        } else {
                            len = outChunk.length;
                            written = audioTrack.write(outChunk, 0, outChunk.length);
                        }
                        // On a short write the frame count is not advanced; continue still runs
                        // the finally block, so the acquired players are released.
                        if (written != len) {//error
                            Logger.error(TAG, "[audio-player] written error! written=" + written + ", len=" + len);
                            continue;
                        }

                        // Example: a stereo write of 1280 bytes adds 1280 / 2 / 2 = 320 frames.
                        actualWriteSize += len / 2 / channleSize;
                        ++loop;


                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        // Balances every acquire() made in this pass, whether the pass ends
                        // normally, by continue or by InterruptedException.
                        for (int i = 0; i < pcmput; i++) {
                            temp[i].release();
                        }
                    }
                }

            }


            // Teardown happens only after stop() ends the loop; the native handle is released on
            // the same thread that created it.
            enableNativeMixAecm(false);
            releaseNativeMixHandle();
            audioTrack.flush();
            audioTrack.stop();
            audioTrack.release();
            Logger.debug(TAG, "stop mix player thread.");
        }
    }

    /**
     * Called by the mix loop with the source count and chunkLength; a false return makes the loop
     * output silence for that pass.
     */
    native boolean mix(int srcCount, int size, int sampleRate);

    native void createNativeMixHandle();

    native void releaseNativeMixHandle();

    native void enableNativeMixAecm(boolean isDelayed);

    native void processAecm(byte[] pcm, int size);

    /**
     * Copies at most kSpeakerListMaxSize uids from mSpeakerUids into the cache and passes the
     * count; any extra uids are left out.
     */
    void sendSpeakerList() {
        if (mSpeakerChangeListener != null) {

            int idx = 0;
            Iterator iterator = mSpeakerUids.iterator();
            while (iterator.hasNext() && idx < kSpeakerListMaxSize) {
                mSpeakerListCache[idx++] = (int) iterator.next();
            }

            mSpeakerChangeListener.onChange(mSpeakerListCache, idx);
        }
    }

    public void setUidSid(int uid, int sid) {
        mUid = uid;
        mSid = sid;
    }

    /**
     * Resets the volume, so players created afterwards start at level 0 until setVolLevel is
     * called.
     */
    public void init(AudioDataSource dataSource, AudioCallbacks.ConnectionStatusRender connRender) {
        mDataSource = dataSource;
        mConnStatusRender = connRender;
        mVolumeLevel = 0;
    }

    public void setSpeakerChangeListener(AudioCallbacks.SpeakerChangeListener listener) {
        mSpeakerChangeListener = listener;
    }

    /**
     * Does nothing if already running. Each start allocates a new empty slot array sized from
     * SdkConfig; players are created lazily by onVoiceData.
     */
    public void start() {
        if (mIsRunning) {
            Logger.debug(TAG + "-play", "AudioPlayUnit#start AudioPlayUnit is already running");
            return;
        }

        mLastVoiceRecvTs = 0;
        mVoiceBrokenChecking= true;
        maxPlayerCount = SdkConfig.getInstance().getMaxPlayerCount();
        mPlayers = new AudioPlayer[maxPlayerCount];
        mIsRunning = true;
    }

    /**
     * Releases every player under the lock, then stops the mix thread by clearing mixPlaying and
     * joining it. AECM is disabled only after the thread's own teardown has finished. Speaker set,
     * codec and ringtone are reset so the next start begins fresh.
     */
    public void stop() {
        if (!mIsRunning) {
            Logger.debug(TAG + "-play", "AudioPlayUnit#stop AudioPlayUnit is not running");
            return;
        }

        mIsRunning = false;

        mVoiceBrokenChecking= false;

        synchronized (mPlayers) {
            for (int i = 0; i < mPlayers.length; i++) {
                if (mPlayers[i] != null) {
                    mPlayers[i].release();
                    mPlayers[i] = null;
                }
            }
        }

        if (SdkConfig.getInstance().isMixPlayEnabled()) {
            mixPlaying = false;
            if (mixPlayThread != null) {
                try {
                    mixPlayThread.join();
                } catch (InterruptedException e) {
                }
                mixPlayThread = null;
            }
            enableNativeMixAecm(false);
        }
        mSpeakerUids.clear();
        mVolumeLevel = 0;
        mLastCodec = 0;
        mRingtonePlayer = null;
    }

    /**
     * 收到语音包时调用:
     * 1. 根据wpkt的uid属性找到对应的播放器, codec变化时重建播放器;
     * 2. 没有对应播放器时创建播放器, 重传包(rsPacket)不用来创建播放器;
     * 3. 播放器队列已满时, 最久没有语音的播放器超过PLAYER_INACTIVE_TIMEOUT会被替换,
     * 否则直接返回, 不播放该语音
     */
    @Override
    public void onVoiceData(VoicePacket wpkt, boolean rs) {
        // Packets are dropped while paused, after an AudioTrack failure, or before start().
        if (mIsVoiceDiscarded || !mIsRunning) {
            return;
        }

        AudioPlayer player = null;

        long curts = SystemClock.uptimeMillis();
        // Gaps are measured only between two packets; the first packet after start() sets the
        // baseline because mLastVoiceRecvTs is zeroed there.
        if (mVoiceBrokenChecking && mLastVoiceRecvTs > 0 && curts - mLastVoiceRecvTs > kVoiceBrokenThreshold) {
            ++mVoiceBrokenCount;
            mVoiceBrokenTime += (curts - mLastVoiceRecvTs);
        }
        mLastVoiceRecvTs = curts;


        int uid = wpkt.uid;
        boolean needCreatePlayer = true;
        boolean needRelease = false;
        int index = -1;
        // Finds the player for this uid. A matching player with the same codec is acquired here
        // and released after putData at the end.
        synchronized (mPlayers) {
            for (int i = 0; i < mPlayers.length; i++) {
                if (mPlayers[i] != null && mPlayers[i].getUid() == uid) {
                    player = mPlayers[i];
                    needCreatePlayer = false;
                    index = i;
                    break;
                }
            }

            //如果传递过来的codec和播放器中的不一致, 创建新播放器. 并且将老的播放器置空
            if (player != null) {
                // On a codec change the slot is freed under the lock and the old player is
                // released just after it. A new player is then built below, as for an unknown uid.
                if (player.codec != wpkt.codec) {
                    Logger.debug(TAG + "-play", "codec changed from " + player.codec + " to " + wpkt.codec + " of uid " + uid);
                    needCreatePlayer = true;
                    if (index >= 0 && index < mPlayers.length)
                        mPlayers[index] = null;
                } else
                    player.acquire();
            }
        }
        if (needCreatePlayer && !needRelease && player != null)
            player.release();

        if (needCreatePlayer) {
            // A retransmitted packet never creates or replaces a player; it is played only by a
            // player that already exists.
            if (wpkt.isRsPacket) {
                Logger.debug(TAG + "-play", "do not use rsPacket to create player");
                return;
            }
            int unUsedPlayerIndex = -1;
            long tsOfLatestPlayer = 0;
            needRelease = false;
            AudioPlayer longInActivePlayer = null;
            synchronized (mPlayers) {
                // The first free slot wins. If there is none, the player with the oldest
                // last-voice timestamp becomes the candidate for eviction.
                for (int i = 0; i < mPlayers.length; i++) {
                    if (mPlayers[i] == null) {
                        unUsedPlayerIndex = i;
                        needRelease = false;
                        break;
                    } else {
                        long latestts = mPlayers[i].getLastVoiceTimestamp();
                        if (tsOfLatestPlayer == 0 || latestts < tsOfLatestPlayer) {
                            tsOfLatestPlayer = latestts;
                            unUsedPlayerIndex = i;
                            needRelease = true;
                        }
                    }
                }

                // Eviction rules. noPreempt packets never evict. Otherwise the oldest player is
                // replaced only after PLAYER_INACTIVE_TIMEOUT. Example: last voice at 1000 and
                // 3000 ms with curts 7000 gives 6000 ≥ 5000, so slot 0 is replaced; with curts
                // 5500 the gap is 4500 and the packet is dropped.
                if (needRelease) {
                    if (wpkt.noPreempt) {
                        return;
                    } else if (curts - tsOfLatestPlayer < PLAYER_INACTIVE_TIMEOUT) {
                        return;
                    } else {
                        longInActivePlayer = mPlayers[unUsedPlayerIndex];
                        mPlayers[unUsedPlayerIndex] = null;
                    }

                }
            }
            if (needRelease || needCreatePlayer) {
                if (needRelease)
                    longInActivePlayer.release();
                player = new AudioPlayer(uid);
                player.setUidSid(mUid, mSid);
                // Defaults used unless setJitterBuffer has been called.
                int minBufferMs = 120;
                int maxBufferMs = 3000;
                if (mJitterBufConfig.configured) {
                    minBufferMs = mJitterBufConfig.minBufferMs;
                    maxBufferMs = mJitterBufConfig.maxBufferMs;
                }
                if (!player.setupPlayer(wpkt.codec, minBufferMs, maxBufferMs, rs, wpkt.codecParam)) {
                    Logger.error(TAG, "[audio-play]setup player failed.");
                    return;
                }
                mLastCodec = wpkt.codec;
                // The rs flag picks the missing-packet handler, and only rs players get the
                // peer-stat handler.
                if (rs) {
                    player.setIReqMissingPacket(kPacketExMissHandler);
                    player.setIRSP2pStat(kRSP2pStatHandler);
                } else {
                    player.setIReqMissingPacket(kPacketMissHandler);
                }
                player.setHandler(kSpeakerChangeHandler);
                player.setConnectionStatusRender(mConnStatusRender);
                player.setVolume(mVolumeLevel);

                VadDetector vad = new VadDetector(uid);
                vad.setThreshold(mVadConfig.startThreshold, mVadConfig.endThreshold);
                vad.setStateChangeListener(kVadStateChangeHandler);
                player.setVadDetector(vad);
                // Holds this method's own reference; the release at the end of onVoiceData
                // balances it, while slot ownership is separate.
                player.acquire();
                //将新建的播放器加入播放器数组
                boolean result = false;
                int availablePlayerCount = 0;
                synchronized (mPlayers) {
                    for (int i = 0; i < mPlayers.length; i++) {
                        if (mPlayers[i] != null) {
                            availablePlayerCount++;
                        } else if (!result) {
                            result = true;
                            mPlayers[i] = player;
                            availablePlayerCount++;
                        }
                    }
                }
                if (!result) {
                    Logger.warn("yy-audio-play", "There is no slot to insert the player");
                    player.release();
                }
                // The mix thread is started when the new player is the only one present, which is
                // the case for the first speaker after a stop or after every player was removed.
                if (SdkConfig.getInstance().isMixPlayEnabled() && availablePlayerCount == 1 && mixPlayThread == null) {
                    startMixThread();
                }
                player.play();
                Logger.info(TAG, "[audio-play]player setup for uid:" + uid);
            }
        }
        player.putData(wpkt);
        player.release();
    }

    /**
     * Synchronized on this instance so that concurrent callers from onVoiceData and playRingtone
     * cannot start two threads.
     */
    private synchronized void startMixThread() {
        if (mixPlayThread != null) {
            Logger.warn("yy-audio-play", "Mix player is already running");
            return;
        }
        mixPlaying = true;
        mixPlayThread = new MixPlayThread();
        mixPlayThread.start();
    }

    /**
     * 把对端的RS状态交给对应uid的播放器, 没有对应播放器时忽略
     */
    @Override
    public void onRSP2pStat(PeerRSStat stat) {
        int uid = stat.uid;

        AudioPlayer player = null;
        synchronized (mPlayers) {
            for (int i = 0; i < mPlayers.length; i++) {
                if (mPlayers[i] != null && mPlayers[i].getUid() == uid) {
                    player = mPlayers[i];
                    player.acquire();
                    break;
                }
            }
        }

        if (player != null) {
            player.recvPeerRSStat(stat);
            player.release();
        }
    }

    /**
     * Highest peer link loss rate among current players, or 0 when there are none.
     */
    @Override
    public int getWorstLinkLossRate() {
        int ret = 0;
        int loss = 0;
        synchronized (mPlayers) {
            for (int i = 0; i < mPlayers.length; i++) {
                if (mPlayers[i] != null && (loss = mPlayers[i].getPeerLinkLossRate()) > ret)
                    ret = loss;
            }
        }
        return ret;
    }

    public void resetRSReceiver() {
        synchronized (mPlayers) {
            for (int i = 0; i < mPlayers.length; i++) {
                if (mPlayers[i] != null) {
                    mPlayers[i].resetRSRecv();
                }
            }
        }
    }

    /**
     * Takes effect only for players created afterwards; existing players keep their bounds.
     */
    public void setJitterBuffer(int min, int max) {
        mJitterBufConfig.minBufferMs = min;
        mJitterBufConfig.maxBufferMs = max;
        mJitterBufConfig.configured = true;
    }

    public void setVadConfig(int start, int end) {
        mVadConfig.startThreshold = start;
        mVadConfig.endThreshold = end;
    }

    /**
     * Stored for future players and applied to current ones through an acquired snapshot.
     * setVolume therefore runs outside the lock.
     */
    public void setVolLevel(int volume) {
        Logger.debug(TAG, "[audio-play]setVolLevel nVol=" + volume);
        mVolumeLevel = volume;

        if (mIsRunning) {
            int tempBufSize = maxPlayerCount;
            AudioPlayer[] temp = new AudioPlayer[tempBufSize];
            int pcmput = 0;

            //拷贝播放器引用
            synchronized (mPlayers) {
                for (AudioPlayer p : mPlayers) {
                    if (p != null) {
                        p.acquire();
                        temp[pcmput++] = p;
                    }
                }
            }

            for (int i = 0; i < pcmput; ++i) {
                temp[i].setVolume(volume);
                temp[i].release();
            }
        }
    }

    /**
     * Only incoming packets are dropped; the mix thread keeps running and plays out whatever the
     * players still hold.
     */
    public void pause() {
        Logger.warn(TAG, "[audio-play]pause");
        mIsVoiceDiscarded = true;
    }

    public void resume() {
        Logger.warn(TAG, "[audio-play]resume");
        mIsVoiceDiscarded = false;
    }

    @Override
    public int getPlayerSize() {
        int size = 0;
        if (mIsRunning) {
            synchronized (mPlayers) {
                for (AudioPlayer p : mPlayers) {
                    if (p != null) {
                        ++size;
                    }
                }
            }
        }
        return size;
    }

    @Override
    public int getLastPlayerCodec() {
        return mLastCodec;
    }


    /**
     * Builds the list from an acquired snapshot, so the per-player getters run outside the lock;
     * it is empty when not running.
     */
    @Override
    public List getAudioPlayerStat() {
        List mAudioPlayerStats = new ArrayList();
        if (mIsRunning) {
            int tempBufSize = maxPlayerCount;
            AudioPlayer[] temp = new AudioPlayer[tempBufSize];
            int pcmput = 0;

            //拷贝播放器引用
            synchronized (mPlayers) {
                for (AudioPlayer p : mPlayers) {
                    if (p != null) {
                        temp[pcmput++] = p;
                        p.acquire();
                    }
                }
            }

            for (int i = 0; i < pcmput; ++i) {
                AudioPlayer p = temp[i];
                AudioPlayerStat stats = new AudioPlayerStat();
                stats.uid = p.getUid();
                stats.missingPackage = p.getMissingPackage();
                stats.normalPackage = p.getNormalPackage();
                mAudioPlayerStats.add(stats);
                p.release();
            }
        }
        return mAudioPlayerStats;
    }

    public int getVoiceBrokenTime() {
        return mVoiceBrokenTime;
    }

    public int getVoiceBrokenCount() {
        return mVoiceBrokenCount;
    }

    /**
     * Turns off gap counting in onVoiceData and counts the trailing gap since the last packet as a
     * break, if it is longer than the threshold.
     */
    public void checkLastVoiceBroken() {
        mVoiceBrokenChecking = false;

        long curts = SystemClock.uptimeMillis();
        if (mLastVoiceRecvTs > 0 && curts - mLastVoiceRecvTs > kVoiceBrokenThreshold) {
            ++mVoiceBrokenCount;
            mVoiceBrokenTime += (curts - mLastVoiceRecvTs);
        }
    }

    /**
     * Zeroes every field, including the seven buckets of each distribution, then fills them from
     * slot 0 only. If slot 0 is empty, zeros are returned even when other slots hold players.
     */
    @Override
    public void getVoiceStat(PlayStatProvider.VoiceStat stat) {
        stat.totalFrames = 0;
        stat.lostFrames = 0;
        stat.recoveredFrames = 0;
        stat.lateFrames = 0;
        stat.discardedFrames = 0;
        stat.expandFrames = 0;
        stat.jitterMs = 0;
        stat.delayMs = 0;
        for (int i = 0; i < 7; ++i) {
            stat.jitterDistribution[i] = 0;
            stat.lossDistribution[i] = 0;
        }
        if (mIsRunning) {
            AudioPlayer p = null;
            synchronized (mPlayers) {
                p = mPlayers[0];
                if (p == null)
                    return;
                p.acquire();
            }
            p.getVoiceStat(stat);
            p.release();
        }
    }

    /*
    * 单独播放铃声
    * */
    private AudioPlayer.RingtonePlayer mRingtonePlayer;

    /**
     * The listener is completed at once, and nothing is played, when the unit is not running or no
     * mix thread is playing.
     */
    public void playRingtone(byte[] data, YYMediaService.CompletionListener listener) {
        if (!mIsRunning) {
            Logger.warn(TAG, "Audio Play Unit not start, cannot play ringtone");
            if (listener != null) {
                listener.onCompletion();
            }
            return;
        }

        if (SdkConfig.getInstance().isMixPlayEnabled()) {
            if (mixPlayThread == null) {
                startMixThread();
            }
        }

        if (!mixPlaying) {
            Logger.verbose(TAG, "Mix player do not start, no need to store pcm data.");
            if (listener != null) {
                listener.onCompletion();
            }
            return;
        }

        if (mRingtonePlayer == null) {
            mRingtonePlayer = new AudioPlayer.RingtonePlayer();
        }

        mRingtonePlayer.play(data, listener);
    }

    /**
     * Callbacks bound to this unit and shared by every player created in onVoiceData.
     */
    private final AudioPlayer.IReqMissingPacket kPacketMissHandler = new PacketMissHandler(this);

    private final AudioPlayer.IReqMissingPacket kPacketExMissHandler = new PacketExMissHandler(this);

    private AudioPlayer.IRSP2pStat kRSP2pStatHandler = new RSP2pStatHandler(this);

    /**
     * Uids read by sendSpeakerList and cleared by stop().
     */
    Set mSpeakerUids = new HashSet();

    private final AudioPlayer.SpeakingListener kSpeakerChangeHandler = new SpeakerChangeHandler(this);

    private final VadDetector.StateChangeListener kVadStateChangeHandler = new VadStateChangeHandler(this);

}
