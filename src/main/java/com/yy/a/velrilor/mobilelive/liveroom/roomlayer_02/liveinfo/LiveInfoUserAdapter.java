package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.liveinfo;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.basesdk.mobilelive.bean.LiveUserInfo;
import com.yy.app.velrilor.image.ImageLoader2;

/**
 * The live room's strip of viewers: each one's portrait.
 */
public class LiveInfoUserAdapter extends BaseQuickAdapter<LiveUserInfo, BaseViewHolder> {

    public LiveInfoUserAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveUserInfo item) {
        ImageLoader2.loadPortraitImage(mContext, (ImageView) helper.getView(R.id.iv_user_portrait), item.portrait);
    }
}
