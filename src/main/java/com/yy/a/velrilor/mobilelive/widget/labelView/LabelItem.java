package com.yy.a.velrilor.mobilelive.widget.labelView;

/**
 * One hot-word label of a LabelView: the text it shows and sends.
 */
public class LabelItem {
    public String text;
}
