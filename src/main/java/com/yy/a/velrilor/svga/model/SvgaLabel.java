/*
 * Holds a label's styled text and the width and height to lay it out with, and is built through
 * its fluent Builder. Any size not set stays 0, and unset text stays null.
 */
package com.yy.a.velrilor.svga.model;

import android.text.SpannableStringBuilder;

public class SvgaLabel {
    private int width;
    private int height;
    SpannableStringBuilder text;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public SpannableStringBuilder getText() {
        return text;
    }

    /**
     * Copies the builder's values, so later builder calls do not change a built label; the text
     * object itself is shared, not copied.
     */
    private SvgaLabel(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.text = builder.text;
    }

    public static final class Builder {
        private int width;
        private int height;
        private SpannableStringBuilder text;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setText(SpannableStringBuilder text){
            this.text = text;
            return this;
        }

        public SvgaLabel build() {
            return new SvgaLabel(this);
        }
    }
}
