/*
 * Builds a vertical list with one inflated row per skill. Each row gets its icon and title from
 * AdoptManager's topic map, keyed by the skill's topic id. A ClipDrawable bar is filled in
 * proportion to value over limit. A value/limit text is shown with its leading value digits
 * colored. setData appends rows and never clears earlier ones.
 */
package com.yy.a.velrilor.adopt.widget;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrilor.adopt.core.AdoptManager;
import com.velrilor.adopt.httpApi.response.AdoptAnchorInfoResponse;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.image.ImageLoader2;

import java.util.List;

/**
 * 主播技能展示
 */
public class SkillValueView extends LinearLayout{
    public SkillValueView(Context context) {
        this(context, null);
    }

    public SkillValueView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkillValueView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
    }

    /**
     * Appends one row per entry, so a second call adds a second set of rows. A null list throws
     * NullPointerException in the for-each loop.
     */
    public void setData(List<AdoptAnchorInfoResponse.SkillBean> skillBeanList) {
        for (AdoptAnchorInfoResponse.SkillBean skillBean : skillBeanList) {
            // Inflating with a null parent means the row root's XML layout_ attributes are not
            // applied. addView then gives it default LinearLayout params.
            LinearLayout ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_skill_value, null);
            ImageView ivSkill = (ImageView) ll.findViewById(R.id.iv_skill);
            TextView tvSkillTitle = (TextView) ll.findViewById(R.id.tv_skill_title);
            View skillValue = ll.findViewById(R.id.v_skill_value);
            TextView tvSkill = (TextView) ll.findViewById(R.id.tv_skill);

            // When the topic id is not in the map, the icon and title keep their layout defaults.
            if (AdoptManager.INSTANCE.getTopicMap().containsKey(skillBean.getTopicId())) {
                ImageLoader2.loadImage(ivSkill.getContext(), AdoptManager.INSTANCE.getTopicMap().get(skillBean.getTopicId()).getClassValExpress_logo(), ivSkill);
                tvSkillTitle.setText(AdoptManager.INSTANCE.getTopicMap().get(skillBean.getTopicId()).getClassValExpress_name());
            }
            // The v_skill_value background must be a ClipDrawable, or this cast throws
            // ClassCastException.
            ClipDrawable background = (ClipDrawable) skillValue.getBackground();
            // The level runs from 0 to 10000. For example, value 30 and limit 120 give 0.25 *
            // 10000 = 2500, so a quarter of the bar shows.
            background.setLevel((int) ((float) skillBean.getValue() / skillBean.getLimit() * 10000.0f));
            String preSkill = String.valueOf(skillBean.getValue());
            SpannableStringBuilder builder = new SpannableStringBuilder(getResources().getString(R.string.skill_pre_last, skillBean.getValue(), skillBean.getLimit()));
            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            ForegroundColorSpan preColor = new ForegroundColorSpan(getResources().getColor(R.color.adopt_text_main));
            // The span covers one character per digit of the value, for example 2 characters for
            // 30, counted from the start of the formatted string.
            builder.setSpan(preColor, 0, preSkill.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSkill.setText(builder);

            addView(ll);
        }
        invalidate();
    }
}
