/*
 * Keeps a fixed table of emoticon codes, each "/{" plus two or three characters, mapped to
 * drawable resources, and turns codes found in a Spannable into centered image spans. Both
 * transform overloads scan for FLAG, ask getMatchedItem for the code starting there and place a
 * square span over that code's characters. getMatchedIndex does the same search for
 * formatEmoticonTextLength, which counts each code as one character. The table is filled once in
 * the singleton's constructor.
 */
package com.yy.a.velrilor.widget.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.velrilor.widget.richtext.CenteredImageSpan;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情加载
 */

public enum Emoticon {
    INSTANCE;

    /**
     * Matching tries slices of 4 and then 5 characters from the FLAG position, so every code must
     * be 4 or 5 characters long, e.g. "/{wx" or "/{kun".
     */
    private final static int MIN_EMOTICON_LENGTH = 4;
    private final static int MAX_EMOTICON_LENGTH = 5;
    public final static String FLAG = "/{";

    /**
     * LinkedHashMap keeps insertion order, so getEmotions and getItemList see codes in the order
     * they are added below.
     */
    private Map<String, EmoticonItem> emoticonMap;

    /**
     * Because 4-character slices are tried first, a new 4-character code that is a prefix of a
     * 5-character code would hide it; none of the codes below is such a prefix.
     */
    Emoticon() {
        emoticonMap = new LinkedHashMap<>();

        addEmoticon("/{wx", R.drawable.emoticon_wx);
        addEmoticon("/{dx", R.drawable.emoticon_dx);
        addEmoticon("/{tp", R.drawable.emoticon_tp);
        addEmoticon("/{jy", R.drawable.emoticon_jy);
        addEmoticon("/{pz", R.drawable.emoticon_pz);
        addEmoticon("/{fn", R.drawable.emoticon_fn);
        addEmoticon("/{ng", R.drawable.emoticon_ng);
        addEmoticon("/{hk", R.drawable.emoticon_hk);
        addEmoticon("/{kz", R.drawable.emoticon_kz);
        addEmoticon("/{ot", R.drawable.emoticon_ot);
        addEmoticon("/{se", R.drawable.emoticon_se);
        addEmoticon("/{tx", R.drawable.emoticon_tx);
        addEmoticon("/{ka", R.drawable.emoticon_ka);
        addEmoticon("/{by", R.drawable.emoticon_by);
        addEmoticon("/{am", R.drawable.emoticon_am);
        addEmoticon("/{kun", R.drawable.emoticon_kun);
        addEmoticon("/{hp", R.drawable.emoticon_hp);
        addEmoticon("/{lh", R.drawable.emoticon_lh);
        addEmoticon("/{kx", R.drawable.emoticon_kx);
        addEmoticon("/{cy", R.drawable.emoticon_cy);
        addEmoticon("/{ll", R.drawable.emoticon_ll);
        addEmoticon("/{fd", R.drawable.emoticon_fd);
        addEmoticon("/{yw", R.drawable.emoticon_yw);
        addEmoticon("/{xu", R.drawable.emoticon_xu);
        addEmoticon("/{yun", R.drawable.emoticon_yun);
        addEmoticon("/{zs", R.drawable.emoticon_zs);
        addEmoticon("/{kl", R.drawable.emoticon_kl);
        addEmoticon("/{qd", R.drawable.emoticon_qd);
        addEmoticon("/{88", R.drawable.emoticon_88);
        addEmoticon("/{dy", R.drawable.emoticon_dy);
        addEmoticon("/{zt", R.drawable.emoticon_zt);
        addEmoticon("/{bz", R.drawable.emoticon_bz);
        addEmoticon("/{yb", R.drawable.emoticon_yb);
        addEmoticon("/{dai", R.drawable.emoticon_dai);
        addEmoticon("/{sj", R.drawable.emoticon_sj);
        addEmoticon("/{hx", R.drawable.emoticon_hx);
        addEmoticon("/{gz", R.drawable.emoticon_gz);
        addEmoticon("/{qq", R.drawable.emoticon_qq);
        addEmoticon("/{kb", R.drawable.emoticon_kb);
        addEmoticon("/{wq", R.drawable.emoticon_wq);
        addEmoticon("/{yx", R.drawable.emoticon_yx);
        addEmoticon("/{kel", R.drawable.emoticon_kel);
        addEmoticon("/{bs", R.drawable.emoticon_bs);
        addEmoticon("/{zk", R.drawable.emoticon_zk);
        addEmoticon("/{bq", R.drawable.emoticon_bq);
        addEmoticon("/{ok", R.drawable.emoticon_ok);
        addEmoticon("/{zan", R.drawable.emoticon_zan);
        addEmoticon("/{ruo", R.drawable.emoticon_ruo);
        addEmoticon("/{ws", R.drawable.emoticon_ws);
        addEmoticon("/{sl", R.drawable.emoticon_sl);
        addEmoticon("/{mg", R.drawable.emoticon_mg);
        addEmoticon("/{kw", R.drawable.emoticon_kw);
        addEmoticon("/{wen", R.drawable.emoticon_wen);
        addEmoticon("/{xd", R.drawable.emoticon_xd);
        addEmoticon("/{xs", R.drawable.emoticon_xs);
        addEmoticon("/{lw", R.drawable.emoticon_lw);
        addEmoticon("/{sd", R.drawable.emoticon_sd);
        addEmoticon("/{zd", R.drawable.emoticon_zd);
        addEmoticon("/{dao", R.drawable.emoticon_dao);
        addEmoticon("/{cc", R.drawable.emoticon_cc);
    }

