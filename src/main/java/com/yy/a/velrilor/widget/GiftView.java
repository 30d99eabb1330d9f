/*
 * Shows one gift entry: its name, count and icon, plus a level badge. The badge icon and the title
 * colour both come from the ent model's level style. index and portrait are only stored here, for
 * callers to read back.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.ent.gift.GiftLevelManager;
import com.yy.app.appmodel.pojo.GiftItem;
import com.yy.a.velrilor.util.ImageLoader;

public class GiftView extends LinearLayout {

    private int index;
    private boolean portrait;
    private TextView titleText;
    private TextView countText;
    private ImageView giftIconView;
    private ImageView typeIconView;

    public GiftView(Context context) {
        super(context);
        initViews();
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(2130903256, this);
        titleText = (TextView) findViewById(2131624803);
        countText = (TextView) findViewById(2131624805);
        giftIconView = (ImageView) findViewById(2131624804);
        typeIconView = (ImageView) findViewById(2131624801);
    }

    /**
     * Reads item.giftInfo.giftIcon, so item.giftInfo must be set. The item's level picks both the
     * badge image and the title colour.
     */
    public void bind(GiftItem item) {
        titleText.setText(item.name);
        countText.setText(String.valueOf(item.count));
        ImageLoader.loadIcon(item.giftInfo.giftIcon, giftIconView);
        GiftLevelManager.LevelStyle styler = AppModel.INSTANCE.getEntModel().getLevelStyle();
        typeIconView.setImageResource(styler.getIconRes(item.level));
        titleText.setTextColor(styler.getTextColor(item.level));
    }

    public boolean isPortrait() {
        return portrait;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
