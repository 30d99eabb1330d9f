package com.yy.a.velrilor.update;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.yy.app.velrilor.main.MainPageActivity;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;
import com.yy.yyappupdate.AppUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check the app's start sets up: the main page's check shows the update the update
 * stand-in offers, whose confirm downloads the package into the update path and opens the
 * installer on it; with no update offered a check shows no dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateManagerTest {

    private static UpdateDialog shown(MainPageActivity main) {
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UpdateDialog)
                .map(f -> (UpdateDialog) f).findFirst().orElse(null);
    }

    @Test
    public void offeredUpdateShowsItsDialogAndDownloadsNoOfferNoDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.start();
        File apk = new File(app.getCacheDir(), "velrilor-2.apk");
        Files.write(apk.toPath(), new byte[100_000]);
        AppUpdateService.INSTANCE.offerUpdate("Version 2: faster rooms", apk);

        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        UpdateDialog dialog = shown(main);
        assertEquals("Version 2: faster rooms",
                ((TextView) dialog.getView().findViewById(R.id.update_dialog_content)).getText().toString());
        shadowOf(app).clearNextStartedActivities();
        dialog.getView().findViewById(R.id.update_dialog_confirm).performClick();
        Intent install = null;
        for (int i = 0; i < 200 && install == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        File downloaded = new File(install.getData().getPath());
        assertTrue(downloaded.getPath().contains("yypkUpdate"));
        assertEquals(apk.length(), downloaded.length());

        AppUpdateService.INSTANCE.offerUpdate(null, null);
        AppUpdateManager.instance.checkForUpdate();
        assertFalse("no offer, no dialog", shown(main) != null);
    }
}
