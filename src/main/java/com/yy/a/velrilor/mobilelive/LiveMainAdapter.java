package com.yy.a.velrilor.mobilelive;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.basesdk.mobilelive.bean.MobileLiveBean;

/**
 * The mobile live list's cells: each live's channel id in the cell's sid line.
 */
public class LiveMainAdapter extends BaseQuickAdapter<MobileLiveBean, BaseViewHolder> {

    public LiveMainAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MobileLiveBean item) {
        helper.setText(R.id.tv_sid1, String.valueOf(item.getSid()));
    }
}
