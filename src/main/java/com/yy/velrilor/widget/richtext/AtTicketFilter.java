/*
 * Rewrites encoded mentions in an editable message into short @-labels and colours them. Mentions
 * come from AtTicketParser, which yields each matched mention text with its decoded fields. The
 * fourth field becomes the label that replaces every copy of the match text.
 */
package com.yy.velrilor.widget.richtext;

import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.velrilor.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class AtTicketFilter extends EmoticonSpanBuilder.SpanFilter {
    @Override
    public void apply(MessageTextBinder target, Spannable span) {
        // The span must be an Editable, or the cast throws.
        Editable editable = (Editable) span;
        String content = editable.toString();
        List<String> atList = new ArrayList<>();

        List<Pair<MentionInfo, List<String>>> atTicketList = AtTicketParser.parseAtTickets(content);
        for (Pair<MentionInfo, List<String>> entry : atTicketList) {
            // This is the same six-field minimum the parser already enforces; entries with fewer
            // fields are left as they are.
            if (entry.second.size() >= 6) {
                String replace = "@" + entry.second.get(3);
                atList.add(replace);
                content = content.replace(entry.first.nickname, replace);
                Logger.debug("ForumAtTicketFilter", "entry.getValue().nickname = " + entry.first.nickname);
            }
        }

        if (!CollectionUtils.isEmpty(atList)) {
            // The whole text is swapped in one call, and only when at least one label was made.
            editable.replace(0, editable.toString().length(), content);
            for (String at : atList) {
                // indexOf finds the first copy, so two mentions with the same label colour the
                // same range.
                int index = editable.toString().indexOf(at);
                editable.setSpan(new ForegroundColorSpan(ResourceUtil.getColor2(R.color.yy_number_filter)), index, index + at.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

    }
}
