/*
 * A WebViewActivity for the shake-gift page. It adds a menu entry that opens the gift record
 * screen and plays shake sounds when the page sends native commands. It also calls the page's
 * setStatus script on pause and resume, so the page can tell whether the activity is in the
 * foreground.
 */
package com.yy.a.velrilor.web;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.velrilor.utils.ActivityNavigator;

public class PkShakeWebViewActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the id matched in onOptionsItemSelected below.
        MenuItem record = menu.add(0, 1, 0, R.string.shake_gift_record);
        record.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
                | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                ActivityNavigator.openPkGiftShake(this);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean handleNativeCommand(String cmd, String para) {
        // The parent's commands are checked first. share_link is then consumed without any action,
        // and any other unknown command returns false.
        if (super.handleNativeCommand(cmd, para)) {
            return true;
        } else if ("share_link".equals(cmd)) {
            return true;
        } else if ("play_shake_mp3".equals(cmd)) {
            playSound(R.raw.shake);
            return true;
        } else if ("play_shake_result_mp3".equals(cmd)) {
            playSound(R.raw.shake_result);
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // setStatus(0) on pause and setStatus(1) on resume tell the page's script that it is
        // hidden or visible again.
        loadPage("javascript:setStatus(0)");
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadPage("javascript:setStatus(1)");
    }

    private void playSound(int resid) {
        // Each call creates its own player, so sounds can overlap. create returns null when the
        // resource cannot be prepared, and then nothing plays.
        final MediaPlayer mp = MediaPlayer.create(this, resid);
        if (mp == null) return;
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // No reference to the player is kept elsewhere, so releasing it here is the point
                // where each finished player is freed.
                mp.release();
            }
        });

        try {
            mp.start();
        } catch (IllegalStateException ie) {
            Logger.debug("PkShakeWebViewActivity", "PkShakeWebViewActivity::playMp3 exception :%s", ie.toString());
        }
    }
}
