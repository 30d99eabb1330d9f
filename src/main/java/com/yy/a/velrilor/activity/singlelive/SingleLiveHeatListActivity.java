/*
 * Shows an anchor's profile header and heat list and lets the viewer follow or unfollow that
 * anchor. onCreate reads the anchorId extra, asks the models for the portrait and heat list and
 * fetches the profile over HTTP; results come back through onHeatListInfo and the loadAnchorInfo
 * callback. Follow state arrives through the PK callbacks and is kept in the follow button's tag,
 * which onClick reads to choose the state it sends to followAnchor.
 */
package com.yy.a.velrilor.activity.singlelive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.a.appmodel.AppModel;
import com.yy.a.appmodel.LoginModel;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.a.appmodel.notification.callback.SingleLiveCallback;
import com.yy.app.appmodel.pk.viewobject.PkUserItem;
import com.yy.yylivekit.utils.CollectionUtils;
import com.yy.a.appmodel.singlelive.model.HeatListItem;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.a.appmodel.pk.manager.PkManager;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.http.AsyncHttp;
import com.yy.sdk.SelfInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleLiveHeatListActivity extends BaseFragmentActivity implements View.OnClickListener
		 , PkCallback.PKRecommendAndFollowUser, PkCallback.PKNewRecommendAndFollowUser
		, SingleLiveCallback.SingleLiveHeatListInfoListener {

	/**
	 * Uid of the anchor shown; 0 when the starting intent carries no anchorId extra.
	 */
	private long anchorId;

	public static final String TAG = SingleLiveHeatListActivity.class.getSimpleName();
	/**
	 * Same value as the literal compared in loadAnchorInfo to pick the fallback portrait.
	 */
	private static final String DEFAULT_AVATAR_URL = "http://images.example/picture/1.png";
	/**
	 * Follow button tag values: TYPE_FIRST marks the anchor as followed and TYPE_SECOND as not
	 * followed, as set by updateFollowButton.
	 */
	private static final int TYPE_FIRST = 0;
	private static final int TYPE_SECOND = 1;

	@InjectBean
	LoginModel loginModel = AppModel.INSTANCE.getLoginModel();

	protected View rootView;

	protected TextView nickNameView;
	protected TextView yyNoView;
	protected TextView signView;
	protected TextView fansCountView;
	protected ImageView avatarView;
	protected TextView emptyView;
	protected Button followButton;
	protected ListView heatListView;
	protected HeatListAdapter heatListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(R.layout.heat_list_activity, null);
		this.setContentView(rootView);

		initViews();
		// Every request below uses this uid, including 0 when the extra is absent.
		anchorId = getIntent().getLongExtra("anchorId", 0);
		AppModel.INSTANCE.getImModel().queryPortraits(java.util.Collections.singletonList(anchorId));
		AppModel.INSTANCE.getSingleLiveModel().requestHeatList(anchorId);
		loadAnchorInfo(anchorId);
	}

	private void initViews() {
		View backView = rootView.findViewById(R.id.header_back);
		followButton = (Button) rootView.findViewById(R.id.follow_Button);
		// Starts in the not-followed state until a PK callback says otherwise.
		followButton.setTag(TYPE_SECOND);
		backView.setOnClickListener(this);
		followButton.setOnClickListener(this);
		avatarView = (ImageView) rootView.findViewById(R.id.header_icon);
		nickNameView = (TextView) rootView.findViewById(R.id.header_nick_name);
		yyNoView = (TextView) rootView.findViewById(R.id.header_yy_no);
		signView = (TextView) rootView.findViewById(R.id.header_sign);
		fansCountView = (TextView) rootView.findViewById(R.id.header_fans_count);
		emptyView = (TextView) rootView.findViewById(R.id.heat_list_empty_view);
		heatListView = (ListView) rootView.findViewById(R.id.heat_list_view);

		heatListAdapter = new HeatListAdapter(SingleLiveHeatListActivity.this);
		heatListView.setAdapter(heatListAdapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-queries the follow lists on each resume; the answer arrives in
		// onPKRecommendAndFollowUser.
		syncPkState();
		
		if (anchorId == SelfInfoModel.uid()) {
			followButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onHeatListInfo(ArrayList<HeatListItem> heatList) {
		// An empty list only shows the empty view; the adapter keeps whatever data it already had.
		if (heatList.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			heatListAdapter.setData(heatList);
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		case R.id.follow_Button:
			if (loginModel.isLoggedIn()) {
				// Sends the opposite of the tag: tag TYPE_SECOND (not followed) sends 0 and tag
				// TYPE_FIRST (followed) sends 1. The button text changes only when onFollowAnchor
				// answers.
				int state = ((Integer) v.getTag() == TYPE_SECOND ? TYPE_FIRST : TYPE_SECOND);
				AppModel.INSTANCE.getPkModel().followAnchor(anchorId, state);
			} else {
				ActivityNavigator.openLogin(this);
			}
			break;
		default:
			break;
		}
	}
	
	private void syncPkState() {
		// Skipped when PK is disabled, which leaves the button in its last state.
		if (PkManager.INSTANCE.isEnabled()) {
			AppModel.INSTANCE.getPkModel().queryRecommendAndFollowUsers();
		}
	}
	
	@Override
	public void onPKRecommendAndFollowUser(List<PkUserItem> recommendUsers,
			List<PkUserItem> followUsers) {
		// An empty or missing follow list leaves the button unchanged rather than marking the
		// anchor unfollowed.
		if (!CollectionUtils.isEmpty(followUsers)) {
			if (anchorId != 0) {
				// A probe item carrying only the uid; contains relies on PkUserItem.equals to
				// match it against the list.
				PkUserItem user = new PkUserItem();
				user.uid = anchorId;
				boolean needChecked = anchorId != 0 && followUsers.contains(user);
				updateFollowButton(needChecked);
			} 
		}
	}

	@Override
	public void onCheckAnchor(long type, long anchorUid, long resCode) {
	}

	@Override
	public void onFollowAnchor(long type, long anchorUid, long resCode) {
		// Answers for other anchors are ignored.
		if (anchorUid == anchorId) {
			 // Any resCode other than 1 shows the anchor as followed and 1 shows it as not
			 // followed; e.g. resCode 0 sets tag TYPE_FIRST and the already-followed text.
			 boolean needChecked = (resCode != 1L);
		     updateFollowButton(needChecked);
		}
	}
	
	/**
	 * The tag written here is what onClick reads next, so text and tag always change together.
	 */
	private void updateFollowButton(boolean requireFollowed) {
		if (requireFollowed) {
			followButton.setTag(TYPE_FIRST);
			followButton.setText(getResources().getText(R.string.already_follow));
		} else {
			followButton.setTag(TYPE_SECOND);
			followButton.setText(getResources().getText(R.string.follow));
		}
	}

	/**
	 * Profile fields parsed from the anchor info response; they keep null or 0 when parsing fails
	 * or the code is not 0.
	 */
	class AnchorInfo {
		public String headUrl;
		public String nick;
		public long yyNo;
		public String sign;
		public long fansCount;
		public long hotCount;
	}

	/**
	 * Only the success callback is handled; the header keeps its layout defaults until a response
	 * arrives.
	 */
	public void loadAnchorInfo(long anchorUid) {
		AsyncHttp.get("http://api.example/single_live_read/getAnchorInfo/" + anchorUid + "/", new AsyncHttp.StringCallback() {

			@Override
			public void onSuccess(String result, int statusCode) {
				AnchorInfo aInfo = parseAnchorInfo(result);

				// A head URL equal to the default avatar is swapped for a fixed portrait key; a
				// null headUrl from a failed parse is not equal to it, so it takes the first
				// branch.
				if (!"http://images.example/picture/1.png".equals(aInfo.headUrl)) {
					ImageLoader2.loadPortrait(SingleLiveHeatListActivity.this, aInfo.headUrl, avatarView, R.drawable.default_portrait);
				} else {
					ImageLoader2.loadPortrait(SingleLiveHeatListActivity.this, "10001", avatarView, R.drawable.default_portrait);
				}

				nickNameView.setText(aInfo.nick);
				yyNoView.setText(String.valueOf(aInfo.yyNo));
				signView.setText(aInfo.sign);
				// A zero fans count leaves the view untouched; e.g. 1200 fans shows the fans_count
				// label followed by 1200.
				if (aInfo.fansCount != 0) {
					fansCountView.setText(getString(R.string.fans_count) + aInfo.fansCount);
				}
			}

		});
	}

	private AnchorInfo parseAnchorInfo(String data) {
		AnchorInfo anchorInfo = new AnchorInfo();
		JSONObject root;
		try {
			root = new JSONObject(data);
			// A missing code defaults to 1, so only an explicit code 0 fills the fields.
			int code = root.optInt("code", 1);

			if (code == 0) {
				// getJSONObject throws when anchor_info is absent, which lands in the catch; the
				// opt getters return empty strings or 0 for missing keys.
				JSONObject anchorInfoData = root.getJSONObject("anchor_info");

				anchorInfo.headUrl = anchorInfoData.optString("head_url");
				anchorInfo.nick = anchorInfoData.optString("nick");
				anchorInfo.yyNo = anchorInfoData.optLong("yyno");
				anchorInfo.sign = anchorInfoData.optString("sign");
				anchorInfo.fansCount = anchorInfoData.optLong("fans_cnt");
				anchorInfo.hotCount = anchorInfoData.optLong("hot");
			}
		} catch (JSONException e) {
			// Errors are only logged; the caller still gets an AnchorInfo with default fields.
			Logger2.error(this, "Parse AnchorCard Data Fail");
		}

		return anchorInfo;
	}

}
