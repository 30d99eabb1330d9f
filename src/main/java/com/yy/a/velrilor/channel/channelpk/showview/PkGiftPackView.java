/*
 * Runs a gift-pack offer card that slides in from the right of a RelativeLayout container.
 * startShow fills the card and schedules autoHide for 15 seconds later. The accept button asks the
 * presenter for the pack, and the JSON reply either shows the received gifts from a ViewStub or
 * hides the card with a toast. On success the card also refreshes the gift bag, changes follow
 * state for a target missing from userList, and two seconds later sends a gift through the
 * presenter. The animating flag blocks a new startShow until a slide-out or shrink starts, and
 * received chooses which of the two autoHide runs.
 */
package com.yy.a.velrilor.channel.channelpk.showview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.app.velrilor.basesdk.pk.bean.AnchorId;
import com.yy.a.velrilor.channel.channelpk.bean.HttpResponseGiftPack;
import com.yy.a.velrilor.channel.channelpk.viewmodel.PkChannelViewModel;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.widget.UserHeadView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PkGiftPackView implements View.OnClickListener {

    /**
     * Uid from the latest startShow; it is used for the pack query, the follow check and the gift
     * send.
     */
    private long targetUid;
    private ViewGroup container;
    private View rootView;
    private View packView;
    private String anchorName;
    /**
     * A 2dp gap kept between the card and the right screen edge.
     */
    private int offsetPx;
    private int giftWidth;
    private int screenWidth;

    private View contentLayout;
    private ViewStub stub;
    private View bgView;
    private View closeButton;
    /**
     * Set after a successful accept; it makes autoHide shrink the card instead of sliding it out.
     */
    private boolean received = false;
    /**
     * True from startShow until slideOut or fadeOut starts, not until their animations end.
     */
    private boolean animating = false;
    /**
     * Uids checked before changing follow state; null or empty counts as containing no one.
     */
    private List<AnchorId> userList;
    private String session;
    private PkChannelViewModel presenter;

    /**
     * Runs autoHide and sendTask on the creating thread's looper; cancelTimers removes both.
     */
    private Handler handler = new Handler();


    public PkGiftPackView(ViewGroup container, String anchorName, PkChannelViewModel presenter) {
        this.container = container;
        this.anchorName = anchorName;
        this.presenter = presenter;
    }

    public PkGiftPackView show(String nickName, long uid) {
        // Built only once; later calls reuse the inflated card and refresh only its text and head
        // icon.
        if (rootView == null) {
            screenWidth = ScreenUtils.getScreenWidth(container.getContext());
            int measuredWidth = container.getResources().getDimensionPixelOffset(R.dimen.receive_anchor_gift_view_width);
            int measuredHeight = container.getResources().getDimensionPixelOffset(R.dimen.receive_anchor_gift_view_height);
            giftWidth = measuredWidth;

            rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_anchor_send_gift_view, null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(measuredWidth, measuredHeight);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            // The card sits 40dp above the container bottom; ALIGN_PARENT_BOTTOM takes effect only
            // in a RelativeLayout container.
            lp.bottomMargin = ScreenUtils.dpToPx(40);
            offsetPx = ScreenUtils.dpToPx(container.getContext(), 2);

            closeButton = rootView.findViewById(R.id.close_btn);
            contentLayout = rootView.findViewById(R.id.ll_1);
            bgView = rootView.findViewById(R.id.view_bg);
            stub = (ViewStub) rootView.findViewById(R.id.view_stub);

            ((Button) rootView.findViewById(R.id.btn_accept)).setOnClickListener(this);
            closeButton.setOnClickListener(this);

            container.addView(rootView, lp);
        }

        TextView content = (TextView) rootView.findViewById(R.id.tv_receive_content);
        final UserHeadView userHeadView = (UserHeadView) rootView.findViewById(R.id.head_icon);

        String anchor = anchorName;
        String user = nickName;
        // Names longer than four characters are cut to four plus '...'; for example, 'Alexandra'
        // becomes 'Alex...', which is seven characters.
        if (anchor.length() > 4) {
            anchor = anchorName.substring(0, 4) + "...";
        }
        if (user.length() > 4) {
            user = nickName.substring(0, 4) + "...";
        }
        // The anchor name is the first format argument and the user name the second.
        String contentTxt = String.format(getResString(R.string.send_gift_to_you), anchor, user);


        SpannableStringBuilder info = new SpannableStringBuilder();
        info.append(contentTxt);
        ForegroundColorSpan anchorSpan = new ForegroundColorSpan(Color.parseColor("#E119BE"));
        // Span offsets assume the anchor starts at index 3 of the formatted text; setSpan throws
        // IndexOutOfBoundsException if an end offset runs past the text.
        info.setSpan(anchorSpan, 3, 3 + anchor.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int index = 3 + anchor.length();
        ForegroundColorSpan userSpan = new ForegroundColorSpan(Color.parseColor("#E119BE"));
        // With a seven-character anchor, index is 10, so this span starts at 13 and runs for the
        // user name's length.
        info.setSpan(userSpan, 3 + index, 3 + index + user.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(info);

        userHeadView.setUid(uid);

        return this;
    }

    /**
     * Removes any pending auto-hide and gift send without animating, so the card stays where it
     * is.
     */
    public void cancelTimers() {
        handler.removeCallbacks(autoHide);
        handler.removeCallbacks(sendTask);
    }

    private void showGiftItems(List<Pair<String, Integer>> list) {
        ImageView[] views = new ImageView[3];
        views[0] = (ImageView) packView.findViewById(R.id.gift_1);
        views[1] = (ImageView) packView.findViewById(R.id.gift_2);
        views[2] = (ImageView) packView.findViewById(R.id.gift_3);

        TextView tipView = (TextView) packView.findViewById(R.id.gift_tips_end);

        TextView[] countViews = new TextView[3];
        countViews[0] = (TextView) packView.findViewById(R.id.gift_1_count);
        countViews[1] = (TextView) packView.findViewById(R.id.gift_2_count);
        countViews[2] = (TextView) packView.findViewById(R.id.gift_3_count);

        // Only the first three gifts are shown; with fewer, the remaining slots keep their earlier
        // content. Each key must parse as an integer gift id, or Integer.valueOf throws
        // NumberFormatException.
        for (int i = 0; i < list.size() && i < 3; i++) {
            ImageLoader2.loadPlainImage(container.getContext(), getGiftImageUrl(Integer.valueOf(list.get(i).first)), views[i]);
            countViews[i].setText(String.valueOf(list.get(i).second));
        }

        String endTipString = getResString(R.string.accept_gift_success_tip);
        SpannableString spannableString = new SpannableString(endTipString);
        // Colours characters 4 and 5 of the success tip, so the resource string must be at least
        // six characters long.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E119BE")), 4, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipView.setText(spannableString);
    }

    public void startShow(String session, long uid) {
        // A show in progress makes this call a no-op; slideOut and fadeOut clear the flag.
        if (animating) {
            return;
        }

        animating = true;
        this.targetUid = uid;
        this.session = session;
        show(session, uid);
        received = false;
        // Undoes the zero scale that a previous fadeOut left behind.
        rootView.setScaleX(1.0f);
        rootView.setScaleY(1.0f);
        contentLayout.setVisibility(View.VISIBLE);
        bgView.setVisibility(View.VISIBLE);
        // Hides the received-gift panel from an earlier success so the offer text shows again.
        if (packView != null) {
            packView.setVisibility(View.GONE);
        }
        rootView.setVisibility(View.VISIBLE);
        slideIn();
    }

    private void slideIn() {
        // For example, a 1080px screen, a 300px card and a 6px offset slide from 1080 to 774.
        ObjectAnimator.ofFloat(rootView, View.TRANSLATION_X, screenWidth, screenWidth - giftWidth - offsetPx)
                .setDuration(400).start();

        // The timer runs from the slide-in and accepting does not reset it, so a received card
        // still hides 15 seconds after it appeared.
        handler.postDelayed(autoHide, 15 * 1000);
    }

    private void slideOut() {
        ObjectAnimator.ofFloat(rootView, View.TRANSLATION_X, screenWidth - giftWidth - offsetPx, -giftWidth)
                .setDuration(400).start();
        // Cleared as the slide starts, so a new startShow can begin during the 400ms exit.
        animating = false;
    }

    private void fadeOut() {
        // The pivot sits at the bottom edge, 40dp in from the right, so the card shrinks toward
        // that point.
        rootView.setPivotX(rootView.getWidth() - ScreenUtils.dpToPx(rootView.getContext(), 40));
        rootView.setPivotY(rootView.getHeight());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        ObjectAnimator oanim1 = ObjectAnimator.ofFloat(rootView, View.SCALE_X, 1.0f, 0.0f);
        ObjectAnimator oanim2 = ObjectAnimator.ofFloat(rootView, View.SCALE_Y, 1.0f, 0.0f);
        animatorSet.play(oanim1).with(oanim2);
        animatorSet.start();

        // The card stays VISIBLE at zero scale; startShow resets the scale before the next show.
        animating = false;
    }

    private Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            if (received) {
                fadeOut();
            } else {
                slideOut();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_accept:
                acceptGift();
                break;
            case R.id.close_btn:
                closeView();
                break;
        }
    }

    private String getResString(int id) {
        String text = "";
        // Returns empty text when there is no container.
        if (container != null) {
            text = container.getResources().getString(id);
        }
        return text;
    }

    private void acceptGift() {
        // The card is hidden while the request is in flight; success or failure decides whether it
        // reappears.
        rootView.setVisibility(View.GONE);
        obtainGift();
    }

    private void closeView() {
        // Cancels the pending auto-hide so it cannot run a second exit after this shrink.
        handler.removeCallbacks(autoHide);
        fadeOut();
    }

    private void onObtainResponse(String content) {
        HttpResponseGiftPack pack = parseGiftPack(content);

        // A null pack means the reply was not valid JSON; the failure text is then formatted with
        // an empty detail.
        if (pack == null) {
            onObtainGiftFail(String.format(Locale.ENGLISH, getResString(R.string.obtain_false), ""));
            return;
        }

        if (pack.isResult()) {
            showObtainedGift(pack);
        } else {
            // A parsed reply with result false shows the server's desc.
            onObtainGiftFail(pack.getDesc());
        }
    }

    private void showObtainedGift(HttpResponseGiftPack pack) {
        Logger.info("PkGiftPackView", "onObtainGiftSuccess:" + pack.toString());
        if (packView == null) {
            // A ViewStub can inflate only once, so the inflated view is kept and reused on later
            // successes.
            packView = stub.inflate();
        }
        packView.setVisibility(View.VISIBLE);
        presenter.refreshGiftBag();
        // Follow state is changed, with 0, only for a target not found in userList.
        if (!containsUser(targetUid)) {
            presenter.changeFollow(targetUid, 0);
        }
        showGiftItems(buildGiftList(pack));
        // Marks the pack received so the pending autoHide shrinks the card instead of sliding it.
        received = true;
        contentLayout.setVisibility(View.GONE);
        bgView.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
        // The gift is sent two seconds after the pack appears unless cancelTimers runs first.
        handler.postDelayed(sendTask, 2000);
    }

    private void onObtainGiftFail(String errorMsg) {
        Logger.error(this, "onObtainGiftFail errorMsg: " + errorMsg);
        rootView.setVisibility(View.GONE);
        ToastUtil.showLongToast(rootView.getContext(), errorMsg);
    }

    private void sendGift() {
        presenter.sendGiftBro(targetUid, session, 140075, 1, true, "160425");
    }

    private Runnable sendTask = new Runnable() {
        @Override
        public void run() {
            sendGift();
        }
    };

    private void obtainGift() {
        presenter.queryPkData(targetUid, obtainCallback);
    }

    private HttpResponseGiftPack parseGiftPack(String response) {
        HttpResponseGiftPack pack = null;

        try {
            // Created before parsing; a JSONException discards it and null is returned.
            pack = new HttpResponseGiftPack();
            JSONObject object = new JSONObject(response);

            // The opt getters return false, an empty string, null or 0 for missing keys, so only
            // malformed JSON yields a null pack.
            boolean result = object.optBoolean("result");
            String desc = object.optString("desc");
            JSONObject data = object.optJSONObject("data");
            int code = object.optInt("code");

            pack.setResult(result);
            pack.setData(data);
            pack.setDesc(desc);
            pack.setCode(code);

        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("PkGiftPackView", "parseGiftOut error: " + e.getMessage());
            pack = null;
        }

        return pack;
    }

    private List<Pair<String, Integer>> buildGiftList(HttpResponseGiftPack pack) {
        List<Pair<String, Integer>> giftList = new ArrayList<>();
        JSONObject data = pack.getData();
        if (data == null) {
            return giftList;
        }
        JSONObject props = data.optJSONObject("props");
        if (props == null) {
            return giftList;
        }
        // Each key under props becomes a gift id and its value a count, 0 when not numeric;
        // missing data or props gives an empty list.
        for (Iterator<String> i = props.keys(); i.hasNext(); ) {
            String key = i.next();
            int value = props.optInt(key);
            giftList.add(new Pair<>(key, value));
        }

        return giftList;
    }

    private SimpleCallback<String> obtainCallback = new SimpleCallback<String>(){
        @Override
        public void onSuccess(String data) {
            onObtainResponse(data);
        }

        @Override
        public void onFailure(String msg) {
            // A request failure shows the obtain_false text with the callback's message in it.
            onObtainGiftFail(
                    String.format(Locale.ENGLISH, getResString(R.string.obtain_false), msg));
        }
    };

    private boolean containsUser(long uid) {
        if (CollectionUtils.isEmpty(userList)) {
            return false;
        }

        boolean contain = false;

        // Linear scan by uid that stops at the first match.
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).uid == uid) {
                contain = true;
                break;
            }
        }

        return contain;
    }

    public void setUserList(List<AnchorId> userList) {
        this.userList = userList;
    }

    private String getGiftImageUrl(int giftId) {
        // Stays empty when the presenter has no info for the gift id.
        String url = "";
        GiftInfo info = presenter.getGiftInfo(giftId);
        if (info != null) {
            url = info.getEffectUrl();
        }
        return url;
    }
}
