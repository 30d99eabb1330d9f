/*
 * Adapter for the recorded-video list. Each row shows a RecordVideo's thumbnail, name, start date
 * and formatted duration, and removeRecordVideo lets callers drop one entry by id and refresh the
 * list.
 */
package com.yy.velrilor.activity.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.a.appmodel.live.RecordVideo;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.widget.ListBaseAdapter;

public class RecordVideoAdapter extends ListBaseAdapter<RecordVideo> {
	/**
	 * Removes only the first item whose videoId equals the argument; breaking right after the
	 * removal stops the for-each from advancing over a list it has just changed. With no match the
	 * list is left untouched.
	 */
	public void removeRecordVideo(String videoId) {
		for (RecordVideo tmp : items) {
			if (tmp.videoId.equals(videoId)) {
				items.remove(tmp);
				notifyDataSetChanged();
				break;
			}
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		Context context = container.getContext();
		ViewHolder holder;
		// A recycled row that has no holder tag is treated as new and inflated again.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_record_video_item, null);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.duration = (TextView) convertView.findViewById(R.id.duration);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		}

		RecordVideo item = getItem(position);
		// Status 1 and 2 show fixed film images; any other status loads item.thumb through
		// ImageLoader2.
		if (item.status == 1) {
			holder.thumbnail.setImageResource(R.drawable.film1);
		} else if (item.status == 2) {
			holder.thumbnail.setImageResource(R.drawable.film2);
		} else {
			ImageLoader2.loadImage(context, item.thumb, holder.thumbnail);
		}
		holder.name.setText(item.videoName);
		holder.date.setText(RecordVideo.formatDate(item.startTime));
		holder.duration.setText(RecordVideo.formatDuration(item.duration, context));
		return convertView;
	}

	static class ViewHolder {
		ImageView thumbnail;
		TextView name;
		TextView duration;
		TextView date;
	}
}
