/*
 * Form screen where the user edits nickname, sex, birth date, birth time and birth location, then
 * saves them as a profile update plus a separate call request through CallViewModel. The nickname
 * and location come back from other activities through onActivityResult, while the date and time
 * come from picker dialogs that write straight into the birth fields and the text views. Three
 * LiveData observers feed results back: user info refills the form, star results fill time and
 * location or report failure, and profile update responses confirm or reject the save. A save
 * finishes the screen only after both the profile response and a star result with mode 0 have
 * arrived while saveRequested is set. Either one failing resets saveRequested and shows a failure
 * toast.
 */
package com.yy.a.velrilor.call.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.call.viewmodel.CallViewModel;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.login.event.UserInfoMapEvent;
import com.yy.a.velrilor.basesdk.login.event.ResponseBytesEvent;
import com.yy.app.velrilor.basesdk.call.model.StarParam;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.a.velrilor.mine.activity.EditTextActivity;
import com.yy.a.velrilor.mine.activity.ProfileActivity;
import com.yy.core.velrilor.frameworks.utils.AgeUtils;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.RegionUtils;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.velrilor.utils.StatusBarUtils;
import com.yy.a.velrilor.widget.dialog.BaseDialog;
import com.yy.a.velrilor.widget.dialog.DatePickerDialogV2;
import com.yy.a.velrilor.widget.dialog.TimePickerDialog;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * The presenter field from BaseFragmentActivity is replaced in onCreate by the activity-scoped
 * CallViewModel.
 */
public class AstrolabeCallEditProfileActivity extends BaseFragmentActivity<CallViewModel> {

    @BindView(R.id.name_edit_content)
    TextView nameEditContent;

    @BindView(R.id.rb_sex_male)
    RadioButton rbSexMale;

    @BindView(R.id.rb_sex_female)
    RadioButton rbSexFemale;

    @BindView(R.id.birth_edit_content)
    TextView birthEditContent;

    @BindView(R.id.birth_location_content)
    TextView birthLocationContent;

    @BindView(R.id.birth_time_content)
    TextView birthTimeContent;

    /**
     * Only read by reportSaveResult: -1 at start and after a non-zero star mode, and 0 when a
     * mode-0 star result arrives with no save pending.
     */
    private int astrolabeResult = -1;
    private String province;
    private String city;
    /**
     * -1 means no birth date is known yet; saveProfile refuses to save while birthYear is not
     * positive.
     */
    private int birthYear = -1;
    private int birthMonth = -1;
    private int birthDay = -1;

    /**
     * Start as -1 but are overwritten with the current clock time in setupActionBar, so the time
     * picker never opens at -1.
     */
    private int birthHour = -1;
    private int birthMinute = -1;
    private int birthSecond = -1;

    /**
     * Flags for the two-part save: saveRequested is set at the end of saveProfile, and
     * profileSaved and astrolabeReady record which of the two confirmations has arrived; finish
     * runs when the second one arrives.
     */
    private boolean saveRequested = false;
    private boolean profileSaved = false;
    private boolean astrolabeReady = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setupActionBar and canLockScreen, which both use presenter.
        presenter = ViewModelProviders.of(this).get(CallViewModel.class);