    /**
     * A repeated code replaces the earlier entry but keeps its original position in the map.
     */
    private void addEmoticon(String code, int resId) {
        emoticonMap.put(code, new EmoticonItem(code, resId));
    }

    /**
     * Returns the field itself, so changes made by callers affect all later matching.
     */
    public Map<String, EmoticonItem> getEmotions() {
        return emoticonMap;
    }

    public List<EmoticonItem> getItemList() {
        return CollectionUtils.copyToList(emoticonMap.values());
    }

    /**
     * start is where the scan begins, letting callers skip text already handled; the number of
     * matched codes is stored as the TextView's tag.
     */
    public void transform(TextView textView, Spannable strBuffer, float sizeFactor, int start) {

        String str = strBuffer.toString();
        // Replacing \r with \n keeps the length, so indices found in _str stay valid for
        // strBuffer.
        String _str = str.replace("\r", "\n");
        int count = 0;

        while ((start = _str.indexOf(FLAG, start)) != -1) {
            EmoticonItem matchedItem;
            if ((matchedItem = getMatchedItem(_str, start)) == null) {
                // No code at this "/{": step past both characters and keep scanning.
                start += 2;
                continue;
            }
            count++;
            // Square size from the text size, e.g. 42px text with factor 1.2 gives 50px (50.4
            // truncated).
            int w = (int) (textView.getTextSize() * sizeFactor);
            Drawable rawEmo = textView.getResources().getDrawable(matchedItem.resId);
            rawEmo.setBounds(0, 0, w, w);
            CenteredImageSpan imageSpan = new CenteredImageSpan(rawEmo);
            Spannable span = strBuffer;
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the image span.
            span.setSpan(imageSpan, start, start + matchedItem.code.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Resume after the code so its characters are not scanned again.
            start += matchedItem.code.length();
        }
        // The tag is an Integer count, 0 when no code matched.
        textView.setTag(count);
    }

    /**
     * Same scan as the overload above, but the size comes from fontSize in sp converted to pixels,
     * and no tag is set.
     */
    public void transform(Context context, Spannable strBuffer, float sizeFactor, int start, int fontSize) {

        String str = strBuffer.toString();
        String _str = str.replace("\r", "\n");

        while ((start = _str.indexOf(FLAG, start)) != -1) {
            EmoticonItem matchedItem;
            if ((matchedItem = getMatchedItem(_str, start)) == null) {
                start += 2;
                continue;
            }
            int w = (int) (ScreenUtils.spToPx(context, fontSize) * sizeFactor);
            Drawable rawEmo = context.getResources().getDrawable(matchedItem.resId);
            rawEmo.setBounds(0, 0, w, w);
            CenteredImageSpan imageSpan = new CenteredImageSpan(rawEmo);
            Spannable span = strBuffer;
            span.setSpan(imageSpan, start, start + matchedItem.code.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            start += matchedItem.code.length();
        }
    }

    /**
     * Counts each recognized code as one character, e.g. "ab/{wxcd" gives 2 + 1 + 2 = 5; an
     * unmatched "/{" counts its "/" as 1 and resumes at "{", so "/{zz" gives 1 + 3 = 4, and empty
     * text gives 0.
     */
    public int formatEmoticonTextLength(String text) {
        int textLength = 0;
        int start = 0;

        while (true) {
            int index = text.indexOf(FLAG, start);
            if (index == -1) {
                textLength += (text.length() - start);
                break;
            }
            // non-emoticon text length
            textLength += (index - start);
            textLength += 1;
            start = getMatchedIndex(text, index);
            // A code that ends the text leaves nothing more to add.
            if (start >= text.length()) {
                break;
            }
        }
        return textLength;
    }

    /**
     * Tries slices of length 4, then 5, from start without passing the text end, and returns the
     * first code found, else null.
     */
    private EmoticonItem getMatchedItem(String text, int start) {
        String codeSlice;
        int codeLengthIndex = start + MIN_EMOTICON_LENGTH;
        while (codeLengthIndex <= text.length()
                && codeLengthIndex - start <= MAX_EMOTICON_LENGTH) {
            codeSlice = text.substring(start, codeLengthIndex);
            EmoticonItem code = emoticonMap.get(codeSlice);
            if (code != null) {
                return code;
            }
            codeLengthIndex++;
        }
        return null;
    }

    /**
     * Same search as getMatchedItem, but returns the index just past the code, or start + 1 when
     * nothing matches.
     */
    private int getMatchedIndex(String text, int start) {
        String codeSlice;
        int codeLengthIndex = start + MIN_EMOTICON_LENGTH;
        while (codeLengthIndex <= text.length()
                && codeLengthIndex - start <= MAX_EMOTICON_LENGTH) {
            codeSlice = text.substring(start, codeLengthIndex);
            EmoticonItem code = emoticonMap.get(codeSlice);
            if (code != null) {
                return codeLengthIndex;
            }
            codeLengthIndex++;
        }
        return start + 1;
    }

    /**
     * One table entry: the code text and the drawable resource drawn in its place.
     */
    public static class EmoticonItem implements EmoticonSpec {
        public String code;
        public int resId;

        public EmoticonItem(String code, int resId) {
            this.code = code;
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }

        public String getCode() {
            return code;
        }
    }
}
