/*
 * Builds the metadata maps handed to the media publishing layer: a map of short keys to integer
 * values that describes the stream, and a map from long sid keys to byte-keyed channel maps. The
 * enum's single constant holds three channel metadata objects that start with identical entries.
 * makeChannelMetaData(VideoOrientation) puts those same objects under three sids and rewrites
 * their orientation entries in place. makeStreamMetaData(VideoParams, VideoOrientation) starts
 * from a fresh fixed map, then adds the packed resolution and the orientation flags. Orientation
 * is read only by equality with Portrait, so any other value counts as non-portrait.
 */
package com.yy.a.velrilor.kernel.media.publishnew;

import android.annotation.SuppressLint;

import com.duowan.mobile.mediaproxy.MediaInvoke;
import com.yy.yylivekit.anchor.VideoParams;
import com.yy.yylivekit.model.MetaData;
import com.yy.yylivekit.model.VideoOrientation;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public enum  MetaDataHelper {

    instance;

    /**
     * Each channel object is created once with the enum constant and lives as long as it does, so
     * orientation values written into it stay until the next call overwrites them.
     */
    final MediaInvoke.ChannelMetaData zeroChannelMetaData = new MediaInvoke.ChannelMetaData() {

        {
            channelMetaData = new HashMap<>();
            channelMetaData.put((byte) 84, 0);
            channelMetaData.put((byte) 80, 2);
            channelMetaData.put((byte) 103, 1);

            channelMetaData.put((byte) 1, 0);
            channelMetaData.put((byte) 104, 0);
            channelMetaData.put((byte) 92, 0);
            channelMetaData.put((byte) 105, 1);
            channelMetaData.put((byte) 82, 0);

            channelMetaData.put((byte) 81, 0);
            channelMetaData.put((byte) 85, 0);
            channelMetaData.put((byte) 100, 0);
            channelMetaData.put((byte) 102, 1);
            channelMetaData.put((byte) 46, 1);

            channelMetaData.put((byte) 83, 0);
        }
    };

    final MediaInvoke.ChannelMetaData primaryChannelMetaData = new MediaInvoke.ChannelMetaData() {

        {
            channelMetaData = new HashMap<>();
            channelMetaData.put((byte) 84, 0);
            channelMetaData.put((byte) 80, 2);
            channelMetaData.put((byte) 103, 1);

            channelMetaData.put((byte) 1, 0);
            channelMetaData.put((byte) 104, 0);
            channelMetaData.put((byte) 92, 0);
            channelMetaData.put((byte) 105, 1);
            channelMetaData.put((byte) 82, 0);

            channelMetaData.put((byte) 81, 0);
            channelMetaData.put((byte) 85, 0);
            channelMetaData.put((byte) 100, 0);
            channelMetaData.put((byte) 102, 1);
            channelMetaData.put((byte) 46, 1);

            channelMetaData.put((byte) 83, 0);
        }
    };

    final MediaInvoke.ChannelMetaData secondaryChannelMetaData = new MediaInvoke.ChannelMetaData() {

        {
            channelMetaData = new HashMap<>();
            channelMetaData.put((byte) 84, 0);
            channelMetaData.put((byte) 80, 2);
            channelMetaData.put((byte) 103, 1);

            channelMetaData.put((byte) 1, 0);
            channelMetaData.put((byte) 104, 0);
            channelMetaData.put((byte) 92, 0);
            channelMetaData.put((byte) 105, 1);
            channelMetaData.put((byte) 82, 0);

            channelMetaData.put((byte) 81, 0);
            channelMetaData.put((byte) 85, 0);
            channelMetaData.put((byte) 100, 0);
            channelMetaData.put((byte) 102, 1);
            channelMetaData.put((byte) 46, 1);

            channelMetaData.put((byte) 83, 0);
        }
    };

    /**
     * Returns a new outer map on each call, but its values are the enum's own three channel
     * objects, not copies.
     */
    private HashMap<Long, MediaInvoke.ChannelMetaData> makeChannelMetaData() {
        return new HashMap<Long, MediaInvoke.ChannelMetaData>() {
            {
                put(33554465L, primaryChannelMetaData);
                put(22045L, secondaryChannelMetaData);
                put(0L, zeroChannelMetaData);
            }
        };
    }

    private HashMap<Short, Integer> makeStreamMetaData() {
        return new MetaData() {
            {
                // Seconds since the epoch, narrowed to int. It is read once, when the map is
                // built, and stored under key 16.
                int timestamp = (int) (System.currentTimeMillis() / 1000);

                put((short) 8, 100 * 1000);
                put((short) 49, 0);
                put((short) 80, 2);
                put((short) 103, 1);
                put((short) 47, 0);
                put((short) 101, 0);
                put((short) 104, 0);
                put((short) 50, 0);
                put((short) 105, 1);
                put((short) 81, 0);
                put((short) 54, 1);
                // The same number as the primary channel's sid key in makeChannelMetaData.
                put((short) 39, 33554465);
                put((short) 9, 2000 * 1000);
                put((short) 38, 1200 * 1000);
                put((short) 42, 2);
                put((short) 100, 0);
                put((short) 12, 24);
                put((short) 102, 1);
                put((short) 46, 1);
                put((short) 10, 2000 * 1000);
                put((short) 7, 1200 * 1000);

                put((short) 16, timestamp);                            //时间戳
            }
        };
    }

    public HashMap<Short, Integer> makeStreamMetaData(VideoParams videoParams, VideoOrientation videoOrientation) {

        HashMap<Short, Integer> meta = makeStreamMetaData();
        // width 占高16位，height 占低16位
        int reso = (videoParams.width << 16) & 0xffff0000;
        // Worked example: width 720 and height 1280 give 720 << 16 = 0x02D00000, ORed with 0x500
        // to 0x02D00500. The mask keeps only the low 16 bits of width, and height is ORed
        // unmasked, so both are expected to fit in 16 bits.
        reso = reso | videoParams.height;
        // Keys 83 and 100 are set to 0. Key 100 already holds 0 from the base map, and key 83 is
        // added only on this path.
        meta.put((short) 83, 0);
        meta.put((short) 11, reso);
        meta.put((short) 100, 0);
        // Portrait sets keys 102 and 103 to 1 and key 104 to 0, and any other orientation gives
        // the reverse, so 104 is always the complement of 103.
        meta.put((short) 102, videoOrientation.equals(VideoOrientation.Portrait) ? 1 : 0);
        meta.put((short) 103, videoOrientation.equals(VideoOrientation.Portrait) ? 1 : 0);
        meta.put((short) 104, !videoOrientation.equals(VideoOrientation.Portrait) ? 1 : 0);

        return meta;
    }

    public HashMap<Long, MediaInvoke.ChannelMetaData> makeChannelMetaData(VideoOrientation videoOrientation) {

        long[] sids = {
                33554465L,
                22045L,
                0L
        };

        HashMap<Long, MediaInvoke.ChannelMetaData> channelMetaData = makeChannelMetaData();
        // The sid list mirrors the keys put by the private makeChannelMetaData. The null check
        // skips any sid that has no entry instead of failing.
        for (long sid : sids) {

            MediaInvoke.ChannelMetaData meta = channelMetaData.get(sid);
            if (meta == null) {
                continue;
            }

            // These puts change the enum's shared objects, so a map returned by an earlier call
            // also shows the newest orientation.
            meta.channelMetaData.put((byte) 83, 0);
            meta.channelMetaData.put((byte) 100, 0);
            meta.channelMetaData.put((byte) 102, videoOrientation.equals(VideoOrientation.Portrait) ? 1 : 0);
            meta.channelMetaData.put((byte) 103, videoOrientation.equals(VideoOrientation.Portrait) ? 1 : 0);
            meta.channelMetaData.put((byte) 104, !videoOrientation.equals(VideoOrientation.Portrait) ? 1 : 0);
        }

        return channelMetaData;
    }
}
