package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.receivergift;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.basesdk.mobilelive.bean.AnchorReceiverGiftInfo;

/**
 * The anchor's received gifts: each row the sender's nick and how many of the gift were sent.
 */
class ReceiverGiftAdapter extends BaseQuickAdapter<AnchorReceiverGiftInfo, BaseViewHolder> {

    ReceiverGiftAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnchorReceiverGiftInfo item) {
        helper.setText(R.id.tv_sender_nickname, item.send_user_nick);
        helper.setText(R.id.tv_gift_count, "x" + item.gift_num);
    }
}
