package com.yy.a.velrilor.activity.singlelive;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * A topic row of MoreTopicActivity: the screen returns the row's topic as its result and closes.
 */
class TopicClickListener implements View.OnClickListener {

    private final MoreTopicActivity.TopicAdapter adapter;
    private final int position;

    TopicClickListener(MoreTopicActivity.TopicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) v.getContext();
        activity.setResult(Activity.RESULT_OK,
                new Intent().putExtra(MoreTopicActivity.SELECT_TOPIC_EXTRA, adapter.topics.get(position)));
        activity.finish();
    }
}
