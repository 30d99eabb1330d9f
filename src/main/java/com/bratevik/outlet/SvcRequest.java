package com.bratevik.outlet;

import com.bratevik.base.ProtoRequest;

/**
 * Requests of the service channel module (module 4). Each pushes its own fields, then the common
 * tail: the caller's context string.
 */
public class SvcRequest {

    public static class BaseRequest extends ProtoRequest {
        protected String context = "";

        public void setSource(String source) {
            context = source == null ? "" : source;
        }

        @Override
        public int moduleType() {
            return 4;
        }

        @Override
        public byte[] marshall() {
            pushString16(context);
            return super.marshall();
        }
    }

    /**
     * Starts the service data of the listed app ids.
     */
    public static class SubscribeRequest extends BaseRequest {
        public int[] appIds;

        public SubscribeRequest(int[] appIds) {
            this.appIds = appIds;
        }

        @Override
        public int requestType() {
            return 1;
        }

        @Override
        public byte[] marshall() {
            pushIntArray(appIds);
            return super.marshall();
        }
    }

    /**
     * Stops the service data of the listed app ids.
     */
    public static class UnsubscribeRequest extends SubscribeRequest {
        public UnsubscribeRequest(int[] appIds) {
            super(appIds);
        }

        @Override
        public int requestType() {
            return 2;
        }
    }

    /**
     * Service data for an app, in the given channel.
     */
    public static class DataRequest extends BaseRequest {
        public int appId;
        public long topSid;
        public long subSid;
        public byte[] data;

        public DataRequest(int appId, long topSid, long subSid, byte[] data) {
            this.appId = appId;
            this.topSid = topSid;
            this.subSid = subSid;
            this.data = data;
        }

        @Override
        public int requestType() {
            return 3;
        }

        @Override
        public byte[] marshall() {
            pushInt(appId);
            pushInt(topSid);
            pushInt(subSid);
            pushBytes32(data);
            return super.marshall();
        }
    }

    /**
     * Text for a channel, carried by the service app appId.
     */
    public static class ChannelTextRequest extends BaseRequest {
        public int appId;
        public long topSid;
        public long subSid;
        public int flags;
        public String text;

        public ChannelTextRequest(int appId, long topSid, long subSid, int flags, String text) {
            this.appId = appId;
            this.topSid = topSid;
            this.subSid = subSid;
            this.flags = flags;
            this.text = text;
        }

        @Override
        public int requestType() {
            return 4;
        }

        @Override
        public byte[] marshall() {
            pushInt(appId);
            pushInt(topSid);
            pushInt(subSid);
            pushInt(flags);
            pushString16(text);
            return super.marshall();
        }
    }

    /**
     * A broadcast group: its kind, its id and the app ids wanted from it.
     */
    public static class BroadcastGroup {
        public int groupType;
        public long groupId;
        public int[] appIds;

        @Override
        public String toString() {
            return "BroadcastGroup{type=" + groupType + ", id=" + groupId + "}";
        }
    }

    public static class SubscribeBroadcastGroups extends BaseRequest {
        public BroadcastGroup[] groups;

        public SubscribeBroadcastGroups(BroadcastGroup[] groups) {
            this.groups = groups;
        }

        @Override
        public int requestType() {
            return 5;
        }

        @Override
        public byte[] marshall() {
            int n = groups == null ? 0 : groups.length;
            pushInt(n);
            for (int i = 0; i < n; i++) {
                pushInt(groups[i].groupType);
                pushInt64(groups[i].groupId);
                pushIntArray(groups[i].appIds);
            }
            return super.marshall();
        }
    }

    public static class UnsubscribeBroadcastGroups extends SubscribeBroadcastGroups {
        public UnsubscribeBroadcastGroups(BroadcastGroup[] groups) {
            super(groups);
        }

        @Override
        public int requestType() {
            return 6;
        }
    }
}
