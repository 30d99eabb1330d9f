/*
 * Models a recorded live video. fromJson reads the full record and fromJsonV2 reads only id, title
 * and cover. It also formats dates and durations for display. The list parser reads the
 * "videoLiveList" array and, unlike Live's parser, passes JSON errors on to the caller.
 */
package com.yy.a.appmodel.live;

import android.content.Context;

import com.yy.appmodel.AppResources;
import com.yy.appmodel.util.Logger2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordVideo {

    /**
     * Values for the status field.
     */
    public static final int STATUS_INITIAL = 0;
    public static final int STATUS_TRANSCODING= 1;
    public static final int STATUS_TRANSCODING_FAIL= 2;
    public static final int STATUS_EXAMINE= 3;
    public static final int STATUS_EXAMINE_FIAL= 4;
    public static final int STATUS_EXAMINE_SUCCESS= 5;
    public static final int STATUS_DELETE= 10;

    public int sid;
    public int ssid;
    public int ownerUid;
    public long startTime;
    public long endTime;
    public int duration;
    public int status;
    public int playTimes;
    public int sharedTimes;
    public String videoId;
    public String videoName;
    public String thumb;
    public String ownerName;
    public String channelName;
    public String url;

    public static RecordVideo fromJson(JSONObject jsonObject) {
        RecordVideo recordVideo = new RecordVideo();
        recordVideo.sid = jsonObject.optInt("sid");
        recordVideo.ssid = jsonObject.optInt("ssid");
        recordVideo.ownerUid = jsonObject.optInt("ownerUid");
        recordVideo.startTime = jsonObject.optLong("startTime");
        recordVideo.endTime = jsonObject.optLong("endTime");
        recordVideo.duration = jsonObject.optInt("duration");
        recordVideo.status = jsonObject.optInt("status");
        recordVideo.playTimes = jsonObject.optInt("playTimes");
        recordVideo.sharedTimes = jsonObject.optInt("sharedTimes");
        recordVideo.videoId = jsonObject.optString("videoId");
        recordVideo.videoName = jsonObject.optString("videoName");
        recordVideo.thumb = jsonObject.optString("thumb");
        recordVideo.ownerName = jsonObject.optString("ownerName");
        recordVideo.channelName = jsonObject.optString("channelName");
        recordVideo.url = jsonObject.optString("url");
        return recordVideo;
    }

    /**
     * Reads different keys than fromJson. videoId is read as an int and turned to text, so a
     * missing id becomes "0". All other fields keep their defaults.
     */
    public static RecordVideo fromJsonV2(JSONObject jsonObject){
        RecordVideo recordVideo = new RecordVideo();
        recordVideo.videoId = String.valueOf(jsonObject.optInt("videoId"));
        recordVideo.videoName = jsonObject.optString("title");
        recordVideo.thumb = jsonObject.optString("coverUrl");
        return recordVideo;
    }

    public static List<RecordVideo> recordVideoListFromJson(JSONObject jsonObject) throws JSONException {
        return listFromJson(jsonObject, "videoLiveList");
    }

    /**
     * Uses the device's default time zone and locale.
     */
    public static String formatDate(long millions){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millions);
        return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(cal.getTime());
    }

    /**
     * duration is in seconds. For example, 125 gives min 2 and sec 5 in the short format. 3725
     * gives min 62, which becomes hour 1, min 2, sec 5 in the long format.
     */
    public static String formatDuration(int duration, Context context){
        int min = duration / 60;
        int sec = duration % 60;
        String mDuration = "";
        if(min >= 60){
            int hour = min / 60;
            min = min % 60;
            mDuration = context.getString(AppResources.strings.str_video_duration_long,hour,min,sec);
        } else {
            mDuration = context.getString(AppResources.strings.str_video_duration,min,sec);
        }
        return mDuration;
    }
    protected static List<RecordVideo> listFromJson(JSONObject jsonObject, String listName) throws JSONException {
        List<RecordVideo> result = new ArrayList<RecordVideo>();
        // getJSONArray throws JSONException when the key is missing or not an array, and that
        // exception reaches the caller.
        JSONArray jsonArray = jsonObject.getJSONArray(listName);
        if (jsonArray != null) {
            Logger2.debug("", "jsonArray length %s",
                    jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                // A non-object element is null here, and fromJson then throws.
                RecordVideo model = fromJson(object);
                result.add(model);
            }
        }
        return result;
    }

}
