/*
 * Gson-mapped description of one mobile live broadcast. It carries the anchor's identity, room
 * ids, cover, title, viewer and fan counts, and two lists: nested User records and LiveTask
 * records. LiveTask is Comparable on completion ratio, so sorting a task list puts the most
 * advanced task first.
 */
package com.yy.a.velrilor.basesdk.mobilelive.bean;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p> 移动直播信息</p>
 */
@Keep
public class MobileLiveInfo {

    @SerializedName("anchor_nick")
    public String anchor_nick;
    /**
     * The JSON key "img" lands in anchor_img, so the Java name and the wire key differ.
     */
    @SerializedName("img")
    public String anchor_img;
    @SerializedName("anchor_uid")
    public long anchor_uid;
    @SerializedName("live_id")
    public long live_id;
    @SerializedName("sid")
    public long sid;
    @SerializedName("sign_sid")
    public long sign_sid;
    @SerializedName("cover")
    public String cover;
    @SerializedName("title")
    public String title;
    @SerializedName("live_time")
    public int live_time;
    @SerializedName("online_user")
    public long online_user;
    @SerializedName("fans")
    public long fans;
    @SerializedName("UserArray")
    public List<User> userArray;
    @SerializedName("TaskArray")
    public List<LiveTask> liveTasks;

    @Keep
    public static class User {

        @SerializedName("img")
        public String img;
        @SerializedName("nick")
        public String nick;
        @SerializedName("uid")
        public long uid;
        @SerializedName("sign")
        public String sign;
    }

    /**
     * Raw Comparable: compareTo takes Object and casts it, so comparing against anything that is
     * not a LiveTask throws ClassCastException.
     */
    public static class LiveTask implements Comparable {
        @SerializedName("TaskId")
        public int taskId;
        @SerializedName("TaskMaxValue")
        public int taskMaxValue;
        @SerializedName("TodayValue")
        public int todayValue;
        @SerializedName("TaskValue")
        public int taskValue;
        @SerializedName("IsPlayVideo")
        public int isPlayVideo;

        @Override
        public int compareTo(@NonNull Object o) {
            return compareProgress((LiveTask) o);
        }

        /**
         * 按照进度排序, 进度越大越靠前
         * @param oth 另一个任务
         * @return 相等0, 小于1，大于-1
         */
        public int compareProgress(@NonNull LiveTask oth) {
            // The cast to float comes before the division. Integer division would make 1/2 and 0/2
            // both 0, so they would compare equal. A zero taskMaxValue with a positive taskValue
            // yields Infinity, which sorts ahead of every finite ratio.
            float pro1 = ((float) taskValue) / taskMaxValue;
            float pro2 = ((float) oth.taskValue) / oth.taskMaxValue;
            // The sign is inverted so that higher progress sorts first. For example, 3/4 = 0.75
            // against 1/2 = 0.5 returns -1, so the 0.75 task is placed before the 0.5 task.
            return pro1 < pro2 ? 1 : pro1 == pro2? 0: -1;
        }
    }
}
