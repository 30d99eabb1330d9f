/*
 * Snapshot of one guess-word game: its baby and top player, its timing, answer and skip counts,
 * mode, and raw JSON. Player details live in the nested GuessWordUser.
 */
package com.yy.a.velrilor.basesdk.mimi.guessword.bean;

public class GuessWordGameInfo {

    public GuessWordUser baby; // 宝宝
    public GuessWordUser topPlayer;
    public long id; // 游戏id
    public long beginTimeSec; // 游戏开始时间戳，秒
    public long endTimeSec; // 游戏结束时间戳，秒
    public long prepareTimeSec;   // 准备时间，秒
    /**
     * Every timestamp and duration here is in seconds, so convert before mixing them with
     * millisecond clocks.
     */
    public long currentTimeSec; // 当前时间戳，秒
    public int cdSec; // CD时间，秒
    public int replyCount; // 回答数量
    public int skipCount; // 跳过数量
    public int model; // 游戏模式
    public String jsonData; // 原始json

    @Override
    public String toString() {
        // Prints id last, after model, which differs from the field order.
        return "GuessWordGameInfo{" +
                "baby=" + baby +
                ", top_player=" + topPlayer +
                ", begin_time_sec=" + beginTimeSec +
                ", end_time_sec=" + endTimeSec +
                ", prepare_time_sec=" + prepareTimeSec +
                ", current_time_sec=" + currentTimeSec +
                ", cd_sec=" + cdSec +
                ", reply_count=" + replyCount +
                ", skip_count=" + skipCount +
                ", model=" + model +
                ", id=" + id +
                ", jsonData='" + jsonData + '\'' +
                '}';
    }

    /**
     * One shape serves both baby and topPlayer; its toString prints under the label GameUserInfo.
     */
    public static class GuessWordUser {
        public long uid;
        public String nickName;
        public String logo;
        public String jsonData;

        @Override
        public String toString() {
            return "GameUserInfo{" +
                    "uid=" + uid +
                    ", nickName='" + nickName + '\'' +
                    ", logo='" + logo + '\'' +
                    ", jsonData='" + jsonData + '\'' +
                    '}';
        }
    }

    public static class GuessWordSettings {
    }
}
