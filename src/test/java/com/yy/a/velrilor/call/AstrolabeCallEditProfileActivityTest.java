package com.yy.a.velrilor.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.service.ServiceConnector;
import com.yy.a.velrilor.basesdk.service.protocol.LiveResponsePacket;
import com.yy.a.velrilor.call.profile.AstrolabeCallEditProfileActivity;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.a.velrilor.mine.activity.SetSiteActivity;
import com.yy.app.velrilor.main.MainPageActivity;
import com.yy.core.velrilor.frameworks.utils.VersionUtils;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import static com.yy.velrilor.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The call profile edit screen shows the birth date, time and place picked in its pickers, and
 * saving sends them to the astrolabe service through the call service (component 106), which keeps them.
 * Opened from the call tab's "Edit info", the saved profile (astrolabe info and user info both
 * answered) closes the screen, the call screen shows the sign and the user info gives the nick typed.
 * Saving with no birth date kept or picked is refused with the age tip.
 */
@RunWith(RobolectricTestRunner.class)
public class AstrolabeCallEditProfileActivityTest {

    @Test
    public void pickedBirthShowsAndSaveSendsIt() throws Exception {
        AppStart.start();
        AppStart.signIn("alice");
        // The call service's astrolabe info (48) answers what was saved.
        AtomicReference<JSONObject> sent = new AtomicReference<>();
        ComMgrImpl.getInstance().getComponentById(2, ServiceConnector.class).registerDataListener((appId, uri, data) -> {
            LiveResponsePacket packet = new LiveResponsePacket();
            packet.unmarshall(data);
            if (uri == 0x121 && packet.getType() == 48 && packet.text.contains("star_info")) {
                try {
                    sent.set(new JSONObject(packet.text));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            return false;
        });

        AstrolabeCallEditProfileActivity edit = Robolectric.buildActivity(AstrolabeCallEditProfileActivity.class).setup().get();
        edit.findViewById(R.id.birth_edit_content).performClick();
        ensure(edit);
        int year = Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR) - 80;
        assertEquals(year + "-1-1", ((TextView) edit.findViewById(R.id.birth_edit_content)).getText().toString());

        edit.findViewById(R.id.birth_time_content).performClick();
        ensure(edit);
        String time = ((TextView) edit.findViewById(R.id.birth_time_content)).getText().toString();
        assertTrue(time, time.matches("\\d\\d:\\d\\d:\\d\\d"));

        edit.findViewById(R.id.birth_location_content).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        SetSiteActivity site = Robolectric.buildActivity(SetSiteActivity.class, pick).setup().get();
        ListView list = site.findViewById(R.id.lv_provice);
        list.getAdapter().getView(19, null, list).findViewById(R.id.ll_site_container).performClick();
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_site_container).performClick();
        shadowOf(edit).receiveResult(pick, shadowOf(site).getResultCode(), shadowOf(site).getResultIntent());
        assertEquals("广东 广州", ((TextView) edit.findViewById(R.id.birth_location_content)).getText().toString());

        edit.findViewById(R.id.button_save).performClick();
        waitFor(() -> sent.get() != null);
        JSONObject star = sent.get().getJSONObject("star_info");
        assertEquals(year + "-1-1 " + time, star.getString("birth"));
        assertEquals("广东", star.getString("province"));
        assertEquals("广州", star.getString("city"));
    }

    @Test
    public void savedProfileClosesAndKeepsNick() throws Exception {
        AstrolabeCallMainActivity call = callMainWithGuide("dora");
        LoginApi login = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        call.guideDialog.getView().findViewById(R.id.btn_edit_info).performClick();
        AstrolabeCallEditProfileActivity edit = Robolectric.buildActivity(AstrolabeCallEditProfileActivity.class,
                shadowOf(call).getNextStartedActivity()).setup().get();

        edit.findViewById(R.id.birth_edit_content).performClick();
        ensure(edit);
        edit.findViewById(R.id.name_edit_content).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("input", "dora95"));
        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.button_save).performClick();
        waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());
        TextView sign = call.findViewById(R.id.tv_my_constellation);
        waitFor(() -> sign.getText().toString().endsWith("摩羯座"));
        assertTrue(sign.getText().toString(), sign.getText().toString().endsWith("摩羯座"));
        waitFor(() -> login.findUserInfo(login.getUid()) != null
                && "dora95".equals(login.findUserInfo(login.getUid()).nickName));
        UserInfo self = login.findUserInfo(login.getUid());
        assertEquals("dora95", self == null ? null : self.nickName);
    }

    @Test
    public void guideBackgroundDrawsOnNewerDevices() throws Exception {
        AstrolabeCallMainActivity call = callMainWithGuide("gina");
        // The dimmed background with the hole cut out draws on a device of API 28 or newer, where
        // the app's target SDK (34) sets the canvas rules as the framework does at start.
        ReflectionHelpers.callStaticMethod(Canvas.class, "setCompatibilityVersion", ClassParameter.from(int.class, 34));
        try {
            call.guideDialog.getView().findViewById(R.id.guide_background)
                    .draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        } finally {
            ReflectionHelpers.callStaticMethod(Canvas.class, "setCompatibilityVersion", ClassParameter.from(int.class, 0));
        }
    }

    @Test
    public void saveWithNoBirthPickedIsRefused() throws Exception {
        AppStart.start();
        AppStart.signIn("erin");
        AstrolabeCallEditProfileActivity edit = Robolectric.buildActivity(AstrolabeCallEditProfileActivity.class).setup().get();
        edit.findViewById(R.id.button_save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(edit.getString(R.string.astrolabe_save_profile_age_limited), ShadowToast.getTextOfLatestToast());
    }

    /** The call page opened from the main page by a new user, who is guided to "Edit info". */
    private static AstrolabeCallMainActivity callMainWithGuide(String user) throws InterruptedException {
        AppStart.start();
        Context context = RuntimeEnvironment.getApplication();
        AppPrefs.getInstance(context).putBoolean2(
                "YZ_PRIVACY_AGREE_KEY" + VersionUtils.getLocalVersion(context).toVersionString(), true);
        AppStart.signIn(user);
        ActivityController<MainPageActivity> main = Robolectric.buildActivity(MainPageActivity.class).setup();
        main.get().findViewById(R.id.txt_call).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy();
        AstrolabeCallMainActivity call = Robolectric.buildActivity(AstrolabeCallMainActivity.class, intent).setup().get();
        waitFor(() -> call.guideDialog != null && call.guideDialog.getView() != null);
        return call;
    }

    /** Confirms the picker dialog on screen. */
    private static void ensure(Activity activity) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.tv_ensure) != null) {
                f.getView().findViewById(R.id.tv_ensure).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
