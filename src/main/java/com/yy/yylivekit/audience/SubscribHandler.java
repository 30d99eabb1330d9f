/*
 * Single enum instance that keeps the wanted video, audio and group subscriptions in three
 * copy-on-write sets. On execute() it turns them into per-appId lists and hands them to the
 * current StreamTransfer's callback. Register and unregister calls only edit the caches, so
 * execute() must follow before the transfer sees a change. The exceptions are switchTransmitters
 * and a fired delayed-unregister job, which call execute themselves. Video leaves the cache at
 * once on unregister, while audio is removed later by a PeriodicJob on the trigger, and a new
 * registration of the same or mixed audio can cancel that job.
 */
package com.yy.yylivekit.audience;

import com.duowan.mobile.mediaproxy.MediaInvoke;
import com.norletix.video.MediaTypes;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.Aliases;
import com.yy.yylivekit.model.AudioInfo;
import com.yy.yylivekit.model.GroupInfo;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.model.VideoInfo;
import com.yy.yylivekit.trigger.JobTrigger;
import com.yy.yylivekit.trigger.PeriodicJob;
import com.yy.yylivekit.trigger.TriggerTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public enum SubscribHandler {
    instance;

    private Set<VideoInfo> videoCache = new CopyOnWriteArraySet<>();
    private Set<AudioInfo> audioCache = new CopyOnWriteArraySet<>();
    private Set<GroupInfo> groupCache = new CopyOnWriteArraySet<>();

    private static final String TAG = "SubscribeHandler";
    private StreamTransfer trans = new StreamTransfer.RapidTransfer();
    /**
     * Copied into every cached video and audio info each time execute builds the stream map, so a
     * change takes effect on the next execute.
     */
    private boolean enableFastAccess = true;

    interface ItemFilter<E> {
        boolean test(E item);
    }

    /**
     * Matches are gathered first and removed with one removeAll; the result is true only when at
     * least one element left the set.
     */
    private <E> boolean didRemove(Set<E> set, ItemFilter<E> filter) {
        Set<E> toRemove = new HashSet<>();
        for (E item : set) {
            if (filter.test(item)) {
                toRemove.add(item);
            }
        }
        return set.removeAll(toRemove);
    }

    public void switchTransmitters(StreamTransfer transfer) {
        // The old transfer is released before the new one is applied. Passing null leaves no
        // transfer, and execute then returns at once.
        StreamTransfer oldTrans = SubscribHandler.this.trans;
        if (oldTrans != null) {
            oldTrans.release();
        }
        SubscribHandler.this.trans = transfer;
        if (transfer != null) {
            transfer.applyTransfer();
        }
        execute();
    }

    public SubscribHandler registerStream(StreamInfo streamInfo) {
        YLKLog.info3(TAG, "==sub== registerStream called with: streamInfo = [" + streamInfo + "]");
        if (streamInfo != null && streamInfo.audio != null) {
            // drop pending delayed unregisters for mixed audio or for this same audio
            this.trigger.remove(new JobTrigger.JobFilter() {

                @Override
                public boolean test(PeriodicJob job) {
                    return job.payload != null && job.payload instanceof AudioInfo
                            && (((AudioInfo) job.payload).isMix || ((AudioInfo) job.payload)
                            .equals(streamInfo.audio));
                }
            });
            // Mixed audio also leaves the cache immediately, so registering any audio displaces a
            // mixed one.
            didRemove(SubscribHandler.this.audioCache, new ItemFilter<AudioInfo>() {
                @Override
                public boolean test(AudioInfo audioInfo) {
                    return audioInfo.isMix;
                }
            });
        }

        if (streamInfo != null && streamInfo.video != null) {
            final VideoInfo video = streamInfo.video;
            // Removing the equal entry first matters because a Set keeps the old element on add
            // when an equal one exists. This swaps in the new VideoInfo object with its current
            // fields.
            didRemove(SubscribHandler.this.videoCache, new ItemFilter<VideoInfo>() {
                @Override
                public boolean test(VideoInfo videoInfo) {
                    return videoInfo.equals(video);
                }
            });
            SubscribHandler.this.videoCache.add(video);
        }
        if (streamInfo != null && streamInfo.audio != null) {
            final AudioInfo audio = streamInfo.audio;
            // Same replacement for audio. If the new audio is itself mixed, it was removed just
            // above and is added back here.
            didRemove(SubscribHandler.this.audioCache, new ItemFilter<AudioInfo>() {
                @Override
                public boolean test(AudioInfo audioInfo) {
                    return audioInfo.equals(audio);
                }
            });
            SubscribHandler.this.audioCache.add(audio);
        }
        return SubscribHandler.this;
    }

    public SubscribHandler unRegisterStream(StreamInfo streamInfo) {
        YLKLog.info3(TAG, "==unsub== unRegisterStream streamInfo = [" + streamInfo + "]");
        if (streamInfo != null && streamInfo.video != null) {
            final VideoInfo video = streamInfo.video;
            didRemove(SubscribHandler.this.videoCache, new ItemFilter<VideoInfo>() {
                @Override
                public boolean test(VideoInfo videoInfo) {
                    return videoInfo.equals(video);
                }
            });
        }
        if (streamInfo != null && streamInfo.audio != null) {
            // Audio not in the cache schedules nothing, while cached audio stays subscribed until
            // its delayed job fires.
            if (SubscribHandler.this.audioCache.contains(streamInfo.audio)) {
                delayUnRegisterAudio(streamInfo.audio);
            } else {
                YLKLog.info3(TAG, "unRegisterStream , do nothing, ignore delay option!!");
            }

        }
        return SubscribHandler.this;
    }

    private void delayUnRegisterAudio(final AudioInfo audioInfo) {
        YLKLog.info3(TAG, "delayUnRegisterAudio AudioInfo = [" + audioInfo + "]");
        // The delay passed to PeriodicJob is 9000 for mixed audio and 2000 otherwise. A
        // registerStream with equal or mixed audio before the job fires cancels it.
        int delay = audioInfo.isMix ? 9000 : 2000;
        trigger.add(new PeriodicJob(delay, audioInfo, new PeriodicJob.JobCallback() {
            @Override
            public void onTrigger(PeriodicJob job, PeriodicJob.JobControl control) {
                didRemove(SubscribHandler.this.audioCache, new ItemFilter<AudioInfo>() {
                    @Override
                    public boolean test(final AudioInfo item) {
                        // Matches by the job's payload, which is the AudioInfo given to
                        // delayUnRegisterAudio.
                        return item.equals(job.payload);
                    }
                });
                control.complete(job, true);
                YLKLog.info3(TAG, "onTrigger() execute with: job = [" + job + "]");
                // Pushes the reduced subscription set to the transfer without waiting for a
                // caller's execute().
                SubscribHandler.this.execute();
            }
        }));
    }

    public SubscribHandler registerGroup(GroupInfo group) {
        YLKLog.info3(TAG, "registerGroup GroupInfo:" + group);
        // group must be non-null because its type is read here. Type 3 cancels pending mixed-audio
        // unregisters and drops mixed audio from the cache, as an audio registration does.
        if (group.type == 3) {
            this.trigger.remove(new JobTrigger.JobFilter() {

                @Override
                public boolean test(PeriodicJob job) {
                    return job.payload != null && job.payload instanceof AudioInfo ? ((AudioInfo) job.payload).isMix
                            : false;
                }
            });
            didRemove(audioCache, new ItemFilter<AudioInfo>() {
                @Override
                public boolean test(AudioInfo audioInfo) {
                    return audioInfo.isMix;
                }
            });
        }
        // Set semantics: registering an equal group again leaves a single entry.
        groupCache.add(group);
        YLKLog.info3(TAG, "registerGroup groupCache:" + groupCache);
        return SubscribHandler.this;
    }

    public SubscribHandler unRegisterGroup(GroupInfo group) {
        YLKLog.info3(TAG, "unRegisterGroup GroupInfo:" + group);
        groupCache.remove(group);
        YLKLog.info3(TAG, "unRegisterGroup groupCache:" + groupCache);
        return SubscribHandler.this;
    }

    public SubscribHandler cleanStreams(final boolean neednMix) {
        YLKLog.info3(TAG, "cleanStreams called with: neednMix = [" + neednMix + "]");
        // Keeps only entries whose isMix equals neednMix. With true, all non-mixed video and audio
        // go; with false, all mixed go. Groups are untouched.
        didRemove(SubscribHandler.this.videoCache, new ItemFilter<VideoInfo>() {
            @Override
            public boolean test(VideoInfo videoInfo) {
                return videoInfo.isMix != neednMix;
            }
        });
        didRemove(SubscribHandler.this.audioCache, new ItemFilter<AudioInfo>() {
            @Override
            public boolean test(AudioInfo audioInfo) {
                return audioInfo.isMix != neednMix;
            }
        });
        return SubscribHandler.this;
    }

    public SubscribHandler cleanAudioCache() {
        YLKLog.info3(TAG, "cleanAudioCache " + "clean All AudioCache:");
        audioCache.clear();
        return SubscribHandler.this;
    }


    public SubscribHandler cleanStreams() {
        YLKLog.info3(TAG, "cleanStreams " + "clean All StreamInfo:");
        videoCache.clear();
        audioCache.clear();
        return SubscribHandler.this;
    }

    public SubscribHandler cleanGroups() {
        YLKLog.info3(TAG, "cleanGroups " + "clean All GroupInfo:");
        groupCache.clear();
        return SubscribHandler.this;
    }

    public void execute() {
        if (trans == null || (videoCache == null && audioCache == null && groupCache == null)) {
            return;
        }

        // playerStreams runs before groupStreams, and both are rebuilt from the caches on every
        // call.
        trans.getCallback().onTransfer(playerStreams(), groupStreams());
    }

    private Aliases.GroupInfoMap groupStreams() {
        Aliases.GroupInfoMap result = new Aliases.GroupInfoMap();
        for (GroupInfo group : groupCache) {
            // Groups are bucketed by appId. Each gets an attribute map that is empty except for
            // type 5, which carries stateI mapped to 1.
            ArrayList<MediaInvoke.LiveGroupInfo> groups = result.get(group.appId);
            if (groups == null) {
                groups = new ArrayList<>();
                result.put(group.appId, groups);
            }
            final int type = group.type;
            groups.add(new MediaInvoke.LiveGroupInfo(group.name, new HashMap<Integer, Integer>() {{
                if (type == 5) {
                    put(MediaTypes.LiveStateCodes.stateI, 1);
                }
            }}));
        }
        YLKLog.info3(TAG, "SubscribHandler groupStreams:" + result);
        return result;
    }

    private Aliases.StreamInfoMap playerStreams() {
        boolean hasVideo = false, hasAudio = false;
        Map<String, AudioInfo> audios = new HashMap<>();
        Map<String, VideoInfo> videos = new HashMap<>();
        // Keyed by streamName, so two cached infos with the same name collapse to one, and which
        // survives depends on set iteration order. Null entries are skipped.
        for (VideoInfo v : videoCache) {
            if (v != null) {
                v.enableFastAccess(enableFastAccess);
                videos.put(v.streamName, v);
            }
        }
        for (AudioInfo a : audioCache) {
            if (a != null) {
                a.enableFastAccess(enableFastAccess);
                audios.put(a.streamName, a);
            }
        }
        Aliases.StreamInfoMap res = new Aliases.StreamInfoMap();
        // Within each appId list, audio entries come before video ones because audio is added
        // first. For example, audio a1 and video v1 both under appId 7 give 7 -> [a1, v1].
        for (AudioInfo a : audios.values()) {
            ArrayList<MediaInvoke.LiveStreamInfo> streams = res.get(a.appId);
            if (streams == null) {
                streams = new ArrayList<>();
                res.put(a.appId, streams);
            }
            streams.add(a.liveStreamInfo());
            hasAudio = true;
        }
        for (VideoInfo v : videos.values()) {
            ArrayList<MediaInvoke.LiveStreamInfo> streams = res.get(v.appId);
            if (streams == null) {
                streams = new ArrayList<>();
                res.put(v.appId, streams);
            }
            streams.add(v.liveStreamInfo());
            hasVideo = true;
        }
        YLKLog.info3(TAG, "SubscribHandler playerStreams: " + (hasVideo ? "v" : "") + (hasAudio ? "a" : "") + "(video:" + videos + ", audio:" + audios + ")");
        return res;
    }

    public void setEnableFastAccess(boolean enable) {
        YLKLog.info3(TAG, "setEnableFastAccess called with: enable = [" + enable + "]");
        enableFastAccess = enable;
    }

    /**
     * Holds the delayed audio unregister jobs added by delayUnRegisterAudio and cancelled by
     * registerStream and registerGroup; startTrigger and stopTrigger start and stop it.
     */
    private final JobTrigger trigger = new JobTrigger(new TriggerTimer("SubscribeHandler", 1_000));

    public void startTrigger() {
        YLKLog.info3(TAG, "startTrigger called");
        trigger.start();
    }

    public void stopTrigger() {
        YLKLog.info3(TAG, "stopTrigger called");
        trigger.stop();
    }
}
