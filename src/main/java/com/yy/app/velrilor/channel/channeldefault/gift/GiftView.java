/*
 * Shows one gift notice: it inflates a fixed layout into itself, and setGift fills in the sender's
 * name, the count, the gift icon via ImageLoader2, a background image and a name colour. Two
 * static maps, shared by all instances, map grades 0 to 6 to backgrounds and colours; other grades
 * are treated as 0. portrait and index are stored only for callers to read back.
 */
package com.yy.app.velrilor.channel.channeldefault.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.ent.bean.GiftSendInfo;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.app.velrilor.image.ImageLoader2;

import java.util.HashMap;
import java.util.Map;

public class GiftView extends LinearLayout {

    /**
     * Shared by all instances and filled once, by the first GiftView constructed. Keys are
     * grades 0 to 6.
     */
    protected static final Map<Integer, Integer> giftIcons = new HashMap<>();
    /**
     * Colours are resolved once, against the resources of the first view's context; later views
     * reuse these values and never resolve them again.
     */
    protected static final Map<Integer, Integer> gradeColors = new HashMap<>();

    private TextView fromPersonView;
    private TextView giftCountView;
    private ImageView giftImage;
    private ImageView layoutBg;
    private boolean portrait;

    private int index;

    /**
     * The views are inflated before the maps are filled; setGift needs both.
     */
    public GiftView(Context context) {
        super(context);
        initViews();
        initMaps();
    }

    private void initMaps() {
        // The emptiness checks make the filling run only while a map is empty. Grade 0 gets
        // resource id 0, not a drawable.
        if (CollectionUtils.isEmpty(giftIcons)) {
            giftIcons.put(0, 0);
            giftIcons.put(1, R.drawable.kn_gift_06);
            giftIcons.put(2, R.drawable.kn_gift_05);
            giftIcons.put(3, R.drawable.kn_gift_04);
            giftIcons.put(4, R.drawable.kn_gift_03);
            giftIcons.put(5, R.drawable.kn_gift_02);
            giftIcons.put(6, R.drawable.kn_gift_01);
        }
        if (CollectionUtils.isEmpty(gradeColors)) {
            gradeColors.put(0, resolveColor(getContext(), R.color.gift_grade0));
            gradeColors.put(1, resolveColor(getContext(), R.color.gift_grade1));
            gradeColors.put(2, resolveColor(getContext(), R.color.gift_grade2));
            gradeColors.put(3, resolveColor(getContext(), R.color.gift_grade3));
            gradeColors.put(4, resolveColor(getContext(), R.color.gift_grade4));
            gradeColors.put(5, resolveColor(getContext(), R.color.gift_grade5));
            gradeColors.put(6, resolveColor(getContext(), R.color.gift_grade6));
        }
    }

    private int resolveColor(Context context, int resourceColor) {
        // Uses the single-argument Resources.getColor, which ignores any theme.
        return context.getResources().getColor(resourceColor);
    }

    /**
     * This constructor also fills the maps if no GiftView has been constructed yet.
     */
    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initMaps();
    }

    private void initViews() {
        // Inflating with this as the root attaches the children to this layout, so the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.item_gift_animation_view, this);
        fromPersonView = (TextView) findViewById(R.id.from_person);
        giftCountView = (TextView) findViewById(R.id.gift_count);
        giftImage = (ImageView) findViewById(R.id.gift_image);
        layoutBg = (ImageView) findViewById(R.id.layout_bg);
    }

    /**
     * giftSendInfo and its gift must be non-null, since their fields are read directly. The grade
     * chooses both the background and the sender's name colour.
     */
    public void setGift(GiftSendInfo giftSendInfo) {
        fromPersonView.setText(giftSendInfo.fromName);
        giftCountView.setText(String.valueOf(giftSendInfo.num));

        ImageLoader2.loadGiftImage(getContext(), giftSendInfo.gift.iconPath, giftImage);

        layoutBg.setImageResource(getGiftIcon(giftSendInfo.grade));
        fromPersonView.setTextColor(getGradeColor(giftSendInfo.grade));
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

    /**
     * Grades outside 0 to 6 fall back to 0. For example, grade 9 gives resource id 0. Every key
     * from 0 to 6 is filled, so the unboxing here always finds a value.
     */
    public int getGiftIcon(int grade) {
        if (grade < 0 || grade > 6) {
            grade = 0;
        }
        return giftIcons.get(grade);
    }

    /**
     * Out-of-range grades use the grade 0 colour. For example, -1 gives gradeColors.get(0).
     */
    public int getGradeColor(int grade) {
        if (grade < 0 || grade > 6) {
            grade = 0;
        }
        return gradeColors.get(grade);
    }
}
