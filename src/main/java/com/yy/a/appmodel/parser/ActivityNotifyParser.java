package com.yy.a.appmodel.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads an activity notice of the IM service's system messages: a JSON object whose "target"
 * object names ("name") the channel or anchor it is about; no target means a general notice.
 */
public class ActivityNotifyParser {
    public static class ActivityNotify {
        public static class ActivityNotifyTarget {
            public String name;
        }

        public ActivityNotifyTarget target;
    }

    private String message;
    private ActivityNotify notify;

    public void setMessage(String message) {
        this.message = message;
    }

    /** The notice read from the message; none when the message is empty or no JSON object. */
    public void parse() {
        notify = null;
        if (message == null || message.isEmpty()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            ActivityNotify result = new ActivityNotify();
            JSONObject target = json.optJSONObject("target");
            if (target != null) {
                result.target = new ActivityNotify.ActivityNotifyTarget();
                result.target.name = target.optString("name");
            }
            notify = result;
        } catch (JSONException e) {
            notify = null;
        }
    }

    public ActivityNotify getNotify() {
        return notify;
    }
}
