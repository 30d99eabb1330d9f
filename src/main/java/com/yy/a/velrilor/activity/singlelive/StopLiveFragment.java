/*
 * Shows the summary screen after a single live broadcast ends, for the live id and title passed
 * through newInstance. onCreateView binds the views and calls loadLiveEnd, which starts an HTTP
 * request for the end-of-live data and fills the avatar images. The response body is meant to
 * reach parseLiveInfo, which builds the stats line and hot text and then lays out up to three
 * top-viewer avatars. The host activity must implement StopLiveListener; it is captured in
 * onAttach, cleared in onDetach, and notifyListener forwards actions to it.
 */
package com.yy.a.velrilor.activity.singlelive;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.androidlib.util.http.AsyncHttp;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.sdk.SelfInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment to show when single live ends
 */
public class StopLiveFragment extends BaseFragment {

	/**
	 * Log tag, also reused for JSON parse errors.
	 */
	public static final String TAG = "StopLiveFragment";
	/**
	 * Bundle keys shared by newInstance and onCreate; renaming one side silently leaves the fields
	 * at their defaults.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	/**
	 * Portrait URL that loadLiveEnd and loadAvatar treat as "no custom avatar" and replace with a
	 * fallback image.
	 */
	private static final String DEFAULT_AVATAR_URL = "http://dl.vip.example/vippicture/webvipcom/1.png";

	/**
	 * Stays 0 when the fragment has no arguments, and loadLiveEnd then skips the request and all
	 * image loading.
	 */
	private long liveId;
	private String liveTitle;

	private ImageView avatarBackground;
	private ImageView avatarImage;
	private TextView infoText;
	private TextView hotText;
	private View viewerContainer;
	private LinearLayout viewerLayout;

	/**
	 * Non-null only between onAttach and onDetach.
	 */
	private StopLiveListener listener;

	/**
	 * Use this factory rather than the constructor so the id and title survive fragment
	 * re-creation through the arguments bundle.
	 */
	public static StopLiveFragment newInstance(long liveId, String liveTitle) {
		StopLiveFragment fragment = new StopLiveFragment();
		Bundle args = new Bundle();
		args.putLong(ARG_PARAM1, liveId);
		args.putString(ARG_PARAM2, liveTitle);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			liveId = getArguments().getLong(ARG_PARAM1);
			liveTitle = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The title is set from liveTitle here, so onCreate must already have read the arguments.
		View view = inflater.inflate(R.layout.fragment_stop_live, container, false);
		avatarBackground = (ImageView) view.findViewById(R.id.iv_avatar_bg);
		avatarImage = (ImageView) view.findViewById(R.id.avatar_img);
		infoText = (TextView) view.findViewById(R.id.tv_user_live_info);
		hotText = (TextView) view.findViewById(R.id.tv_host);
		viewerContainer = view.findViewById(R.id.layout_viewer);
		viewerLayout = (LinearLayout) view.findViewById(R.id.layout_viewer_list);
		((TextView) view.findViewById(R.id.tv_live_title)).setText(liveTitle);
		((ImageView) view.findViewById(R.id.close_img)).setOnClickListener(new CloseClickListener(this));
		// Runs last because both the request result and the image loads write into the view fields
		// assigned above.
		loadLiveEnd();
		return view;
	}

