/*
 * Settings screen for a live host. It shows a given user's name and portrait and lets the host
 * enter or pick a topic with emoji support, then submit it for the signed-in uid. Two toggles send
 * chat settings through the single-live model. The portrait comes from the IM model's cache, and
 * on a miss a query is sent whose answer arrives at onImUserPortraitAck. The hosting activity must
 * implement OnFragmentInteractionListener, and the back button reports 0 to it. Picking a topic
 * opens MoreTopicActivity and fills the input from its result.
 */
package com.yy.a.velrilor.activity.singlelive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.yy.a.appmodel.AppModel;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.velrilor.R;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.widget.ImeAwareRelativeLayout;
import com.yy.a.widget.ToastUtil;
import com.yy.velrilor.widget.richtext.EmojiInputWatcher;
import com.yy.velrilor.widget.richtext.EmoticonSpanBuilder;
import com.yy.velrilor.widget.richtext.MessageTextBinder;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.util.Arrays;
import java.util.Map;

public class SingleLiveSettingFragment extends BaseFragment implements ImeAwareRelativeLayout.ImeListener,
		ImCallback.ImUserPortraitAckCallback {
	public static final String TAG = "SingleLiveSettingFragment";
	/**
	 * Request code for MoreTopicActivity, matched in onActivityResult.
	 */
	public static final int REQUEST_SELECT_TOPIC = 1;

	/**
	 * Argument keys: newInstance writes them and onCreate reads them back.
	 */
	private static final String ARG_USER_ID = "param1";
	private static final String ARG_DISPLAY_NAME = "param2";

	private long userId;
	private String displayName;

	private OnFragmentInteractionListener listener;
	ToggleButton toggle;
	private MessageTextBinder richTextEditor;
	private TextView nameView;
	private ImageView avatarView;
	private Button submitButton;
	private View rootView;
	EditText inputView;
	Handler handler = new Handler();

	/**
	 * Puts the values in the arguments Bundle so they survive fragment re-creation and onCreate
	 * can restore them.
	 */
	public static SingleLiveSettingFragment newInstance(long userId, String displayName) {
		SingleLiveSettingFragment fragment = new SingleLiveSettingFragment();
		Bundle args = new Bundle();
		args.putLong(ARG_USER_ID, userId);
		args.putString(ARG_DISPLAY_NAME, displayName);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, userId stays 0 and displayName null, so loadUserPortrait does
		// nothing.
		if (getArguments() != null) {
			userId = getArguments().getLong(ARG_USER_ID);
			displayName = getArguments().getString(ARG_DISPLAY_NAME);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		final ImeAwareRelativeLayout v = (ImeAwareRelativeLayout) inflater.inflate(R.layout.sl_fragment_setting, container, false);
		v.setImeListener(this);
		
		// Taps on the root that no child consumes hide the soft keyboard.
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
		avatarView = (ImageView) v.findViewById(R.id.user_portrait);
		submitButton = (Button) v.findViewById(R.id.submit);
		inputView = (EditText) v.findViewById(R.id.input);
		nameView = (TextView) v.findViewById(R.id.display_name);
		toggle = (ToggleButton) v.findViewById(R.id.toggle_user_input);
		final ToggleButton openWindow = (ToggleButton) v.findViewById(R.id.toggle_user_show_window);
		final TextView selectTopic = (TextView) v.findViewById(R.id.select_topic);

		selectTopic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(getActivity(), MoreTopicActivity.class);
				startActivityForResult(i, REQUEST_SELECT_TOPIC);
			}
		});
		// The watcher and span builder share one EmojiInputWatcher, so typed emoticon text is
		// rendered as spans in the input.
		richTextEditor = new MessageTextBinder(inputView);
		EmojiInputWatcher settings = new EmojiInputWatcher(true, getActivity());
		richTextEditor.addTextWatcher(settings);
		richTextEditor.setSpanBuilder(new EmoticonSpanBuilder(settings));

		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Submits the current text as typed, with no check for empty input.
				String topic = richTextEditor.getText().toString();
				updateTopic(topic);
			}
		});
		v.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				notifyInteraction(0);
			}
		});
		
		// By the time this runs the click has already flipped the toggle, so isChecked is the new
		// state. Unchecked sends setting 2, checked sends setting 1. The second argument is 0 when
		// the show-window toggle is checked and 1 otherwise.
		toggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!toggle.isChecked()) {
					toggle.setChecked(false);
					ToastUtil.show(getActivity(), R.string.sl_user_can_input);
					AppModel.INSTANCE.getSingleLiveModel().sendChatSetting(2, openWindow.isChecked() ? 0L : 1L);
					showActions();
				} else {
					toggle.setChecked(true);
					ToastUtil.show(getActivity(), R.string.sl_user_cannot_input);
					AppModel.INSTANCE.getSingleLiveModel().sendChatSetting(1, openWindow.isChecked() ? 0L : 1L);
					hideActions();
				}
			}
		});

		openWindow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checked sends (4, 0) and unchecked sends (3, 1).
				if (openWindow.isChecked()) {
					AppModel.INSTANCE.getSingleLiveModel().sendChatSetting(4, 0L);
				} else {
					AppModel.INSTANCE.getSingleLiveModel().sendChatSetting(3, 1L);
				}
			}
		});

		// Must come after nameView and avatarView are looked up, because loadUserPortrait writes
		// to both.
		loadUserPortrait();
		// Kept so hideActions and showActions can find the controls later.
		rootView = v;
		return rootView;
	}

	@Override
	public void onImeShown() {
	}

	@Override
	public void onImeHidden() {
	}

	/**
	 * The code is dropped silently between onDetach and the next onAttach.
	 */
	public void notifyInteraction(int menu) {
		if (listener != null) {
			listener.onFragmentInteraction(menu);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails at attach time when the host activity lacks the listener.
		if (activity instanceof OnFragmentInteractionListener) {
			listener = (OnFragmentInteractionListener) activity;
		} else {
			throw new RuntimeException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SELECT_TOPIC && resultCode == Activity.RESULT_OK) {
			// With RESULT_OK the "select_topic" extra is expected to be non-null.
			String topic = data.getStringExtra("select_topic");
			
			// Strips one wrapping pair of '#': "#abc#" becomes "abc", while "#abc" stays as is.
			if (topic.startsWith("#") && topic.endsWith("#")) {
				topic = topic.substring(1, topic.length() - 1);
			}
			
			inputView.setText(topic);
		}
	}

	@Override
	public void onImUserPortraitAck(SparseArray<Pair<String, String>> portraitMap) {
		// The lookup key is userId narrowed to int.
		Pair<String, String> result = portraitMap.get((int) userId);
		if (result != null) {
			// The first element of the pair is used as the portrait URL.
			ImageLoader2.loadPortrait(getActivity(), result.first, avatarView, R.drawable.default_portrait);
		}
	}

	/**
	 * 加载用户头像
	 */
	private void loadUserPortrait() {
		// Only positive ids show a name or portrait.
		if (userId > 0) {
			nameView.setText(displayName);
			TypeInfo.UserPortrait portrait = AppModel.INSTANCE.getImModel().getUserPortrait(userId);
			if (portrait == null) {
				// On a cache miss the portrait is queried, and the reply is handled in
				// onImUserPortraitAck.
				AppModel.INSTANCE.getImModel().queryPortraits(Arrays.asList(userId));
			} else {
				showPortrait(portrait);
			}
		}
	}

	private void showPortrait(TypeInfo.UserPortrait portrait) {
		// With no portraitUrl, the first entry of portraitInfo is used, and an empty map leaves
		// the avatar unchanged.
		if (portrait.portraitUrl == null || portrait.portraitUrl.equals("")) {
			for (Map.Entry<Long, String> entry : portrait.portraitInfo.entrySet()) {
				ImageLoader2.loadPortrait(getActivity(), entry.getValue(), avatarView, R.drawable.default_portrait);
				break;
			}
		} else {
			ImageLoader2.loadPortrait(getActivity(), portrait.portraitUrl, avatarView, R.drawable.default_portrait);
		}
	}
	
	/**
	 * The only call to showActions is in the toggle's unchecked branch, so these controls reappear
	 * only through that path.
	 */
	private void hideActions() {
		rootView.findViewById(R.id.back).setVisibility(View.GONE);
		rootView.findViewById(R.id.toggle_user_show_window).setVisibility(View.GONE);
		rootView.findViewById(R.id.toggle_user_input).setVisibility(View.GONE);
	}
	
	private void showActions() {
		rootView.findViewById(R.id.back).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.toggle_user_show_window).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.toggle_user_input).setVisibility(View.VISIBLE);
	}
	
	private void updateTopic(String topic) {
		// The topic is stored against the signed-in uid from SelfInfoModel, not the userId
		// argument.
		AppModel.INSTANCE.getSingleLiveModel().updateTopic(SelfInfoModel.uid(), topic);
	}

	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(int e);
	}

	/**
	 * Requires onCreateView to have run, since toggle is assigned there.
	 */
	public void setToggleEnabled(boolean enabled) {
		toggle.setEnabled(enabled);
	}
}
