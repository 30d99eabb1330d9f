/*
 * Shows the end-of-adoption screen for up to two anchors, each with an avatar, a nickname and an
 * adopt button. newInstance stores the anchor list in the arguments. onCreateView inflates and
 * binds the layout, reads the list back and hands it to refreshAnchorLayout, which picks the
 * visible slots by list size and fills each one through bindAnchor. onAttendList later recomputes
 * both button states from an attend list plus a saved id, using the anchor ids that bindAnchor
 * stored. The back key and the back button both leave the channel, reset the session, close the
 * mic and finish the activity.
 */
package com.yy.a.velrilor.adopt.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrilor.adopt.callback.AdoptRoomCallbacks;
import com.velrilor.adopt.bean.AcademyDataUtil;
import com.velrilor.adopt.bean.AdoptLiveFinishAnchorInfo;
import com.yy.appmodel.AppModel;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.a.velrilor.widget.image.CircleImageView;
import com.yy.sdk.ChannelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 领养结束
 */

public class AdoptLiveFinishFragment extends BaseFragment implements View.OnTouchListener, AdoptRoomCallbacks.CombatMiddleListener {
    /**
     * Bundle key shared by newInstance, which writes the anchor list, and onCreateView, which
     * reads it.
     */
    private static final String ANCHOR_INFO_ARRAY_KEY = "anchor_info_array";
    @BindView(R.id.iv_anchor_left)
    CircleImageView ivAnchorLeft;
    @BindView(R.id.tv_nickname_left)
    TextView tvNicknameLeft;
    @BindView(R.id.tv_adopt_left)
    TextView tvAdoptLeft;
    @BindView(R.id.ll_finish_anchor_info_left)
    LinearLayout llFinishAnchorInfoLeft;
    @BindView(R.id.iv_anchor_right)
    CircleImageView ivAnchorRight;
    @BindView(R.id.tv_nickname_right)
    TextView tvNicknameRight;
    @BindView(R.id.tv_adopt_right)
    TextView tvAdoptRight;
    @BindView(R.id.ll_finish_anchor_info_right)
    LinearLayout llFinishAnchorInfoRight;
    @BindView(R.id.ll_anchor_info_finish)
    LinearLayout llAnchorInfoFinish;
    @BindView(R.id.tv_back_main_page)
    TextView tvBackMainPage;
    Unbinder unbinder;

    /**
     * Anchor list taken from the arguments; it stays null when none was passed, and then
     * refreshAnchorLayout changes nothing.
     */
    ArrayList<AdoptLiveFinishAnchorInfo> anchorInfos;
    /**
     * Ids of the anchors bound to each slot; 0 means the slot was never bound, and onAttendList
     * skips such a slot.
     */
    private long leftAnchorId, rightAnchorId;

