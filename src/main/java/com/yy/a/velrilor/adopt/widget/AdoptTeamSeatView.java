/*
 * Shows one seat of a two-sided team room: a round avatar with a colored border, a one-line name
 * below it, and a speaking indicator at the avatar's lower right. The caller drives it through
 * setUserInfo, setSeatState and setSpeaking. A click either asks the current user to confirm
 * leaving their own seat or requests this seat through the shared seat model, using the left or
 * right anchor from AdoptManager's room info according to seatSide. The empty and closed states
 * clear the occupant, so the next setUserInfo always counts as a change and makes the occupied
 * state reload avatar and name.
 */
package com.yy.a.velrilor.adopt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrilor.adopt.core.AdoptManager;
import com.velrilor.adopt.pojo.AdoptPositionInfo;
import com.velrilor.adopt.pojo.AdoptRoomInfoRes;
import com.yy.appmodel.AppModel;
import com.yy.a.velrilor.app.ActivityTracker;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.a.velrilor.AppResources;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.adopt.widget.dialog.AdoptLeaveSeatDialog;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.LoginGuard;
import com.yy.a.velrilor.widget.image.CircleImageView;
import com.yy.a.widget.ToastUtil;
import com.yy.sdk.SelfInfoModel;

public class AdoptTeamSeatView extends RelativeLayout {

    public static final int STATE_EMPTY = 0;
    public static final int STATE_CLOSED = 1;
    public static final int STATE_OCCUPIED = 2;

    private int seatState = STATE_EMPTY;
    private int borderColor;
    private CircleImageView avatarView;
    private int seatSide;
    private int seatIndex;
    private TextView nameView;
    private ImageView speakingIcon;
    private AdoptPositionInfo userInfo;
    /**
     * Set by setUserInfo and read by showOccupied, which reloads avatar and name only when it is
     * true, so setUserInfo must come before setSeatState(STATE_OCCUPIED).
     */
    private boolean userChanged = false;

    public AdoptTeamSeatView(Context context) {
        this(context, null);
    }

