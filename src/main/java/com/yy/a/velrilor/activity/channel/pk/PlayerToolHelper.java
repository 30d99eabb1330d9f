package com.yy.a.velrilor.activity.channel.pk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.a.velrilor.R;
import com.yy.appmodel.AppManager;

/**
 * The older PK room's player tools: the channel's video pause toggle and the turn button
 * (portrait / landscape). The one tool row moves into each layout's container when the device
 * turns; it hides 5 s after it was shown or used, and a tap on its place shows it again.
 */
public class PlayerToolHelper {
    private static final int HIDE_DELAY_MS = 5000;

    private final Activity activity;
    private final View toolView;
    private final ImageView pauseButton;
    private final ImageView turnButton;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideTools = new Runnable() {
        @Override
        public void run() {
            toolView.setVisibility(View.INVISIBLE);
        }
    };
    private boolean landscape;

    public PlayerToolHelper(Activity activity, ViewGroup container) {
        this.activity = activity;
        toolView = LayoutInflater.from(activity).inflate(R.layout.layout_pk_player_tools, container, false);
        pauseButton = (ImageView) toolView.findViewById(R.id.iv_player_pause);
        turnButton = (ImageView) toolView.findViewById(R.id.iv_player_turn);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.INSTANCE.getChannelMediaManager().toggleChannelPause();
                showTools();
            }
        });
        turnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerToolHelper.this.activity.setRequestedOrientation(landscape
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        attach(container, false);
    }

    /** Moves the tools into container (the new layout's), showing the turn button for landscape or portrait. */
    public void attach(ViewGroup container, boolean landscape) {
        this.landscape = landscape;
        if (toolView.getParent() != null) {
            ((ViewGroup) toolView.getParent()).removeView(toolView);
        }
        container.addView(toolView);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTools();
            }
        });
        turnButton.setImageResource(landscape ? R.drawable.ic_portrait_screen : R.drawable.fullscreen);
        showTools();
    }

    /** The pause state may have changed while the room was away: the tools show it again. */
    public void onResume() {
        showTools();
    }

    public void onPause() {
        handler.removeCallbacks(hideTools);
    }

    private void showTools() {
        pauseButton.setImageResource(AppManager.INSTANCE.getChannelManager().isPaused() ? R.drawable.ic_play : R.drawable.ic_pause);
        toolView.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideTools);
        handler.postDelayed(hideTools, HIDE_DELAY_MS);
    }
}
