/*
 * Shows a small card dialog for one user in a channel, created through newInstance, which stores
 * the uid and channel type as arguments that onCreate reads back. When the view is created it
 * binds the layout, subscribes to user-info map events, fills the card from the login service's
 * cached profile, and opens a preference store of per-uid block flags. The report entry opens a
 * two-item action sheet. The first item opens ReportPopup for this user; the second toggles the
 * user's 0/1 flag in that store after a login check.
 */
package com.yy.a.velrilor.channel.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.event.UserInfoMapEvent;
import com.yy.a.velrilor.basesdk.report.bean.ReportUserBean;
import com.yy.velrilor.channel.channelpk.widget.ReportPopup;
import com.yy.a.velrilor.channel.common.event.ChannelCommonBase;
import com.yy.a.velrilor.channel.common.event.ChannelCommonExtra;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.AgeUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.appmodel.sdk.util.PreferenceStore;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.velrilor.utils.LoginHelper;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.velrilor.utils.UserIdResolver;
import com.yy.a.velrilor.utils.dialog.CommonDialog;
import com.yy.a.velrilor.widget.ActionSheetDialog2;
import com.yy.a.velrilor.widget.UserHeadView;
import com.yy.a.velrilor.widget.dialog.BaseDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommonUserDialog extends BaseDialog {
    @BindView(R.id.tv_report)
    TextView tvReport;
    @BindView(R.id.iv_close_button)
    ImageView ivCloseButton;
    @BindView(R.id.iv_user_portrait)
    UserHeadView ivUserPortrait;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.ll_sex_age_bg)
    LinearLayout llSexAgeBg;

    /**
     * Uid the card shows. A value of 0 makes loadUser draw a default head with an empty nickname,
     * and makes showActionSheet offer the unblock label.
     */
    private long userUid;
    /**
     * Chooses the ReportPopup constructor argument and which event registerReportStrategy posts.
     */
    private int  channelType ;
    /**
     * Last known profile. It stays null until findUserInfo or a UserInfoMapEvent supplies one, and
     * while it is null refreshUserInfo and buildReportUsers skip their profile fields.
     */
    private UserInfo userInfo;

    /**
     * event subscriptions
     */
    private Disposable[] eventSubscriptions = new Disposable[1];
    private LoginApi userService;
    private EventBus eventBus;

    /**
     * popup
     */
    private ReportPopup reportPopup;
    /**
     * Per-uid block flags keyed by the uid as a string: 1 means blocked, 0 or absent means not
     * blocked. It is null until createContentView runs, so the action sheet and blacklist handlers
     * check it first.
     */
    private PreferenceStore blackList;
    Unbinder unbinder;

    /**
     * Sizes the dialog to 305 by 182 dp and lets it close on an outside touch or back. The uid and
     * channel type travel as fragment arguments so onCreate can read them.
     */
    public static CommonUserDialog newInstance(Context context, long uid,int channelType) {
        Builder builder = new Builder();
        builder.setWidth(ScreenUtils.dpToPx(context, 305))
                .setHeight(ScreenUtils.dpToPx(context, 182))
                .setCanceledOnTouchOutside(true)
                .setCancelable(true);
        CommonUserDialog dialog = builder.build(CommonUserDialog.class);
        Bundle bundle = new Bundle();
        bundle.putLong("user_uid", uid);
        bundle.putInt("channel_type",channelType) ;
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userUid = getArguments().getLong("user_uid");
            channelType = getArguments().getInt("channel_type");
        }
        // The login service and event bus are looked up once here, before createContentView uses
        // them.
        userService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_common_user_card, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Binding must come first because subscribeEvents can lead to refreshUserInfo and loadUser
        // writes to the bound views.
        subscribeEvents();
        loadUser();
        blackList = new PreferenceStore(this.getContext(), "black_list");
        return view;
    }

    /**
     * Keeps the single subscription in slot 0 of eventSubscriptions so onDestroyView can release
     * it; nothing is subscribed when the event bus lookup returned null.
     */
    private void subscribeEvents() {
        if (eventBus != null) {
            eventSubscriptions[0] = eventBus.subscribe(UserInfoMapEvent.class, new Consumer<UserInfoMapEvent>() {
                @Override
                public void accept(UserInfoMapEvent userInfoMapEvent) throws Exception {
                    onUserUpdate(userInfoMapEvent);
                }
            }, true);
        }
    }

    /**
     * Ignores maps that lack this card's uid; otherwise it replaces userInfo and redraws. The long
     * uid is boxed for the map lookup.
     */
    private void onUserUpdate(UserInfoMapEvent userInfoMapEvent) {
        if (userInfoMapEvent.userInfos.containsKey(userUid)) {
            userInfo = userInfoMapEvent.userInfos.get(userUid);
            refreshUserInfo();
        }
    }

    /**
     * With a uid, the portrait is loaded from the uid and the text fields from the login service's
     * cached profile, which may still be null until an update event arrives.
     */
    private void loadUser() {
        if (userUid != 0) {
            // The report entry is hidden when the user is logged in and getUid() equals the
            // card's uid.
            if(userService.isLoggedIn() && userService.getUid() == userUid){
                tvReport.setVisibility(View.GONE);
            }
            ivUserPortrait.setUid(userUid);
            userInfo = userService.findUserInfo(userUid);
            refreshUserInfo();
        } else {
            ivUserPortrait.showDefaultHead();
            tvNickname.setText("");
        }
    }

    /**
     * Female selects the red background and woman icon; every other gender value falls to the blue
     * background and man icon. The age is computed from the birthday and placed into a localized
     * format string.
     */
    private void refreshUserInfo() {
        if (userInfo != null) {
            tvNickname.setText(userInfo.nickName);
            if (userInfo.gender == UserInfo.Gender.Female) {
                llSexAgeBg.setBackgroundResource(R.drawable.bg_multi_pk_sex_red);
                ivSex.setImageResource(R.drawable.multi_pk_user_card_sex_woman);
            } else {
                llSexAgeBg.setBackgroundResource(R.drawable.bg_multi_pk_sex_age_blue);
                ivSex.setImageResource(R.drawable.multi_pk_user_card_sex_man);
            }
            tvAge.setText(String.format(getString(R.string.multi_pk_age_unit), AgeUtils.getAgeFromBirthDay(userInfo.birthday)));
        }
    }


    /**
     * Unbinds the views and releases the event subscription, so later UserInfoMapEvents no longer
     * reach onUserUpdate.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (eventBus != null) {
            eventBus.unsubscribe(eventSubscriptions);
        }
    }

    @OnClick({R.id.iv_close_button, R.id.tv_report})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close_button:
                dismiss();
                break;
            case R.id.tv_report:
                showActionSheet();
                break;
            default:
        }
    }

    /**
     * Item positions are fixed: 0 always routes to onReportClicked and 1 to onBlacklistClicked,
     * whichever label position 1 shows.
     */
    public void showActionSheet() {
        ActionSheetDialog2 sheet = new ActionSheetDialog2(getActivity());
        sheet.setCancelTextRes(R.string.action_sheet_title);
        sheet.setTitle(getString(R.string.please_select));
        ArrayList<String> items = new ArrayList<>();
        items.add("举报");
        // Offers the block label only when the store exists, a uid is set and its flag is 0;
        // otherwise the unblock label appears. Example: a stored 1 for uid 42 shows unblock, and
        // choosing it clears the flag in onBlacklistClicked.
        if(blackList != null && userUid != 0 && (blackList.getInt(String.valueOf(userUid), 0) == 0)){
            items.add("拉黑");
        }else {
            items.add("取消拉黑");
        }
        sheet.setItems(items);
        sheet.setOnItemClickListener(new ActionSheetDialog2.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        onReportClicked();
                        break;
                    case 1:
                        onBlacklistClicked();
                        break;
                    default:
                        break;
                }
            }
        });
        sheet.setCancelable(true);
        sheet.showSheet();
    }

    /**
     * 举报
     */
    private void onReportClicked() {
        Context context;
        if ((context = getContext()) == null) {
            return;
        }

        // Continues only when LoginGuard.checkLogin returns false. A logged-out user is sent to
        // the login screen; otherwise the report popup opens, the channel-specific event is
        // posted, and this card closes.
        if (!LoginGuard.checkLogin(context)) {
            if (!LoginHelper.isLoggedIn()) {
                ActivityNavigator.openLogin(context);
            } else {
                showReportPopup();
                registerReportStrategy();
                dismiss();
            }
        }
    }

    private void showReportPopup() {
        if (getActivity() == null) {
            Logger.error(this, "showReportDetailView() getActivity() == null");
            return;
        }

        // The popup is built once per dialog and reused. Its second argument depends only on
        // whether the channel type is 2 or any other value.
        if (reportPopup == null) {
            switch (channelType) {
                case 2:
                    reportPopup = new ReportPopup(getActivity(), 50049);
                    break;
                default:
                    reportPopup = new ReportPopup(getActivity(), 33554465);
                    break;
            }
        }

        // Passing false makes the popup preselect the single user from buildReportUsers, so the
        // reporter only has to pick a type.
        reportPopup.bindUsers(buildReportUsers(), false);
        View rootView = getActivity().getWindow().getDecorView();
        if(rootView != null){
            reportPopup.showAtBottom(rootView);
        }
    }

    /**
     * Returns a one-element immutable list. Without a loaded profile only the uid is set, and nick
     * and icon stay at their defaults.
     */
    private List<ReportUserBean> buildReportUsers() {
        ReportUserBean u = new ReportUserBean();
        u.setUid(userUid);
        if (userInfo != null) {
            u.setNick(userInfo.nickName);
            u.setIcon(UserIdResolver.resolveDisplayId(userInfo));
        }
        return Collections.singletonList(u);
    }

    private void registerReportStrategy(){
        EventListener eventListener = ComMgrImpl.getInstance().getComponentById(3, EventListener.class);
        // Types 0 and 2 post ChannelCommonExtra, type 1 posts ChannelCommonBase, and any other
        // type posts nothing.
        switch (channelType) {
            case 0:
                eventListener.onEvent(new ChannelCommonExtra());
                break;
            case 1:
                eventListener.onEvent(new ChannelCommonBase());
                break;
            case 2:
                eventListener.onEvent(new ChannelCommonExtra());
                break;
            default:
        }
    }

    /**
     * 拉黑
     */
    private void onBlacklistClicked() {
        Context context;
        if ((context = getContext()) == null) {
            return;
        }
        // Uses the same login check as reporting. A flag of 0 asks for confirmation, a flag of 1
        // is reset to 0 with a toast, and any other value changes nothing. The card closes in
        // every case past the login check, even before the confirmation is answered.
        if (!LoginGuard.checkLogin(context)) {
            if(blackList != null){
                int isBlokced = blackList.getInt(String.valueOf(userUid), 0);
                if(isBlokced == 0){
                    //未拉黑
                    showBlacklistConfirm();
                }else if(isBlokced == 1){
                    //已拉黑清除
                    blackList.putInt(String.valueOf(userUid), 0);
                    ToastUtil.showLongToast(getActivity(), "已将该用户移除黑名单");
                }
            }
            dismiss();
        }
    }
    
    private void showBlacklistConfirm() {

        if (getActivity() == null) {
            Logger.error(this, "showAddToBlackListConfirm getActivity() == null");
            return;
        }

        CommonDialog commonDialog = new CommonDialog(getActivity());
        // Only the confirm callback writes flag 1; cancelling leaves the store untouched.
        commonDialog.showOkCancelDialog("拉黑后您将不再收到对方的信息", true, new CommonDialog.OnOkCancelListener() {
            @Override
            public void onOk2() {
                if(blackList != null){
                    blackList.putInt(String.valueOf(userUid), 1);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

}
