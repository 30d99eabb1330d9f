/*
 * Zooms and fades ViewPager pages as they move away from the center. Only pages strictly between
 * -1 and 1 are changed: the scale shrinks toward a floor of 0.85, a horizontal shift pulls the
 * shrunken page back toward the center, and the alpha is mapped from the scale into 0.5..1. Pages
 * at or beyond ±1 keep whatever values they last had.
 */
package com.yy.a.velrilor.findanchor.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.yy.core.velrilor.frameworks.utils.Logger;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    @SuppressLint("NewApi")
    @Override
    public void transformPage(View page, float position) {
        Logger.debug("ZoomOutPageTransformer", "position = %.2f", position);
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();

        if (position < 1 && position > -1){
            final float MIN_SCALE = 0.85f;
            // Example: position 0.1 gives scale 0.9, while position 0.5 gives max(0.85, 0.5) =
            // 0.85, so the floor is reached by position 0.15.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));

            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;

            if (position < 0){
                // A page left of center (negative position) shifts right and a page to the right
                // shifts left, closing the gap that scaling opens.
                page.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                page.setTranslationX(-horzMargin + vertMargin / 2);
            }

            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

            final float MIN_ALPHA = 0.0f;
            // Normalises the scale to 0..1; at scale 0.9 this is 0.05/0.15 ≈ 0.33, so the next
            // line sets alpha to about 0.67, and at the 0.85 floor the page sits at 0.5.
            float alpha = MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA);
            page.setAlpha(alpha * 0.5f + 0.5f);
        }
    }
}
