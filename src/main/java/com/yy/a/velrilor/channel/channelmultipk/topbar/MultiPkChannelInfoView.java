/*
 * Shows the channel host's avatar and name and a formatted channel number in the multi-PK top bar,
 * and opens a host user card dialog when the host area is tapped. The constructor inflates the
 * layout, binds the views and shows placeholders. setViewModel then starts observing PK info and
 * writes the channel number once. Each PK info update goes through updateHost, which records the
 * host uid and user info that the click handler checks before building the card. The root view
 * passed to setRootView is handed on to that card.
 */
package com.yy.a.velrilor.channel.channelmultipk.topbar;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.pk.event.PkInfoData;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.a.velrilor.channel.channelmultipk.bean.MultiPkUserInfo;
import com.yy.a.velrilor.channel.channelmultipk.pkviewmodel.MultiPkViewModel;
import com.yy.a.velrilor.channel.channelmultipk.widget.MultiPkUserCard;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.widget.UserHeadView;
import com.yy.a.velrilor.widget.dialog.BaseDialog;

public class MultiPkChannelInfoView extends LinearLayout {

    private MultiPkViewModel viewModel;
    private View rootView;

    @BindView(R.id.multi_pk_channel_anchor_logo)
    UserHeadView multiPkChannelAnchorLogo;
    @BindView(R.id.multi_channel_host_name)
    TextView multiChannelHostName;
    @BindView(R.id.multi_channel_id)
    TextView multiChannelId;

    /**
     * -1 means no PK info has been applied yet, so updateHost accepts the first update whatever
     * its change flag says.
     */
    private long hostUid = -1;
    /**
     * Host user info from the last accepted PK info. It may be null, and the click handler then
     * ignores taps.
     */
    TypeInfo.ChannelUserInfo hostInfo;

    public MultiPkChannelInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiPkChannelInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_multi_pk_channel_info_view, this, true);
        // Binding has to run before resetView, because resetView writes to the bound fields.
        ButterKnife.bind(this, this);

        resetView();
    }

    /**
     * Each call adds another observer. The channel number is read from the view model only here,
     * so a later channel change is not shown until this is called again.
     */
    public void setViewModel(MultiPkViewModel viewModel) {
        this.viewModel = viewModel;

        observeHost();
        showChannelId();
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    private void showChannelId() {
        TypeInfo.ChannelInfo channelInfo = viewModel.getChannelInfo();
        long channelId = 0;
        if (channelInfo != null) {
            // A positive version wins over sid. For example, version 0 and sid 12345 shows 12345,
            // while version 888 shows 888. With no channel info the text shows 0.
            channelId = (channelInfo.version > 0) ? channelInfo.version : channelInfo.sid;
        }
        multiChannelId.setText(ResourceUtil.getFormattedString(R.string.multi_channel_id, channelId));
    }

    private void resetView() {
        multiChannelId.setText(ResourceUtil.getFormattedString(R.string.multi_channel_id, 0));
        multiPkChannelAnchorLogo.showDefaultHead();
    }

    private void observeHost() {
        // The cast throws ClassCastException unless the view sits in an AppCompatActivity. The
        // observer follows that activity's lifecycle, not this view's.
        AppCompatActivity activity = (AppCompatActivity)getContext();
        viewModel.getPkInfoDataLiveData().observe(activity, new Observer<PkInfoData>() {
            @Override
            public void onChanged(PkInfoData pkInfoData) {
                handlePkInfoData(pkInfoData);
            }

            public void handlePkInfoData(PkInfoData pkInfoData) {
                updateHost(pkInfoData.getPkInfo());
            }
        });
    }

    private void updateHost(PkInfo pkInfo) {
        // Takes the first update, then only updates flagged as changed. For example, once hostUid
        // is 500, an update with isChange false leaves the view untouched. A host uid of 0 is
        // stored too, which ends the first-update case.
        if (hostUid == -1 || pkInfo.isChange()) {
            hostInfo = pkInfo.getAnchor1Info();
            hostUid = pkInfo.getHostUid();
        } else {
            return;
        }

        // With no host info, or a host uid of zero or below, the default head and the not-seated
        // text are shown.
        if (hostInfo == null || pkInfo.getHostUid() <= 0) {
            multiPkChannelAnchorLogo.showDefaultHead();
            multiChannelHostName.setText(ResourceUtil.getString3(R.string.multi_channel_host_not_seat));
        } else {
            multiChannelHostName.setText(hostInfo.nick);
            multiPkChannelAnchorLogo.setUid(hostUid);
        }
    }

    @OnClick(R.id.rl_host)
    public void onViewClicked() {
        // Taps do nothing until a host with info and a positive uid has been recorded.
        if (hostInfo == null || hostUid <= 0)
            return;
        showUserCard();
    }

    private void showUserCard() {
        BaseDialog.Builder cardDlgBuilder = new BaseDialog.Builder();
        // The dialog is 305 by 232 dp, converted to pixels for this context, and closes on an
        // outside touch or back.
        cardDlgBuilder.setWidth(ScreenUtils.dpToPx(getContext(), 305)).setHeight(ScreenUtils.dpToPx(getContext(), 232))
                .setCanceledOnTouchOutside(true).setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });

        MultiPkUserCard userCard = cardDlgBuilder.build(MultiPkUserCard.class);

        MultiPkUserInfo cardUserInfo = buildUserCardInfo(hostInfo);
        Bundle bundle = new Bundle();
        // The arguments carrying the host info are set before setup and show, so the card has them
        // when it is displayed.
        bundle.putParcelable("USER_INFO", cardUserInfo);
        userCard.setArguments(bundle);
        userCard.setup(viewModel, rootView);
        DialogControl.INSTANCE.show(userCard);
    }

    private MultiPkUserInfo buildUserCardInfo(TypeInfo.ChannelUserInfo userInfo) {
        MultiPkUserInfo cardInfo = new MultiPkUserInfo();
        cardInfo.setUid(userInfo.uid);
        cardInfo.setNick(userInfo.nick);
        // The card info carries only uid and nick from the host info, and is marked as not an
        // anchor.
        cardInfo.setAnchor(false);
        return cardInfo;
    }
}
