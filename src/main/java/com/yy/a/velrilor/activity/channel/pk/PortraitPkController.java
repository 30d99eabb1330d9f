package com.yy.a.velrilor.activity.channel.pk;

import android.content.pm.ActivityInfo;

import androidx.appcompat.app.AppCompatActivity;

import com.yy.a.velrilor.R;
import com.yy.velrilor.activity.channel.pk.PkChannelMediaFragment;

/**
 * The older PK room held upright: the two videos in a compact strip on top, the PK info bar and
 * the open panel below them.
 */
public class PortraitPkController extends PkController {

    public PortraitPkController(AppCompatActivity activity, long sid, long subSid) {
        super(activity, sid, subSid, R.layout.layout_pk_room_portrait);
    }

    @Override
    protected void applyMediaLayout(PkChannelMediaFragment media) {
        media.showCompactLayout();
    }

    /** The expand button makes the video full: the room turns sideways. */
    @Override
    protected void onExpandClick() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
