package com.yy.a.velrilor.mine.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.base.BaseViewModel;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.LoginUserInfo;
import com.yy.a.velrilor.basesdk.login.event.UserInfoMapEvent;
import com.yy.a.velrilor.basesdk.personal.PersonalCallback;
import com.yy.a.velrilor.basesdk.personal.event.PersonalSettingEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.mine.photo.SelectPhotoActivity;
import com.yy.a.velrilor.mine.photo.TakePhotoActivity;
import com.yy.a.velrilor.utils.dialog.CommonDialog;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.velrilor.R;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.LoginHelper;
import com.yy.velrilor.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * The signed-in user's own profile: portrait, nick, id, gender, birthday, region and signature.
 * The portrait (from the gallery or the camera), the nick and the gender can be changed; the
 * changes go to the personal service (component 6). Signing out is here too.
 */
public class ProfileActivity extends BaseFragmentActivity<BaseViewModel> {

    private static final int REQUEST_PORTRAIT = 1;
    private static final int REQUEST_NICK = 2;

    /**
     * Field keys of a profile update, as the personal service takes them.
     */
    private static final int FIELD_NICK = 2;
    private static final int FIELD_GENDER = 5;

    private ImageView portraitView;
    private TextView nickView;
    private TextView idView;
    private TextView genderView;
    private TextView birthdayView;
    private TextView regionView;
    private TextView signView;

    private LoginApi loginApi;
    private PersonalCallback personalService;
    private final Disposable[] subscriptions = new Disposable[2];

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_profile);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("个人资料");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        portraitView = findViewById(R.id.iv_mine_profile_portrait);
        nickView = findViewById(R.id.tv_mine_profile_nick);
        idView = findViewById(R.id.tv_mine_profile_id);
        genderView = findViewById(R.id.tv_mine_profile_gender);
        birthdayView = findViewById(R.id.tv_mine_profile_birthday);
        regionView = findViewById(R.id.tv_mine_profile_region);
        signView = findViewById(R.id.tv_mine_profile_sign);

        loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        personalService = ComMgrImpl.getInstance().getComponentById(6, PersonalCallback.class);

        findViewById(R.id.ll_mine_profile_portrait).setOnClickListener(v -> choosePortrait());
        findViewById(R.id.ll_mine_profile_nick).setOnClickListener(v -> ActivityNavigator.openEditText(this,
                REQUEST_NICK, "修改昵称", nickView.getText().toString(), 1, 20));
        findViewById(R.id.ll_mine_profile_gender).setOnClickListener(v -> chooseGender());
        findViewById(R.id.tv_mine_profile_logout).setOnClickListener(v -> confirmLogout());

        EventBus eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (eventBus != null) {
            subscriptions[0] = eventBus.subscribe(UserInfoMapEvent.class, event -> {
                if (event.userInfos != null && event.userInfos.containsKey(getUid())) {
                    showUserInfo(event.userInfos.get(getUid()));
                }
            }, true);
            subscriptions[1] = eventBus.subscribe(PersonalSettingEvent.class, event -> {
                ToastUtil.showShortToast(this, event.enabled ? "头像已上传" : "头像上传失败");
                if (event.enabled && personalService != null) {
                    personalService.onUserLoaded(getUid());
                }
            }, true);
        }
        refresh();
    }

    private long getUid() {
        return loginApi != null ? loginApi.getUid() : 0;
    }

    private void refresh() {
        if (loginApi == null || !loginApi.isLoggedIn()) {
            finish();
            return;
        }
        LoginUserInfo loginUserInfo = loginApi.getLoginUserInfo();
        if (loginUserInfo != null) {
            idView.setText(loginUserInfo.yyid);
            nickView.setText(loginUserInfo.ticket);
        }
        UserInfo userInfo = loginApi.findUserInfo(getUid());
        if (userInfo != null) {
            showUserInfo(userInfo);
        } else if (personalService != null) {
            personalService.onUserLoaded(getUid());
        }
    }

    private void showUserInfo(UserInfo info) {
        if (info == null) {
            return;
        }
        ImageLoader2.loadDefaultHead(this, info.getAvatarLogo(), portraitView);
        if (!CollectionUtils.isEmpty((CharSequence) info.nickName)) {
            nickView.setText(info.nickName);
        }
        genderView.setText(info.gender == UserInfo.Gender.Female ? "女"
                : info.gender == UserInfo.Gender.Male ? "男" : "");
        int[] ymd = parseBirthday(info.birthday);
        birthdayView.setText(ymd[0] == 0 ? "" : ymd[0] + "-" + ymd[1] + "-" + ymd[2]);
        StringBuilder region = new StringBuilder();
        for (String part : new String[]{info.area, info.province, info.city}) {
            if (!CollectionUtils.isEmpty((CharSequence) part)) {
                region.append(region.length() > 0 ? " " : "").append(part);
            }
        }
        regionView.setText(region.toString());
        signView.setText(info.sign);
    }

    /**
     * Splits a birthday kept as yyyyMMdd (for example "19900307") into year, month and day;
     * anything else gives zeros.
     */
    public static int[] parseBirthday(String birthday) {
        int[] ymd = new int[3];
        if (birthday != null && birthday.matches("[0-9]{8}")) {
            ymd[0] = Integer.parseInt(birthday.substring(0, 4));
            ymd[1] = Integer.parseInt(birthday.substring(4, 6));
            ymd[2] = Integer.parseInt(birthday.substring(6, 8));
        }
        return ymd;
    }

    public void choosePortrait() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    Class<?> picker = which == 0 ? TakePhotoActivity.class : SelectPhotoActivity.class;
                    startActivityForResult(new Intent(this, picker), REQUEST_PORTRAIT);
                })
                .show();
    }

    private void chooseGender() {
        final UserInfo.Gender[] genders = {UserInfo.Gender.Male, UserInfo.Gender.Female};
        new AlertDialog.Builder(this)
                .setItems(new String[]{"男", "女"}, (dialog, which) ->
                        updateField(FIELD_GENDER, String.valueOf(genders[which].getValue())))
                .show();
    }

    private void updateField(int key, String value) {
        if (personalService == null) {
            return;
        }
        Map<Integer, String> values = new HashMap<>();
        values.put(key, value);
        personalService.updateFields(values);
        if (key == FIELD_NICK) {
            nickView.setText(value);
        } else if (key == FIELD_GENDER) {
            genderView.setText(String.valueOf(UserInfo.Gender.Female.getValue()).equals(value) ? "女" : "男");
        }
    }

    private void confirmLogout() {
        new CommonDialog(this).showOkCancelDialog("确定退出登录吗？", true, new CommonDialog.OnOkCancelListener() {
            @Override
            public void onOk2() {
                if (personalService != null) {
                    personalService.onLogout();
                }
                if (loginApi != null) {
                    loginApi.logout();
                }
                ActivityNavigator.openMainPageTabFlags(ProfileActivity.this, 0);
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PORTRAIT) {
            String path = data.getStringExtra("selectedImages");
            if (!CollectionUtils.isEmpty((CharSequence) path) && personalService != null) {
                ImageLoader2.loadDefaultHead(this, "file://" + path, portraitView);
                personalService.updateField(path, LoginHelper.getAuthToken());
            }
        } else if (requestCode == REQUEST_NICK) {
            String nick = data.getStringExtra("input");
            if (!CollectionUtils.isEmpty((CharSequence) nick)) {
                updateField(FIELD_NICK, nick.trim());
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        EventBus eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (eventBus != null) {
            eventBus.unsubscribe(subscriptions);
        }
        super.onDestroy();
    }
}
