package com.yy.a.velrilor.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.yy.a.velrilor.basesdk.im.group.message.GroupSetting;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.channel.ChannelListBean;
import com.yy.a.velrilor.basesdk.pk.event.PkEvent;
import com.yy.a.velrilor.basesdk.pk.event.AnchorListEvent;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.call.AstrolabeCallMainActivity;
import com.yy.a.velrilor.call.matching.AstrolabeMatchingActivity;
import com.yy.a.velrilor.call.profile.AstrolabeCallEditProfileActivity;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.config.channelrecent.ChannelRecentApi;
import com.yy.a.velrilor.config.channelrecent.entity.ChannelRecentEntity;
import com.yy.a.velrilor.login.LoginActivity;
import com.yy.a.velrilor.mine.activity.AccountActivity;
import com.yy.a.velrilor.mine.activity.BuddySettingActivity;
import com.yy.a.velrilor.mine.activity.DetailActivity;
import com.yy.a.velrilor.mine.activity.EditTextActivity;
import com.yy.a.velrilor.mine.activity.MyBalanceActivity;
import com.yy.a.velrilor.mine.activity.MyChannelsActivity;
import com.yy.a.velrilor.mine.activity.MyFollowActivity;
import com.yy.a.velrilor.mine.activity.NotificationSettingActivity;
import com.yy.a.velrilor.mine.activity.PkGiftShakeActivity;
import com.yy.a.velrilor.mine.activity.ProfileActivity;
import com.yy.a.velrilor.mine.activity.RecentChannelActivity;
import com.yy.a.velrilor.mine.activity.SettingActivity;
import com.yy.a.velrilor.mine.activity.SrvSettingActivity;
import com.yy.a.velrilor.mine.activity.SuggestActivity;
import com.yy.a.velrilor.mine.fragment.PkFollowFragment;
import com.yy.a.velrilor.mine.photo.SelectMultiPhotoImplementActivity;
import com.yy.a.velrilor.mine.photo.SelectPhotoActivity;
import com.yy.a.velrilor.mine.photo.TakePhotoActivity;
import com.yy.a.velrilor.mine.viewmodel.PkViewModel;
import com.yy.a.velrilor.mine.viewmodel.RecentViewModel;
import com.yy.a.velrilor.pay.zbsrecharge.ZbsRechargeActivity;
import com.yy.a.velrilor.teenagermode.YZUserPrivacyPermissionSettingActivity;
import com.yy.app.velrilor.basesdk.pk.bean.AnchorId;
import com.yy.app.velrilor.main.MainPageActivity;
import com.yy.client.velrilor.activity.profile.ProfileFragment;
import com.yy.velrilor.AppStart;
import com.yy.velrilor.R;
import com.yy.velrilor.call.history.HistoryCallActivity;
import com.yy.velrilor.utils.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.yy.velrilor.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signed in, each entry of the Mine tab opens its screen, and the screens one step further (the
 * settings' buddy, privacy permission and notification pages, the nick editor, a user's detail, the call history,
 * profile and matching) open too. Signing out on the profile signs out, and Mine's entries then
 * open the login screen. The portrait, picked from the album or taken with the camera, is cropped.
 */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    private static MainPageActivity signedInMine() throws InterruptedException {
        AppStart.start();
        LoginApi login = AppStart.signIn("alice");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class).putExtra("start_tab", 2);
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Clicks the view, checks the screen it starts and opens it. */
    private static Activity click(Activity from, int id, Class<? extends Activity> expected) {
        from.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return open(shadowOf(from).getNextStartedActivity(), expected);
    }

    private static Activity open(Intent intent, Class<? extends Activity> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(expected, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(expected.getSimpleName(), screen.isFinishing());
        assertTrue(expected.getSimpleName(), ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() > 0);
        return screen;
    }

    @Test
    public void mineEntriesOpenTheirScreens() throws Exception {
        MainPageActivity main = signedInMine();
        Object[][] entries = {
                {R.id.rl_header_container, ProfileActivity.class},
                {R.id.tv_my_yb, MyBalanceActivity.class},
                {R.id.tv_zbs_recharge, ZbsRechargeActivity.class},
                {R.id.tv_my_channel, MyChannelsActivity.class},
                {R.id.tv_recent, RecentChannelActivity.class},
                {R.id.rl_my_follow, MyFollowActivity.class},
                {R.id.rl_shake_gift, PkGiftShakeActivity.class},
                {R.id.tv_make_sign, AccountActivity.class},
                {R.id.tv_stanger_chat_test, AstrolabeCallMainActivity.class},
                {R.id.tv_setting, SettingActivity.class},
                {R.id.tv_suggestion, SuggestActivity.class},
                {R.id.tv_srv_setting, SrvSettingActivity.class},
        };
        Activity[] screens = new Activity[entries.length];
        for (int i = 0; i < entries.length; i++) {
            screens[i] = click(main, (Integer) entries[i][0], (Class<? extends Activity>) entries[i][1]);
        }

        click(screens[0], R.id.ll_mine_profile_nick, EditTextActivity.class);
        click(screens[8], R.id.button_history, HistoryCallActivity.class);
        click(screens[8], R.id.iv_my_logo, AstrolabeCallEditProfileActivity.class);
        ActivityNavigator.openAstrolabeMatching(screens[8], 0);
        open(shadowOf(screens[8]).getNextStartedActivity(), AstrolabeMatchingActivity.class);
        click(screens[9], R.id.rl_buddy_validation, BuddySettingActivity.class);
        click(screens[9], R.id.rl_user_privacy_permission, YZUserPrivacyPermissionSettingActivity.class);
        ActivityNavigator.openNotificationSetting(screens[9]);
        open(shadowOf(screens[9]).getNextStartedActivity(), NotificationSettingActivity.class);
        ActivityNavigator.openDetail(main, 3003L);
        open(shadowOf(main).getNextStartedActivity(), DetailActivity.class);
    }

    @Test
    public void profileTabShowsTheGenderNotTheInvisibleState() throws Exception {
        AppStart.start();
        LoginApi login = AppStart.signIn("alice");
        // alice's profile holds no sex, which the user info reads as female; she goes invisible.
        login.setOnlineState(1);
        waitFor(() -> login.findUserInfo(login.getUid()) != null);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProfileFragment tab = ProfileFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ShadowLooper.idleMainLooper();

        assertEquals(R.drawable.female, shadowOf(((ImageView) tab.getView().findViewById(R.id.gender_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void buddyValidationRefusesAnExperienceTooLargeForANumber() throws Exception {
        MainPageActivity main = signedInMine();
        Activity setting = click(main, R.id.tv_setting, SettingActivity.class);
        Activity buddy = click(setting, R.id.rl_buddy_validation, BuddySettingActivity.class);
        buddy.findViewById(R.id.need_much_exp).performClick();
        ((EditText) buddy.findViewById(R.id.input_min_exp)).setText("12345678901");
        buddy.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(buddy.isFinishing());
        assertEquals(buddy.getString(R.string.str_min_exp_cannot_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buddyValidationShowsTheAnswerReviewTheServerHolds() throws Exception {
        MainPageActivity main = signedInMine();
        Activity setting = click(main, R.id.tv_setting, SettingActivity.class);
        Activity buddy = click(setting, R.id.rl_buddy_validation, BuddySettingActivity.class);
        // The server's answer to the setting asked: a question to answer, with review off.
        EventListener bus = ComMgrImpl.getInstance().getComponentById(3, EventListener.class);
        bus.onEvent(new GroupSetting(200, 4, "Who am I?", "alice", 0, false));
        ShadowLooper.idleMainLooper();

        ImageView review = buddy.findViewById(R.id.iv_answer_review_sel);
        assertEquals(R.drawable.icon_checkbox_no, shadowOf(review.getDrawable()).getCreatedFromResId());
    }

    /** Opens a user's detail and waits until it shows the follow state the server gave. */
    private static TextView followButton(MainPageActivity main, long uid, int shown) throws InterruptedException {
        ActivityNavigator.openDetail(main, uid);
        Activity detail = open(shadowOf(main).getNextStartedActivity(), DetailActivity.class);
        TextView button = detail.findViewById(R.id.tv_follow_state);
        waitFor(() -> detail.getString(shown).equals(button.getText().toString()));
        assertEquals(detail.getString(shown), button.getText().toString());
        return button;
    }

    @Test
    public void detailOfAFollowedUserUnfollows() throws Exception {
        MainPageActivity main = signedInMine();
        TextView first = followButton(main, 10001L, R.string.follow);
        first.performClick();
        waitFor(() -> main.getString(R.string.unfollow).equals(first.getText().toString()));

        TextView again = followButton(main, 10001L, R.string.unfollow);
        again.performClick();
        waitFor(() -> main.getString(R.string.follow).equals(again.getText().toString()));
        assertEquals(main.getString(R.string.follow), again.getText().toString());
    }

    @Test
    public void signOutOnTheProfileSignsOut() throws Exception {
        MainPageActivity main = signedInMine();
        Activity profile = click(main, R.id.rl_header_container, ProfileActivity.class);
        profile.findViewById(R.id.tv_mine_profile_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.getWindow().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();

        LoginApi login = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        assertFalse(login.isLoggedIn());
        assertTrue(profile.isFinishing());
        Intent home = shadowOf(profile).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("start_tab", -1));

        main.findViewById(R.id.rl_header_container).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static AnchorId anchor(long uid, long status) {
        AnchorId anchor = new AnchorId();
        anchor.uid = uid;
        anchor.status = status;
        return anchor;
    }

    @Test
    public void pkFollowsListStatusZeroFirstThenByUid() throws Exception {
        MainPageActivity main = signedInMine();
        AppCompatActivity follows = (AppCompatActivity) click(main, R.id.rl_my_follow, MyFollowActivity.class);
        PkFollowFragment fragment = null;
        for (Fragment f : follows.getSupportFragmentManager().getFragments()) {
            if (f instanceof PkFollowFragment) {
                fragment = (PkFollowFragment) f;
            }
        }
        // The two teams hold anchors of status 0, 1 and 2.
        ViewModelProviders.of(fragment).get(PkViewModel.class).getTeamLiveData().setValue(new AnchorListEvent(null,
                Arrays.asList(anchor(5, 2), anchor(3, 1)), Arrays.asList(anchor(9, 0), anchor(1, 1))));
        ShadowLooper.idleMainLooper();

        AdapterView<?> list = fragment.getView().findViewById(R.id.rcv_follow);
        long[] uids = new long[list.getAdapter().getCount()];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = ((AnchorId) list.getAdapter().getItem(i)).uid;
        }
        assertEquals("[9, 1, 3, 5]", Arrays.toString(uids));
    }

    @Test
    public void retriedRecentChannelsShowAPkChannelOnce() throws Exception {
        MainPageActivity main = signedInMine();
        RecentChannelActivity recent = (RecentChannelActivity) click(main, R.id.tv_recent, RecentChannelActivity.class);
        recent.onRetry();
        recent.onRetry();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        AdapterView<?> list = recent.findViewById(R.id.ls_my_channel);
        int before = list.getAdapter().getCount();

        ChannelListBean pkChannel = new ChannelListBean();
        pkChannel.sid = 7;
        pkChannel.userCount = 3;
        ViewModelProviders.of(recent).get(RecentViewModel.class).getPkLiveData().setValue(new PkEvent(Arrays.asList(pkChannel), 3));
        ShadowLooper.idleMainLooper();

        assertEquals(before + 1, list.getAdapter().getCount());
    }

    @Test
    public void recentChannelDeletedIsGoneFromTheStore() throws Exception {
        MainPageActivity main = signedInMine();
        ChannelRecentApi store = ComMgrImpl.getInstance().getComponentById(7, ChannelRecentApi.class);
        visit(store, 8801);
        RecentChannelActivity recent = (RecentChannelActivity) click(main, R.id.tv_recent, RecentChannelActivity.class);
        ChannelListBean row = new ChannelListBean();
        row.sid = 8801;
        recent.onDelete(row);

        List<ChannelRecentEntity>[] stored = new List[1];
        store.getRecentChannels().observeForever(list -> stored[0] = list);
        waitFor(() -> stored[0] != null && stored[0].isEmpty());
        assertEquals(0, stored[0].size());
    }

    @Test
    public void clearedCacheKeepsAChannelVisitedAfterIt() throws Exception {
        MainPageActivity main = signedInMine();
        ChannelRecentApi store = ComMgrImpl.getInstance().getComponentById(7, ChannelRecentApi.class);
        visit(store, 8801);
        Activity setting = click(main, R.id.tv_setting, SettingActivity.class);
        setting.findViewById(R.id.rl_clear_cache).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_positive).performClick();
        List<ChannelRecentEntity>[] stored = new List[1];
        store.getRecentChannels().observeForever(list -> stored[0] = list);
        waitFor(() -> stored[0] != null && stored[0].isEmpty());
        assertEquals(0, stored[0].size());

        visit(store, 8802);
        waitFor(() -> stored[0].size() == 1);
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        assertEquals(1, stored[0].size());
    }

    /** Records a visit to the channel, off the main thread as the rooms do. */
    private static void visit(ChannelRecentApi store, long sid) throws InterruptedException {
        TypeInfo.ChannelInfo visited = new TypeInfo.ChannelInfo();
        visited.sid = sid;
        Thread visit = new Thread(() -> store.recordChannelVisit(visited, ""));
        visit.start();
        visit.join();
    }

    /** The media store of a device holding one picture: its id and path. */
    public static class MediaStoreWithOnePicture extends ContentProvider {
        static String picture;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{1, picture});
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps the portrait, chooses the dialog's item and opens the picker it starts. */
    private static Activity choosePortrait(Activity profile, int item, Class<? extends Activity> expected) {
        profile.findViewById(R.id.ll_mine_profile_portrait).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return open(shadowOf(profile).getNextStartedActivity(), expected);
    }

    /** The picker's crop screen shows the picture; its confirm returns the cropped portrait file. */
    private static void cropAndUse(Activity picker) throws InterruptedException {
        waitFor(() -> picker.findViewById(R.id.civ_preview).getVisibility() == View.VISIBLE);
        picker.findViewById(R.id.btn_cropper_conform).performClick();
        assertTrue(picker.isFinishing());
        assertTrue(new File(shadowOf(picker).getResultIntent().getStringExtra("selectedImages")).length() > 0);
    }

    @Test
    public void portraitFromTheAlbumAndTheCameraIsCropped() throws Exception {
        MainPageActivity main = signedInMine();
        Activity profile = click(main, R.id.rl_header_container, ProfileActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // External storage as a device has it: mounted, with its public folders in it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "cat.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaStoreWithOnePicture.picture = picture.getPath();
        Robolectric.setupContentProvider(MediaStoreWithOnePicture.class, MediaStore.AUTHORITY);

        Activity album = choosePortrait(profile, 1, SelectPhotoActivity.class);
        ShadowActivity.IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
        SelectMultiPhotoImplementActivity grid = (SelectMultiPhotoImplementActivity) open(pick.intent, SelectMultiPhotoImplementActivity.class);
        GridView photos = grid.findViewById(R.id.gv_select_photo);
        waitFor(() -> photos.getCount() == 1);
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.iv_photo).performClick();
        shadowOf(album).receiveResult(pick.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        cropAndUse(album);

        Activity camera = choosePortrait(profile, 0, TakePhotoActivity.class);
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera writes its picture where the intent asks.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(picture.toPath(), new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                output.getLastPathSegment()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        cropAndUse(camera);
    }
}
