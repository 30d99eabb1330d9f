/*
 * Bottom panel for sending a gift to one of up to two adopted anchors. The user picks an anchor
 * and a count from two popup lists, picks a gift from either the full pager or the pager holding
 * only package gifts, and taps send. Each popup's adapter holds its current choice and writes it
 * into a label in the panel, so sendGift reads the selections back from the adapters and the
 * visible pager. The constructor must inflate and bind the views before building the popups,
 * because the adapters write to bound labels as soon as they get items. Closing is left to a
 * DismissListener, and animateIn and animateOut slide the whole panel vertically.
 */
package com.yy.a.velrilor.adopt.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrilor.adopt.core.AdoptManager;
import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.gift.model.Gift;
import com.yy.a.appmodel.pojo.medal.Medalist;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.a.velrilor.R;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.a.widget.ToastUtil;
import com.yy.sdk.SelfInfoModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdoptGiftPanel extends LinearLayout {

    @BindView(R.id.adopt_gift_panel_dismiss)
    View adoptGiftPanelDismiss;
    @BindView(R.id.adopt_gift_view_pager)
    AdoptGiftViewPager adoptGiftViewPager;
    @BindView(R.id.adopt_package_gift_view_pager)
    AdoptGiftViewPager adoptPackageGiftViewPager;
    @BindView(R.id.adopt_anchor_name)
    TextView adoptAnchorName;
    @BindView(R.id.adopt_selected_anchor)
    RelativeLayout adoptSelectedAnchor;
    @BindView(R.id.adopt_send_gift_num)
    TextView adoptSendGiftNum;
    @BindView(R.id.adopt_send_gift)
    TextView adoptSendGift;
    @BindView(R.id.adopt_gift_send_area)
    LinearLayout adoptGiftSendArea;
    @BindView(R.id.gift_page_one)
    TextView giftPageOne;
    @BindView(R.id.gift_page_two)
    TextView giftPageTwo;
    /**
     * Both popups are built in the constructor; the show methods rebuild one only if its field is
     * null.
     */
    private PopupWindow anchorPopup;
    private PopupWindow giftNumPopup;
    /**
     * True while the package tab is shown; sendGift reads the gift from the matching pager and
     * checks package stock only in this mode.
     */
    private boolean showPackageGifts = false;

    public AdoptGiftPanel(Context context) {
        this(context, null);
    }

    public AdoptGiftPanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdoptGiftPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating and binding come first because the two init calls below create adapters whose
        // setItems writes to adoptAnchorName and adoptSendGiftNum, and updateTabs uses the tab
        // views; all of these stay null until ButterKnife.bind runs.
        LayoutInflater.from(context).inflate(2130903121, this, true);
        ButterKnife.bind(this, this);
        initAnchorPopup();
        initGiftNumPopup();
        // Marks the first tab as selected, to match showPackageGifts starting out false.
        updateTabs(true, false);
    }

    private void initGiftNumPopup() {
        ListView listView = (ListView) LayoutInflater.from(getContext()).inflate(2130903118, null, false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // select stores the tapped count and updates the count label; sendGift later reads
                // the same choice through getSelected.
                GiftNumAdapter adapter = (GiftNumAdapter) parent.getAdapter();
                GiftNum selected = adapter.getItem(position);
                adapter.select(selected);
                giftNumPopup.dismiss();
            }
        });
        // The adapter's constructor fills in the six fixed counts and makes the first one the
        // default, so a count is already selected before the user opens this popup.
        giftNumAdapter = new GiftNumAdapter();
        listView.setAdapter(giftNumAdapter);
        giftNumPopup = new PopupWindow(listView);
        giftNumPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        giftNumPopup.setWidth(getGiftNumListWidth());
        giftNumPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        giftNumPopup.setOutsideTouchable(true);
        giftNumPopup.setFocusable(true);
    }

    /**
     * The width is two fifths of the screen width minus the two 20 dp side margins, in integer
     * pixels. Example: a 1080 px screen at density 3 gives 1080 - 120 = 960, then 960 / 5 = 192,
     * then 192 * 2 = 384 px.
     */
    private int getGiftNumListWidth() {
        int width = DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dip2px(getContext(), 40);//横向占据5份,左右margin各20
        int giftWidth = width / 5;
        return giftWidth * 2;
    }

    private void initAnchorPopup() {
        ListView listView = (ListView) LayoutInflater.from(getContext()).inflate(2130903119, null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AnchorAdapter adapter = (AnchorAdapter) parent.getAdapter();
                Anchor2 selected = adapter.getItem(position);
                adapter.select(selected);
                anchorPopup.dismiss();
            }
        });
        // anchorAdapter must exist before loadAnchors hands it the list; the popup is created
        // afterwards and wraps a list that is already filled.
        anchorAdapter = new AnchorAdapter();
        listView.setAdapter(anchorAdapter);
        loadAnchors();
        anchorPopup = new PopupWindow(listView);
        anchorPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        anchorPopup.setWidth(getAnchorListWidth());
        anchorPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        anchorPopup.setOutsideTouchable(true);
        anchorPopup.setFocusable(true);
    }

    /**
     * A uid of 0 means that adoption slot is empty, so the list holds zero to two anchors, first
     * slot before second. Reloading keeps the selected anchor while it is still adopted.
     */
    public void loadAnchors() {
        List<Anchor2> anchor2List = new ArrayList<>();
        long firstUid = AdoptManager.INSTANCE.getFirstAdoptedUid();
        if (firstUid != 0) {
            anchor2List.add(new Anchor2(firstUid, AdoptManager.INSTANCE.getAnchorName(firstUid)));
        }
        long secondUid = AdoptManager.INSTANCE.getSecondAdoptedUid();
        if (secondUid != 0) {
            anchor2List.add(new Anchor2(secondUid, AdoptManager.INSTANCE.getAnchorName(secondUid)));
        }
        anchorAdapter.setItems(anchor2List);
    }

    /**
     * Uses the same fifth-of-width unit as the count list but is three units wide; with the 960 px
     * example above, 192 * 3 = 576 px.
     */
    private int getAnchorListWidth() {
        int width = DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dip2px(getContext(), 40);//横向占据5份,左右margin各20
        int giftWidth = width / 5;
        return giftWidth * 3;
    }

    @OnClick(R.id.gift_page_one)
    public void onGiftPageOneCheck() {
        // Switches which pager is visible, and which one sendGift reads the gift from.
        showPackageGifts = false;
        adoptGiftViewPager.setVisibility(VISIBLE);
        adoptPackageGiftViewPager.setVisibility(GONE);
        updateTabs(true, false);
    }

    @OnClick(R.id.gift_page_two)
    public void onGiftPageTwoCheck() {
        showPackageGifts = true;
        adoptGiftViewPager.setVisibility(GONE);
        adoptPackageGiftViewPager.setVisibility(VISIBLE);
        updateTabs(false, true);
    }

    /**
     * Each tab gets its selected state and one of two text colors from its flag; every caller
     * passes exactly one true.
     */
    private void updateTabs(boolean pageOne, boolean pageTwo) {
        giftPageOne.setSelected(pageOne);
        giftPageTwo.setSelected(pageTwo);
        giftPageOne.setTextColor(ResourceUtil.getColor2(pageOne ? 2131558434 : 2131558435));
        giftPageTwo.setTextColor(ResourceUtil.getColor2(pageTwo ? 2131558434 : 2131558435));
    }

    /**
     * The full pager gets every gift, and the package pager gets only gifts with a positive
     * package count. For example, gifts with package counts 0, 2 and 5 give a package page holding
     * the last two.
     */
    public void setGifts(List<Gift> gifts) {
        if (adoptGiftViewPager != null) {
            adoptGiftViewPager.setGifts(gifts);
        }
        List<Gift> packageGifts = new ArrayList<>();
        for (Gift gift : gifts) {
            if (gift.getPackageCount() > 0) {
                packageGifts.add(gift);
            }
        }
        if (adoptPackageGiftViewPager != null) {
            adoptPackageGiftViewPager.setGifts(packageGifts);
        }
    }

    @OnClick({R.id.adopt_anchor_name, R.id.adopt_send_gift_num, R.id.adopt_send_gift})
    public void onViewClicked(View view) {
        // The anchor label, the count label and the send button share this handler and are told
        // apart by view id.
        switch (view.getId()) {
            case R.id.adopt_anchor_name:
                showAnchorPopup();
                break;
            case R.id.adopt_send_gift_num:
                showGiftNumPopup();
                break;
            case R.id.adopt_send_gift:
                sendGift();
                break;
        }
    }

    /**
     * Gathers the three selections, then checks them in the order anchor, count, gift. It shows a
     * toast and returns at the first one that is missing, so each tap gives at most one message.
     */
    private void sendGift() {
        Anchor2 anchor = null;
        if (anchorAdapter != null) {
            anchor = anchorAdapter.getSelected();
        }
        GiftNum giftNum = null;
        if (giftNumAdapter != null) {
            giftNum = giftNumAdapter.getSelected();
        }
        Gift gift = null;
        // The gift comes from whichever pager is visible, so the stock check below applies only to
        // a pick from the package pager.
        if (!showPackageGifts) {
            if (adoptGiftViewPager != null) {
                gift = adoptGiftViewPager.getSelectedGift();
            }
        } else {
            if (adoptPackageGiftViewPager != null) {
                gift = adoptPackageGiftViewPager.getSelectedGift();
            }
        }
        if (anchor == null) {
            ToastUtil.show(getContext(), "未选中主播！");
            return;
        }
        if (giftNum == null) {
            ToastUtil.show(getContext(), "未选中数量！");
            return;
        }
        if (gift == null) {
            ToastUtil.show(getContext(), "未选中礼物！");
            return;
        }

        // A package send cannot exceed stock. With 3 of a gift in the package, a count of 10 is
        // refused while a count of 1 passes. Sends from the full list are not checked here.
        if (showPackageGifts && giftNum.count > gift.getPackageCount()) {
            ToastUtil.show(getContext(), "包裹礼物数量不足");
            return;
        }

        // After handing off the send, the panel asks its listener to close, just as a tap on the
        // dismiss view does.
        AppModel.INSTANCE.getGiftModel().sendGiftToUser(anchor.uid, anchor.name, giftNum.count, gift.getType(), getExpend());
        if (dismissListener != null) dismissListener.onDismissClick();
    }

    /**
     * Builds the extra JSON sent with the gift:
     * {"uri":1,"senderInfo":{"avatarUrl":...,"medal":[{"medalUrl":...,"priority":...},...]}}. The
     * medals of every medalist are flattened into one array in list order. If building throws, the
     * exception is printed and expend keeps its initial value.
     */
    private String getExpend() {
        String expend = "";
        try {
            JSONObject giftObject = new JSONObject();
            giftObject.put("uri", 1);
            JSONObject senderInfoObject = new JSONObject();
            senderInfoObject.put("avatarUrl", SelfInfoModel.getMyProtrait1x1());
            JSONArray medalJsonArray = new JSONArray();
            for (Medalist medalist : AdoptManager.INSTANCE.getMedalists()) {
                List<Medalist.Medal> medals = medalist.getMedals();
                for (Medalist.Medal medal : medals) {
                    JSONObject medalObject = new JSONObject();
                    medalObject.put("medalUrl", medal.getMedalUrl());
                    medalObject.put("priority", medal.getPriority());
                    medalJsonArray.put(medalObject);
                }
            }
            senderInfoObject.put("medal", medalJsonArray);
            giftObject.put("senderInfo", senderInfoObject);
            expend = giftObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return expend;
    }


    private void showGiftNumPopup() {
        if (giftNumPopup == null) {
            initGiftNumPopup();
        }
        // x is the send area's left edge within its parent. With BOTTOM|LEFT gravity, y raises the
        // popup's bottom edge 48 dp above the bottom of the window.
        int x = adoptGiftSendArea.getLeft();
        int y = DisplayUtils.dip2px(getContext(), 48);
        giftNumPopup.showAtLocation(adoptGiftSendArea, Gravity.BOTTOM | Gravity.LEFT, x, y);
    }

    private AnchorAdapter anchorAdapter;
    private GiftNumAdapter giftNumAdapter;

    private void showAnchorPopup() {
        if (anchorPopup == null) {
            initAnchorPopup();
        }
        // Unlike the count popup, x here comes from the anchor row's position on screen; y uses
        // the same 48 dp offset from the bottom.
        int[] location = {0, 0};
        adoptSelectedAnchor.getLocationOnScreen(location);
        int x = location[0];
        int y = DisplayUtils.dip2px(getContext(), 48);
        anchorPopup.showAtLocation(adoptSelectedAnchor, Gravity.BOTTOM | Gravity.LEFT, x, y);
    }

    /**
     * Holds the chosen anchor next to the list and copies it into adoptAnchorName as a formatted
     * string, so the label and sendGift see the same choice.
     */
    private class AnchorAdapter extends BaseListAdapter<Anchor2> {

        private Anchor2 selected;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(2130903117, parent, false);
            }
            final Anchor2 anchor = getItem(position);
            TextView textView = (TextView) convertView;
            textView.setText(anchor.name);
            // Only the selected row is highlighted, and its background depends on where it sits.
            // The first of two or more rows, the last of two or more rows, and a lone row each get
            // their own drawable; any other selected row gets a plain color. Example: with two
            // anchors and the second one selected, position 1 equals getCount() - 1, so it gets
            // the last-row drawable.
            if (selected.uid == anchor.uid) {
                if (position == 0 && getCount() >= 2) {
                    convertView.setBackgroundResource(2130837687);
                } else if (position == getCount() - 1 && getCount() >= 2) {
                    convertView.setBackgroundResource(2130837685);
                } else if (position == 0 && getCount() == 1) {
                    convertView.setBackgroundResource(2130837686);
                } else {
                    convertView.setBackgroundColor(ResourceUtil.getColor2(2131558417));
                }
            } else {
                // Unselected rows also have their background reset, because a recycled convertView
                // may still carry the highlight of an earlier row.
                convertView.setBackgroundColor(ResourceUtil.getColor2(2131558650));
            }
            return convertView;
        }

        @Override
        public void setItems(List<Anchor2> data) {
            // A selection no longer in the list is dropped. The first anchor becomes the default
            // only when nothing is selected. An empty list leaves the selection null, which
            // sendGift reports.
            boolean stillAdopted = false;
            if (selected != null && data != null) {
                for (Anchor2 anchor : data) {
                    if (anchor.uid == selected.uid) {
                        stillAdopted = true;
                        break;
                    }
                }
            }
            if (!stillAdopted) {
                selected = null;
            }
            if (selected == null) {
                if (!CollectionUtils.isEmpty(data)) {
                    selected = data.get(0);
                    adoptAnchorName.setText(ResourceUtil.getFormattedString(2131165393, selected.name));
                }
            }
            super.setItems(data);
        }

        /**
         * Sets the choice without checking that it is in the list; the only caller passes an item
         * taken from this adapter.
         */
        public void select(Anchor2 anchor) {
            selected = anchor;
            adoptAnchorName.setText(ResourceUtil.getFormattedString(2131165393, selected.name));
        }

        public Anchor2 getSelected() {
            return selected;
        }
    }

    /**
     * A fixed list of six counts with one of them selected; the choice is copied into
     * adoptSendGiftNum as a plain number.
     */
    private class GiftNumAdapter extends BaseListAdapter<GiftNum> {

        private GiftNum selected;
        final List<GiftNum> options;

        GiftNumAdapter() {
            options = Arrays.asList(new GiftNum(1, 2131165965),
                    new GiftNum(10, 2131165966),
                    new GiftNum(66, 2131165972),
                    new GiftNum(188, 2131165968),
                    new GiftNum(520, 2131165971),
                    new GiftNum(1314, 2131165967));
            setItems(options);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(2130903117, parent, false);
            }
            final GiftNum num = getItem(position);
            TextView textView = (TextView) convertView;
            textView.setText(String.valueOf(num.count));
            // Rows are matched by count, which is unique among the options. The top and bottom
            // rows use the end drawables and middle rows use a color; for example, selecting 66 at
            // position 2 of 6 gives the color.
            if (selected.count == num.count) {
                if (position == 0) {
                    convertView.setBackgroundResource(2130837687);
                } else if (position == getCount() - 1) {
                    convertView.setBackgroundResource(2130837685);
                } else {
                    convertView.setBackgroundColor(ResourceUtil.getColor2(2131558417));
                }
            } else {
                convertView.setBackgroundColor(ResourceUtil.getColor2(2131558650));
            }
            return convertView;
        }

        @Override
        public void setItems(List<GiftNum> data) {
            // Only the first call sets a default: the first item, which is count 1 from the
            // constructor. Later calls keep the current selection even if it is not in the new
            // data.
            if (selected == null) {
                selected = data.get(0);
                adoptSendGiftNum.setText(String.valueOf(selected.count));
            }
            super.setItems(data);
        }

        public void select(GiftNum num) {
            selected = num;
            adoptSendGiftNum.setText(String.valueOf(selected.count));
        }

        public GiftNum getSelected() {
            return selected;
        }
    }


    /**
     * An adopted anchor as listed: uid is used to compare selections across reloads, and name is
     * what the rows and the label show.
     */
    static class Anchor2 {
        long uid;
        String name;

        public Anchor2(long uid, String name) {
            this.uid = uid;
            this.name = name;
        }
    }

    /**
     * One selectable count; count is both the text shown in the row and the number passed to the
     * send call.
     */
    static class GiftNum {
        int count;
        int iconRes;

        GiftNum(int count, int iconRes) {
            this.count = count;
            this.iconRes = iconRes;
        }
    }

    /**
     * Notified both by the dismiss view and after a gift is sent; with no listener set, neither
     * event changes the panel.
     */
    private DismissListener dismissListener;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismissClick();
    }

    @OnClick(R.id.adopt_gift_panel_dismiss)
    public void onDismiss() {
        if (dismissListener != null) dismissListener.onDismissClick();
    }

    /**
     * Slides the panel down by a full screen height while fading it out over 200 ms, then sets it
     * INVISIBLE. Unlike hide, which uses GONE, INVISIBLE keeps the panel's layout space.
     */
    public void animateOut() {
        AnimatorSet bottomSet = new AnimatorSet();
        bottomSet.playTogether(
                ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0, DisplayUtils.getScreenHeight(getContext())),
                ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f)
        );
        bottomSet.setDuration(200);
        bottomSet.setInterpolator(new AccelerateInterpolator());
        bottomSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        bottomSet.start();
    }

    /**
     * The reverse of animateOut: the panel starts one screen height lower and transparent. VISIBLE
     * is set in onAnimationStart so that a panel left INVISIBLE by animateOut is drawn while it
     * slides up.
     */
    public void animateIn() {
        AnimatorSet bottomSet = new AnimatorSet();
        bottomSet.playTogether(
                ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, DisplayUtils.getScreenHeight(getContext()), 0),
                ObjectAnimator.ofFloat(this, View.ALPHA, 0, 1f)
        );
        bottomSet.setDuration(200);
        bottomSet.setInterpolator(new AccelerateInterpolator());
        bottomSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        bottomSet.start();
    }

    /**
     * show and hide only change visibility. They do not reset the translation and alpha that
     * animateOut leaves at one screen height and 0, so after animateOut the panel stays off screen
     * until animateIn runs.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** Reloads the adopted anchors after the room's state changed. */
    public void refresh() {
        loadAnchors();
    }
}
