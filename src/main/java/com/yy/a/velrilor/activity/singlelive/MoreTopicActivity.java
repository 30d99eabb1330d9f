/*
 * Lets the user pick a live topic from a list fetched over HTTP. onCreate sets up the list and
 * adapter and fires an asynchronous GET, handing a callback this activity. parseTopics turns the
 * response body into a list of strings, and TopicAdapter.setTopics replaces the shown data and
 * refreshes the view.
 */
package com.yy.a.velrilor.activity.singlelive;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.androidlib.util.http.AsyncHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreTopicActivity extends BaseFragmentActivity {
    public static final String SELECT_TOPIC_EXTRA = "select_topic";
    private ListView listView;
    TopicAdapter adapter;

    private String topicUrl;

    /**
     * Holds the topic strings and binds one string per row. A null list is treated as empty by
     * getCount.
     */
    class TopicAdapter extends BaseAdapter {
        List<String> topics = new ArrayList<String>();
        private Context context;

        public TopicAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces the list reference instead of copying it, then redraws.
         */
        public void setTopics(List<String> topics) {
            this.topics = topics;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return topics == null ? 0 : topics.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled row when the list passes one in, and inflates only when none is
            // given.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.listitem_topic_diolog, null);
            }
            ((TextView)view.findViewById(R.id.text_view)).setText(topics.get(i));
            // The listener is set again on every bind because a recycled row would otherwise keep
            // the position of its old topic.
            view.setOnClickListener(new TopicClickListener(this, i));
            return view;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_topic);
        listView = (ListView)findViewById(R.id.list_view);
        adapter = new TopicAdapter(this);
        listView.setAdapter(adapter);
        getSupportActionBar().setTitle(R.string.select_topic);

        topicUrl = "http://www.service.example/single_live_read/getTopicList/";
        loadTopics();
    }

    private void loadTopics() {
        AsyncHttp.get(topicUrl, new TopicListCallback(this));
    }

    /**
     * For {"code":0,"topic":["a","b"]} this returns [a, b]. Any other code, or a missing array,
     * gives an empty list.
     */
    List<String> parseTopics(String result) {
        List<String> list = new ArrayList<String>();
        try {
            JSONObject respObject = new JSONObject(result);
            // optInt returns 0 for a missing key, so a response without "code" is treated as
            // success.
            int respCode = respObject.optInt("code");
            if (respCode == 0) {
                JSONArray jsonArray = respObject.optJSONArray("topic");
                for (int i = 0; jsonArray != null && i < jsonArray.length(); ++i) {
                    list.add(jsonArray.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
