/*
 * Gson model of an activity: its id, URL and an optional window placement. Gson fills each field
 * from its SerializedName key, so the placement comes from the JSON key portrait, and x and y map
 * to positionX and positionY.
 */
package com.yy.app.velrilor.basesdk.data;

import com.google.gson.annotations.SerializedName;

public class ActivityInfo {

    @SerializedName("actId")
    public String actId;

    @SerializedName("actUrl")
    public String actUrl;

    /**
     * Null when the JSON has no portrait object.
     */
    @SerializedName("portrait")
    public WindowLocation windowLocation;

    public static class WindowLocation {
        @SerializedName("x")
        public float positionX;

        @SerializedName("y")
        public float positionY;

        @SerializedName("width")
        public float width;

        @SerializedName("height")
        public float height;

        @Override
        public String toString() {
            // The log label reads WindowLocationParam rather than the class name.
            final StringBuilder sb = new StringBuilder("WindowLocationParam{");
            sb.append("x=").append(positionX);
            sb.append(", y=").append(positionY);
            sb.append(", width=").append(width);
            sb.append(", height=").append(height);
            sb.append('}');
            return sb.toString();
        }
    }
}
