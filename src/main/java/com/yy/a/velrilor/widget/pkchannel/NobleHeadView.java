/*
 * Shows a user avatar with a noble badge laid over it, inflated from a layout and sized from an
 * optional dimension attribute. The constructor reads that attribute, inflates the layout, resizes
 * the badge view and attaches the inflated tree so it fills this frame. Each public setter first
 * points the avatar at a uid or logo, then picks a badge drawable. setNobleByUid and
 * setNobleByLogo ask NobleBadgeResolver using a NobleLevel, while setNobleMember maps the item's
 * level through the local switch. A drawable id of 0 hides the badge.
 */
package com.yy.a.velrilor.widget.pkchannel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yy.velrilor.R;
import com.yy.app.velrilor.basesdk.pk.bean.NobleItem;
import com.yy.app.velrilor.basesdk.pk.bean.NobleLevel;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.velrilor.utils.NobleBadgeResolver;
import com.yy.a.velrilor.widget.UserHeadView;

public class
NobleHeadView extends FrameLayout {
    private UserHeadView userHead;
    private ImageView    nobleIcon;

    /**
     * Side of the badge in pixels; without the attribute the value 24 is used as raw pixels, not
     * converted from dp.
     */
    private int headSize = 24;

    public NobleHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NobleHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NobleHeadView);
            // Index 0 is the first attribute of the NobleHeadView styleable; headSize keeps 24
            // unless that attribute is set.
            if (a.hasValue(0)) {
                headSize = a.getDimensionPixelOffset(0, ScreenUtils.dpToPx(context, 13.5f));
            }
            // The TypedArray is handed back once the single value has been read.
            a.recycle();
        }

        // Inflated with no parent, so the layout root gets no layout params from XML; the
        // MATCH_PARENT params below size it inside this frame.
        View view = LayoutInflater.from(context).inflate(R.layout.item_noble_head_view, null);
        userHead = (UserHeadView) view.findViewById(R.id.iv_noble_head);
        nobleIcon = (ImageView) view.findViewById(R.id.iv_noble_icon);

        // Only the badge is resized, and the avatar keeps its layout size. The params are edited
        // in place before the tree is attached, so no extra layout request is needed.
        ViewGroup.LayoutParams layoutParams = nobleIcon.getLayoutParams();
        layoutParams.width = headSize;
        layoutParams.height = headSize;

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(view, lp);
    }

    /**
     * nobleLevel must be non-null, since its value is read to choose the badge.
     */
    public void setNobleByUid(long uid, NobleLevel nobleLevel) {
        userHead.setUid(uid);
        updateNobleIcon(nobleLevel);
    }

    public void setNobleByLogo(String logo, NobleLevel nobleLevel) {
        userHead.setLogo(logo);
        updateNobleIcon(nobleLevel);
    }

    private void updateNobleIcon(NobleLevel nobleLevel) {
        int resId = NobleBadgeResolver.getNobleIcon(nobleLevel.getValue());
        if (resId != 0) {
            nobleIcon.setVisibility(VISIBLE);
            nobleIcon.setImageResource(resId);
        } else {
            nobleIcon.setVisibility(GONE);
        }
    }

    public void setNobleMember(NobleItem nobleUser) {
        userHead.setUid(nobleUser.uid);
        updateNobleIcon(nobleUser);
    }

    private void updateNobleIcon(NobleItem nobleUser) {
        int res = getNobleIconRes(nobleUser.level);
        if (res != 0) {
            nobleIcon.setVisibility(VISIBLE);
            nobleIcon.setImageResource(res);
        } else {
            nobleIcon.setVisibility(GONE);
        }
    }

    /**
     * The long level is cast to int, so values beyond int range wrap before matching. For example,
     * a level of 25 gives icon_noble_viscount, and any value without a case returns 0, which hides
     * the badge.
     */
    private int getNobleIconRes(long lvl) {
        int res = 0;
        switch (((int) lvl)) {
            case 54:
                res = R.drawable.icon_noble_tianjun;
                break;
            case 23:
                res = R.drawable.icon_noble_knight;
                break;
            case 24:
                res = R.drawable.icon_noble_baron;
                break;
            case 25:
                res = R.drawable.icon_noble_viscount;
                break;
            case 26:
                res = R.drawable.icon_noble_earl;
                break;
            case 27:
                res = R.drawable.icon_noble_marquis;
                break;
            case 28:
                res = R.drawable.icon_noble_duke;
                break;
            case 29:
                res = R.drawable.icon_noble_king;
                break;
        }
        return res;
    }
}