    /**
     * Passes the list through the arguments Bundle rather than a constructor parameter, so
     * onCreateView can read it back.
     */
    public static Fragment newInstance(ArrayList<AdoptLiveFinishAnchorInfo> anchorInfoAdoptEnd) {
        AdoptLiveFinishFragment fragment = new AdoptLiveFinishFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ANCHOR_INFO_ARRAY_KEY, anchorInfoAdoptEnd);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.adopt_layout_combat_finish, container, false);
        // Binding must happen before refreshAnchorLayout, which writes to the bound fields; the
        // returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, root);
        if (getArguments() != null && getArguments().getParcelableArrayList(ANCHOR_INFO_ARRAY_KEY) != null) {
            anchorInfos = getArguments().getParcelableArrayList(ANCHOR_INFO_ARRAY_KEY);
        }
        refreshAnchorLayout();
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event, so touches on empty parts of this screen do not reach
        // views beneath it.
        return true;
    }

    /**
     * Chooses the layout by list size. With 2 entries both slots show. With 1, only the slot its
     * isLeft flag names shows and the other is hidden. With 0, the container is hidden but keeps
     * its space (INVISIBLE). Any other size leaves the layout as inflated.
     */
    private void refreshAnchorLayout() {
        if (anchorInfos != null) {
            switch (anchorInfos.size()) {
                case 2:
                    llAnchorInfoFinish.setVisibility(View.VISIBLE);
                    llFinishAnchorInfoLeft.setVisibility(View.VISIBLE);
                    llFinishAnchorInfoRight.setVisibility(View.VISIBLE);
                    // Each entry goes to the slot its own isLeft flag names, not to a slot chosen
                    // by list position.
                    for (AdoptLiveFinishAnchorInfo anchorInfo : anchorInfos) {
                        if (anchorInfo.isLeft()) {
                            bindAnchor(anchorInfo, true);
                        } else {
                            bindAnchor(anchorInfo, false);
                        }
                    }
                    break;
                case 1:
                    llAnchorInfoFinish.setVisibility(View.VISIBLE);
                    if (anchorInfos.get(0).isLeft()) {
                        llFinishAnchorInfoLeft.setVisibility(View.VISIBLE);
                        llFinishAnchorInfoRight.setVisibility(View.GONE);
                        bindAnchor(anchorInfos.get(0), true);
                    } else {
                        llFinishAnchorInfoLeft.setVisibility(View.GONE);
                        llFinishAnchorInfoRight.setVisibility(View.VISIBLE);
                        bindAnchor(anchorInfos.get(0), false);
                    }
                    break;
                case 0:
                    llAnchorInfoFinish.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Stores the slot's anchor id for onAttendList, loads the avatar and nickname, and sets the
     * button state; a click listener is attached only when the anchor is not yet adopted.
     */
    private void bindAnchor(AdoptLiveFinishAnchorInfo anchorInfo, boolean left) {
        if (left) {
            leftAnchorId = anchorInfo.getAnchor_id();
            ImageLoader2.loadDefaultHead(getContext(), anchorInfo.getLogoUrl(), ivAnchorLeft);
            tvNicknameLeft.setText(anchorInfo.getNick());
            updateAdoptButton(true, anchorInfo.isAdopted());
            if (!anchorInfo.isAdopted()) {
                tvAdoptLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The attend call runs only when checkLogin returns false.
                        if (!LoginGuard.checkLogin(getActivity())) {
                            AppModel.INSTANCE.attentionModel().attend(1, anchorInfo.getAnchor_id());
                        }
                    }
                });
            }
        } else {
            rightAnchorId = anchorInfo.getAnchor_id();
            ImageLoader2.loadDefaultHead(getContext(), anchorInfo.getLogoUrl(), ivAnchorRight);
            tvNicknameRight.setText(anchorInfo.getNick());
            updateAdoptButton(false, anchorInfo.isAdopted());
            if (!anchorInfo.isAdopted()) {
                tvAdoptRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!LoginGuard.checkLogin(getActivity())) {
                            AppModel.INSTANCE.attentionModel().attend(1, anchorInfo.getAnchor_id());
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second unbind would throw.
        unbinder.unbind();
    }

    /**
     * Returns true to report the back press as handled once the room state is torn down.
     */
    public boolean onBackPressed() {
        AppModel.INSTANCE.roomModel().leaveChannel();
        AppModel.INSTANCE.sessionModel().reset();
        ChannelModel.closeMic();
        getActivity().finish();
        return true;
    }

    @OnClick(R.id.tv_back_main_page)
    public void onViewClicked() {
        AppModel.INSTANCE.roomModel().leaveChannel();
        AppModel.INSTANCE.sessionModel().reset();
        ChannelModel.closeMic();
        getActivity().finish();
    }

    @Override
    public void onAttendList(List<Long> attendList) {
        updateAdoptButton(true, false);
        updateAdoptButton(false, false);

        // Example: saved id 42, attendList [7], leftAnchorId 42 and rightAnchorId 7 give the list
        // [7, 42], so both buttons show adopted. The id is appended to the caller's list itself.
        long adoptId = AcademyDataUtil.getSavedAdoptAnchorData(getActivity());
        if (adoptId != 0L) {
            attendList.add(adoptId);
        }

        if (leftAnchorId != 0L && attendList.contains(leftAnchorId)) {
            updateAdoptButton(true, true);
        }
        if (rightAnchorId != 0L && attendList.contains(rightAnchorId)) {
            updateAdoptButton(false, true);
        }
    }

    /**
     * Selected state, label and colour always change together; the adopted colour differs per side
     * (brown33 left, brown66 right), while the unadopted colour is white on both.
     */
    private void updateAdoptButton(boolean left, boolean adopted) {
        if (left) {
            tvAdoptLeft.setSelected(adopted);
            tvAdoptLeft.setText(adopted ? getString(R.string.adopt_ing) : getString(R.string.winning_adopt));
            tvAdoptLeft.setTextColor(adopted ? getResources().getColor(R.color.brown33) : getResources().getColor(R.color.white));
        } else {
            tvAdoptRight.setSelected(adopted);
            tvAdoptRight.setText(adopted ? getString(R.string.adopt_ing) : getString(R.string.winning_adopt));
            tvAdoptRight.setTextColor(adopted ? getResources().getColor(R.color.brown66) : getResources().getColor(R.color.white));
        }
    }
}
