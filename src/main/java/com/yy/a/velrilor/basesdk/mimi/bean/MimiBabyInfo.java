/*
 * Holds a baby's channel profile, with two helpers that derive data from the stored strings.
 * parseThumbnails splits the comma-joined thumbnail into thumbnails, and getYyLogo reads one key
 * out of jsonData.
 */
package com.yy.a.velrilor.basesdk.mimi.bean;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MimiBabyInfo {

    public long uid;//宝宝uid
    public String nickName;//宝宝昵称
    public long sid;//宝宝所在频道的sid
    public int type;//宝宝所在频道的类型
    public long value;//宝宝当前值
    public long nextLevelValue;//宝宝升级到下一等级需要的值
    public long level;//宝宝当前等级
    public String thumbnail;//宝宝头像
    public String approvingThumbnail;//宝宝待审核头像
    public long thumbnailStatus;//宝宝头像审核状态
    public String jsonData;
    /**
     * Stays null until parseThumbnails runs with a non-empty thumbnail.
     */
    public String[] thumbnails;

    @Override
    public String toString() {
        return "MimiBabyInfo{" +
                "uid=" + uid +
                ", nickName='" + nickName + '\'' +
                ", sid=" + sid +
                ", value=" + value +
                ", next_level_value=" + nextLevelValue +
                ", level=" + level +
                ", thumbnail='" + thumbnail + '\'' +
                ", approving_thumbnai='" + approvingThumbnail + '\'' +
                ", thumbnailStatus=" + thumbnailStatus +
                ", jsonData='" + jsonData + '\'' +
                '}';
    }

    public void parseThumbnails() {
        if (!CollectionUtils.isEmpty(thumbnail)) {
            // "a.png,b.png" gives two entries, and because String.split drops trailing empty
            // pieces, "a.png," gives one. When the check fails, the previous array is kept.
            thumbnails = thumbnail.split(",");
        }
    }

    public String getYyLogo() {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // optString returns "" when yy_logo is absent, so callers get the same "" for a
            // missing key as for a parse failure.
            return jsonObject.optString("yy_logo");
        } catch (JSONException e) {
            Logger.error(this, "parse baby head exception msg:%s", e.getMessage());
        } catch (Throwable e) {
            // any other failure also yields an empty logo
        }
        return "";
    }
}
