/*
 * Pure static math that turns the two PK sides' counts into on-screen sizes: pixel widths for the
 * two bars, and a share ratio that has a floor of 0.02 and a cap of 1. Neither method keeps state.
 */
package com.yy.a.velrilor.channel.channelpk.pkinfo.progress;

import android.content.Context;

import com.yy.core.velrilor.frameworks.utils.ScreenUtils;

public class PkProgressCalculator {

    /**
     * Scale depends on the absolute total: at 80000 or more the bars split in proportion to the
     * total; otherwise each side is scaled against a fixed 40000 or 80000. The side that leads by
     * more than half gets idleWidth on top.
     */
    public static int[] calculateBarWidths(Context context,
                                           long leftCount,
                                           long rightCount,
                                           int totalWidth,
                                           int idleWidth) {
        int leftWidth, rightWidth;
        int barWidthPadding = ScreenUtils.dpToPx(context, 32);
        double leftCountAbs = Math.abs(leftCount);
        double rightCountAbs = Math.abs(rightCount);
        double totalCountAbs = leftCountAbs + rightCountAbs;

        // Example: counts of 60000 and 30000 give a total of 90000, so the left percent is about
        // 0.667 and the left bar gets two thirds of totalWidth minus idleWidth, plus idleWidth.
        if (totalCountAbs >= 80000) {
            /*当前值超过8万*/
            int totalBarWidth = totalWidth - idleWidth;
            double leftPercent = leftCountAbs / totalCountAbs;
            double rightPercent = rightCountAbs / totalCountAbs;
            if (leftPercent > 0.5) {
                leftWidth = (int) (totalBarWidth * leftPercent) + idleWidth;
                rightWidth = (int) (totalBarWidth * rightPercent);
            } else if (rightPercent > 0.5) {
                rightWidth = (int) (totalBarWidth * rightPercent) + idleWidth;
                leftWidth = (int) (totalBarWidth * leftPercent);
            } else {
                leftWidth = (int) (totalBarWidth * leftPercent);
                rightWidth = (int) (totalBarWidth * rightPercent);
            }
        } else if (leftCount <= 4 * 10000
                && rightCount <= 4 * 10000) {
            /*当前值小于4万*/
            leftWidth = (int) (leftCountAbs / (4 * 10000) * (((totalWidth - idleWidth) - barWidthPadding * 2) / 2)) + barWidthPadding;
            // Under 40000 per side, a count takes a linear part of half the bar room, with both
            // paddings removed, plus one padding. For example, 20000 fills half of that part. The
            // halving is integer division.
            rightWidth = (int) ((rightCountAbs / (4 * 10000) * (((totalWidth - idleWidth) - barWidthPadding * 2) / 2))) + barWidthPadding;
            // A count from 1 to 1000 replaces the formula with a fraction of the padding alone, so
            // 500 gives half the padding.
            if (leftCount > 0 && leftCount <= 1000) {
                leftWidth = (int) ((leftCount / 1000.0) * barWidthPadding);
            }
            if (rightCount > 0 && rightCount <= 1000) {
                rightWidth = (int) ((rightCount / 1000.0) * barWidthPadding);
            }
        } else {
            /*当前值大于4万小于8万*/
            int totalBarWidth = totalWidth - idleWidth;
            // Between the two scales, each side is measured against 80000. For example, 50000
            // against 10000 gives a left percent of 0.625, which is over half, so only the left
            // bar gets idleWidth.
            double leftPercent = leftCountAbs / (8 * 10000);
            double rightPercent = rightCountAbs / (8 * 10000);
            if (leftPercent > 0.5) {
                leftWidth = (int) (totalBarWidth * leftPercent) + idleWidth;
                rightWidth = (int) (totalBarWidth * rightPercent);
            } else if (rightPercent > 0.5) {
                rightWidth = (int) (totalBarWidth * rightPercent) + idleWidth;
                leftWidth = (int) (totalBarWidth * leftPercent);
            } else {
                leftWidth = (int) (totalBarWidth * leftPercent);
                rightWidth = (int) (totalBarWidth * rightPercent);
            }
        }
        // A count of zero or below always gives a zero-width bar, whatever the branch produced.
        return new int[]{leftCount <= 0 ? 0 : leftWidth, rightCount <= 0 ? 0 : rightWidth};
    }


    /**
     * Share is 0.02 plus the ratio of the two counts when both are positive. For example, 30
     * against 60 gives 0.52. With the other count at zero or below, a negative target adds the
     * absolute ratio, and zero over zero-like cases keep 0.02.
     */
    public static double calculateShare(long tarCount, long otherCount) {
        double result = 0.02;
        if (otherCount > 0) {
            if (tarCount > 0)
                result += tarCount / (double) otherCount;
        } else {
            if (tarCount < 0)
                result += Math.abs(tarCount / (double) otherCount);
        }
        // Caps the share at 1, which also covers an infinite ratio from a zero other count.
        if (result > 1) {
            result = 1;
        }
        return result;
    }
}
