/*
 * Shows a PK room header: the left and right anchors' names with follow buttons, the host's
 * avatar, nick and follow button, a speaking animation while the host publishes, and a horizontal
 * list of noble members. bindHost must run before showAnchorInfo, reportFollowChange,
 * onNobleListUpdated or any click, because they all use the view model it stores, and the
 * observers it registers feed follow and speaking events in. showAnchorInfo sets anchorInfo, whose
 * uids every later event is matched against. A follow click passes a login check, then follows at
 * once or confirms an unfollow first; the button changes immediately, changeFollow is sent, and
 * the later result event resets the button by error id and posts a follow report on success.
 */
package com.yy.a.velrilor.channel.channelpk.pkinfo.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.media.event.MediaPublishEvent;
import com.yy.a.velrilor.basesdk.pk.event.AnchorListEvent;
import com.yy.a.velrilor.basesdk.pk.event.FollowReport;
import com.yy.a.velrilor.basesdk.pk.event.PkResultEvent2;
import com.yy.a.velrilor.basesdk.pk.event.PkStateEvent;
import com.yy.app.velrilor.basesdk.pk.bean.AnchorId;
import com.yy.app.velrilor.basesdk.pk.bean.NobleItem;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.app.velrilor.basesdk.pk.bean.PkUser;
import com.yy.a.velrilor.channel.channelpk.adapter.NobleMemberAdapter;
import com.yy.a.velrilor.channel.channelpk.viewmodel.PkChannelViewModel;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.a.velrilor.widget.UserHeadView;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PkAnchorInfoContainer extends RelativeLayout {

    @BindView(R.id.ll_top_view)
    LinearLayout llTopView;
    @BindView(R.id.iv_noble)
    ImageView ivNoble;
    @BindView(R.id.tv_name_left)
    TextView tvNameLeft;
    @BindView(R.id.cb_follow_left)
    TextView cbFollowLeft;
    @BindView(R.id.tv_right_name)
    TextView tvRightName;
    @BindView(R.id.cb_follow_right)
    TextView cbFollowRight;
    @BindView(R.id.ll_host_contain)
    LinearLayout llHostContain;
    @BindView(R.id.iv_host_avatar)
    UserHeadView ivHostAvatar;
    @BindView(R.id.tv_host_nick)
    TextView tvHostNick;
    @BindView(R.id.rl_avatar_contain)
    RelativeLayout rlAvatarContain;
    @BindView(R.id.tv_host_title)
    TextView tvHostTitle;
    @BindView(R.id.cb_follow_host)
    TextView cbFollowHost;
    @BindView(R.id.rl_name_contain)
    RelativeLayout rlNameContain;
    @BindView(R.id.rcv_noble)
    RecyclerView rcvNoble;
    @BindView(R.id.ll_name_left)
    LinearLayout llNameLeft;
    @BindView(R.id.ll_name_right)
    LinearLayout llNameRight;
    @BindView(R.id.iv_speak_anim)
    ImageView ivSpeakAnim;

    /**
     * Supplies the channel ids passed to the noble page; fetched in loadServices.
     */
    private ChannelService channelService;


    /**
     * Set by bindHost: hostFragment is the lifecycle owner for the observers and hostActivity goes
     * to the login check.
     */
    Fragment hostFragment;
    Activity hostActivity;
    Context context;

    /**
     * Source of room data, follow actions and reports; null until bindHost.
     */
    PkChannelViewModel roomController;

    LoginApi roomService;
    /**
     * Its uids decide which slot an event updates; starts as an empty PkInfo from loadServices and
     * is replaced by showAnchorInfo.
     */
    PkInfo anchorInfo;

    private View rootView;
    /**
     * Non-null while views are bound; onDetachedFromWindow clears it and onAttachedToWindow
     * rebinds only when it is null.
     */
    Unbinder unbinder;

    NobleMemberAdapter nobleAdapter;
    /**
     * Pixel width of one noble item and how many fit beside the other info, both set in
     * initNobleList.
     */
    int nobleItemWidth;
    int maxVisibleNobles;

    public PkAnchorInfoContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkAnchorInfoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_pk_anchor_info_container, this, true);
        // Binding must come before initNobleList, which uses rcvNoble.
        unbinder = ButterKnife.bind(this, rootView);
        initNobleList();
        loadServices();
    }

    private void loadServices() {
        anchorInfo = new PkInfo.Builder().build();
        roomService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        channelService = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
    }

    private void initNobleList() {
        int windowWidth = ScreenUtils.getScreenWidth(getContext());
        // Width kept for everything except the noble list; the rest of the screen holds nobles.
        int infoExceptNobleWidth = ScreenUtils.dpToPx(144 + 20 + 20);
        int nobleAreaWidth = windowWidth - infoExceptNobleWidth;
        nobleItemWidth = ScreenUtils.dpToPx(38);
        // Integer division floors the count: a 1080 px screen with 552 px reserved and 114 px
        // items leaves 528 px, so 4 nobles fit.
        maxVisibleNobles = nobleAreaWidth / nobleItemWidth;
        rcvNoble.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        nobleAdapter = new NobleMemberAdapter(getContext());
        rcvNoble.setAdapter(nobleAdapter);
    }

    private void updateNobleListWidth(int nobleNumbers) {
        ViewGroup.LayoutParams params = rcvNoble.getLayoutParams();
        // Up to maxVisibleNobles the list gets an exact width (3 items of 114 px give 342 px, 0
        // items give 0); past that it falls back to WRAP_CONTENT.
        if (nobleNumbers <= maxVisibleNobles) {
            params.width = nobleNumbers * nobleItemWidth;
        } else {
            params.width = LayoutParams.WRAP_CONTENT;
        }
        rcvNoble.setLayoutParams(params);
    }

    public void bindHost(Activity hostActivity, Fragment hostFragment, PkChannelViewModel roomController) {
        this.hostActivity = hostActivity;
        this.hostFragment = hostFragment;
        this.roomController = roomController;
        observeData();
    }

    private void observeData() {
        // LiveData delivers to these only while hostFragment is active and removes them when it is
        // destroyed.
        roomController.getAnchorListEvent().observe(hostFragment, this::onAnchorListEvent);
        roomController.getPkResultEvent().observe(hostFragment, this::onPkResultEvent);
        roomController.getPkStateEvent().observe(hostFragment, this::onPkStateEvent);
        roomController.getPublishLiveData().observe(hostFragment, this::onSpeakEvent);
    }

    private void onAnchorListEvent(AnchorListEvent event) {
        // A null event is ignored and the buttons keep their state.
        if (event != null) {
            refreshFollowStates(event.getAnchorList());
        }
    }

    private void onPkResultEvent(PkResultEvent2 event) {
        // PK result and PK state events both carry a follow outcome and take the same path.
        reportFollowChange(event.sid, event.uid, event.errorId);
    }

    private void onPkStateEvent(PkStateEvent event) {
        reportFollowChange(event.sid, event.uid, event.errorId);
    }

    private void onSpeakEvent(MediaPublishEvent event) {
        updateSpeakAnim(event.publishId, event.state);
    }

    private void updateSpeakAnim(long uid, int type) {
        // Only the host's publishing drives the animation; other uids are ignored.
        if (uid == anchorInfo.getHostUid()) {
            if (type == 1 || type == 2) {
                // States 1 and 2 show and start the animation, any other hides and stops it; the
                // drawable must implement Animatable or the cast throws.
                ivSpeakAnim.setVisibility(View.VISIBLE);
                ((Animatable) ivSpeakAnim.getDrawable()).start();
            } else {
                ivSpeakAnim.setVisibility(View.GONE);
                ((Animatable) ivSpeakAnim.getDrawable()).stop();
            }
        }
    }

    public void showAnchorInfo(PkInfo anchorInfo) {
        // Stored first because updateSpeakAnim and the follow handlers match uids against it. A
        // name row shows only when its uid is non-zero and its info is present, otherwise the
        // whole row is hidden.
        this.anchorInfo = anchorInfo;

        //左叫
        if (anchorInfo.getAnchor1Uid() != 0 && anchorInfo.getAnchor1Info() != null) {
            tvNameLeft.setText(anchorInfo.getAnchor1Info().nick);
            llNameLeft.setVisibility(View.VISIBLE);
        } else {
            llNameLeft.setVisibility(View.GONE);
        }

        //应战
        if (anchorInfo.getAnchor2Uid() != 0 && anchorInfo.getAnchor2Info() != null) {
            tvRightName.setText(anchorInfo.getAnchor2Info().nick);
            llNameRight.setVisibility(View.VISIBLE);
        } else {
            llNameRight.setVisibility(View.GONE);
        }

        //主持人
        if (anchorInfo.getHostUid() > 0 && anchorInfo.getAnchor3Info() != null) {
            // The host slot needs a uid above zero, not just non-zero; failing either check shows
            // the host-lost state.
            ivHostAvatar.setUid(anchorInfo.getHostUid());
            tvHostNick.setText(anchorInfo.getAnchor3Info().nick);
            cbFollowHost.setVisibility(VISIBLE);
        } else {
            showHostLost();
        }

        // Syncs the animation with the host's current media state; the uid always matches, so this
        // can show the animation again right after showHostLost hid it.
        updateSpeakAnim(anchorInfo.getHostUid(), roomController.getMediaState(anchorInfo.getHostUid()));
    }

    public void refreshFollowStates(List<AnchorId> followList) {
        // Each slot is checked only when the list is non-empty and its uid is non-zero; a skipped
        // slot keeps its current button.
        long lid = anchorInfo.getAnchor1Uid();
        long rid = anchorInfo.getAnchor2Uid();
        long hid = anchorInfo.getHostUid();

        if (CollectionUtils.isEmpty(followList) || hid == 0) {
            //主持人不为空才显示主持人信息
        } else {
            boolean hostFollow = false;
            AnchorId anchor = new AnchorId();
            anchor.uid = hid;

            // contains uses AnchorId.equals, so a match depends on equals comparing the uid set
            // here.
            hostFollow = followList.contains(anchor);

            Logger.info(this, "PCS_GetRecommendedAnchorListRes Lid=%d", hid);

            setHostFollowView(hostFollow);
        }

        if (CollectionUtils.isEmpty(followList) || lid == 0) {
            //左侧不为空才显示左侧信息
        } else {
            boolean leftFollow = false;
            AnchorId anchor = new AnchorId();
            anchor.uid = lid;

            leftFollow = followList.contains(anchor);

            Logger.info(this, "PCS_GetRecommendedAnchorListRes Lid=%d", lid);

            setLeftFollowView(leftFollow);
        }

        if (CollectionUtils.isEmpty(followList) || rid == 0) {
            //右侧不为空才显示右侧信息
        } else {
            boolean rightFollow = false;
            AnchorId anchor = new AnchorId();
            anchor.uid = rid;

            rightFollow = followList.contains(anchor);


            Logger.info(this, "PCS_GetRecommendedAnchorListRes Rid=%d", rid);

            setRightFollowView(rightFollow);
        }
    }

    public void reportFollowChange(long fSid, long fuid, long errid) {
        if (anchorInfo == null) {
            return;
        }

        // pkInfoBean supplies the noble id put into each report.
        PkUser pkInfoBean = roomController.getPkInfoBean();
        long uid = roomController.getCurrentUid();

        if (anchorInfo != null) {
            // Every slot whose uid equals fuid is updated, so one event can change several buttons
            // when slots share a uid; error id 0 shows followed, any other shows follow.
            if (fuid == anchorInfo.getAnchor1Uid()) {
                setLeftFollowView(errid == 0);
                // A report is posted only on success, and only when the current user's nick and
                // that slot's info are present; postValue lets it be sent from any thread.
                if (!(roomController.getCurrentUserNick() == null) && !(anchorInfo == null) && anchorInfo.getAnchor1Info() != null) {
                    if (errid == 0)
                        roomController.getFollowReportLiveData()
                                .postValue(new FollowReport(uid, anchorInfo.getAnchor1Uid(), roomController.getCurrentUserNick(), anchorInfo.getAnchor1Info().nick, 0, pkInfoBean.nobleId));
                }
            }
        }

        if (anchorInfo != null) {
            if (fuid == anchorInfo.getAnchor2Uid()) {
                setRightFollowView(errid == 0);
                if (!(roomController.getCurrentUserNick() == null) && !(anchorInfo == null) && anchorInfo.getAnchor2Info() != null) {
                    if (errid == 0)
                        roomController.getFollowReportLiveData()
                                .postValue(new FollowReport(uid, anchorInfo.getAnchor2Uid(), roomController.getCurrentUserNick(), anchorInfo.getAnchor2Info().nick, 0, pkInfoBean.nobleId));
                }
            }
        }

        if (anchorInfo != null) {
            if (fuid == anchorInfo.getHostUid()) {
                setHostFollowView(errid == 0);
                // The host report takes its nick from Anchor3Info, the same info showAnchorInfo
                // shows for the host.
                if (!(roomController.getCurrentUserNick() == null) && !(anchorInfo == null) && anchorInfo.getAnchor3Info() != null) {
                    if (errid == 0)
                        roomController.getFollowReportLiveData()
                                .postValue(new FollowReport(uid, anchorInfo.getHostUid(), roomController.getCurrentUserNick(), anchorInfo.getAnchor3Info().nick, 0, pkInfoBean.nobleId));
                }
            }
        }
    }

    public void onNobleListUpdated(long topSid, long subSid, List<NobleItem> nobleItems) {
        // Updates for any other top channel or sub channel are dropped.
        if (roomController.getChannelId() != topSid || roomController.getChannelSid() != subSid) {
            return;
        }
        List<NobleItem> nobleList = new ArrayList<>();
        // nobleItems must be non-null. Keeps items whose nobleId is 23 through 29 or exactly 54:
        // ids 22, 25 and 54 keep 25 and 54.
        for (NobleItem item : nobleItems) {
            if ((item.nobleId >= 23 && item.nobleId <= 29) || item.nobleId == 54)
                nobleList.add(item);
        }
        nobleAdapter.setMembers(nobleList);

        // The width follows the filtered count, not the raw list size.
        updateNobleListWidth(nobleList.size());
    }

    private void showHostLost() {
        // Resets the host slot to the default head and host-lost text, hides its follow button and
        // stops the animation.
        ivHostAvatar.setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_head));
        tvHostNick.setText(getContext().getString(R.string.host_lost));
        cbFollowHost.setVisibility(GONE);
        ((Animatable) ivSpeakAnim.getDrawable()).stop();
        ivSpeakAnim.setVisibility(View.GONE);
    }

    private void setHostFollowView(boolean hostFollow) {
        // The selected flag is the followed state that onViewClicked reads to choose between
        // following and confirming an unfollow; a followed button loses its background.
        cbFollowHost.setSelected(hostFollow);
        cbFollowHost.setText(hostFollow ? context.getString(R.string.followed) : context.getString(R.string.follow));
        cbFollowHost.setBackgroundResource(hostFollow ? 0 : R.drawable.bg_follow_btn_shape);
    }

    private void setLeftFollowView(boolean leftFollow) {
        cbFollowLeft.setSelected(leftFollow);
        cbFollowLeft.setText(leftFollow ? context.getString(R.string.followed) : context.getString(R.string.follow));
        cbFollowLeft.setBackgroundResource(leftFollow ? 0 : R.drawable.bg_follow_btn_shape);
    }

    private void setRightFollowView(boolean rightFollow) {
        cbFollowRight.setSelected(rightFollow);
        cbFollowRight.setText(rightFollow ? context.getString(R.string.followed) : context.getString(R.string.follow));
        cbFollowRight.setBackgroundResource(rightFollow ? 0 : R.drawable.bg_follow_btn_shape);
    }

    private void setHostFollowed(boolean hostFollowed) {
        // Following oneself is refused with a toast, but only when context is non-null;
        // unfollowing skips the check.
        if (hostFollowed) {
            if (roomController.getCurrentUid() == anchorInfo.getHostUid()) {
                if (context != null) {
                    Toast.makeText(context, "不可以关注自己!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        HiidoReporter.reportEvent("room_clickfollow");
        // The button changes before any answer arrives; reportFollowChange later sets it from the
        // result.
        setHostFollowView(hostFollowed);
        // The second argument is 0 to follow and 1 to unfollow.
        roomController.changeFollow(anchorInfo.getHostUid(), hostFollowed == false ? 1 : 0);
    }

    private void setLeftFollowed(boolean hostFollowed) {
        if (hostFollowed) {
            if (roomController.getCurrentUid() == anchorInfo.getAnchor1Uid()) {
                if (context != null) {
                    Toast.makeText(context, "不可以关注自己!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        HiidoReporter.reportEvent("room_clickfollow");
        // Same flow as setHostFollowed, for the left anchor's uid.
        setLeftFollowView(hostFollowed);
        roomController.changeFollow(anchorInfo.getAnchor1Uid(), hostFollowed == false ? 1 : 0);
    }

    private void setRightFollowed(boolean hostFollowed) {
        if (hostFollowed) {
            if (roomController.getCurrentUid() == anchorInfo.getAnchor2Uid()) {
                if (context != null) {
                    Toast.makeText(context, "不可以关注自己!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        HiidoReporter.reportEvent("room_clickfollow");
        // Same flow as setHostFollowed, for the right anchor's uid.
        setRightFollowView(hostFollowed);
        roomController.changeFollow(anchorInfo.getAnchor2Uid(), hostFollowed == false ? 1 : 0);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already bound the views, so this only rebinds after a detach cleared
        // unbinder.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this, rootView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (unbinder != null) {
            // ButterKnife's unbind sets the bound view fields to null, which is why the dialog
            // callback checks them.
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void clearAnchors() {
        // The follow buttons and the noble list's width stay as last set.
        showHostLost();
        llNameLeft.setVisibility(GONE);
        llNameRight.setVisibility(GONE);

        nobleAdapter.setMembers(Collections.emptyList());
    }

    @OnClick({R.id.iv_noble, R.id.cb_follow_host, R.id.cb_follow_left, R.id.cb_follow_right})
    public void onViewClicked(View view) {
        // A true result from the login guard drops the click.
        if (LoginGuard.checkLogin(hostActivity)) return;

        switch (view.getId()) {
            case R.id.iv_noble:
                openNobleList();
                break;
            case R.id.cb_follow_host:
                // An unselected button follows at once, since the negated selection is true; a
                // selected one asks for confirmation first.
                if (!cbFollowHost.isSelected()) {
                    setHostFollowed(!cbFollowHost.isSelected());
                } else {
                    confirmUnfollow(R.id.cb_follow_host);
                }
                break;
            case R.id.cb_follow_left:
                if (!cbFollowLeft.isSelected()) {
                    setLeftFollowed(!cbFollowLeft.isSelected());
                } else {
                    confirmUnfollow(R.id.cb_follow_left);
                }
                break;
            case R.id.cb_follow_right:
                if (!cbFollowRight.isSelected()) {
                    setRightFollowed(!cbFollowRight.isSelected());
                } else {
                    confirmUnfollow(R.id.cb_follow_right);
                }
                break;
        }
    }

    private void confirmUnfollow(int viewId) {
        HiidoReporter.reportEvent("liveroom_clicknotfollow");
        final DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
        builder.setMessage(R.string.confirm_cancel_follow_anchor);
        // The listener captures viewId and negates the current selection, which for a selected
        // button passes false and unfollows.
        builder.setOnConfirmListener(new DefaultConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        switch (viewId) {
                            case R.id.cb_follow_host:
                                // Null once unbound after a detach, so a dialog confirmed then
                                // changes nothing.
                                if (cbFollowHost != null) {
                                    setHostFollowed(!cbFollowHost.isSelected());
                                }
                                break;
                            case R.id.cb_follow_left:
                                if (cbFollowLeft != null) {
                                    setLeftFollowed(!cbFollowLeft.isSelected());
                                }
                                break;
                            case R.id.cb_follow_right:
                                if (cbFollowRight != null) {
                                    setRightFollowed(!cbFollowRight.isSelected());
                                }
                                break;
                        }
                        // The dialog is dismissed whichever case ran.
                        DialogControl.INSTANCE.dismiss();
                    }
                });
        DialogControl.INSTANCE.show(builder.build(DefaultConfirmDialog.class));
    }

    private void openNobleList() {
        HiidoReporter.reportEvent("liveroom_clicknoble");
        // Channel ids come from channelService here, not from the view model used elsewhere.
        ActivityNavigator.openNoblePage(getContext(), channelService.getChannelId(), channelService.getSid(),
                roomController.getPayItems());
    }
}
