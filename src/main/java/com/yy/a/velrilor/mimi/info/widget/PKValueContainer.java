/*
 * Draws the two-sided PK score panel, where each side has a score line and a top-honor block with
 * avatar, ring badge and nickname. setPkValues receives teams already ordered by the caller.
 * setTopHonors does its own ordering, using the current channel from ChannelService, so that
 * channel's honor is drawn on the left. The constructor inflates the layout into this container
 * and binds its views, so every setter can use them directly.
 */
package com.yy.a.velrilor.mimi.info.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiHonorInfoBean;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiPkTeamInfoBean;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.app.velrilor.image.ImageLoader2;

public class PKValueContainer extends RelativeLayout {
    @BindView(R.id.iv_top_honor_left)
    ImageView ivTopHonorLeft;
    @BindView(R.id.iv_top_honor_left_top)
    ImageView ivTopHonorLeftTop;
    @BindView(R.id.tv_top_honor_left)
    TextView tvTopHonorLeft;
    @BindView(R.id.tv_pk_left)
    TextView tvPkLeft;
    @BindView(R.id.tv_left_pk_value)
    TextView tvLeftPkValue;
    @BindView(R.id.iv_top_honor_right)
    ImageView ivTopHonorRight;
    @BindView(R.id.iv_top_honor_right_top)
    ImageView ivTopHonorRightTop;
    @BindView(R.id.tv_top_honor_right)
    TextView tvTopHonorRight;
    @BindView(R.id.tv_pk_right)
    TextView tvPkRight;
    @BindView(R.id.tv_right_pk_value)
    TextView tvRightPkValue;
    @BindView(R.id.rl_top_honor_left)
    RelativeLayout rlTopHonorLeft;
    @BindView(R.id.rl_top_honor_right)
    RelativeLayout rlTopHonorRight;
    @BindView(R.id.ll_pk_value_left)
    LinearLayout llPkValueLeft;
    @BindView(R.id.ll_pk_value_right)
    LinearLayout llPkValueRight;
    private View rootView;
    Unbinder unbinder;
    Context context;

    /**
     * Looked up once in the constructor; while it is null, setTopHonors changes nothing.
     */
    ChannelService userInfoService;

    public PKValueContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKValueContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // attachToRoot is true, so the layout's views become children of this container and
        // rootView is this container itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_mimi_pk_value, this, true);
        unbinder = ButterKnife.bind(this, rootView);

        userInfoService = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
    }

    /**
     * Both teams are required. If either is null, both score lines are removed from layout and
     * their text is left untouched; otherwise each pkScore is shown as it is.
     */
    public void setPkValues(MimiPkTeamInfoBean left , MimiPkTeamInfoBean right) {
        if (left == null || right == null) {
            llPkValueLeft.setVisibility(View.GONE);
            llPkValueRight.setVisibility(View.GONE);
            return;
        } else {
            llPkValueLeft.setVisibility(View.VISIBLE);
            llPkValueRight.setVisibility(View.VISIBLE);
        }
        tvLeftPkValue.setText(left.pkScore);
        tvRightPkValue.setText(right.pkScore);
    }


    public void setTopHonors(MimiHonorInfoBean leftTopHonorInfo, MimiHonorInfoBean rightTopHonorInfo) {
        if (userInfoService == null) {
            return;
        }
        // A missing record hides both honor blocks with INVISIBLE, which keeps their space, and
        // sends both sides to the default-badge branches below. Names and avatars from earlier
        // calls are not cleared on this path.
        if (leftTopHonorInfo == null || rightTopHonorInfo == null) {
            rlTopHonorLeft.setVisibility(View.INVISIBLE);
            rlTopHonorRight.setVisibility(View.INVISIBLE);
            leftTopHonorInfo = null;
            rightTopHonorInfo = null;
        } else {
            rlTopHonorLeft.setVisibility(View.VISIBLE);
            rlTopHonorRight.setVisibility(View.VISIBLE);
            resetTopHonors();

            boolean needSwap = false;

            // Swap only when the records are for different channels and the right one is the
            // current channel, with both channel id and sid matching. Example: left 10/1, right
            // 20/2, current 20/2 gives a swap, so 20/2 is drawn on the left.
            if (leftTopHonorInfo.sid == rightTopHonorInfo.sid && leftTopHonorInfo.ssid == rightTopHonorInfo.ssid) {
                needSwap = false;
            } else if (rightTopHonorInfo.sid == userInfoService.getChannelId()
                    && rightTopHonorInfo.ssid == userInfoService.getSid()) {
                needSwap = true;
            }

            // 当前频道显示在左侧
            if (needSwap) {
                MimiHonorInfoBean tmp = leftTopHonorInfo;
                leftTopHonorInfo = rightTopHonorInfo;
                rightTopHonorInfo = tmp;
            }

        }


        // Only the first player is drawn. A playerUid of 0 gets the default ring and keeps the
        // avatar already in the view and the name cleared by resetTopHonors. Any other uid loads
        // the cropped avatar, the surround ring and the nickname.
        if (leftTopHonorInfo != null &&
                leftTopHonorInfo.playerInfos != null &&
                leftTopHonorInfo.playerInfos.size() > 0) {
            if (leftTopHonorInfo.playerInfos.get(0).playerUid == 0) {
                ivTopHonorLeftTop.setBackgroundResource(R.drawable.top_honor_default);
            } else {
                ImageLoader2.loadCroppedImage(getContext(), ivTopHonorLeft, leftTopHonorInfo.playerInfos.get(0).playerLogo, true);
                ivTopHonorLeftTop.setBackgroundResource(R.drawable.top_honor_surround);
                tvTopHonorLeft.setText(leftTopHonorInfo.playerInfos.get(0).playerNick);
            }
        } else {
            ivTopHonorLeftTop.setBackgroundResource(R.drawable.top_honor_default);
        }

        // The right side follows the same rules as the left.
        if (rightTopHonorInfo != null &&
                rightTopHonorInfo.playerInfos != null &&
                rightTopHonorInfo.playerInfos.size() > 0) {
            if (rightTopHonorInfo.playerInfos.get(0).playerUid == 0) {
                ivTopHonorRightTop.setBackgroundResource(R.drawable.top_honor_default);
            } else {
                ImageLoader2.loadCroppedImage(getContext(), ivTopHonorRight, rightTopHonorInfo.playerInfos.get(0).playerLogo, true);
                ivTopHonorRightTop.setBackgroundResource(R.drawable.top_honor_surround);
                tvTopHonorRight.setText(rightTopHonorInfo.playerInfos.get(0).playerNick);
            }
        } else {
            ivTopHonorRightTop.setBackgroundResource(R.drawable.top_honor_default);
        }
    }


    /**
     * Restores the default rings and empty names on both sides; the avatar images are left as they
     * are.
     */
    public void resetTopHonors(){
        ivTopHonorLeftTop.setBackgroundResource(R.drawable.top_honor_default);
        tvTopHonorLeft.setText("");
        ivTopHonorRightTop.setBackgroundResource(R.drawable.top_honor_default);
        tvTopHonorRight.setText("");
    }

}
