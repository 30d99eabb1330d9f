/*
 * Displays and edits the signed-in user's profile. onCreate makes sure RegionHelper is
 * initialized, builds the gender and photo-source items, then initViews binds views and listeners.
 * onResume, and onImUpdateUserInfoAck for the user's own uid, store the BuddyInfo and call
 * finishIfPaused, which fills every field. Name and signature edits go out as single-field
 * UpdateInfo requests. A picked portrait returns through onActivityResult and is uploaded behind a
 * progress dialog, which the success and fail callbacks dismiss. Dialogs are shown through the
 * audio manager's showDialog.
 */
package com.yy.client.velrilor.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.appmodel.AppLoginManager;
import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.appmodel.sdk.util.StringUtils2;
import com.yy.appmodel.util.BitmapUtils;
import com.yy.appmodel.util.DateUtils;
import com.yy.appmodel.util.LogUtil;
import com.yy.appmodel.util.RegionHelper;
import com.yy.androidlib.widget.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.activity.photo.SelectPhotoActivity;
import com.yy.a.velrilor.activity.photo.TakePhotoActivity;
import com.yy.velrilor.util.ImageLoader;
import com.yy.app.velrilor.widget.preference.EditTextPreferenceView;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.widget.dialog.ContextMenuDialog;
import com.yy.androidlib.widget.dialog.DatePickerDialog;
import com.yy.androidlib.widget.dialog.SingleChoiceDialog;
import com.yy.androidlib.widget.preference.ImagePreferenceView;
import com.yy.androidlib.widget.preference.TextPreferenceView;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的个人界面
 */
