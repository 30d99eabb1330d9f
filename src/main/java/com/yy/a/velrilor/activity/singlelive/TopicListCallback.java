package com.yy.a.velrilor.activity.singlelive;

import com.yy.androidlib.util.http.AsyncHttp;

/**
 * The topic-list service's answer for MoreTopicActivity: its topics fill the screen's list.
 */
class TopicListCallback implements AsyncHttp.StringCallback {

    private final MoreTopicActivity activity;

    TopicListCallback(MoreTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result, int statusCode) {
        activity.adapter.setTopics(activity.parseTopics(result));
    }
}