    public AdoptTeamSeatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdoptTeamSeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableIds.AdoptTeamSeatView);
        // The default 0 gives a fully transparent border and name color.
        borderColor = a.getColor(0, 0x0);
        // Side 0 uses the left anchor and red icons; any other value uses the right anchor and
        // blue speaking background, and only 1 also gets the blue default avatars.
        seatSide = a.getInt(1, 0);
        seatIndex = a.getInteger(2, 0);
        a.recycle();

        initViews(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty seat only shows a toast; in the closed or occupied state the tap is
                // handled below.
                if (seatState != STATE_EMPTY) {
                    // If the occupant's uid matches the logged-in user, the leave dialog opens.
                    if (userInfo != null && userInfo.getM_uid() == SelfInfoModel.uid()) {
                        showLeaveDialog();
                    } else if (userInfo == null && !LoginGuard.checkLogin(ActivityTracker.getInstance().getCurrentActivity())) {

                        // Reached only when there is no occupant and LoginGuard.checkLogin returns
                        // false for the current activity.
                        AdoptRoomInfoRes roomInfoRes = AdoptManager.INSTANCE.getRoomInfo();
                        // Side 0 takes the left anchor and any other side the right one; the seat
                        // index comes from the attributes.
                        long anchor = seatSide == 0 ? roomInfoRes.getM_LAnchor() : roomInfoRes.getM_RAnchor();
                        AppModel.INSTANCE.getSeatModel().takeSeat(anchor, seatIndex);

                        // The reported event depends on whether getMySeatSide returns a side other
                        // than -1 and other than this seat's side.
                        if (AdoptManager.INSTANCE.getMySeatSide() != -1 && AdoptManager.INSTANCE.getMySeatSide() != seatSide) {
                            AppModel.INSTANCE.getStatisticModel().report("60001", "0009", AdoptManager.INSTANCE.getStatisticInfo());
                        } else {
                            AppModel.INSTANCE.getStatisticModel().report("60001", "0010", AdoptManager.INSTANCE.getStatisticInfo());
                        }
                    }
                } else {
                    ToastUtil.showResource(getContext(), R.string.adopt_seat_can_not_click);
                }
            }
        });

        setLongClickable(true);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    private void showLeaveDialog() {
        AdoptLeaveSeatDialog.LeaveSeatArgs args = new AdoptLeaveSeatDialog.LeaveSeatArgs();
        args.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        args.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        args.setCancelable(true);
        args.setCanceledOnTouchOutside(true);
        args.setListener(new AdoptLeaveSeatDialog.LeaveSeatListener() {
            @Override
            public void onLeaveConfirm() {
                AdoptRoomInfoRes roomInfoRes = AdoptManager.INSTANCE.getRoomInfo();
                long anchor = seatSide == 0 ? roomInfoRes.getM_LAnchor() : roomInfoRes.getM_RAnchor();
                // Confirming sends takeSeat for this side's anchor with index 0 rather than this
                // seat's index, then dismisses the dialog and reports the event.
                AppModel.INSTANCE.getSeatModel().takeSeat(anchor, 0);
                AppModel.INSTANCE.getDialogManager().dismissDialog();
                AppModel.INSTANCE.getStatisticModel().report("60001", "0011", AdoptManager.INSTANCE.getStatisticInfo());
            }

            @Override
            public void onLeaveCancel() {
                AppModel.INSTANCE.getDialogManager().dismissDialog();
            }
        });
        AppModel.INSTANCE.getDialogManager().showDialog(args.build(AdoptLeaveSeatDialog.class));
    }

    private void initViews(Context context) {
        // Creation order matters: the name and speaking views position themselves against the
        // avatar's id, so the avatar must be added first.
        avatarView = createAvatarView(context);
        nameView = createNameView(context);
        speakingIcon = createSpeakingIcon(context);
        if (seatSide == 0) {
            // The side color goes on the background, behind the animation image set in
            // createSpeakingIcon.
            speakingIcon.setBackgroundResource(R.drawable.adopt_speaking_red_icon);
        } else {
            speakingIcon.setBackgroundResource(R.drawable.adopt_speaking_blue_icon);
        }
        // Starts in the empty state, which also sets the side's empty avatar.
        setSeatState(STATE_EMPTY);
    }

    private CircleImageView createAvatarView(Context context) {
        CircleImageView circleImageView = new CircleImageView(context);
        circleImageView.setId(R.id.seat_avatar_view);
        circleImageView.setBorderColor(borderColor);
        circleImageView.setBorderWidth(DisplayUtils.dpToPx(context, 1.5f));
        int diameter = DisplayUtils.dpToPx(context, 39f);
        LayoutParams layoutParams = new LayoutParams(diameter, diameter);
        layoutParams.addRule(CENTER_HORIZONTAL);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        addView(circleImageView, layoutParams);

        return circleImageView;
    }

    private TextView createNameView(Context context) {
        TextView nameView = new TextView(context);
        nameView.setId(R.id.seat_name_view);
        nameView.setTextSize(9.0f);
        nameView.setTextColor(borderColor);
        nameView.setMaxLines(1);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setGravity(Gravity.CENTER);
        nameView.setIncludeFontPadding(false);
        LayoutParams paramsNameView = new LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Placed under the avatar through its id, with a 4 dp gap.
        paramsNameView.addRule(RelativeLayout.BELOW, R.id.seat_avatar_view);
        paramsNameView.setMargins(0, DisplayUtils.dpToPx(context, 4f), 0, 0);
        addView(nameView, paramsNameView);
        return nameView;
    }

    private ImageView createSpeakingIcon(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setId(R.id.seat_speaking);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(R.drawable.game_transmitting_animation);
        int size = DisplayUtils.dpToPx(context, 15f);
        LayoutParams params = new LayoutParams(size, size);
        // Aligning its bottom and right edges with the avatar puts the 15 dp icon over the
        // avatar's lower right corner.
        params.addRule(ALIGN_BOTTOM, R.id.seat_avatar_view);
        params.addRule(ALIGN_RIGHT, R.id.seat_avatar_view);
        addView(imageView, params);
        imageView.setVisibility(INVISIBLE);

        return imageView;
    }

    public void setUserInfo(AdoptPositionInfo userInfo) {
        // A user counts as changed when none was held or the uid differs; the argument must not be
        // null while a user is already held, because its uid is read.
        userChanged = (this.userInfo == null) || (this.userInfo.getM_uid() != userInfo.getM_uid());
        this.userInfo = userInfo;
    }

    public AdoptPositionInfo getUserInfo() {
        return userInfo;
    }

    public void setSeatState(int state) {
        switch (state) {
            case STATE_EMPTY:
                showEmpty();
                break;
            case STATE_CLOSED:
                showClosed();
                break;
            case STATE_OCCUPIED:
                showOccupied();
                break;
            // Unknown state values fall back to the empty look.
            default:
                showEmpty();
        }
    }

    private void showOccupied() {
        seatState = STATE_OCCUPIED;
        // Restores the border that the empty and closed states set to zero.
        avatarView.setBorderWidth(DisplayUtils.dpToPx(getContext(), 1.5f));
        // Avatar and name load only for a changed user, so repeated occupied updates for the same
        // uid skip reloading; the speaking icon is left as it was.
        if (userInfo != null && userChanged) {
            // When the position info has no logo or nickname, the user model's values for the uid
            // are used instead.
            if (!CollectionUtils.isEmpty((CharSequence)userInfo.getM_logo())) {
                ImageLoader2.loadDefaultHead(getContext(), userInfo.getM_logo(), avatarView);
            } else {
                ImageLoader2.loadDefaultHead(getContext(), AppModel.INSTANCE.getUserModel().getLogoUrl(userInfo.getM_uid()), avatarView);
            }

            if (!CollectionUtils.isEmpty((CharSequence)userInfo.getM_nick())) {
                nameView.setText(userInfo.getM_nick());
            } else {
                nameView.setText(AppModel.INSTANCE.getUserModel().getNickName(userInfo.getM_uid()));
            }
        }
    }

    private void showClosed() {
        seatState = STATE_CLOSED;
        int avatarId = 0;
        if (seatSide == 0) {
            avatarId = R.drawable.adopt_default_gray_icon;
        } else if (seatSide == 1) {
            avatarId = R.drawable.adopt_default_blue_icon;
        }
        avatarView.setBorderWidth(0);
        avatarView.setImageResource(avatarId);
        speakingIcon.setVisibility(GONE);
        nameView.setText("");
        // Clearing the occupant makes the next setUserInfo count as a change.
        userInfo = null;
    }

    private void showEmpty() {
        seatState = STATE_EMPTY;
        int avatarId = 0;
        if (seatSide == 0) {
            avatarId = R.drawable.adopt_default_red_icon;
        } else if (seatSide == 1) {
            avatarId = R.drawable.adopt_default_blue_anchor_icon;
        }
        avatarView.setBorderWidth(0);
        avatarView.setImageResource(avatarId);
        speakingIcon.setVisibility(GONE);
        nameView.setText("");
        userInfo = null;
    }

    /**
     * Any positive bitrate shows the icon and starts its animation; zero or less hides it but
     * keeps its space. The cast relies on the image set in createSpeakingIcon being an
     * AnimationDrawable.
     */
    public void setSpeaking(long bitrate) {
        if (bitrate > 0) {
            speakingIcon.setVisibility(VISIBLE);
            AnimationDrawable speakingAnimation = (AnimationDrawable)speakingIcon.getDrawable();
            speakingAnimation.start();
        } else {
            speakingIcon.setVisibility(INVISIBLE);
        }
    }
}
