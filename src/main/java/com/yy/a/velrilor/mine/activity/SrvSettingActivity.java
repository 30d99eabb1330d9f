/*
 * Lets a tester choose environment settings with radio groups and gift-tendency fields. Values are
 * loaded from the file returned by SrvConfig.getConfigFile on every resume and handed to
 * SrvConfig.saveConfig when Save is pressed. Each radio listener writes 0 or 1 into its matching
 * int field, the restore methods set the groups from those fields, and showPropValues copies four
 * numeric fields into their edit boxes. The screen also offers debug shortcuts: opening
 * TestWebApiActivity, storing a bundle id and module name in the RnTestPre preference store, and a
 * button that throws. Because onResume reloads the file, unsaved radio changes are replaced
 * whenever the screen returns.
 */
package com.yy.a.velrilor.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;

import com.yy.velrilor.R;
import com.yy.velrilor.TestWebApiActivity;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.appmodel.sdk.util.PreferenceStore;
import com.yy.a.velrilor.listeners.SdkStarter;
import com.yy.a.velrilor.mine.config.SrvConfig;
import com.yy.velrilor.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 环境相关配置的界面
 */
public class SrvSettingActivity extends BaseFragmentActivity {
    /**
     * Each environment field holds 0 or 1 as set by its radio listener, with 0 paired to the
     * product button. loadSettings may store any other integer found in the file.
     */
    private int appIdEnv = 0;
    private int httpEnv = 0;
    /**
     * serverEnv has no radio group on this screen, so the value read by loadSettings goes back to
     * saveConfig unchanged; it stays 0 if the file lacks the key.
     */
    private int serverEnv = 0;
    private int imEnv = 0;
    private int pushEnv = 0;
    private int abtestEnv = 0;
    private int giftTendencyEnv = 0;
    /**
     * These four numbers only fill the edit boxes in showPropValues; saveSettings sends the boxes'
     * current text, not these fields.
     */
    private int propId;
    private int expensivePropCount;
    private int cheapPropCount;
    private int yyLevel;
    private RadioGroup appIdRadioGroup;
    private RadioGroup httpRadioGroup;
    private RadioGroup abtestRadioGroup;
    private RadioGroup imRadioGroup;
    private RadioGroup pushRadioGroup;
    private RadioGroup giftTendencyRadioGroup;
    private EditText propIdEdit;
    private EditText expensiveCountEdit;
    private EditText cheapCountEdit;
    private EditText yyLevelEdit;
    private Button saveButton;
    /**
     * Preference store named RnTestPre that keeps the bundle id and module name typed below
     * between visits.
     */
    private PreferenceStore rnPrefs;
    private EditText bundleIdEdit, moduleNameEdit;
    private EditText jumpUrlEdit;
    private TextView abtestResultView;
    private TextView abtestResultView2;

