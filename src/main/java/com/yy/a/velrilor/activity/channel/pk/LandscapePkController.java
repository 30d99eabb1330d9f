package com.yy.a.velrilor.activity.channel.pk;

import android.content.pm.ActivityInfo;

import androidx.appcompat.app.AppCompatActivity;

import com.yy.a.velrilor.R;
import com.yy.velrilor.activity.channel.pk.PkChannelMediaFragment;

/**
 * The older PK room held sideways: the videos fill the screen, the PK info bar and the open panel
 * lie over them.
 */
public class LandscapePkController extends PkController {

    public LandscapePkController(AppCompatActivity activity, long sid, long subSid) {
        super(activity, sid, subSid, R.layout.layout_pk_room_landscape);
    }

    @Override
    protected void applyMediaLayout(PkChannelMediaFragment media) {
        media.restoreLayout();
    }

    /** The expand button over the full-screen video goes back to the upright room. */
    @Override
    protected void onExpandClick() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
