/*
 * Shows the anchor's card during a single-live session: avatar, nick, sign, online and heat
 * counts, the audience strip and a follow toggle. Data comes from the model's current info when
 * the view is built and from later onSLInfo pushes; bindAnchorInfo sets anchorUid and then asks
 * for the follow lists, whose answer sets the follow icon and its tag. Clicks use that anchorUid
 * to follow, open the user menu or open SingleLiveHeatListActivity, and stopPreview and onDestroy
 * close the menus.
 */
package com.yy.a.velrilor.activity.singlelive;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.a.appmodel.AppModel;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.a.appmodel.notification.callback.SingleLiveCallback;
import com.yy.app.appmodel.pk.viewobject.PkUserItem;
import com.yy.yylivekit.utils.CollectionUtils;
import com.yy.a.appmodel.singlelive.model.SingleLiveInfo;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.a.appmodel.pk.manager.PkManager;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.widget.singlelive.SingleLiveUserMenu;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.sdk.SelfInfoModel;

import java.util.ArrayList;
import java.util.List;

public class SingleLiveInfoFragment extends BaseFragment implements View.OnClickListener
		, ImCallback.ImUserPortraitAckCallback
		, PkCallback.PKRecommendAndFollowUser, PkCallback.PKNewRecommendAndFollowUser
		, SingleLiveCallback.SingleLiveInfoListener{

	/**
	 * Follow button tag values: TYPE_VISIBLE marks the anchor as not followed and TYPE_GONE as
	 * followed, matching updateFollowState.
	 */
	private static final int TYPE_GONE = 0;
	private static final int TYPE_VISIBLE = 1;
	protected TextView onlineView;
	protected TextView hotView;
	protected View followButton;
	private static final String KEY_UID = "uid";
	private static final String KEY_IS_GUEST = "isGuest";
	/**
	 * Defaults to true when no arguments were set; passed to the user adapter and used to choose
	 * the nick fallback.
	 */
	private boolean isGuest = true;
	/**
	 * Label prefixes placed before the online and heat numbers; e.g. onlineCount 25 gives the
	 * online prefix followed by 25.
	 */
	private static final String ONLINE_PREFIX = "在线 ";
	private static final String HOT_PREFIX = "热度 ";
	protected RecyclerView recyclerView;
	protected SingleLiveUserAdapter userAdapter;
	protected View rootView;
	protected View profileView;
	protected View spareView;
	protected TextView nickView;
	protected TextView signView;
	private LinearLayoutManager layoutManager;
    public static final String TAG = SingleLiveInfoFragment.class.getSimpleName();
	private long userId;
	private SingleLiveUserMenu liveMenu;
	/**
	 * 0 until bindAnchorInfo runs; follow, menu and heat-list clicks before that use 0.
	 */
	private long anchorUid;
	/**
	 * Compared with headUrl to choose the fallback portrait key.
	 */
	private static final String DEFAULT_AVATAR_URL = "http://images.example/picture/1.png";
	protected ImageView followIconView;
	protected ImageView avatarView;
	protected View infoContainer;


	/**
	 * Stores both values as fragment arguments, which survive re-creation of the fragment and are
	 * read back in onCreate.
	 */
	public static SingleLiveInfoFragment newInstance(long userId, boolean isGuest) {
		SingleLiveInfoFragment fragment = new SingleLiveInfoFragment();
		Bundle args = new Bundle();
		args.putLong(KEY_UID, userId);
		args.putBoolean(KEY_IS_GUEST, isGuest);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments override any earlier setGuest call; without them userId stays 0 and isGuest
		// keeps its current value.
		if (getArguments() != null) {
			userId = getArguments().getLong(KEY_UID);
			isGuest = getArguments().getBoolean(KEY_IS_GUEST);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_singlelive_info, null);
		bindViews(rootView);
		return rootView;
	}

	private void bindViews(View rootView) {
		nickView = (TextView) rootView.findViewById(R.id.nick);
		profileView = rootView.findViewById(R.id.ll_profile);
		infoContainer = rootView.findViewById(R.id.ll_info);
		signView = (TextView) rootView.findViewById(R.id.sign);
		onlineView = (TextView) rootView.findViewById(R.id.online);
		followButton = rootView.findViewById(R.id.ll_follow);
		// Starts in the not-followed state.
		followButton.setTag(TYPE_VISIBLE);
		followIconView = (ImageView) rootView.findViewById(R.id.iv_follow);
		avatarView = (ImageView) rootView.findViewById(R.id.bkg_icon);
		hotView = (TextView) rootView.findViewById(R.id.hot);
		layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.singlelive_user_profiles);
		// 10 dp converted to pixels for the current screen density.
		int spacing = DisplayUtils.dip2px(10);
		recyclerView.addItemDecoration(new SpaceItemDecoration(spacing));
		recyclerView.setLayoutManager(layoutManager);
		userAdapter = new SingleLiveUserAdapter(getActivity());
		recyclerView.setAdapter(userAdapter);
		followButton.setOnClickListener(this);
		hotView.setOnClickListener(this);
		profileView.setOnClickListener(this);

		// Fills the card from info the model already holds, so the view is not blank until the
		// next onSLInfo; this also sends the first follow query.
		SingleLiveInfo anchorInfo = AppModel.INSTANCE.getSingleLiveModel().getCurrentInfo();
		if(anchorInfo != null) {
			bindAnchorInfo(anchorInfo);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void syncPkState() {
		if (PkManager.INSTANCE.isEnabled()) {
			AppModel.INSTANCE.getPkModel().queryRecommendAndFollowUsers();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_follow:
			boolean isLogin = AppModel.INSTANCE.getLoginModel().isLoggedIn();
			if (isLogin) {
				// Sends the opposite of the tag: tag TYPE_VISIBLE (not followed) sends 0 and tag
				// TYPE_GONE sends 1; the icon changes only when onFollowAnchor answers.
				int state = ((Integer) v.getTag() == TYPE_VISIBLE ? TYPE_GONE : TYPE_VISIBLE);
				AppModel.INSTANCE.getPkModel().followAnchor(anchorUid, state);
			} else {
				ActivityNavigator.openLogin(getActivity());
			}
			break;
        case R.id.ll_profile:
            showLiveMenu();
            break;
        case R.id.hot:
            // Uses the same anchorId extra key that SingleLiveHeatListActivity reads in onCreate.
            startActivity(new android.content.Intent(getActivity(), SingleLiveHeatListActivity.class).putExtra("anchorId", anchorUid));
            break;
		default:
			break;
		}
	}
	
	private void showLiveMenu() {
		// Created once and reused; onDestroy releases it.
		if (liveMenu == null) {
			liveMenu = new SingleLiveUserMenu(getActivity());
		}
		// The menu's mode depends on whether the viewer is the anchor.
		if (SelfInfoModel.uid() != anchorUid) {
			liveMenu.setClickType(SingleLiveUserMenu.ClickType.VISITOR_CLICK_ANCHOR);
		} else {
			liveMenu.setClickType(SingleLiveUserMenu.ClickType.ANCHOR_CLICK_HIMSELF);
		}
		liveMenu.show(anchorUid);
	}

	@Override
	public void onSLInfo(SingleLiveInfo liveInfo) {
		if (liveInfo != null) {
			// Counts are updated even when resCode is not 0, while the profile part waits for a
			// successful result.
			String online = ONLINE_PREFIX + String.valueOf(liveInfo.onlineCount);
			String hot = HOT_PREFIX + String.valueOf(liveInfo.hotValue);
			onlineView.setText(online);
			hotView.setText(hot);

			if (liveInfo.userIds != null && liveInfo.userIds.size() > 0) {
				// The cast requires userIds to be an ArrayList at runtime.
				userAdapter.setUsers((ArrayList<Long>) liveInfo.userIds, isGuest);

				for (long uid: liveInfo.userIds) {
					// Portraits are requested one uid per call; each answer arrives in
					// onImUserPortraitAck.
					AppModel.INSTANCE.getImModel().queryPortraits(java.util.Collections.singletonList(uid));
				}
			}

			// bindAnchorInfo writes the counts again and changes anchorUid only on this success
			// path.
			if (liveInfo.resCode == 0L) {
				bindAnchorInfo(liveInfo);
			}
		}
	}

	private void bindAnchorInfo(SingleLiveInfo liveInfo) {
		String online = ONLINE_PREFIX + String.valueOf(liveInfo.onlineCount);
		String hot = HOT_PREFIX + String.valueOf(liveInfo.hotValue);
		onlineView.setText(online);
		hotView.setText(hot);

		// Both a null headUrl and the text "null" leave the current avatar in place.
		if(liveInfo.headUrl != null && !liveInfo.headUrl.equals("null")) {
			if (!DEFAULT_AVATAR_URL.equals(liveInfo.headUrl)) {
				ImageLoader2.loadPortrait(getActivity(), liveInfo.headUrl, avatarView, R.drawable.default_portrait);
			} else {
				ImageLoader2.loadPortrait(getActivity(), "10001", avatarView, R.drawable.default_portrait);
			}
		}

		// An empty nick falls back to the current user's own nick only for a non-guest; e.g. a
		// guest with an empty nick shows an empty name.
		if ("".equals(liveInfo.nick) && !isGuest) {
			nickView.setText(SelfInfoModel.nickName());
		} else {
			nickView.setText(liveInfo.nick);
		}
		signView.setText(liveInfo.sign);
		// anchorUid is set before syncPkState, so the follow-list answer can be matched against
		// it.
		this.anchorUid = liveInfo.anchorUid;
		syncPkState();
	}

	@Override
	public void onPKRecommendAndFollowUser(List<PkUserItem> recommendUsers,
			List<PkUserItem> followUsers) {
		// An empty or missing follow list leaves the icon as it was.
		if (!CollectionUtils.isEmpty(followUsers)) {
			if (anchorUid != 0) {
				// Matching relies on PkUserItem.equals for an item holding only the uid.
				PkUserItem user = new PkUserItem();
				user.uid = anchorUid;
				boolean needChecked = anchorUid != 0 && followUsers.contains(user);
				updateFollowState(needChecked);
			}
		}
	}
	
	@Override
	public void onFollowAnchor(long type, long anchorUid, long resCode) {
		// The parameter shadows the field, so the comparison needs this.anchorUid.
		if (anchorUid == this.anchorUid) {
            // Any resCode other than 1 counts as followed.
            boolean needChecked = (resCode != 1L);
			updateFollowState(needChecked);
			// Only a follow, not an unfollow, is broadcast; the anchor name comes from the nick
			// view's text, so it includes the own-nick fallback.
			if(needChecked) {
				//广播，告诉聊天通知欢迎关注
				NotificationCenter.INSTANCE.getObserver(SingleLiveCallback.JoinOrConcernBro.class).onJoinOrConcernBroadcast(1, anchorUid, 1, SelfInfoModel.nickName(), nickView.getText().toString());
			}
		}
	}
	
	/**
	 * Tag and icon always change together, so the next click reads the state that is shown.
	 */
	private void updateFollowState(boolean requireFollowed) {
		if (requireFollowed) {
			followButton.setTag(TYPE_GONE);
			followIconView.setImageResource(R.drawable.btn_live_followed_bg);
		} else {
			followButton.setTag(TYPE_VISIBLE);
			followIconView.setImageResource(R.drawable.btn_live_unfollow_bg);
		}
	}

	@Override
	public void onCheckAnchor(long type, long anchorUid, long resCode) {
	}
	
	@Override
	public void onImUserPortraitAck(SparseArray<Pair<String, String>> pair) {
		// Any non-null ack refreshes the whole strip, whichever uids it carries.
		if (pair != null) {
			userAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Dismisses both the anchor menu and any menu opened from the user strip; either may not exist
	 * yet.
	 */
	public void stopPreview() {
		if (liveMenu != null) {
			liveMenu.dismiss();
		}
		
		SingleLiveUserMenu userMenu = userAdapter.getUserMenu();
		if(userMenu != null) {
			userMenu.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Only liveMenu is released here; dismissing both menus is left to stopPreview.
		if (liveMenu != null) {
			liveMenu.release();
		}
	}

	/**
	 * Adds left spacing before every item, the first one included, and nothing on the right or
	 * vertically.
	 */
	public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
		private int spacing;
		public SpaceItemDecoration(int spacing) {
			this.spacing = spacing;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.left = spacing;
		}
	}

	/**
	 * Takes effect on the next bind or user list update; views already drawn are not changed.
	 */
	public void setGuest(boolean isGuest) {
		this.isGuest = isGuest;
	}
}
