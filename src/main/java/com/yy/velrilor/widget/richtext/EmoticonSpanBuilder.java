package com.yy.velrilor.widget.richtext;

import android.text.Spannable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * An ordered set of filters that turn the plain text of a {@link MessageTextBinder} into rich text
 * (emoticons, links, numbers, tickets, images, voice). The filters run in the order given.
 */
public class EmoticonSpanBuilder {

    private final List<SpanFilter> filters = new ArrayList<>();

    public EmoticonSpanBuilder(SpanFilter... filters) {
        for (SpanFilter filter : filters) {
            if (filter != null) {
                this.filters.add(filter);
            }
        }
    }

    public List<SpanFilter> getFilters() {
        return filters;
    }

    /**
     * Runs every filter over the binder's text.
     */
    public void apply(MessageTextBinder target, Spannable span) {
        for (SpanFilter filter : filters) {
            filter.apply(target, span);
        }
    }

    /**
     * One step of the formatting: adds spans to (or rewrites) the text it is given.
     */
    public abstract static class SpanFilter {
        public abstract void apply(MessageTextBinder target, Spannable span);

        /**
         * Drops what the last apply left on its text (pending loads, spans); empty by default.
         */
        public void release() {
        }
    }

    /**
     * Told when a span made by a filter is clicked: tag is the item the binder shows, attrs what
     * the filter read from the text.
     */
    public interface ClickHandler {
        void onClick(Object tag, Map<String, Object> attrs);
    }

    @Override
    public String toString() {
        return "EmoticonSpanBuilder" + Arrays.toString(filters.toArray());
    }
}
