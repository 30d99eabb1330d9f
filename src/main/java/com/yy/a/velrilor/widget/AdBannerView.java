/*
 * Shows a rotating ad banner with one radio-button dot per banner and opens a banner's target when
 * it is tapped. setAdData copies the list, hands it to the gallery, rebuilds the dots, checks the
 * first dot and starts auto-flipping every 5000 ms when there are two or more banners. The
 * gallery's selection callback keeps the checked dot in step with the current banner. A tap may
 * first show the privacy dialog or the teenager-mode exit dialog and stop there. Otherwise the
 * banner type chooses channel entry, a QQ or web link, an Android link or an account web page, and
 * a page-specific statistics event follows.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.commbean.AdBannerData;
import com.yy.a.velrilor.basesdk.share.ShareService;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.app.velrilor.main.PrivacyPolicyDialog;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.teenagermode.TeenagerModeCore;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.velrilor.utils.ViewIdGenerator;
import com.yy.a.velrilor.widget.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;
import com.yy.core.velrilor.frameworks.utils.VersionUtils;

public class AdBannerView extends LinearLayout {
    /**
     * The context is kept for preference and screen lookups, and showPrivacyDialogIfNeeded casts
     * it to FragmentActivity, so the view must be created with a FragmentActivity context.
     */
    private Context context;
    PrivacyPolicyDialog dialog;
    private TopBannerGallery gallery;
    private RadioGroup indicatorGroup;
    private List<AdBannerData> banners = new ArrayList<>();
    private String pageType;

    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (!CollectionUtils.isEmpty(gallery.getData())) {

                AdBannerData bean = banners.get(position % banners.size());

                // The position is taken modulo the data size, so gallery positions past the end
                // still map to a dot; for example, 3 banners at position 4 check dot 1.
                indicatorGroup.check(indicatorGroup.getChildAt(position % gallery.getData().size()).getId());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    public AdBannerView(Context context) {
        this(context, null);
    }

    public AdBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        bindViews(LayoutInflater.from(context).inflate(R.layout.layout_view_pager_with_indicator_adbanner, this));
        // The string "null" keeps pageType.equals from throwing, and it matches neither report
        // below until setType is called.
        pageType = "null";
    }

    private void bindViews(View root) {
        gallery = root.findViewById(R.id.top_banner_gallery);
        indicatorGroup = root.findViewById(R.id.top_banner_radiogroup);
        gallery.setFlipInterval(5000);
        gallery.setOnItemSelectedListener(itemSelectedListener);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The privacy check comes before the teenager-mode check, and either dialog ends
                // the tap without opening anything.
                if (showPrivacyDialogIfNeeded()) return;
                if (TeenagerModeCore.INSTANCE.isTeenagerModeOpen()) {
                    TeenagerModeCore.INSTANCE.showExitDialog(getContext());
                    return;
                }
                AdBannerData data = ((TopBannerGallery) parent).getBanner(position);
                if (data != null) {    // 1是跳转频道
                    // Types other than 1, 2, 5 and 6 open nothing, but still reach the statistics
                    // report below.
                    switch (data.getType()) {
                        case 1:
                            openChannel(data.getTarget());
                            break;
                        case 2:
                            openQqLink(data.getTarget());
                            break;
                        case 5:
                            openAndroidLink(data.getTarget());
                            break;
                        case 6:
                            ActivityNavigator.openAccountWebWithTicket(getContext(), data.getTarget().getUrl());
                            break;
                        default:
                            break;
                    }
                    // The LiveMainPageFragment event records which banner position was tapped; the
                    // other page sends a plain event.
                    if (pageType.equals("LiveMainPageFragment")) {
                        HiidoReporter.reportEventWithValue("homepage_punishvideo", String.valueOf(position));
                    } else if (pageType.equals("PunishShortVideoFragment")) {
                        HiidoReporter.reportEvent("homepag_punishedvideo_banner");
                    }
                }
            }
        });
    }


    public void stopFlipping() {
        gallery.stopFlipping();
    }


    public void setAdData(List<AdBannerData> adDataList) {
        if (gallery != null) {
            // A single banner hides the dots. An empty list leaves the group visible with no dots
            // and does not start flipping.
            if (adDataList.size() == 1) {
                indicatorGroup.setVisibility(GONE);
            } else {
                indicatorGroup.setVisibility(VISIBLE);
            }
            // The entries are copied into this view's own list, which the selection callback
            // reads.
            banners.clear();
            banners.addAll(adDataList);
            gallery.setBannerData(adDataList, 0);
            updateIndicators(adDataList);
            // updateIndicators has just created one dot per banner, so the first dot exists
            // whenever the list is non-empty.
            if (indicatorGroup.getChildCount() > 0) {
                indicatorGroup.check(indicatorGroup.getChildAt(0).getId());
            }
            if (banners.size() > 1) {
                gallery.startFlipping();
            }
        }
    }

    private void updateIndicators(List<AdBannerData> banners) {
        indicatorGroup.removeAllViews();
        for (int index = 0; index < banners.size(); index++) {
            RadioButton radioButton = new RadioButton(getContext());
            // Each dot needs a distinct id, because RadioGroup.check selects by id.
            radioButton.setId(ViewIdGenerator.nextViewId());
            radioButton.setButtonDrawable(getContext().getResources().
                    getDrawable(R.drawable.top_banner_selector));
            indicatorGroup.addView(radioButton, createDotLayoutParams());
        }
    }

    private RadioGroup.LayoutParams createDotLayoutParams() {
        int size = getResources().getDimensionPixelOffset(R.dimen.home_top_banner_dot);
        // The width is 12 px more than the dot size, which spaces the dots; for example, a 10 px
        // dot gets a 22×10 slot.
        return new RadioGroup.LayoutParams(size + 12, size);
    }

    public void setType(String type) {
        this.pageType = type;
    }

    private void openQqLink(AdBannerData.Target target) {
        String url = target.getUrl();
        // A shang.qq.com URL is checked first, so it is handled here even though it starts with
        // http.
        if (!TextUtils.isEmpty(url) && url.contains("shang.qq.com")) {
            try {
                Intent localIntent = new Intent();
                localIntent.setAction(Intent.ACTION_VIEW);
                localIntent.setData(Uri.parse(url));
                // When the resolved activity belongs to the android package, which is where the
                // system chooser lives, the intent is pinned to the stock browser. If nothing
                // resolves, the exception from isThirdPartyHandler is caught below and only
                // logged.
                if (!isThirdPartyHandler(getContext(), localIntent)) {
                    localIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                }
                getContext().startActivity(localIntent);
                HiidoReporter.reportEvent("click_mqqwpa_url");
            } catch (Exception e) {
                Logger.error(this, e);
            }
        } else if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            ActivityNavigator.openWebView(getContext(), url);
        } else if (!TextUtils.isEmpty(url) && (url.startsWith("mqqwpa") || url.startsWith("mqqapi"))) {
            ShareService service = com.yy.a.velrilor.share.ShareService.getInstance();
            if (service != null && service.isPlatformEnabled(4)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    Logger.error(this, e);
                }
            } else {
                ToastUtil.showLongToastRes(getContext(), R.string.navigation_to_qq_faild);
            }
            HiidoReporter.reportEvent("click_mqqwpa_url");
        }

    }

    private void openAndroidLink(AdBannerData.Target target) {
        // Uses the target's androidUrl rather than its general url, and an empty value does
        // nothing.
        String url = target.getAndroidUrl();
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent localIntent = new Intent();
                localIntent.setAction(Intent.ACTION_VIEW);
                localIntent.setData(Uri.parse(url));
                if (!isThirdPartyHandler(getContext(), localIntent)) {
                    localIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                }
                getContext().startActivity(localIntent);
                HiidoReporter.reportEvent("click_mqqwpa_url");
            } catch (Exception e) {
                Logger.error(this, e);
            }
        }
    }

    /**
     * Calling this from outside a try block throws when resolveActivity finds no activity and
     * returns null.
     */
    private boolean isThirdPartyHandler(Context context, Intent intent) {
        ActivityInfo activityInfo = context.getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        return !("android".equals(activityInfo.packageName));
    }


    private void openChannel(AdBannerData.Target target) {
        ChannelNavigator.enterChannel(getContext(), target.sid, target.ssid, "enter_channel_from_ad");
    }

    private boolean showPrivacyDialogIfNeeded() {
        // Agreement is stored per app version, so each version is asked separately.
        if (!AppPrefs.getInstance(context).getBoolean("YZ_PRIVACY_AGREE_KEY" + VersionUtils.getLocalVersion(context).toVersionString(), false)) {
            // The dialog is sized to 84% of the screen width and 70% of the height; for example, a
            // 1080×1920 screen gives 907×1344.
            BaseDialog.Builder builder = new BaseDialog.Builder();
            builder.setWidth((int) (ScreenUtils.getScreenWidth(context) * 0.84))
                    .setHeight((int) (ScreenUtils.getScreenHeight(context) * 0.70))
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(false);
            // The dialog is built once and reused on later taps, so the builder's settings matter
            // only on the first call.
            if (dialog == null) {
                dialog = builder.build(PrivacyPolicyDialog.class);
            }
            // Returning true tells the tap handler to stop, so nothing opens until agreement is
            // stored.
            dialog.show((FragmentActivity) context);
            return true;
        }
        return false;
    }
}