    /**
     * Opens this screen from the given context with no extras.
     */
    public static void start(Context from) {
        from.startActivity(new Intent(from, SrvSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srv_setting);

        appIdRadioGroup = (RadioGroup) findViewById(R.id.srv_radio_group_appId);
        // Unknown ids, including -1 when the group is cleared, map to 0 just like the product
        // button; the other groups below follow the same rule.
        appIdRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.srv_appId_product:
                        appIdEnv = 0;
                        break;
                    case R.id.srv_appId_dev:
                        appIdEnv = 1;
                        break;
                    default:
                        appIdEnv = 0;
                        break;
                }
            }
        });
        httpRadioGroup = (RadioGroup) findViewById(R.id.srv_radio_group_http);
        httpRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.srv_http_product:
                        httpEnv = 0;
                        break;
                    case R.id.srv_http_dev:
                        httpEnv = 1;
                        break;
                    default:
                        httpEnv = 0;
                        break;
                }
            }
        });
        imRadioGroup = (RadioGroup) findViewById(R.id.im_radio_group_http);
        imRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.im_product:
                        imEnv = 0;
                        break;
                    case R.id.im_dev:
                        imEnv = 1;
                        break;
                    default:
                        imEnv = 0;
                        break;
                }
            }
        });

        pushRadioGroup = (RadioGroup) findViewById(R.id.push_radio_group_http);
        pushRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.push_product:
                        pushEnv = 0;
                        break;
                    case R.id.push_dev:
                        pushEnv = 1;
                        break;
                    default:
                        pushEnv = 0;
                        break;
                }
            }
        });

        abtestRadioGroup = (RadioGroup) findViewById(R.id.abtest_radio_group_http);
        abtestRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.abtest_product:
                        abtestEnv = 0;
                        break;
                    case R.id.abtest_dev:
                        abtestEnv = 1;
                        break;
                    default:
                        abtestEnv = 0;
                        break;
                }
            }
        });

        // rb_gift_tendency_0 maps to 0 and rb_gift_tendency_1 to 1; loadSettings reads this value
        // back from GIFT_TENDENCY_ENV.
        giftTendencyRadioGroup = (RadioGroup) findViewById(R.id.rg_gift_tendency);
        giftTendencyRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_gift_tendency_0:
                        giftTendencyEnv = 0;
                        break;
                    case R.id.rb_gift_tendency_1:
                        giftTendencyEnv = 1;
                        break;
                    default:
                        giftTendencyEnv = 0;
                        break;
                }
            }
        });

        // On resume showPropValues fills these boxes, and saveSettings reads them as trimmed text;
        // nothing here checks that they hold numbers.
        propIdEdit = (EditText) findViewById(R.id.et_prop_id);
        expensiveCountEdit = (EditText) findViewById(R.id.et_expensive_count);
        cheapCountEdit = (EditText) findViewById(R.id.et_cheap_count);
        yyLevelEdit = (EditText) findViewById(R.id.et_yy_level);

        saveButton = (Button) findViewById(R.id.srv_setting_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
            }
        });

        // Calls SdkStarter.start() and then opens TestWebApiActivity with no extras; the second
        // test button below does exactly the same.
        findViewById(R.id.button_goto_webapi_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkStarter.start();
                Intent intent = new Intent(getHostActivity(), TestWebApiActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.button_goto_webapi_test2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkStarter.start();
                Intent intent = new Intent(getHostActivity(), TestWebApiActivity.class);
                startActivity(intent);
            }
        });

        // The two boxes are prefilled from RnTestPre, defaulting to 0 and index when nothing has
        // been stored yet.
        rnPrefs = new PreferenceStore(getHostActivity(), "RnTestPre");
        bundleIdEdit = (EditText) findViewById(R.id.et_bundle_id);
        moduleNameEdit = (EditText) findViewById(R.id.et_model_name);
        bundleIdEdit.setText(rnPrefs.getString("key_rn_test_bundle_id", "0"));
        moduleNameEdit.setText(rnPrefs.getString("key_rn_test_module_name", "index"));
        // Stores both values only when neither is empty as judged by CollectionUtils.isEmpty;
        // otherwise it shows a toast and stores nothing.
        findViewById(R.id.start_rn_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bundleId = bundleIdEdit.getText().toString();
                String moduleName = moduleNameEdit.getText().toString();
                if (!CollectionUtils.isEmpty(bundleId) && !CollectionUtils.isEmpty(moduleName)) {
                    rnPrefs.putString("key_rn_test_bundle_id", bundleId);
                    rnPrefs.putString("key_rn_test_module_name", moduleName);
                } else {
                    Toast.makeText(getHostActivity(), "pluginId 或 module 为空！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        jumpUrlEdit = (EditText) findViewById(R.id.et_jump_url);
        // Opens TestWebApiActivity with the typed text under the key_url extra; an empty box sends
        // an empty string.
        findViewById(R.id.start_web_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = jumpUrlEdit.getText().toString();
                Intent intent = new Intent(getHostActivity(), TestWebApiActivity.class);
                intent.putExtra("key_url", url);
                startActivity(intent);
            }
        });

        // Integer.parseInt on an empty string throws NumberFormatException, and nothing here
        // catches it, so tapping this button ends the app with that exception.
        findViewById(R.id.start_crash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer.parseInt("");
            }
        });

        findViewById(R.id.btn_abtest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.btn_abtest1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.btn_abtest2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        abtestResultView = (TextView) findViewById(R.id.tv_abtest_result);
        abtestResultView2 = (TextView) findViewById(R.id.tv_abtest_result2);
    }

    /**
     * Reloading here rather than in onCreate makes the screen match the file each time it becomes
     * visible, including after returning from TestWebApiActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadSettings();
    }

    /**
     * When getConfigFile returns null nothing is read, and the current field values are pushed to
     * the views unchanged.
     */
    private void loadSettings() {
        File config = SrvConfig.getConfigFile(getApplicationContext());
        if (config != null) {
            Properties prop = new Properties();
            // try-with-resources closes the stream even when load fails; an IOException is logged
            // and the fields keep their previous values.
            try (FileInputStream in = new FileInputStream(config)) {
                prop.load(in);
                // Parsing runs in order, and one bad value stops the rest. For example, if imEnv
                // holds abc, appIdEnv, httpEnv and serverEnv take the file's values while imEnv
                // and every later field keep what they had. Missing keys default to 0.
                try {
                    appIdEnv = Integer.parseInt(prop
                            .getProperty("SvcAppIdEnv", "0"));
                    httpEnv = Integer.parseInt(prop
                            .getProperty("httpHostEnv", "0"));
                    serverEnv = Integer.parseInt(prop
                            .getProperty("serverEnv", "0"));
                    imEnv = Integer.parseInt(prop
                            .getProperty("imEnv", "0"));
                    pushEnv = Integer.parseInt(prop
                            .getProperty("pushEnv", "0"));
                    abtestEnv = Integer.parseInt(prop
                            .getProperty("abtestEnv", "0"));
                    giftTendencyEnv = Integer.parseInt(prop
                            .getProperty("GIFT_TENDENCY_ENV", "0"));
                    propId = Integer.parseInt(prop.getProperty("GIFT_TENDENDY_PROP_ID", "0"));
                    expensivePropCount = Integer.parseInt(prop.getProperty("GIFT_TENDENCY_EXPENSIVE_PROP_COUNT", "0"));
                    cheapPropCount = Integer.parseInt(prop.getProperty("GIFT_TENDENCY_CHEAP_PROP_COUNT", "0"));
                    yyLevel = Integer.parseInt(prop.getProperty("CUSTOM_YY_LEVEL", "0"));
                } catch (NumberFormatException e) {
                    Logger.info(this, e);
                }
            } catch (IOException e) {
                Logger.info(this, e);
            }
        }

        // The views are refreshed even after a logged read or parse failure, so they match
        // whatever the fields now hold.
        restoreAppIdSelection();
        restoreHttpSelection();
        restoreImSelection();
        restorePushSelection();
        restoreAbtestSelection();
        restoreGiftTendencySelection();
        showPropValues();
    }

    /**
     * Maps 1 to the dev button, and 0 or any other value, such as 2 from a hand-edited file, to
     * the product button; the other restore methods apply the same rule to their groups.
     */
    private void restoreHttpSelection() {
        switch (httpEnv) {
            case 0:
                httpRadioGroup.check(R.id.srv_http_product);
                break;
            case 1:
                httpRadioGroup.check(R.id.srv_http_dev);
                break;
            default:
                httpRadioGroup.check(R.id.srv_http_product);
                break;
        }
    }

    private void restoreAppIdSelection() {
        switch (appIdEnv) {
            case 0:
                appIdRadioGroup.check(R.id.srv_appId_product);
                break;
            case 1:
                appIdRadioGroup.check(R.id.srv_appId_dev);
                break;
            default:
                appIdRadioGroup.check(R.id.srv_appId_product);
                break;
        }
    }

    private void restoreImSelection() {
        switch (imEnv) {
            case 0:
                imRadioGroup.check(R.id.im_product);
                break;
            case 1:
                imRadioGroup.check(R.id.im_dev);
                break;
            default:
                imRadioGroup.check(R.id.im_product);
                break;
        }
    }

    private void restorePushSelection() {
        switch (pushEnv) {
            case 0:
                pushRadioGroup.check(R.id.push_product);
                break;
            case 1:
                pushRadioGroup.check(R.id.push_dev);
                break;
            default:
                pushRadioGroup.check(R.id.push_product);
                break;
        }
    }

    private void restoreAbtestSelection() {
        switch (abtestEnv) {
            case 0:
                abtestRadioGroup.check(R.id.abtest_product);
                break;
            case 1:
                abtestRadioGroup.check(R.id.abtest_dev);
                break;
            default:
                abtestRadioGroup.check(R.id.abtest_product);
                break;
        }
    }

    /**
     * Selects rb_gift_tendency_1 for 1 and rb_gift_tendency_0 for every other value.
     */
    private void restoreGiftTendencySelection() {
        switch (giftTendencyEnv) {
            case 0:
                giftTendencyRadioGroup.check(R.id.rb_gift_tendency_0);
                break;
            case 1:
                giftTendencyRadioGroup.check(R.id.rb_gift_tendency_1);
                break;
            default:
                giftTendencyRadioGroup.check(R.id.rb_gift_tendency_0);
                break;
        }
    }

    /**
     * String.valueOf shows 0 for fields never loaded, so this method never leaves a box empty.
     */
    private void showPropValues() {
        propIdEdit.setText(String.valueOf(propId));
        expensiveCountEdit.setText(String.valueOf(expensivePropCount));
        cheapCountEdit.setText(String.valueOf(cheapPropCount));
        yyLevelEdit.setText(String.valueOf(yyLevel));
    }

    /**
     * Sends the six radio-backed values, serverEnv as loaded, and the four boxes' trimmed text to
     * SrvConfig.saveConfig; the success toast appears as soon as saveConfig returns.
     */
    private void saveSettings() {
        SrvConfig.saveConfig(getApplicationContext(), appIdEnv, httpEnv,
                serverEnv, imEnv, pushEnv, abtestEnv, giftTendencyEnv,
                propIdEdit.getText().toString().trim(),
                expensiveCountEdit.getText().toString().trim(),
                cheapCountEdit.getText().toString().trim(),
                yyLevelEdit.getText().toString().trim());
        ToastUtil.showLongToastRes(this, R.string.srv_setting_save_success);

    }
}