public class ProfileActivity extends BaseFragmentActivity implements
        ImCallback.ImUpdateMyInfoAckCallback, ImCallback.ImUpdateMyPortraitResultCallback {

    /**
     * Request codes passed to startPhotoActivity. onActivityResult acts only on
     * REQUEST_PICK_PORTRAIT.
     */
    public static final int REQUEST_TAKE_PHOTO = 1;

    public static final int REQUEST_PICK_PORTRAIT = 2;

    public static final String EXTRA_CROP = "crop";
    /**
     * These values are also the positions of the items in photoMenuItems, so the indexed adds in
     * onCreate must keep this order.
     */
    private static final int SOURCE_TAKE_PHOTO = 0;
    private static final int SOURCE_SELECT_PHOTO = 1;
    @InjectBean
    AppLoginManager userModel;
    private EditTextPreferenceView nickNamePref;
    private TextPreferenceView idPref;
    private EditTextPreferenceView signaturePref;
    private ImagePreferenceView portraitPref;
    private TextView genderView;
    private TextView birthdayView;
    private TextView regionView;
    private TextView firstTabLabel;
    private TextView secondTabLabel;
    private ImageView secondTabIcon;
    private ImageView firstTabIcon;
    private TypeInfo.BuddyInfo buddyInfo;

    private List<SingleChoiceDialog.Item> genderItems = new ArrayList<SingleChoiceDialog.Item>();

    List<ContextMenuDialog.Item> photoMenuItems = new ArrayList<ContextMenuDialog.Item>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done once, because finishIfPaused later reads the region name from RegionHelper.
        if (!RegionHelper.isInitialized())
            RegionHelper.init(getPageActivity());

        // Each item pairs a gender value with its label, so showGenderPicker can preselect by
        // value.
        genderItems.add(new GenderItem(TypeInfo.Gender.MALE.getValue(), getString(R
                .string.text_gender_male)));
        genderItems.add(new GenderItem(TypeInfo.Gender.FEMALE.getValue(), getString(R
                .string.text_gender_female)));

        photoMenuItems.add(SOURCE_TAKE_PHOTO, new ContextMenuDialog.Item(getString(R.string
                .text_photo_menu_item_take_photo)));
        photoMenuItems.add(SOURCE_SELECT_PHOTO, new ContextMenuDialog.Item(getString(R.string
                .text_photo_menu_item_select_photo)));

        initViews();
    }

    /**
     * Sends an UpdateInfo with only the nickname set.
     */
    private void saveNickName(String nickName) {
        SelfInfoModel.UpdateInfo updateInfo = new SelfInfoModel.UpdateInfo();
        updateInfo.updateNickName(nickName);
        AppManager.INSTANCE.getSettingsManager().updateMyInfo(updateInfo);
    }

    void saveSignature(String signature) {
        SelfInfoModel.UpdateInfo updateInfo = new SelfInfoModel.UpdateInfo();
        updateInfo.updateSignature(signature);
        AppManager.INSTANCE.getSettingsManager().updateMyInfo(updateInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the settings manager or its buddy info is missing, the views keep their earlier
        // content until an info ack arrives.
        if (AppManager.INSTANCE.getSettingsManager() != null && AppManager.INSTANCE.getSettingsManager().getMyBuddyInfo() != null) {
            buddyInfo = AppManager.INSTANCE.getSettingsManager().getMyBuddyInfo();
            finishIfPaused();
        }
    }

    private void finishIfPaused() {
        String url = "";
        String portraitUrl = AppManager.INSTANCE.getSettingsManager().getMyPortraitUrl();
        // An empty own-portrait URL falls back to the URL derived from buddyInfo.
        if (portraitUrl.equals("")) {
            portraitUrl = AppManager.INSTANCE.getSettingsManager().getPortraitUrl(buddyInfo);
            url = portraitUrl;
        } else {
            url = portraitUrl;
        }
        ImageLoader.loadPortrait(portraitPref.getValueView(), url);
        nickNamePref.setValue(buddyInfo.userInfo.baseInfo.nick);
        idPref.setValue(String.valueOf(buddyInfo.userInfo.imId));
        signaturePref.setValue(buddyInfo.userInfo.signature);
        String gender;
        // Any gender other than FEMALE is shown with the male label.
        if (buddyInfo.userInfo.baseInfo.gender == TypeInfo.Gender.FEMALE) {
            gender = getString(R.string.text_gender_female);
        } else {
            gender = getString(R.string.text_gender_male);
        }
        genderView.setText(gender);
        // The birthday comes from SelfInfoModel, not from buddyInfo.
        String birthday = formatBirthday(SelfInfoModel.birthday());
        birthdayView.setText(birthday);
        regionView.setText(RegionHelper.getRegionName(getPageActivity()));
    }

    private void initViews() {
        setContentView(R.layout.activity_profile);


        portraitPref = (ImagePreferenceView) findViewById(R.id
                .profile_portrait);
        nickNamePref = (EditTextPreferenceView) findViewById(R.id.profile_nick_name);
        idPref = (TextPreferenceView) findViewById(R.id
                .profile_id);
        signaturePref = (EditTextPreferenceView) findViewById(R.id.profile_signature);
        genderView = (TextView) findViewById(R.id.profile_gender_value);
        birthdayView = (TextView) findViewById(R.id.profile_birthday_view);
        regionView = (TextView) findViewById(R.id.profile_region_view);
        firstTabLabel = (TextView) findViewById(R.id.profile_label_online_tab);
        secondTabLabel = (TextView) findViewById(R.id.profile_label_offline_tab);
        firstTabIcon = (ImageView) findViewById(R.id.profile_icon_label_toggled_online);
        secondTabIcon = (ImageView) findViewById(R.id.profile_icon_label_toggled_offline);
        View offline = findViewById(R.id.profile_label_offline);
        View online = findViewById(R.id.profile_label_online);

        // Highlights the online or offline label from the login state before any listeners are
        // attached.
        refreshPortraitState();

        offline.setOnClickListener(new HideOnlineStatusListener(this));
        online.setOnClickListener(new ProfileSwitchLoginListener(this));
        portraitPref.setOnClickListener(new ProfileToggleListener(this));

        findViewById(R.id.profile_logout).setOnClickListener(new ProfileExitListener(this));

        nickNamePref.setOnPreferenceChangeListener(new ProfilePreferenceForwarder(this));

        idPref.setOnClickListener(new ProfileOpenClickListener(this));

        signaturePref.setOnPreferenceChangeListener(new ProfilePreferenceSaver(this));

        findViewById(R.id.profile_gender).setOnClickListener(new ProfileFirstClickListener(this));

        findViewById(R.id.profile_birthday).setOnClickListener(new ProfileSecondClickListener(this));

        findViewById(R.id.profile_region).setOnClickListener(new ProfileOpenListener(this));

    }

    private void showPhotoMenu(final boolean crop) {
        ContextMenuDialog.Builder builder = new ContextMenuDialog.Builder();
        builder.setTitle(getString(R.string.text_dialog_title_change_portrait));
        builder.setItems(photoMenuItems);
        // The crop flag is captured in the item listener for use when a source is chosen.
        builder.setItemClick(new ContextMenuItemClickListener(this, crop));
        ContextMenuDialog dialog = builder.build(ContextMenuDialog.class);
        AppManager.INSTANCE.getAudioManager().showDialog(this, dialog);
    }

    void startPhotoActivity(int source, boolean crop, int requestCode) {
        Intent intent = null;
        // A source other than the two known values returns without starting anything.
        if (source == SOURCE_TAKE_PHOTO) {
            intent = new Intent(getPageActivity(), TakePhotoActivity.class);
        } else if (source == SOURCE_SELECT_PHOTO) {
            intent = new Intent(getPageActivity(), SelectPhotoActivity.class);
        }
        if (intent == null) {
            return;
        }
        intent.putExtra(EXTRA_CROP, crop);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageData) {
        super.onActivityResult(requestCode, resultCode, imageData);
        // Non-OK results are ignored. Within OK, only REQUEST_PICK_PORTRAIT is handled, and its
        // path is read from the "selectedImages" extra.
        switch (resultCode) {
            case RESULT_OK: {
                switch (requestCode) {

                    case REQUEST_PICK_PORTRAIT: {
                        String path = imageData.getStringExtra("selectedImages");
                        if (!BitmapUtils.isValidImage(path)) {
                            LogUtil.errorFormat(this, "%s is not a valid portrait file, do not upload", path);
                            // An invalid image is only logged. No progress dialog is shown and no
                            // upload starts.
                            break;
                        }
                        // The dialog opens before the upload and is closed by
                        // onUpdateMyPortraitSuccess or onUpdateMyPortraitFail.
                        AppManager.INSTANCE.getAudioManager().showProgressDialog(this, R.string.text_hint_updating_portrait);
                        AppManager.INSTANCE.getSettingsManager().uploadPortrait(path);
                    }
                }
            }
        }

    }

    void showBirthdayPicker() {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder();
        // Uses the same three parsed fields that formatBirthday joins with dashes.
        int[] birthdayInfo = DateUtils.parseDateToFields(SelfInfoModel.birthday());
        builder.setDate(birthdayInfo[0], birthdayInfo[1], birthdayInfo[2]);
        DatePickerDialog pickerDialog = builder.build(DatePickerDialog.class);

        pickerDialog.setOnDateSetListener(new BirthdayPickListener(this));
        AppManager.INSTANCE.getAudioManager().showDialog(this, pickerDialog);
    }

    void showGenderPicker() {
        // Stays 0, the first item, when buddyInfo is null or no item's value matches the user's
        // gender.
        int choice = 0;
        for (int i = 0; i < genderItems.size(); i++) {
            if (buddyInfo != null && ((GenderItem) genderItems.get(i)).getGenderValue() == buddyInfo.userInfo.baseInfo.gender.getValue()) {
                choice = i;
                break;
            }
        }
        SingleChoiceDialog.Builder builder = new SingleChoiceDialog.Builder();
        builder.setTitle(getString(R.string.text_dialog_title_choose_gender));
        builder.setItems(genderItems);
        builder.setCheckMark(R.drawable.radio_btn_checked_holo_black);
        builder.setChoice(choice);
        builder.setItemClick(new GenderChooseListener(this));
        SingleChoiceDialog dialog = builder.build(SingleChoiceDialog.class);
        AppManager.INSTANCE.getAudioManager().showDialog(this, dialog);
    }

    /**
     * Called when offline. It shows the offline icon, colors the offline label orange and resets
     * the online label.
     */
    void selectFirstTab() {
        secondTabIcon.setVisibility(View.VISIBLE);
        firstTabIcon.setVisibility(View.GONE);
        secondTabLabel.setTextColor(getResources().getColor(com.yy.androidlib.widget.R.color.orange));
        firstTabLabel.setTextColor(getResources().getColor(R.color.label_normal_text_color));
    }

    /**
     * Called when online. It shows the online icon, colors the online label orange and resets the
     * offline label.
     */
    void selectSecondTab() {
        secondTabIcon.setVisibility(View.GONE);
        firstTabIcon.setVisibility(View.VISIBLE);
        firstTabLabel.setTextColor(getResources().getColor(com.yy.androidlib.widget.R.color.orange));
        secondTabLabel.setTextColor(getResources().getColor(R.color.label_normal_text_color));
    }

    private void refreshPortraitState() {
        if (userModel.isOffline()) {
            selectFirstTab();
        } else {
            selectSecondTab();
        }
    }

    private String formatBirthday(String birthday) {
        String birthdayStr;
        // An empty birthday shows as blank. Otherwise the fields are joined without zero padding,
        // so fields 1990, 5 and 3 give "1990-5-3".
        if (StringUtils2.isEmpty(birthday)) {
            birthdayStr = "";
        } else {
            int[] birthdayInfo = DateUtils.parseDateToFields(birthday);
            birthdayStr = new StringBuilder()
                    .append(birthdayInfo[0]).append('-')
                    .append(birthdayInfo[1]).append('-')
                    .append(birthdayInfo[2]).toString();
        }
        return birthdayStr;
    }

    @Override
    public void onImUpdateUserInfoAck(TypeInfo.BuddyInfo buddyInfo) {
        // Acks for other users are ignored.
        if (buddyInfo.userInfo.baseInfo.uid == userModel.getUid()) {
            this.buddyInfo = buddyInfo;
            finishIfPaused();
        }
    }

    @Override
    public void onUpdateMyPortraitSuccess() {
        AppManager.INSTANCE.getAudioManager().dismissProgressDialog();
        // Reloads the portrait from the settings manager's own URL, which the upload is expected
        // to have updated.
        ImageLoader.loadPortrait(portraitPref.getValueView(), AppManager.INSTANCE.getSettingsManager().getMyPortraitUrl());
    }

    @Override
    public void onUpdateMyPortraitFail() {
        AppManager.INSTANCE.getAudioManager().dismissProgressDialog();
        ToastUtil.showResource(this, R.string.text_hint_update_portrait_failed);
    }

    /**
     * Carries the numeric gender value alongside the label shown in the dialog.
     */
    static class GenderItem extends SingleChoiceDialog.Item {
        private int genderValue;

        public GenderItem(int genderValue, String genderText) {
            super(genderText);
            this.genderValue = genderValue;
        }

        public int getGenderValue() {
            return genderValue;
        }
    }
}
