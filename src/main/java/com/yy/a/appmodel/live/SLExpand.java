/*
 * Holds one extra image-and-link item for a live channel, with a validity range, parsed from JSON.
 * Its sort value is read from a JSON string nested in "desc", and compareTo orders items by that
 * value.
 */
package com.yy.a.appmodel.live;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**直播频道中扩展扩展的数据
 */
public class SLExpand implements Serializable, Comparable<SLExpand> {

    public int id;
    public String imgUrl;
    public String linkUrl;
    public long startDate;
    public long endDate;
    public int index;//排序值

    /**
     * A null argument yields an object with default fields.
     */
    public static SLExpand fromJson(JSONObject jsonObject) {
        SLExpand slExpand = new SLExpand();
        if (jsonObject != null) {
            slExpand.id = jsonObject.optInt("id");
            slExpand.imgUrl = jsonObject.optString("images");
            slExpand.linkUrl = jsonObject.optString("imageLinks");
            slExpand.startDate = jsonObject.optLong("startDate");
            slExpand.endDate = jsonObject.optLong("endDate");
            try {
                // "desc" holds JSON text. If it is missing, optString gives "", parsing fails, the
                // stack trace is printed, and index stays 0.
                slExpand.index = new JSONObject(jsonObject.optString("desc")).optInt("index");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return slExpand;
    }

    @Override
    public int compareTo(SLExpand another) {
        // Ascending by index, and equal indices compare as 0. Sorting a list therefore puts the
        // smallest index first.
        return index > another.index ? 1 : index < another.index ? -1 : 0;
    }
}
