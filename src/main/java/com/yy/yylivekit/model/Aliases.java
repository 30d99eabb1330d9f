package com.yy.yylivekit.model;

import com.duowan.mobile.mediaproxy.MediaInvoke;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Short names for the appId-keyed maps handed to the media session.
 */
public final class Aliases {
    private Aliases() {
    }

    public static class StreamInfoMap extends HashMap<Integer, ArrayList<MediaInvoke.LiveStreamInfo>> {
    }

    public static class GroupInfoMap extends HashMap<Integer, ArrayList<MediaInvoke.LiveGroupInfo>> {
    }
}
