/*
 * Shows a per-channel tip dialog about a PK gift, at most once per sid on the device.
 * showIfFirstTime reads a flag from the default SharedPreferences and, when it is not set, starts
 * an asynchronous request on a new instance, handing the callback that instance, the context and
 * the sid. markShown sets the flag, and showGiftDialog builds the dialog and shows it through the
 * app's UI model. The gift name, image URL and reward count reach the nested dialog as fragment
 * arguments, which it reads when it builds its view.
 */
package com.yy.a.velrilor.activity.channel.pk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.a.appmodel.AppModel;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.widget.dialog.CustomDialog;
import com.yy.androidlib.util.http.AsyncHttp;

public class PkGiftTips {
    public static final String FIND_ANCHOR_BUTTON_URL = "http://www.service.example/pk/findAnchorButton/";

    /**
     * Appended to the sid to form the preference key, so sid 123 uses the key "123GiftTips".
     */
    public static final String GIFT_TIPS_KEY_SUFFIX = "GiftTips";

    /**
     * Guards showGiftDialog so that one instance shows at most one dialog.
     */
    public PkGiftTipsDialog tipsDialog = null;

    static public void showIfFirstTime(Context context, long sid) {
        //查看该sid下有没有显示过该对话框， 如果有则跳出
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The flag is true only after markShown has run for this sid. An absent key reads as
        // false, so the request is sent.
        boolean isFirstTime = sharedPreferences.getBoolean(sid + GIFT_TIPS_KEY_SUFFIX, false);
        if (!isFirstTime) {
            // A fresh instance is created for each check, so the tipsDialog guard applies per
            // request, not across calls.
            new PkGiftTips().requestButtonInfo(context, sid);
        }
    }

    /**
     * 请求pk送礼物的小礼物按钮的信息
     */
    private void requestButtonInfo(final Context context, long sid) {
        // For sid 123 this gives FIND_ANCHOR_BUTTON_URL followed by "123/android/".
        String url = FIND_ANCHOR_BUTTON_URL + sid + "/android/";
        AsyncHttp.get(url, new FindButtonCallback(this, context, sid));
    }

    /**
     * commit() writes synchronously and returns only after the flag is stored, so a following
     * showIfFirstTime for the same sid skips the request.
     */
    final void markShown(Context context, long sid) {
        //标记该sid下已经显示过提示对话框
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(sid + GIFT_TIPS_KEY_SUFFIX, true);
        editor.commit();
    }

    final void showGiftDialog(Context context, String giftName, String url, int reward) {
        if (tipsDialog == null) {
            // An empty image URL shows nothing and leaves tipsDialog null, so a later call on this
            // instance can still try.
            if (!CollectionUtils.isEmpty((CharSequence)url)) {
                tipsDialog = new PkGiftTipsDialog();
                Bundle bundle = new Bundle();
                bundle.putString(PkGiftTipsDialog.GIFT_NAME_ARG, giftName);
                bundle.putString(PkGiftTipsDialog.GIFT_URL_ARG, url);
                bundle.putInt(PkGiftTipsDialog.GIFT_COUNT_ARG, reward);
                tipsDialog.setArguments(bundle);
                // Both sides are 300 dp, converted to pixels for the current screen density.
                tipsDialog.setWidth(DisplayUtils.dipToPx(context, 300));
                tipsDialog.setHeight(DisplayUtils.dipToPx(context, 300));
                AppModel.INSTANCE.uiModel().showDialog(tipsDialog);
            }
        }
    }

    /**
     * Expects its arguments to be set as showGiftDialog does. getArguments() is read without a
     * null check.
     */
    public static class PkGiftTipsDialog extends CustomDialog {
        public static final String GIFT_NAME_ARG = "gift_name";
        public static final String GIFT_URL_ARG = "gift_url";
        public static final String GIFT_COUNT_ARG = "gift_count";

        public String giftName;
        public String giftUrl;
        public int giftCount;

        @Override
        public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            giftName = getArguments().getString(GIFT_NAME_ARG);
            giftUrl = getArguments().getString(GIFT_URL_ARG);
            giftCount = getArguments().getInt(GIFT_COUNT_ARG);
            View view = inflater.inflate(R.layout.dialog_pk_gift_tips, container, false);
            TextView title = (TextView)view.findViewById(R.id.title);
            // The localized title is a format string that receives the gift name.
            title.setText(String.format(getActivity().getResources().getString(R.string.free_gift_title), giftName));
            // The icon is loaded only for a non-empty URL; otherwise the layout's default image
            // stays.
            if (!CollectionUtils.isEmpty((CharSequence)giftUrl)) {
                ImageView icon = (ImageView)view.findViewById(R.id.gift_icon);
                ImageLoader2.loadGiftImage(getActivity(), giftUrl, icon);
            }

            Button button = (Button)view.findViewById(R.id.btn_confirm);
            button.setOnClickListener(new ConfirmClickListener(this));

            ImageView close = (ImageView)view.findViewById(R.id.gift_close);
            close.setOnClickListener(new CloseClickListener(this));

            TextView count = (TextView)view.findViewById(R.id.gift_count);
            count.setText(String.valueOf(giftCount));

            return view;
        }
    }
}
