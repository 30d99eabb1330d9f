/*
 * Shows a live two-sided contest between a left (red) and a right (blue) anchor: their names, love
 * and heart counts, follow buttons, a win/lose badge, a timed message banner, and the finish page
 * once the contest ends. Room callbacks write to shared fields: anchor ids, love counts,
 * myPosition and finishAnchorInfos. onRoomInfoRes should arrive before the others, because later
 * callbacks match their map keys and winner ids against the anchor ids it sets, and those ids stay
 * 0 until then. HTTP callbacks fill the anchor-info and finish-course dialogs and the anchor
 * logos. The finished flag stops showFinishPage from running more than once.
 */
package com.yy.a.velrilor.adopt.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velrilor.adopt.bean.AcademyDataUtil;
import com.velrilor.adopt.bean.AdoptLiveFinishAnchorInfo;
import com.velrilor.adopt.callback.AdoptRoomCallbacks;
import com.velrilor.adopt.httpApi.HttpCallback;
import com.velrilor.adopt.httpApi.response.AdoptAnchorInfoResponse;
import com.velrilor.adopt.httpApi.response.AdoptAnchorsLogoResponse;
import com.velrilor.adopt.httpApi.response.AdoptFinishCourseResponse;
import com.velrilor.adopt.core.AdoptManager;
import com.velrilor.adopt.pojo.AdoptPositionInfo;
import com.velrilor.adopt.pojo.AdoptRoomInfoRes;
import com.velrilor.adopt.pojo.AdoptTeamBank;
import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.im.helper.ImSysHelper;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.adopt.adapter.AdoptLoveRankAdapter;
import com.yy.a.velrilor.adopt.widget.HeartView;
import com.yy.a.velrilor.adopt.widget.dialog.AdoptDefaultConfirmDialog;
import com.yy.a.velrilor.adopt.widget.dialog.AnchorInfoDialog;
import com.yy.a.velrilor.adopt.widget.dialog.FinishCourseDialog;
import com.yy.a.velrilor.adopt.widget.dialog.FinishCourseNotInSeatDialog;
import com.yy.a.velrilor.adopt.widget.dialog.HeartDetailDialog;
import com.yy.a.velrilor.util.HeartUtil;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.widget.ToastUtil;
import com.yy.a.velrilor.widget.dialog.TimePickerListeners;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.sdk.SelfInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdoptAnchorInfoFragment extends BaseFragment implements AdoptRoomCallbacks.AdoptCombatListener, AdoptRoomCallbacks.CombatMiddleListener,
        AdoptRoomCallbacks.AdoptScoreListener, AdoptRoomCallbacks.CombatFinalListener,
        AdoptRoomCallbacks.AdoptSeatListener, AdoptRoomCallbacks.AdoptRoomListener, AdoptRoomCallbacks.AdoptAnchorListener {

    /**
     * Tag for the debug lines logged when one of the three HTTP requests fails.
     */
    private static final String TAG = AdoptAnchorInfoFragment.class.getSimpleName();
    //根session
    private static final String topSidKey = "topSid";
    //一个experience的session
    private static final String currentSubSidKey = "currentSubSid";
    @BindView(R.id.tv_left_name)
    TextView tvLeftName;
    @BindView(R.id.tv_right_name)
    TextView tvRightName;

    //关注红方
    @BindView(R.id.cb_adopt_red)
    TextView cbAdoptRed;
    //关注蓝方
    @BindView(R.id.cb_adopt_blue)
    TextView cbAdoptBlue;

    private View rootView;
    /**
     * Read from the arguments set in newInstance. onCombatFinal compares incoming events against
     * it, and onCombatResult sends it with the end-page request.
     */
    private long topSid;
    private long currentSubSid;
    private Unbinder unbinder;
    /**
     * A value of 0 means that side has no anchor. updateAnchors sets both ids, and every love-map
     * entry, winner id and attend-list id is matched against them.
     */
    private long leftAnchorId;
    private long rightAnchorId;
    /**
     * Love counts are the raw server values narrowed to int, and the heart dialog shows these. The
     * heart counts come from HeartUtil.toHeartNum and set how many hearts the HeartViews draw.
     */
    private int leftLoveNum;
    private int rightLoveNum;
    private int leftHeartNum;
    private int rightHeartNum;
    /**
     * 0 when the current user is in neither position map, 1 when in the left map, 2 when in the
     * right map. showFinishCourse uses it to pick the dialog role.
     */
    private int myPosition;
    /**
     * updateAnchors and onCombatFinal can both reach showFinishPage, and this flag makes sure the
     * finish fragment replaces the container only once.
     */
    private boolean finished;

    @BindView(R.id.rcv_love_red)
    RecyclerView rcvLoveRed;
    @BindView(R.id.rcv_love_blue)
    RecyclerView rcvLoveBlue;

    //领唱者详情界面
    @BindView(R.id.rl_anchor_info_contain)
    RelativeLayout rlAnchorInfoContain;
    @BindView(R.id.ll_red_anchor_info)
    LinearLayout llRedAnchorInfo;
    @BindView(R.id.ll_blue_anchor_info)
    LinearLayout llBlueAnchorInfo;
    //礼物
    @BindView(R.id.heart_view_left)
    HeartView heartViewLeft;
    @BindView(R.id.heart_view_right)
    HeartView heartViewRight;
    @BindView(R.id.ll_anchor_info_inner_left)
    LinearLayout llAnchorInfoInnerLeft;
    @BindView(R.id.ll_anchor_info_inner_right)
    LinearLayout llAnchorInfoInnerRight;
    //win or lose
    @BindView(R.id.ll_win_or_lose)
    LinearLayout llWinOrLose;
    @BindView(R.id.iv_result_left)
    ImageView ivResultLeft;
    @BindView(R.id.iv_result_right)
    ImageView ivResultRight;

    int[] redLevelIds = {R.id.know_red_one, R.id.know_red_three, R.id.know_red_two, R.id.know_red_four};
    int[] blueLevelIds = {R.id.know_blue_one, R.id.know_blue_three, R.id.know_blue_two, R.id.know_blue_four};
    AdoptLoveRankAdapter redLoveAdapter;
    AdoptLoveRankAdapter blueLoveAdapter;


    @BindView(R.id.ll_publish_word)
    LinearLayout llPublishWord;
    @BindView(R.id.tv_punish_word_title)
    TextView tvPunishWordTitle;
    @BindView(R.id.tv_punish_word_content)
    TextView tvPunishWordContent;

    /**
     * A single dialog serves both sides. onViewClicked sets the heart count on it before each
     * show.
     */
    HeartDetailDialog heartDetailDialog;

    /**
     * Rebuilt on every room info. onAttendList and the logo response then enrich the entries, and
     * showFinishPage hands this list to the finish page.
     */
    ArrayList<AdoptLiveFinishAnchorInfo> finishAnchorInfos = new ArrayList<>();
    AnchorInfoDialog anchorInfoDialog;
    FinishCourseNotInSeatDialog finishCourseNotInSeatDialog;
    FinishCourseDialog finishCourseDialog;


    /**
     * Posted 5 seconds after a score message to hide the banner. The null check covers the case
     * where the task runs after ButterKnife has cleared the views.
     */
    Runnable hidePublishWordTask = new Runnable() {
        @Override
        public void run() {
            if (llPublishWord != null) {
                llPublishWord.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Stores both session ids in the fragment arguments so they survive recreation. onCreateView
     * expects these arguments and reads them back.
     */
    public static Fragment newInstance(long topSid, long currentSubSid) {
        AdoptAnchorInfoFragment fragment = new AdoptAnchorInfoFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(topSidKey, topSid);
        arguments.putLong(currentSubSidKey, currentSubSid);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        topSid = getArguments().getLong(topSidKey);
        currentSubSid = getArguments().getLong(currentSubSidKey);
        rootView = inflater.inflate(R.layout.mobtech_adopt_live_detail_info, container, false);
        // Binding happens before initViews because initViews uses the bound views. The Unbinder is
        // kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    /**
     * Prepares both horizontal love-rank lists, places the result badge and creates the dialogs.
     * It runs on each view creation.
     */
    private void initViews() {
        cbAdoptRed.setSelected(false);
        cbAdoptBlue.setSelected(false);
        rcvLoveBlue.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rcvLoveRed.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        redLoveAdapter = new AdoptLoveRankAdapter(getActivity());
        blueLoveAdapter = new AdoptLoveRankAdapter(getActivity());
        rcvLoveRed.setAdapter(redLoveAdapter);
        rcvLoveBlue.setAdapter(blueLoveAdapter);

        // The division runs before the multiplication. For example, a 1080 px wide screen gives
        // 1080 / 4 = 270, then 270 * 3 = 810, so the badge's top margin becomes 810 minus 60 dp in
        // pixels.
        int margin = getResources().getDisplayMetrics().widthPixels / 4 * 3;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llWinOrLose.getLayoutParams();
        layoutParams.topMargin = margin - DisplayUtils.dip2px(60);
        llWinOrLose.setLayoutParams(layoutParams);

        // When the fragment instance outlives its view, the existing heart dialog is kept and only
        // dismissed if it is showing. It is made non-cancelable when first created.
        if (heartDetailDialog == null) {
            heartDetailDialog = new HeartDetailDialog();
            heartDetailDialog.setCancelableFlag(false);
        } else {
            if (heartDetailDialog.isShowing()) {
                heartDetailDialog.dismiss();
            }
        }
        // These three dialogs are created anew each time the view is built, so their state does
        // not carry over between views.
        anchorInfoDialog = new AnchorInfoDialog();
        finishCourseNotInSeatDialog = new FinishCourseNotInSeatDialog();
        finishCourseDialog = new FinishCourseDialog();

    }

    public void hideAnchorInfo() {
        llRedAnchorInfo.setVisibility(View.GONE);
        llBlueAnchorInfo.setVisibility(View.GONE);
    }

    public void showAnchorInfo() {
        llRedAnchorInfo.setVisibility(View.VISIBLE);
        llBlueAnchorInfo.setVisibility(View.VISIBLE);
    }

    /**
     * The anchor-info taps send a request only when that side's id is nonzero, and
     * anchorInfoCallback shows the result. The heart taps show the raw love count, not the heart
     * count, and report a click statistic.
     */
    @OnClick({R.id.ll_anchor_info_inner_left, R.id.ll_anchor_info_inner_right, R.id.heart_container_left, R.id.heart_container_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_anchor_info_inner_left: {
                if (leftAnchorId != 0) {
                    AppModel.INSTANCE.adoptModel().getAnchorInfo(leftAnchorId, anchorInfoCallback);
                }
                break;
            }
            case R.id.heart_container_left: {
                heartDetailDialog.setHeartCount(leftLoveNum);
                AppModel.INSTANCE.dialogManager().showDialog(getActivity(), heartDetailDialog);
                //礼物点击统计
                AppModel.INSTANCE.statisticModel().report("60001", "0008", AdoptManager.INSTANCE.getStatisticParam());
                break;
            }
            case R.id.ll_anchor_info_inner_right: {
                if (rightAnchorId != 0) {
                    AppModel.INSTANCE.adoptModel().getAnchorInfo(rightAnchorId, anchorInfoCallback);
                }
                break;
            }
            case R.id.heart_container_right: {
                heartDetailDialog.setHeartCount(rightLoveNum);
                AppModel.INSTANCE.dialogManager().showDialog(getActivity(), heartDetailDialog);
                //礼物点击统计
                AppModel.INSTANCE.statisticModel().report("60001", "0008", AdoptManager.INSTANCE.getStatisticParam());
                break;
            }
            default:
                break;
        }
    }


    //关注左领唱者
    @OnClick(R.id.cb_adopt_red)
    public void onFollowRedAnchorClick() {
        // The follow flow runs only when LoginGuard.checkLogin returns false. The button's
        // selected state, set by setAdoptButtonState from the attend list, picks the branch. If
        // unselected, it calls attend(1, id), reports, and shows a confirmation. If selected, it
        // asks to unfollow with type 0. This method leaves the selected state unchanged.
        if (!LoginGuard.checkLogin(getActivity())) {
            if (leftAnchorId != 0) {
                if (!cbAdoptRed.isSelected()) {
                    AppModel.INSTANCE.adoptModel().attend(1, leftAnchorId);
                    //关注点击统计
                    AppModel.INSTANCE.statisticModel().report("60001", "0004", AdoptManager.INSTANCE.getAnchorStatisticParam(leftAnchorId));
                    showAttendConfirm(AdoptManager.INSTANCE.getAnchorNick(leftAnchorId));
                } else {
                    showAttendDialog(0, leftAnchorId);
                }
            }
        }
    }

    //关注右领唱者
    @OnClick(R.id.cb_adopt_blue)
    public void onFollowBlueAnchorClick() {
        // Same flow as the red button, applied to the right anchor and the blue button.
        if (!LoginGuard.checkLogin(getActivity())) {
            if (rightAnchorId != 0) {
                if (!cbAdoptBlue.isSelected()) {
                    AppModel.INSTANCE.adoptModel().attend(1, rightAnchorId);
                    //关注点击统计
                    AppModel.INSTANCE.statisticModel().report("60001", "0004", AdoptManager.INSTANCE.getAnchorStatisticParam(rightAnchorId));
                    showAttendConfirm(AdoptManager.INSTANCE.getAnchorNick(rightAnchorId));
                } else {
                    showAttendDialog(0, rightAnchorId);
                }
            }
        }
    }

    /**
     * Returns early when the activity is gone or destroyed. The dialog reuses the time-picker
     * listener interface. onMinuteSelected only dismisses the dialog, while onHourSelected
     * dismisses it and then opens the notification settings.
     */
    private void showAttendConfirm(String author) {
        FragmentActivity act = getActivity();
        if (act == null || act.isDestroyed()) {
            return;
        }

        //提示关注成功
        AdoptDefaultConfirmDialog.ConfirmArgs args = new AdoptDefaultConfirmDialog.ConfirmArgs();
        args.setCancelable(true);
        args.setCanceledOnTouchOutside(true);
        args.setTitle(ResourceUtil.getFormattedString(R.string.attend_already, author));

        args.setListener(new TimePickerListeners.OnTimeChangeListener() {
            @Override
            public void onMinuteSelected(int which) {
                AppModel.INSTANCE.dialogManager().dismissDialog();
            }

            @Override
            public void onHourSelected(int which) {
                AppModel.INSTANCE.dialogManager().dismissDialog();

                openNotificationSettings();
            }
        });
        AppModel.INSTANCE.dialogManager().showDialog(getActivity(), args.build(AdoptDefaultConfirmDialog.class));
    }

    /**
     * 开启通知栏设置界面
     */
    private void openNotificationSettings() {
        // On Lollipop and later this opens the app notification settings screen, passing the
        // package name and uid as extras. On older versions it opens the app details screen
        // through a package: URI. Start failures are caught and printed so a missing settings
        // screen does not crash the fragment.
        Context context = getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing is sent until the user confirms. Only onHourSelected reports the unfollow statistic
     * and calls attend(type, author), where author is the anchor id. Both follow handlers pass
     * type 0.
     */
    private void showAttendDialog(int type, long author) {
        AdoptDefaultConfirmDialog.ConfirmArgs args = new AdoptDefaultConfirmDialog.ConfirmArgs();
        args.setCancelable(true);
        args.setTitle(ResourceUtil.getString3(R.string.unattend_msg));
        args.setCanceledOnTouchOutside(true);
        args.setListener(new TimePickerListeners.OnTimeChangeListener() {
            @Override
            public void onMinuteSelected(int which) {
                AppModel.INSTANCE.dialogManager().dismissDialog();
            }

            @Override
            public void onHourSelected(int which) {
                //取消关注点击统计
                AppModel.INSTANCE.statisticModel().report("60001", "0025", AdoptManager.INSTANCE.getAnchorStatisticParam(author));
                AppModel.INSTANCE.adoptModel().attend(type, author);
                AppModel.INSTANCE.dialogManager().dismissDialog();
            }
        });
        AppModel.INSTANCE.dialogManager().showDialog(getActivity(), args.build(AdoptDefaultConfirmDialog.class));
    }

    @Override
    public void onCombatBegin(long topSid, long subSid, String topicType, String topic, long leftSec) {
        llWinOrLose.setVisibility(View.GONE);
        //显示当前讨论话题
        AppModel.INSTANCE.channelModel().setTopic(topic);
    }

    @Override
    public void onCombatMiddle(long status, String topicType, String topic, long leftSec, long subSid, Map<Long, Long> mapLoveNum) {
        updateRoomInfo(new AdoptRoomInfoRes.Builder().m_status(status).m_topicType(topicType).m_topic(topic).
                m_leftSec(leftSec).m_mapLoveNum(mapLoveNum).build(), false);
    }

    @Override
    public void onCombatResult(long subSid, long winner) {
        //显示胜负结果
        llWinOrLose.setVisibility(View.VISIBLE);
        if (winner == leftAnchorId) {
            //左边赢了
            ivResultLeft.setImageResource(R.drawable.mobtech_adopt_live_win);
            ivResultRight.setImageResource(R.drawable.mobtech_adopt_live_defeat);
            NotificationCenter.INSTANCE.getObserver(AdoptRoomCallbacks.AdoptSystemMsgListener.class).onSystemMsgBro(buildEndTitle(leftAnchorId));
        } else if (winner == rightAnchorId) {
            //右边赢了
            ivResultLeft.setImageResource(R.drawable.mobtech_adopt_live_defeat);
            ivResultRight.setImageResource(R.drawable.mobtech_adopt_live_win);
            NotificationCenter.INSTANCE.getObserver(AdoptRoomCallbacks.AdoptSystemMsgListener.class).onSystemMsgBro(buildEndTitle(rightAnchorId));
        } else {
            //平局
            ivResultLeft.setImageResource(R.drawable.mobtech_adopt_live_normal);
            ivResultRight.setImageResource(R.drawable.mobtech_adopt_live_normal);
            NotificationCenter.INSTANCE.getObserver(AdoptRoomCallbacks.AdoptSystemMsgListener.class).onSystemMsgBro(buildDefaultTitle());
        }
        //请求结束页数据
        AppModel.INSTANCE.adoptModel().getEndPage(topSid, endPageCallback);
    }

    /**
     * Uses a fixed fallback word when the room has no topic type, then formats it with the
     * winner's nickname into the end notice.
     */
    private String buildEndTitle(long anchor) {
        String type = AdoptManager.INSTANCE.getRoomInfo().getM_topicType();
        type = (type == null ? "课程" : type);
        String anchorName = AdoptManager.INSTANCE.getAnchorNick(anchor);
        return ResourceUtil.getFormattedString(R.string.liveNotificationEnd2, anchorName, type);
    }

    private String buildDefaultTitle() {
        String type = AdoptManager.INSTANCE.getRoomInfo().getM_topicType();
        type = (type == null ? "课程" : type);
        return ResourceUtil.getFormattedString(R.string.liveNotificationEnd1, type);
    }

    @Override
    public void onCombatFinal(long topSid) {
        if (topSid == this.topSid) {
            showFinishPage();
        }
    }

    @Override
    public void onDestroyView() {
        // The pending hide task is removed before unbinding so it cannot fire later against
        // released views.
        super.onDestroyView();
        ImSysHelper.handler.removeCallbacks(hidePublishWordTask);
        unbinder.unbind();
    }

    @Override
    public void onRoomInfoRes(AdoptRoomInfoRes info) {
        updateAnchors(info);
        updateRoomInfo(info, true);
        updateMyPosition(info.getM_mapLPosition(), info.getM_mapRPosition());
        buildFinishAnchorInfos(info);
        //get attend list
        AppModel.INSTANCE.adoptModel().getAttendList();
        //get anchors logo
        AppModel.INSTANCE.adoptModel().getAnchorsLogo(leftAnchorId, rightAnchorId, anchorsLogoCallback);
        //设置当前主题
        AppModel.INSTANCE.channelModel().setTopic(AdoptManager.INSTANCE.getTopic());
    }

    /**
     * Also pushes both ids to the adopt model. When both are 0, the finish page is shown at once.
     */
    private void updateAnchors(AdoptRoomInfoRes info) {
        leftAnchorId = info.getM_LAnchor();
        rightAnchorId = info.getM_RAnchor();
        AppModel.INSTANCE.adoptModel().setM_LAnchor(leftAnchorId);
        AppModel.INSTANCE.adoptModel().setM_RAnchor(rightAnchorId);

        if (leftAnchorId == 0 && rightAnchorId == 0) {
            //课程已经上完
            showFinishPage();
        }
    }

    /**
     * Cleared first so repeated room infos do not add duplicates. The left entry goes in before
     * the right, and an anchor id of 0 adds no entry. A nickname is set only when the nick map
     * contains that anchor.
     */
    private void buildFinishAnchorInfos(AdoptRoomInfoRes info) {
        finishAnchorInfos.clear();
        if (info.getM_LAnchor() != 0) {
            AdoptLiveFinishAnchorInfo anchorInfo = new AdoptLiveFinishAnchorInfo();
            anchorInfo.setAnchor_id(info.getM_LAnchor());
            if (info.getM_mapNick().containsKey(info.getM_LAnchor())) {
                anchorInfo.setNick(info.getM_mapNick().get(info.getM_LAnchor()));
            }
            anchorInfo.setLeft(true);
            finishAnchorInfos.add(anchorInfo);
        }
        if (info.getM_RAnchor() != 0) {
            AdoptLiveFinishAnchorInfo anchorInfo = new AdoptLiveFinishAnchorInfo();
            anchorInfo.setAnchor_id(info.getM_RAnchor());
            if (info.getM_mapNick().containsKey(info.getM_RAnchor())) {
                anchorInfo.setNick(info.getM_mapNick().get(info.getM_RAnchor()));
            }
            anchorInfo.setLeft(false);
            finishAnchorInfos.add(anchorInfo);
        }
    }

    /**
     * Only sets entries to adopted and never clears the flag. An entry whose anchor appears in the
     * attend list keeps adopted = true.
     */
    private void markAdopted(List<Long> attendList) {
        if (finishAnchorInfos.size() > 0) {
            for (AdoptLiveFinishAnchorInfo anchorInfo : finishAnchorInfos) {
                if (attendList.contains(anchorInfo.getAnchor_id())) {
                    anchorInfo.setAdopted(true);
                }
            }
        }
    }

    /**
     * Every response is checked against every entry, so when two responses share an anchor id, the
     * later one's logo wins.
     */
    private void setAnchorLogos(AdoptAnchorsLogoResponse[] responses) {
        if (finishAnchorInfos.size() > 0) {
            for (AdoptLiveFinishAnchorInfo anchorInfo : finishAnchorInfos) {
                for (AdoptAnchorsLogoResponse response : responses) {
                    if (response.getAnchor() == anchorInfo.getAnchor_id()) {
                        anchorInfo.setLogoUrl(response.getHead_logo());
                    }
                }
            }
        }
    }

    /**
     * A status of 500 only shows a toast, and nothing else is updated. The badge appears only when
     * updateSubWin is true, the status is 1 and both anchors exist. If the winner is 0, both sides
     * show the normal image. If the winner matches neither anchor, the badge is shown but its
     * images are left as they were.
     */
    private void updateRoomInfo(AdoptRoomInfoRes info, boolean updateSubWin) {
        if (info.getM_status() == 500L) {
            ToastUtil.show(getActivity(), getString(R.string.code_v));
        } else {
            //显示胜负结果
            if (updateSubWin && info.getM_status() == 1 && leftAnchorId != 0 && rightAnchorId != 0) {
                llWinOrLose.setVisibility(View.VISIBLE);
                if (info.getM_winner() == 0) {
                    //平局
                    ivResultLeft.setImageResource(R.drawable.mobtech_adopt_live_normal);
                    ivResultRight.setImageResource(R.drawable.mobtech_adopt_live_normal);
                } else if (info.getM_winner() == leftAnchorId) {
                    //左边赢了
                    ivResultLeft.setImageResource(R.drawable.mobtech_adopt_live_win);
                    ivResultRight.setImageResource(R.drawable.mobtech_adopt_live_defeat);
                } else if (info.getM_winner() == rightAnchorId) {
                    //右边赢了
                    ivResultLeft.setImageResource(R.drawable.mobtech_adopt_live_defeat);
                    ivResultRight.setImageResource(R.drawable.mobtech_adopt_live_win);
                }
            }

            //送爱心情况
            for (Map.Entry<Long, Long> entry : info.getM_mapLoveNum().entrySet()) {
                // The Long key is unboxed for the == comparison, so ids are compared by value.
                // Entries for other ids are skipped.
                if (entry.getKey() == leftAnchorId) {
                    //左边
                    leftLoveNum = entry.getValue().intValue();
                    leftHeartNum = HeartUtil.toHeartNum(leftLoveNum);
                    heartViewLeft.setRedHeartNum(leftHeartNum);
                } else if (entry.getKey() == rightAnchorId) {
                    //右边
                    rightLoveNum = entry.getValue().intValue();
                    rightHeartNum = HeartUtil.toHeartNum(rightLoveNum);
                    heartViewRight.setRedHeartNum(rightHeartNum);
                }
            }

            // Each name is set only when the map has an entry for that nonzero anchor, so a
            // missing nickname keeps the name already shown.
            if (info.getM_mapNick() != null) {
                Map<Long, String> nickMap = info.getM_mapNick();
                if (leftAnchorId != 0 && nickMap.keySet().contains(leftAnchorId)) {
                    tvLeftName.setText(nickMap.get(leftAnchorId));
                }
                if (rightAnchorId != 0 && nickMap.keySet().contains(rightAnchorId)) {
                    tvRightName.setText(nickMap.get(rightAnchorId));
                }
            }
        }
    }

    @Override
    public void onAttendList(List<Long> lstAttendList) {
        // Both buttons are reset to unfollowed first, so an anchor that has left the list shows as
        // unfollowed again.
        setAdoptButtonState(true, false);
        setAdoptButtonState(false, false);

        // A locally saved anchor id, when nonzero, is added to the caller's list, so that list
        // must be modifiable. The saved anchor then counts as followed for both the buttons and
        // markAdopted.
        long savedAdoptAnchor = AcademyDataUtil.getSavedAdoptAnchorData(getActivity());
        if (savedAdoptAnchor != 0) {
            lstAttendList.add(savedAdoptAnchor);
        }
        if (leftAnchorId != 0) {
            if (lstAttendList.contains(leftAnchorId)) {
                setAdoptButtonState(true, true);
            }
        }
        if (rightAnchorId != 0) {
            if (lstAttendList.contains(rightAnchorId)) {
                setAdoptButtonState(false, true);
            }
        }

        markAdopted(lstAttendList);
        AppModel.INSTANCE.adoptModel().checkoutMyMedalInfo();
    }

    /**
     * Keeps the selected flag and the background in step. The follow click handlers read the
     * selected flag to choose between follow and unfollow.
     */
    private void setAdoptButtonState(boolean isRed, boolean isAdopted) {
        if (isRed) {
            cbAdoptRed.setSelected(isAdopted);
            cbAdoptRed.setBackgroundResource(isAdopted ? R.drawable.mobtech_adopt_live_adopted : R.drawable.mobtech_adopt_live_adopt);
        } else {
            cbAdoptBlue.setSelected(isAdopted);
            cbAdoptBlue.setBackgroundResource(isAdopted ? R.drawable.mobtech_adopt_live_adopted_blue : R.drawable.mobtech_adopt_live_adopt_blue);
        }
    }

    @Override
    public void onScore(long subSid, long experienceId, long leftScore, long rightScore, long returnValue, String content) {
        if (content.length() > 0) {
            llPublishWord.setVisibility(View.VISIBLE);
            tvPunishWordContent.setText(content);
            //show 5 seconds
            ImSysHelper.handler.removeCallbacks(hidePublishWordTask);
            ImSysHelper.handler.postDelayed(hidePublishWordTask, 5000);
        } else {
            llPublishWord.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoveChange(Map<Long, Long> mapLoveNum, List<Long> loverAnchors) {
        //更新爱心数量
        for (Map.Entry<Long, Long> entry : mapLoveNum.entrySet()) {
            if (entry.getKey() == leftAnchorId) {
                leftLoveNum = entry.getValue().intValue();
                leftHeartNum = HeartUtil.toHeartNum(leftLoveNum);
                heartViewLeft.setRedHeartNum(leftHeartNum);
            } else if (entry.getKey() == rightAnchorId) {
                rightLoveNum = entry.getValue().intValue();
                rightHeartNum = HeartUtil.toHeartNum(rightLoveNum);
                heartViewRight.setRedHeartNum(rightHeartNum);
            }
        }

        // For each anchor that received love, this lights the last heart of the new count. For
        // example, if the love count converts to 3 hearts, lightHeart(2) is called.
        for (Long lover : loverAnchors) {
            if (lover == leftAnchorId) {
                heartViewLeft.lightHeart(leftHeartNum - 1);
            } else if (lover == rightAnchorId) {
                heartViewRight.lightHeart(rightHeartNum - 1);
            }
        }
    }

    @Override
    public void onAnchorLeaveRoom(long uid) {
        llWinOrLose.setVisibility(View.GONE);
    }

    /**
     * Type 0 uses the not-in-seat dialog. Any other type uses the course dialog, with role 0 for
     * position 1, role 1 for position 2, and the earlier role kept for position 0. A dialog
     * already on screen is refreshed with the new data before showDialog is called.
     */
    public void showFinishCourse(AdoptFinishCourseResponse response) {

        if (response.getType() == 0) {
            finishCourseNotInSeatDialog.setFinishCourseResponse(response);
            if (finishCourseNotInSeatDialog.isShowing()) {
                finishCourseNotInSeatDialog.refreshData();
            }
            AppModel.INSTANCE.dialogManager().showDialog(getActivity(), finishCourseNotInSeatDialog);
        } else {
            if (myPosition == 1) {
                finishCourseDialog.setRole(0);
            } else if (myPosition == 2) {
                finishCourseDialog.setRole(1);
            }
            finishCourseDialog.setCourseResponse(response);
            if (finishCourseDialog.isShowing()) {
                finishCourseDialog.populateViews();
            }
            AppModel.INSTANCE.dialogManager().showDialog(getActivity(), finishCourseDialog);
        }
    }

    /**
     * A successful end-page reply goes to showFinishCourse. A failure is logged and then passed to
     * onEndPageFailed.
     */
    private HttpCallback<AdoptFinishCourseResponse> endPageCallback = new HttpCallback<AdoptFinishCourseResponse>() {
        @Override
        public void onSuccess(AdoptFinishCourseResponse data) {
            handleResponse(data);
        }

        public void handleResponse(AdoptFinishCourseResponse response) {
            showFinishCourse(response);
        }

        @Override
        public void onFail(int code, String err_msg) {
            Logger2.debug(TAG, "getEndPage failed! err_msg:%s", err_msg);
            onEndPageFailed();
        }
    };

    //end page request failed
    public void onEndPageFailed() {

    }

    private void showAnchorInfoDialog(AdoptAnchorInfoResponse response) {
        anchorInfoDialog.setAnchorInfo(response);
        AppModel.INSTANCE.dialogManager().showDialog(getActivity(), anchorInfoDialog);
    }

    /**
     * A successful reply opens the anchor-info dialog for the anchor that was tapped. A failure is
     * logged and then passed to onAnchorInfoFailed.
     */
    private HttpCallback<AdoptAnchorInfoResponse> anchorInfoCallback = new HttpCallback<AdoptAnchorInfoResponse>() {
        @Override
        public void onSuccess(AdoptAnchorInfoResponse data) {
            handleResponse(data);
        }

        public void handleResponse(AdoptAnchorInfoResponse response) {
            showAnchorInfoDialog(response);
        }

        @Override
        public void onFail(int code, String err_msg) {
            Logger2.debug(TAG, "getAnchorInfo failed! err_msg:%s", err_msg);
            onAnchorInfoFailed();
        }
    };

    /**
     * A successful reply copies each anchor's head logo onto the matching finishAnchorInfos entry.
     * A failure is logged and then passed to onAnchorsLogoFailed.
     */
    private HttpCallback<AdoptAnchorsLogoResponse[]> anchorsLogoCallback = new HttpCallback<AdoptAnchorsLogoResponse[]>() {
        @Override
        public void onSuccess(AdoptAnchorsLogoResponse[] data) {
            handleResponse(data);
        }

        public void handleResponse(AdoptAnchorsLogoResponse[] anchors) {
            onAnchorsLogo(anchors);
        }

        @Override
        public void onFail(int code, String err_msg) {
            Logger2.debug(TAG, "getAnchorsLogo failed! err_msg:%s", err_msg);
            onAnchorsLogoFailed();
        }
    };

    private void onAnchorInfoFailed() {

    }

    public void onAnchorsLogo(AdoptAnchorsLogoResponse[] anchors) {
        setAnchorLogos(anchors);
    }

    public void onAnchorsLogoFailed() {

    }

    @Override
    public void onTeamBank(AdoptTeamBank info) {
        updateMyPosition(info.getM_mapLPosition(), info.getM_mapRPosition());
    }

    /**
     * Resets to 0 on each call, then scans the left map and then the right map by user uid. A user
     * listed in both maps therefore ends with 2.
     */
    private void updateMyPosition(Map<Long, AdoptPositionInfo> mapLPosition, Map<Long, AdoptPositionInfo> mapRPosition) {
        long myUid = SelfInfoModel.uid();
        myPosition = 0;
        if (mapLPosition.size() > 0) {
            for (Map.Entry<Long, AdoptPositionInfo> entry : mapLPosition.entrySet()) {
                if (entry.getValue().getM_uid() == myUid) {
                    myPosition = 1;
                }
            }
        }
        if (mapRPosition.size() > 0) {
            for (Map.Entry<Long, AdoptPositionInfo> entry : mapRPosition.entrySet()) {
                if (entry.getValue().getM_uid() == myUid) {
                    myPosition = 2;
                }
            }
        }
    }

    /**
     * Dismisses the current dialog and puts the finish fragment into the fra_finish_page
     * container. commitAllowingStateLoss lets the replacement go through even when this callback
     * arrives after the activity has saved its state, where a plain commit would throw.
     */
    private void showFinishPage() {
        if (finished) {
            return;
        }
        finished = true;
        //关闭弹窗
        AppModel.INSTANCE.dialogManager().dismissDialog();
        AdoptLiveFinishFragment finishFragment = (AdoptLiveFinishFragment) AdoptLiveFinishFragment.newInstance(finishAnchorInfos);
        getFragmentManager().beginTransaction().replace(R.id.fra_finish_page, finishFragment).commitAllowingStateLoss();
    }

}