        StatusBarUtils.setTransparent(this);
        setContentView(R.layout.activity_astrolabe_edit_profile);
        // Binding must happen before setupActionBar, because showUserInfo writes into the bound
        // text views and radio buttons.
        ButterKnife.bind(this);
        setupActionBar();
        canLockScreen();
    }

    @OnClick({R.id.rl_button_back_container,
            R.id.button_save,
            R.id.name_edit_content,
            R.id.birth_edit_content,
            R.id.birth_time_content,
            R.id.birth_location_content
    })
    public void onViewClicked(View view) {
        // Each id here must also appear in the @OnClick list, or its clicks never reach this
        // switch.
        switch (view.getId()) {
            case R.id.rl_button_back_container:
                finish();
                break;

            case R.id.button_save:
                saveProfile();
                break;
            case R.id.name_edit_content:
                birthYearNameEdit();
                break;
            case R.id.birth_edit_content:
                showBirthDatePicker();
                break;
            case R.id.birth_time_content:
                showBirthTimePicker();
                break;
            case R.id.birth_location_content:
                openCityPicker();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes match the ones passed in birthYearNameEdit (101) and openCityPicker (102);
        // other codes, or a cancelled result, are ignored.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            String content = data.getStringExtra("input");
            onNameEdited(content);
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            // The picker returns the ids as strings; they are parsed to ints and turned into names
            // by onCityPicked.
            String provinceId = data.getStringExtra("province_id");
            String cityId = data.getStringExtra("city_id");
            onCityPicked(Integer.valueOf(provinceId), Integer.valueOf(cityId));
        }
    }

    /**
     * Prepares the form: it calls hangUp on the presenter, fills the fields from the cached user
     * info when there is one, loads region data for name lookups, and seeds the birth time.
     */
    private void setupActionBar() {

        presenter.hangUp();

        // get user info
        UserInfo self = presenter.getUserInfo();
        if (self != null) {
            showUserInfo(self);
        }
        // Region names are needed by onCityPicked, so they are loaded once here if not already
        // present.
        if (!RegionUtils.isLoaded()) {
            RegionUtils.loadRegions(this);
        }

        // default time
        birthHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        birthMinute = Calendar.getInstance().get(Calendar.MINUTE);
        birthSecond = Calendar.getInstance().get(Calendar.SECOND);
    }

    private void canLockScreen() {
        // Registers the three observers, tied to this activity's lifecycle, so callbacks stop
        // after destruction; each raw Observer casts the value to the type its LiveData carries.
        presenter.getCallStateLive().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object object) {
                onStarChanged((StarParam) object);
            }

            public void onStarChanged(@Nullable StarParam starParam) {
                if (starParam != null) {
                    showNoticeDialog(starParam);
                }
            }
        });

        presenter.getCallInfoLive().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object object) {
                onUserInfoMapChanged((UserInfoMapEvent) object);
            }

            public void onUserInfoMapChanged(@Nullable UserInfoMapEvent event) {
                // A null event or an empty map leaves the form as it is.
                if (event == null || CollectionUtils.isEmpty(event.userInfos)) {
                    return;
                }

                // Only the entry whose key equals presenter.getUid() refills the form; others are
                // skipped and the loop stops at the first match.
                long callUserId = presenter.getUid();
                for (Map.Entry<Long, UserInfo> userInfo : event.userInfos.entrySet()) {
                    if (userInfo.getKey() != callUserId) {
                        continue;
                    }

                    showUserInfo(userInfo.getValue());
                    break;
                }
            }
        });

        // Profile update responses; a null value is ignored, so only real responses reach
        // onModifyInfoEvent.
        presenter.getUserLive().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object responseBytesEvent) {
                onResponseChanged((ResponseBytesEvent) responseBytesEvent);
            }

            public void onResponseChanged(@Nullable ResponseBytesEvent responseBytesEvent) {
                if (responseBytesEvent != null) {
                    onModifyInfoEvent(responseBytesEvent);
                }
            }
        });
    }

    /**
     * Gender value 0 checks female and any other value checks male, matching saveProfile, which
     * sends 0 unless male is checked.
     */
    private void showUserInfo(UserInfo userInfo) {
        nameEditContent.setText(userInfo.nickName);
        if (userInfo.gender.getValue() == 0) {
            rbSexFemale.setChecked(true);
        } else {
            rbSexMale.setChecked(true);
        }
        birthEditContent.setText(formatBirthDate(userInfo.birthday));
    }

    /**
     * Besides producing the label, this also sets birthYear, birthMonth and birthDay, which are
     * what saveProfile and the date picker use.
     */
    private String formatBirthDate(String birth) {
        if (CollectionUtils.isEmpty((CharSequence) birth)) {
            return "";
        }

        // If parseBirthday returns {1995, 3, 7}, the fields become 1995, 3 and 7, and the label is
        // "1995-3-7" with no zero padding.
        int[] ymd = ProfileActivity.parseBirthday(birth);
        birthYear = ymd[0];
        birthMonth = ymd[1];
        birthDay = ymd[2];
        return ymd[0] + "-" + ymd[1] + "-" + ymd[2];
    }

    /**
     * Handles a star result: mode 0 fills time and location and may complete a pending save, and
     * any other mode resets them and fails a pending save.
     */
    private void showNoticeDialog(StarParam starParam) {

        Logger.info("AstrolabeCallEditProfile", "updateAstrolabeInfo: ret = %d", starParam.mode);
        if (starParam.mode == 0) {
            if (CollectionUtils.isEmpty((CharSequence) starParam.star.birth)) {
                Logger.error("AstrolabeCallEditProfile", "updateAstrolabeInfo error reason : birth is empty!");
            } else {
                // The birth string is split on spaces and its second part is shown as the time,
                // matching saveProfile, which sends the date, a space, then the time text; without
                // a second part the time label is left unchanged.
                String[] birth = starParam.star.birth.split(" ");
                if (birth.length >= 2) {
                    birthTimeContent.setText(birth[1]);
                }
            }

            province = starParam.star.province;
            city = starParam.star.city;
            birthLocationContent.setText(String.format(Locale.ENGLISH, "%s %s", province, city));
            // During a save this is the star half of the confirmation; finish happens here only if
            // the profile response already came back.
            if (saveRequested) {
                astrolabeReady = true;
                if (profileSaved) {
                    reportSaveResult();
                    finish();
                }
            } else {
                // With no save pending, this records a success for the next reportSaveResult.
                astrolabeResult = 0;
            }
        } else {
            astrolabeResult = -1;

            // Shows the held birth time, for example 8, 5 and 0 as "08:05:00".
            birthTimeContent.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d",
                            birthHour, birthMinute, birthSecond));

            province = "";
            city = "";
            birthLocationContent.setText(String.format(Locale.ENGLISH, "%s %s", province, city));

            // Clearing saveRequested stops a later profile response from finishing the screen for
            // this save.
            if (saveRequested) {
                saveRequested = false;
                Toast.makeText(getHostActivity(), R.string.astrolabe_save_profile_fail,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void birthYearNameEdit() {
        String from = "";
        String content = nameEditContent.getText().toString();
        // Passes the current nickname and request code 101, so the edited text comes back through
        // onActivityResult to onNameEdited.
        EditTextActivity.start(getHostActivity(), from, content, 20, 101, false);
    }

    private void onNameEdited(String name) {
        nameEditContent.setText(name);
    }

    private void openCityPicker() {
        ActivityNavigator.openSetSite(getHostActivity(), 102);
    }

    /**
     * Looks up names from the numeric ids in the region data loaded in setupActionBar, and shows
     * them as "province city".
     */
    private void onCityPicked(int provinceId, int cityId) {
        province = RegionUtils.getProvinceName(provinceId);
        city = RegionUtils.getCityName(provinceId, cityId);
        birthLocationContent
                .setText(String.format(Locale.ENGLISH, "%s %s", province, city));
    }

    private void showBirthDatePicker() {
        DatePickerDialogV2.Builder builder = new DatePickerDialogV2.Builder();
        builder.setWidth(LayoutParams.MATCH_PARENT);

        // Opens on the held date, which is -1 for each part when no birthday has been loaded; a
        // pick updates the fields and the label, for example 1995, 3, 7 as "1995-3-7".
        builder.setCurYear(birthYear)
                .setCurMonth(birthMonth)
                .setCurDay(birthDay)
                .setDatePickedListener(new DatePickerDialogV2.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(int year, int month, int dayOfMonth) {
                        birthYear = year;
                        birthMonth = month;
                        birthDay = dayOfMonth;
                        birthEditContent.setText(
                                String.format(Locale.ENGLISH, "%d-%d-%d",
                                        birthYear, birthMonth, birthDay));
                    }
                });
        DialogControl.INSTANCE.show(builder.build(DatePickerDialogV2.class));
    }

    private void showBirthTimePicker() {
        TimePickerDialog dialog = new BaseDialog.Builder().setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setWidth(LayoutParams.MATCH_PARENT)
                .build(TimePickerDialog.class);
        // Opens on the held time, the current clock time unless a pick has changed it.
        dialog.setTime(birthHour, birthMinute, birthSecond);
        dialog.setOnTimePickedListener(new TimePickerDialog.OnTimePickedListener() {
            @Override
            public void onTimePicked(int hour, int minute, int second) {
                birthHour = hour;
                birthMinute = minute;
                birthSecond = second;
                birthTimeContent.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", birthHour, birthMinute, birthSecond));
            }
        });
        DialogControl.INSTANCE.show(dialog);
    }

    private void saveProfile() {

        // Builds a yyyyMMdd string for the age check, for example 1995, 3, 7 as "19950307"; an
        // unset year or an age under 18 stops the save with a toast.
        if (birthYear <= 0 || AgeUtils.getAgeFromBirthDay(
                String.format(Locale.ENGLISH, "%04d%02d%02d", birthYear, birthMonth, birthDay)) < 18) {
            Toast
                    .makeText(getHostActivity(), ResourceUtil.getString3(R.string.astrolabe_save_profile_age_limited),
                            Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        final String nickName = nameEditContent.getText().toString();
        final String birth = ResourceUtil
                .getFormattedString(R.string.str_birth_format, birthYear, birthMonth, birthDay);
        // Sex is 1 for male and 0 otherwise for the profile update, but startCall gets sex + 1, so
        // it receives 2 or 1.
        int sex = rbSexMale.isChecked() ? 1 : 0;

        // save new info
        presenter.updateUserInfo(nickName, birth, String.valueOf(sex));

        final String astrolabeBirth = ResourceUtil
                .getFormattedString(R.string.astrolabe_birth_format, birthYear, birthMonth, birthDay);
        // The time part is taken from the label text, so the text birthTimeContent is showing is
        // what gets sent.
        final String fullBirth = astrolabeBirth + " " + birthTimeContent.getText().toString();
        presenter.startCall(fullBirth, province, city, sex + 1);
        Logger.info("AstrolabeCallEditProfile",
                "saveInfo: nick = %s, date = %s, sex = %d, birth = %s, province = %s, city = %s",
                nickName, astrolabeBirth, sex, fullBirth, province, city);

        // Set after both requests are sent; from here on the observers treat their results as
        // answers to this save.
        saveRequested = true;
    }

    private void onModifyInfoEvent(ResponseBytesEvent rsp) {
        Logger.info("AstrolabeCallEditProfile", "onModifyIndividualInfoEvent: code = %d", rsp.code);
        // Code 1 is handled as success: the user info is requested again, and during a save the
        // profile half is marked done.
        if (rsp.code == 1) {
            presenter.requestMyUserInfo();
            if (saveRequested) {
                profileSaved = true;
                if (astrolabeReady) {
                    reportSaveResult();
                    finish();
                }
            }
        } else {
            // do not change astrolabe result
            saveRequested = false;
            Toast
                    .makeText(getHostActivity(), R.string.astrolabe_save_profile_fail, Toast.LENGTH_SHORT).show();
        }
    }

    private void reportSaveResult() {
        if (astrolabeResult == -1) {
            HiidoReporter.reportEventWithValue("", "");
        } else {
            HiidoReporter.reportEventWithValue("", "");
        }
    }
}
