/*
 * Holds a process-wide cache of channel info keyed by channel id, and defines the packets that
 * carry channel data. UserChannelSync writes a user id, a task id, a map of channel ids to
 * serialized ChannelInfo records and a context string. Its load reads the same fields back in that
 * order and merges each received record into the shared cache, keeping whichever record has the
 * newer or equal timestamp. TaskIdMessage, ChannelQueryRequest and ContextPayload are smaller
 * packets built on the same push and pop helpers from Marshallable.
 */
package com.im.outlet.utils;

import com.duowan.mobile.utils.Logger;
import com.im.channel.proto.ChannelProto.ChannelInfo;
import com.im.util.UidUtils;
import com.im.protobase.Packet;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ChannelCache {
    private static final class EmptyMarker {

	}

    /**
     * Shared cache ordered by channel id; UserChannelSync.load is the writer shown here.
     */
    private static Map<Long,ChannelInfo> channelInfos = new TreeMap<Long,ChannelInfo>();
    /**
     * Returns the live map itself, not a copy; the lock covers only fetching the reference, so
     * callers' later get and put calls run outside it.
     */
    public static Map<Long,ChannelInfo> getChannelInfos() {
		synchronized (channelInfos) {
			return channelInfos;
		}
	}


    /**
	 * 用户频道同步Packet
	 */
    public static class UserChannelSync extends Packet{
		public long myUid;
		public long taskId;
		public String context;
		public Map<Long, ChannelInfo> channels = new TreeMap<Long, ChannelInfo>();

        /**
         * Writes fields in the order load reads them: uid as int, taskId, channel map, context;
         * each call appends at the current buffer position, so an instance should be serialized
         * once.
         */
        @Override
		public byte[] toBytes() {
			pushInt(UidUtils.toInt(myUid));
			pushLong(taskId);
            // A TreeMap keeps the written entries in ascending int channel-id order; pushMap's
            // defaults give each value a 2-byte length prefix.
            Map<Integer,byte[]> channelMaps = new TreeMap<Integer, byte[]>();
            try {
                for(Map.Entry<Long,ChannelInfo> entry : channels.entrySet()){
                    ChannelInfo chInfo = entry.getValue();
                    byte[] marshalChInfoBytes =  chInfo.toBytes();
                    int channelId = UidUtils.toInt(entry.getKey());
                    channelMaps.put(channelId, marshalChInfoBytes);
                }
                pushMap(channelMaps, byte[].class);
            }
            catch (Exception ex)
            {
                Logger.error("ImModule", ex.toString());
                ex.printStackTrace();
                throw new RuntimeException(ex);
            }

            // context must be non-null here; it is encoded with the platform default charset
            // behind a 2-byte length.
            pushShortBytes(context.getBytes());
			// toRawBytes returns bytes from offset 0, including the 10 header bytes Packet's
			// constructor reserved, without writing header fields into them.
			return super.toRawBytes();
		}

        @Override
		public void load(ByteBuffer buffer) {
			// Adopts the buffer at its current position, so the caller must already have moved
			// past any header.
			super.load(buffer);

			myUid = UidUtils.toLong(popInt());

			taskId = popLong();

            try {


                // Starts from an empty map, so only records accepted by the merge below end up in
                // channels.
                channels = new TreeMap<Long, ChannelInfo>();

                Map<Integer, byte[]> channelMaps = popMap(Integer.class, byte[].class);
                for (Map.Entry<Integer, byte[]> entry : channelMaps.entrySet())
                {
                    Long channelId = UidUtils.toLong(entry.getKey());
                    ChannelInfo chInfo = new ChannelInfo();

                    byte[] marshalChInfoBytes = entry.getValue();
                    // An empty or null record leaves chInfo with its default field values, and
                    // that record still goes through the same merge.
                    if(marshalChInfoBytes != null && marshalChInfoBytes.length != 0)
                    {
                        ByteBuffer byteBuffer = ByteBuffer.wrap(marshalChInfoBytes);
                        // Little-endian matches the byte order Marshallable writes with.
                        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                        chInfo.unmarshal(byteBuffer);
                    }

                    // keep only the newer channel info in the shared cache
                    ChannelInfo old_chInfo = ChannelCache.getChannelInfos().get(channelId);
                    if(old_chInfo != null)
                    {
                        // Equal timestamps count as newer: with cached 5, an incoming 5 replaces
                        // the cache entry, while an incoming 4 is left out of both channels and
                        // the cache.
                        if(old_chInfo.timestamp <= chInfo.timestamp)
                        {
                            channels.put(channelId, chInfo);
                            Logger.info("ImModule", "uid:%d, pre chInfo ts:%d <= this chInfo ts:%d, topCid:%d, subCid:%d, type:%d, title:%s",
                                    channelId, old_chInfo.timestamp, chInfo.timestamp, chInfo.topCid, chInfo.subCid, chInfo.type, chInfo.title);
                            ChannelCache.getChannelInfos().put(channelId, chInfo);
                        }else
                        {
                            Logger.info("ImModule", "uid:%d, pre chInfo ts:%d > this chInfo ts:%d, topCid:%d, subCid:%d, type:%d, title:%s",
                                    channelId, old_chInfo.timestamp, chInfo.timestamp, chInfo.topCid, chInfo.subCid, chInfo.type, chInfo.title);
                        }
                    }else
                    {
                        // With no cached entry, the incoming record is accepted unconditionally.
                        channels.put(channelId, chInfo);
                        Logger.info("ImModule", "uid:%d, pre chInfo NULL, this chInfo ts:%d, topCid:%d, subCid:%d, type:%d, title:%s",
                                channelId, chInfo.timestamp, chInfo.topCid, chInfo.subCid, chInfo.type, chInfo.title);
                        ChannelCache.getChannelInfos().put(channelId, chInfo);
                    }

                }
            }
            catch (Exception ex)
            {
                Logger.error("ImModule", ex.toString());
                ex.printStackTrace();
                // Any failure aborts the loop, leaving channels and the shared cache holding
                // whatever was merged before it.
                throw new RuntimeException(ex);
            }

            Logger.info("ImModule", "user channel info size:%d", channels.size());
			// Context is read last because toBytes writes it after the map.
			context = new String(popShortBytes());
		}

        @Override
		public String toString() {
			return "myUid: " + myUid + " taskId: " + taskId + " notifySize: " + channels.size() +
			    " context: " + context;
		}
	}

    /**
     * Carries only a task id, and unlike the other packets here its bytes have no header space.
     */
    public static class TaskIdMessage extends Packet {
		private long taskId;

		/**
		 * Rewinds the position that Packet's constructor set to 10, so toBytes yields exactly the
		 * 8 taskId bytes.
		 */
		public TaskIdMessage() {
			((Buffer) buffer).position(0);
			taskId = 0;
		}

        @Override
        public byte[] toBytes() {
            pushLong(taskId);

            return super.toRawBytes();
        }

        @Override
        public void load(ByteBuffer buffer) {
            super.load(buffer);
            taskId = popLong();
        }

        @Override
        public String toString() {
            return "taskId: " + taskId;
        }
    }

    /**
     * Query for a set of channel ids; its output keeps Packet's 10 reserved header bytes in front.
     */
    public static class ChannelQueryRequest extends Packet {
        private int uid;
        private long taskId;

        private Set<Integer> channelIds;

        @Override
        public byte[] toBytes() {
            pushInt(uid);
            pushLong(taskId);
            // Writes an int count, then 4 bytes per id; a null set writes only a zero count.
            pushCollection(channelIds, Integer.class);

            return super.toRawBytes();
        }

        @Override
        public void load(ByteBuffer buffer) {
            super.load(buffer);

            uid = popInt();
            taskId = popLong();
            // A HashSet drops duplicate ids on read.
            channelIds = (Set<Integer>) popCollection(HashSet.class, Integer.class);
        }

        @Override
        public String toString() {
            // channelIds is assigned only by load, so calling toString before load throws
            // NullPointerException.
            return "myUid: " + uid + " taskId: " + taskId + " reqSize: " +
                    channelIds.size();
        }
    }

    /**
     * Pairs an int code with a payload that carries a 2-byte length prefix.
     */
    public static class ContextPayload extends Packet {
        public int code3 = 0;
        public byte[] payload;

        @Override
        public void load(ByteBuffer buffer) {
            super.load(buffer);

            // Reads in the same order toBytes writes; a zero length gives an empty array.
            code3 = popInt();
            payload = popShortBytes();
        }

        @Override
        public byte[] toBytes() {
            ((Buffer) buffer).position(0);

            // The position was rewound first, so output has no header and repeated calls overwrite
            // rather than append: a 3-byte payload gives 4 + 2 + 3 = 9 bytes, and a null payload
            // gives 6 bytes with length 0.
            pushInt(code3);
            pushShortBytes(payload);

            return super.toRawBytes();
        }
    }
}
