/*
 * Bottom popup holding the gift pager, its page indicators, an amount picker and a send button.
 * The gift adapter's selection callback drives the amount side. A paid gift filters the amounts by
 * its grade and enables the amount button, any other gift filters with 0 and disables it, and
 * either way the button text is refreshed from the amount adapter. The amount list is built on the
 * first tap and added to the root view; its first row closes the panel and opens GiftAmountInput,
 * whose typed value comes back through sendCustomAmount. A loading view stays up until the gift
 * adapter has pages, and a downward fling on the panel closes it.
 */
package com.yy.app.velrilor.channel.channeldefault.gift;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.ViewPager;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.ent.bean.GiftConfigItemBase;
import com.yy.a.velrilor.basesdk.ent.bean.GiftConfigType;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.widget.BasePopup;
import com.yy.a.velrilor.widget.SimpleTextProgressView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("all")
public class GiftPanel extends BasePopup {
    /**
     * The shorter screen side, so the popup keeps its portrait width in landscape.
     */
    private final int screenWidth;
    private OnSendClickListener sendListener;
    private GiftPagerAdapter giftAdapter;
    private GiftAmountAdapter amountAdapter;
    /**
     * Fires only for a mostly downward fling, where velocityY is positive and larger than the
     * absolute velocityX. Example: (200, 900) closes the panel, but (900, 200) does not.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (velocityY > 0 && velocityY > Math.abs(velocityX)) {
                dismiss2();
                return true;
            }
            return false;
        }
    };
    private GestureDetectorCompat gestureDetector;
    private SimpleTextProgressView progressView;
    private View shadowView;
    private ViewPager pager;
    private LinearLayout indicatorContainer;
    private List<ImageView> indicators = new ArrayList<ImageView>();
    private TextView amountButton;
    private ListView amountList;
    /**
     * The GiftAmountInput opened from the amount list's first row. It is null until
     * setAmountListener is called, and that row then only closes the panel.
     */
    private GiftAmountInput amountListener;
    private android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());

    private Runnable dismissProgressTask = new Runnable() {
        @Override
        public void run() {
            Logger.debug(this, "do run dismissProgressTask");
            progressView.setVisibility(View.GONE);
        }
    };

    /**
     * The layout is created before any findViewById call. amountAdapter is assigned before
     * bindButtons because bindButtons calls updateAmountText, and bindButtons runs before
     * initViews.
     */
    public GiftPanel(final Activity activity, GiftPagerAdapter adapter,
                     GiftAmountAdapter amountAdapter, OnSendClickListener listener) {
        super(activity);

        createView(R.layout.layout_channel_gift_panel);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        sendListener = listener;
        giftAdapter = adapter;
        giftAdapter.setOnGiftSelectedListener(new GiftPagerAdapter.OnGiftSelectedListener() {
            @Override
            public void onGiftSelected(GiftConfigItemBase gift) {
                if (gift.getType() == GiftConfigType.PaidGift) {
                    GiftPanel.this.amountAdapter.filterAmounts(gift.grade);
                    findViewById(R.id.fl_amount).setClickable(true);
                    amountButton.setEnabled(true);
                } else {
                    GiftPanel.this.amountAdapter.filterAmounts(0);
                    findViewById(R.id.fl_amount).setClickable(false);
                    amountButton.setEnabled(false);
                }
                updateAmountText();
            }
        });
        this.amountAdapter = amountAdapter;
        // The intercept listener on the panel root passes each touch to this detector, so a fling
        // closes the panel even when it starts over a child view.
        gestureDetector = new GestureDetectorCompat(activity, gestureListener);

        ((TouchRelativeLayout) findViewById(R.id.trl_gift_panel)).setOnInterceptTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);

            }
        });
        bindButtons();
        initViews();

    }

    /**
     * Replaces only the pager adapter; the selection listener and the data observer stay on the
     * adapter given to the constructor.
     */
    public void setGiftAdapter(GiftPagerAdapter adapter) {
        this.giftAdapter = adapter;
        pager.setAdapter(this.giftAdapter);
    }

    private void updateAmountText() {
        amountButton.setText(String.valueOf(amountAdapter.getAmountToSend()));
    }

    private void initViews() {
        progressView = (SimpleTextProgressView) findViewById(R.id.simple_progress);
        // If pages already exist, the loader hides now; otherwise the adapter's first data change
        // hides it.
        if (giftAdapter.getCount() > 0) {//已经加载成功
            dismissProgress();
        } else {
            giftAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    dismissProgress();
                }
            });
        }
        shadowView = findViewById(R.id.view_shadow);
        indicatorContainer = (LinearLayout) findViewById(R.id.ll_indicators);
        pager = (ViewPager) findViewById(R.id.vp_gift_views);
        // Keeps up to three pages on each side alive, so the grids are not rebuilt while swiping
        // across a small gift set.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(giftAdapter);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicators.size(); i++) {
                    if (i == position) {
                        indicators.get(i).setImageResource(R.drawable.ic_indicator_current);
                    } else {
                        indicators.get(i).setImageResource(R.drawable.ic_indicator);
                    }
                }
            }
        });
        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the pager hides an open amount list; returning false lets the pager
                // still handle the swipe.
                if (null != amountList) {
                    amountList.setVisibility(View.GONE);
                }
                return false;
            }
        });

        updateIndicators();

        selectLastSentGift();
    }

    /**
     * Rebuilds one 30 x 30 px dot per page and marks the pager's current item; it must be called
     * again after the page count changes.
     */
    public void updateIndicators() {

        indicatorContainer.removeAllViews();
        indicators.clear();
        for (int i = 0; i < giftAdapter.getCount(); i++) {
            ImageView indicator = new ImageView(activity);
            indicator.setLayoutParams(new LinearLayout.LayoutParams(30, 30));
            indicator.setScaleType(ImageView.ScaleType.CENTER);
            if (i == pager.getCurrentItem()) {
                indicator.setImageResource(R.drawable.ic_indicator_current);
            } else {
                indicator.setImageResource(R.drawable.ic_indicator);
            }
            indicators.add(indicator);
            indicatorContainer.addView(indicator);
        }

    }

    private void bindButtons() {
        amountButton = (TextView) findViewById(R.id.btn_amount);
        updateAmountText();
        findViewById(R.id.fl_amount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap builds the list; later taps toggle its visibility.
                if (null == amountList) {
                    showAmountList();
                } else if (amountList.getVisibility() == View.VISIBLE) {
                    amountList.setVisibility(View.GONE);
                } else {
                    amountList.setVisibility(View.VISIBLE);
                }
            }
        });

        findViewById(R.id.fl_send_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != sendListener) {
                    sendListener.onSendClicked();
                }
            }
        });

    }

    /**
     * Aligns the list's left and bottom edges with rl_gift_control, then shifts it so it is
     * centred on the fl_amount frame and its bottom reaches the btn_amount text's top. Example:
     * listWidth 200 with the frame at left 100 and width 80 gives leftMargin 100 - 60 = 40.
     */
    private void showAmountList() {
        amountList = (ListView) activity.getLayoutInflater().inflate(R.layout.layout_gift_amount_list, null);
        int listWidth = activity.getResources().getDimensionPixelSize(R.dimen.channel_gift_amount_list_width);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(listWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.rl_gift_control);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rl_gift_control);
        View amountButton = findViewById(R.id.fl_amount);
        lp.leftMargin = amountButton.getLeft() - (listWidth - amountButton.getWidth()) / 2;
        lp.bottomMargin = findViewById(R.id.rl_gift_control).getHeight() - this.amountButton.getTop();
        amountList.setLayoutParams(lp);
        ((ViewGroup) getRootView()).addView(amountList);
        amountList.setAdapter(amountAdapter);
        amountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the custom-amount entry: it hides the list, closes the panel and opens
                // the input with getAmount(1) as its cap.
                if (position == 0) {
                    amountList.setVisibility(View.GONE);
                    dismiss2();
                    if (null != amountListener) {
                        amountListener.show2(amountAdapter.getAmount(1));
                    }
                } else {
                    // Other rows pick a preset amount; a null amount leaves the selection and the
                    // list as they are.
                    Integer amount = amountAdapter.getAmount(position);
                    if (null != amount) {
                        amountAdapter.setSelectedAmount(amount);
                        amountList.setVisibility(View.GONE);
                        updateAmountText();
                    }
                }

            }
        });
    }

    /**
     * Smooth-scrolls to the page that holds the selected gift, and does nothing when no page is
     * found.
     */
    public void selectLastSentGift() {
        Integer position = giftAdapter.findLastSentPosition();
        if (null != position) {
            pager.setCurrentItem(position, true);
        }

    }

    @Override
    public void showAsDropDown(View anchor) {
        // Always places the popup at the bottom, whatever the anchor is, then refreshes the amount
        // text.
        showAtBottom(anchor);
        updateAmountText();
    }

    public void hidePanel(View currentAnchorView) {
        showPanel(currentAnchorView);
        updateAmountText();
    }

    /**
     * Shows the popup with animation turned off so it appears at once, then restores the popup
     * animation style 300 ms later so later dismissals animate.
     */
    public void showPanel(View anchor) {
        if (this.popupWindow == null) {
            initPopup();
        }
        this.anchorView = anchor;
        isShowing = true;
        final int[] location = new int[2];
        anchor.getLocationInWindow(location);

        this.popupWindow.setAnimationStyle(0);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GiftPanel.this.popupWindow.setAnimationStyle(R.style.GiftPopupAnimation);
                // no update() on Android 7.0
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
                    GiftPanel.this.popupWindow.update();
                }
            }
        }, 300);
    }

    @Override
    protected void initPopup() {
        super.initPopup();
        popupWindow.setWidth(screenWidth);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.GiftPopupAnimation);
    }

    public void setAmountListener(GiftAmountInput listener) {
        this.amountListener = listener;
    }

    /**
     * Parses the digits from GiftAmountInput and caps them at 1314 before making them the selected
     * amount, e.g. "5000" becomes 1314. Integer.valueOf throws NumberFormatException for text that
     * is not a valid int.
     */
    public void sendCustomAmount(String amountStr) {
        Integer amount = Integer.valueOf(amountStr);
        if (amount > 1314)
            amount = 1314;
        if (null != amount) {
            amountAdapter.setSelectedAmount(amount);
            amountList.setVisibility(View.GONE);
            updateAmountText();
        }
    }

    private void dismissProgress() {
        Logger.debug(this, "dismissProgress");
        // Hides the loader only while it is visible and the adapter has pages, because the
        // observer can fire on a change that leaves the adapter empty. The task is posted through
        // runOnUiThread on the panel's activity.
        if (progressView.getVisibility() == View.VISIBLE && giftAdapter.getCount() > 0) {
            try {
                Activity activity = (Activity) getContext2();
                if (activity != null)
                    activity.runOnUiThread(dismissProgressTask);
            } catch (Exception e) {
                Logger.error(this, e);
            }
        }
    }

    public interface OnSendClickListener {
        void onSendClicked();
    }
}
