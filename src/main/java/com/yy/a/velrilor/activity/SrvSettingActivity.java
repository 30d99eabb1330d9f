/*
 * Lets the user pick normal (0) or test (1) for three environment settings: the service app id,
 * the HTTP host and the server. Each radio group's listener copies its checked button into an int
 * field. onResume reloads the fields from the EnvConfig properties file and checks the matching
 * radios. The save button writes all three fields through EnvConfig and shows the
 * system_need_restart message.
 */
package com.yy.a.velrilor.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.yy.appmodel.util.EnvConfig;
import com.yy.a.velrilor.R;
import com.yy.a.widget.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class SrvSettingActivity extends BaseFragmentActivity {

    private RadioGroup svcAppIdGroup;
    private RadioGroup httpHostGroup;
    private RadioGroup serverGroup;
    private Button saveButton;

    /**
     * Each field holds 0 or 1; any unknown checked id maps back to 0.
     */
    private int svcAppIdEnv = 0;
    private int httpHostEnv = 0;
    private int serverEnv = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_srv_setting);
        svcAppIdGroup = (RadioGroup) findViewById(R.id.svc_appid_group);
        // When code checks a different radio, these listeners fire too and store the value that
        // radio stands for.
        svcAppIdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.svc_normal_radio:
                        svcAppIdEnv = 0;
                        break;
                    case R.id.svc_test_radio:
                        svcAppIdEnv = 1;
                        break;
                    default:
                        svcAppIdEnv = 0;
                }
            }
        });

        httpHostGroup = (RadioGroup) findViewById(R.id.httphost_group);
        httpHostGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.httphost_normal_radio:
                        httpHostEnv = 0;
                        break;
                    case R.id.httphost_test_radio:
                        httpHostEnv = 1;
                        break;

                    default:
                        httpHostEnv = 0;
                }
            }
        });

        serverGroup = (RadioGroup) findViewById(R.id.server_group);
        serverGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.server_normal_radio:
                        serverEnv = 0;
                        break;
                    case R.id.server_test_radio:
                        serverEnv = 1;
                        break;

                    default:
                        serverEnv = 0;
                }
            }
        });
        saveButton = (Button) findViewById(R.id.save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume, values loaded from an existing config file overwrite selections that
        // were changed but not saved.
        loadSettings();
    }

    private void loadSettings() {
        File file = EnvConfig.getConfigFile(getApplicationContext());
        // Without a config file, the fields keep their current values (0 on first start) and only
        // the radios are updated.
        if (file != null) {
            Properties properties = new Properties();
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                properties.load(in);
                // Keys are read in order, so a non-number stops parsing at that key: earlier
                // fields keep the loaded values and later ones keep their previous values. Missing
                // keys default to 0.
                try {
                    svcAppIdEnv = Integer.parseInt(properties.getProperty("SvcAppIdEnv", "0"));
                    httpHostEnv = Integer.parseInt(properties.getProperty("httpHostEnv", "0"));
                    serverEnv = Integer.parseInt(properties.getProperty("serverEnv", "0"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                // An unreadable file is only logged; the radios are still checked from whatever
                // the fields hold.
                e.printStackTrace();
            } finally {
                // The stream is closed in finally whether or not loading failed.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Must run after the fields are loaded, since each check method selects its radio from its
        // field.
        checkSvcAppIdRadio();
        checkHttpHostRadio();
        checkServerRadio();
    }

    private void checkServerRadio() {
        switch (serverEnv){
            case 0:
                serverGroup.check(R.id.server_normal_radio);
                break;
            case 1:
                serverGroup.check(R.id.server_test_radio);
                break;
            // Values other than 0 and 1, for example 2 from a hand-edited file, select the normal
            // radio, whose listener then resets the field to 0.
            default:
                serverGroup.check(R.id.server_normal_radio);
        }
    }

    private void checkHttpHostRadio() {
        switch (httpHostEnv){
            case 0:
                httpHostGroup.check(R.id.httphost_normal_radio);
                break;
            case 1:
                httpHostGroup.check(R.id.httphost_test_radio);
                break;
            default:
                httpHostGroup.check(R.id.httphost_normal_radio);
        }
    }

    private void checkSvcAppIdRadio() {
        switch (svcAppIdEnv){
            case 0:
                svcAppIdGroup.check(R.id.svc_normal_radio);
                break;
            case 1:
                svcAppIdGroup.check(R.id.svc_test_radio);
                break;
            default:
                svcAppIdGroup.check(R.id.svc_normal_radio);
        }
    }

    private void saveSettings() {
        // Writes the three current field values in one call, then shows the system_need_restart
        // toast.
        EnvConfig.saveEnv(getApplicationContext(), svcAppIdEnv, httpHostEnv, serverEnv);
        ToastUtil.show(getPageActivity(), R.string.system_need_restart);
    }
}
