/*
 * List adapter that writes each string item into the txt_live text view of its row; its
 * constructor is protected.
 */
package com.yy.a.velrilor.item.text;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yy.velrilor.R;

public class TextItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.txt_live, item);
    }

    protected TextItemAdapter() {
        super(0);
    }
}