	/**
	 * Drops the action silently while detached, since onDetach nulls the listener.
	 */
	public void notifyListener(int action){
		if (null != listener)
			listener.onStopLiveFragmentInteraction(action);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails fast at attach time, so a host that does not implement StopLiveListener crashes
		// when the fragment is added, not on the first action.
		if (activity instanceof StopLiveListener) {
			listener = (StopLiveListener) activity;
		} else {
			throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	private void loadLiveEnd() {
		// Guard against the default id of 0 or a negative id; no request is made and the avatars
		// stay empty.
		if (liveId > 0) {
			AsyncHttp.get("http://www.service.vip.example/single_live_read/liveEnd/" + liveId, new LiveEndCallback(this));
			String avatarUrl = SelfInfoModel.getMyProtrait1x1();
			// A custom portrait is drawn twice, as the background and as the round head; the
			// default URL switches to a fixed background key and the bundled default head icon.
			if (!DEFAULT_AVATAR_URL.equals(avatarUrl)) {
				ImageLoader2.loadImage(getActivity(), avatarUrl, avatarBackground);
				ImageLoader2.loadDefaultHead(getActivity(), avatarUrl, avatarImage);
			} else {
				ImageLoader2.loadImage(getActivity(), "10001", avatarBackground);
				avatarImage.setImageResource(R.drawable.default_head_icon);
			}
		}
	}

	/**
	 * Does nothing unless "code" is 0; a missing code reads as -1 and is ignored the same way.
	 * Missing count, hot and duration fields fall back to the literal defaults given to optInt and
	 * optString.
	 */
	void parseLiveInfo(String infoJson) {
		try {
			JSONObject jsonObject = new JSONObject(infoJson);
			int code = jsonObject.optInt("code", -1);
			if (code == 0) {
				ArrayList<TopUser> viewers = new ArrayList<TopUser>();
				int userCount = jsonObject.optInt("user_count", 100);
				String liveDuration = jsonObject.optString("live_time", "");
				int heat = jsonObject.optInt("hot", 1350);
				JSONArray topHearts = jsonObject.optJSONArray("top_heat");
				// An absent "top_heat" array gives zero viewers, so showTopViewers hides the
				// viewer row.
				int hitCount = topHearts == null ? 0 : topHearts.length();
				for (int i=0; i<hitCount; i++) {
					// getJSONObject throws if an element is not an object, which aborts the whole
					// update into the catch below and leaves the screen unfilled.
					JSONObject topHeat = topHearts.getJSONObject(i);
					long uid = topHeat.optLong("uid", 0);
					int hot = topHeat.optInt("hot", 0);
					String headUrl = topHeat.optString("head_url", "");
					String nick = topHeat.optString("nick", "");
					viewers.add(new TopUser(uid,hot,headUrl,nick));
				}
				updateLiveInfo(userCount, heat, liveDuration, viewers);
			}
		} catch (JSONException e) {
			Log.e(TAG, "updateLiveInfo false :" + e.toString());
		}
	}

	/**
	 * Builds "<audience label><count> · <time label><duration>" and greys only the count and the
	 * duration. The span offsets are derived from the pieces' lengths, so changing the separator
	 * or the order of the pieces means changing both the concatenation and the offsets.
	 */
	private void updateLiveInfo(int userCount, int heat, String liveDuration, List<TopUser> viewers) {
		String peopleRawText = getString(R.string.str_audience);
		String countText = String.valueOf(userCount);
		String durationRawText = getString(R.string.str_live_time);
		String firstParagraph = peopleRawText + countText + " · " + durationRawText + liveDuration;
		SpannableString lastParagraphText = new SpannableString(
				firstParagraph);
		// Example: a 4-char audience label and a count of 25 give a count span of 4..6; with a
		// 5-char time label the duration span starts at 6 + 3 + 5 = 14.
		int countTextStart = peopleRawText.length();
		int countTextEnd = countTextStart + countText.length();
		lastParagraphText.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.grey)),
				countTextStart, countTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int durationTextStart = countTextEnd + " · ".length()
				+ durationRawText.length();
		int durationTextEnd = durationTextStart + liveDuration.length();
		lastParagraphText
				.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.grey)), durationTextStart,
						durationTextEnd,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		infoText.setText(lastParagraphText);
		// The %d format requires an int, so heat must stay an integer type.
		hotText.setText(String.format("%s %d", getString(R.string.str_yy_hot), heat));
		showTopViewers(viewers);
	}

	/**
	 * Shows at most three avatars, centred as a group on the screen width. Only the first avatar
	 * gets a computed left margin; the others keep the 14dp gap from createAvatarView, and that
	 * gap is why margin appears in the centring formula.
	 */
	private void showTopViewers(List<TopUser> viewers) {
		int viewerCount = viewers.size();
		if (viewerCount==0) {
			viewerContainer.setVisibility(View.GONE);
		} else {
			viewerContainer.setVisibility(View.VISIBLE);
			// Entries past the third are ignored.
			if (viewerCount>3) {
				viewerCount = 3;
			}
			final int size = DisplayUtils.dipToPx(getActivity(), 40);
			final int height = DisplayUtils.dipToPx(getActivity(), 40);
			final int margin = DisplayUtils.dipToPx(getActivity(), 14);
			int screenWidth = DisplayUtils.getScreenWidth(getActivity());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, height);
			if (viewerCount==1) {
				ImageView viewer = createAvatarView(getActivity(), size, height);
				layoutParams.leftMargin = (screenWidth-size)/2;
				viewer.setLayoutParams(layoutParams);
				loadAvatar(viewer, viewers.get(0).headUrl);
				viewerLayout.addView(viewer);
			} else if (viewerCount==2) {
				ImageView viewer = createAvatarView(getActivity(), size, height);
				layoutParams.leftMargin = (screenWidth-size*2-margin)/2;
				viewer.setLayoutParams(layoutParams);
				loadAvatar(viewer, viewers.get(0).headUrl);
				viewerLayout.addView(viewer);
				viewer = createAvatarView(getActivity(), size, height);
				loadAvatar(viewer, viewers.get(1).headUrl);
				viewerLayout.addView(viewer);
			} else if (viewerCount ==3) {
				ImageView viewer = createAvatarView(getActivity(), size, height);
				loadAvatar(viewer, viewers.get(0).headUrl);
				// Example: a 1080px screen at density 3 gives size 120 and margin 42, so the
				// leftMargin is (1080 - 360 - 84) / 2 = 318.
				layoutParams.leftMargin = (screenWidth-size*3-margin*2)/2;
				viewer.setLayoutParams(layoutParams);
				viewerLayout.addView(viewer);
				viewer = createAvatarView(getActivity(), size, height);
				loadAvatar(viewer, viewers.get(1).headUrl);
				viewerLayout.addView(viewer);
				viewer = createAvatarView(getActivity(), size, height);
				loadAvatar(viewer, viewers.get(2).headUrl);
				viewerLayout.addView(viewer);
			}
		}
	}

	/**
	 * Every avatar is created with a 14dp left margin; showTopViewers overrides it only on the
	 * first one.
	 */
	private ImageView createAvatarView(Context context, final int size, final int height) {
		ImageView viewer = new ImageView(context);
		viewer.setScaleType(ImageView.ScaleType.FIT_CENTER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, height);
		lp.leftMargin = DisplayUtils.dipToPx(getActivity(), 14);
		viewer.setLayoutParams(lp);
		return viewer;
	}

	private void loadAvatar(ImageView iv, String avatar) {
		// The default portrait is swapped for the same fixed image key that loadLiveEnd uses for
		// the background.
		if (DEFAULT_AVATAR_URL.equals(avatar)) {
			ImageLoader2.loadImage(getActivity(), "10001", iv);
		} else {
			ImageLoader2.loadImage(getActivity(), avatar, iv);
		}
	}

	/**
	 * Holds one entry of the "top_heat" array; only headUrl is read when laying out the screen.
	 */
	public class TopUser {
		public long uid;
		public int hot;
		public String headUrl;
		public String nick;

		public TopUser(long uid, int hot, String headUrl, String nick) {
			this.uid = uid;
			this.hot = hot;
			this.headUrl = headUrl;
			this.nick = nick;
		}
	}

	/**
	 * Must be implemented by any activity hosting this fragment, or onAttach throws.
	 */
	public interface StopLiveListener {
		public void onStopLiveFragmentInteraction(int action);
	}

}
