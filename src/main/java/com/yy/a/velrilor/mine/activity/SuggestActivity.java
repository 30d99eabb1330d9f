/*
 * Collects a suggestion of 5 to 500 characters, flushes the klog service, zips the log files on a
 * background executor and sends the text and zip through AppConfigService.uploadFeedbackFile.
 * Submission starts from the options-menu item and goes through PermissionHelper. If permissions
 * had to be requested, it resumes in onPerminssionGrant, so the text is kept in suggestionText for
 * that later path. One second after the upload is queued, the spinner is dismissed, a thank-you
 * toast appears and the activity finishes, whatever the upload's outcome.
 */
package com.yy.a.velrilor.mine.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.a.velrilor.basesdk.config.AppConfigService;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.logs.LogFiles;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.AppInfoUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;
import com.yy.core.velrilor.frameworks.utils.ZipUtils;
import com.yy.a.velrilor.mine.marker.Marker;
import com.yy.a.velrilor.permission.PermissionHelper;

import java.io.File;

import pub.devrel.easypermissions.AfterPermissionGranted;

import tv.athena.klog.api.IKLogFlush;
import tv.athena.klog.api.ILogService;

public class SuggestActivity extends BaseFragmentActivity implements Marker {
    private EditText suggestionEdit;
    private ProgressDialog progressDialog;
    private CheckBox uploadLogCheckBox;

    /**
     * Set when submit is tapped; onPerminssionGrant and the upload task both read it, and the task
     * sends this field rather than the method parameter.
     */
    private String suggestionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.str_setting_suggestion));
        setContentView(R.layout.activity_suggestion);
        initViews();
    }

    private void initViews() {
        suggestionEdit = (EditText) findViewById(R.id.et_suggestion);
        uploadLogCheckBox = (CheckBox) findViewById(R.id.cb_upload_log);
        // Starts checked when Wi-Fi is connected at creation time.
        uploadLogCheckBox.setChecked(
                NetworkUtils2.isWifiConnected());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The only item uses Menu.NONE (0) as its id, which is the case onOptionsItemSelected
        // matches.
        menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.str_submit).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case Menu.NONE:
                Logger.debug(this, "-- submit --");
                suggestionText = suggestionEdit.getText().toString();
                int length = suggestionText.length();
                // Bounds are inclusive: 5 and 500 characters pass, while 4 or 501 show a toast and
                // fall through to the superclass. Length counts UTF-16 chars.
                if (length < 5) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.str_input_exceed_min, 5),
                            Toast.LENGTH_SHORT).show();
                    return super.onOptionsItemSelected(item);
                } else if (length > 500) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.str_input_exceed_max, 500),
                            Toast.LENGTH_SHORT).show();
                    return super.onOptionsItemSelected(item);
                }

                // If permissions are missing they are requested, and submission waits for
                // onPerminssionGrant instead of running now.
                if (PermissionHelper.hasPermissions(this)) {
                    submitSuggestion(suggestionText);
                } else {
                    PermissionHelper.requestPermissions(SuggestActivity.this, null);
                }
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * EasyPermissions calls this once permissions for request code 2306 are granted; it reuses the
     * text stored when submit was tapped.
     */
    @AfterPermissionGranted(2306)
    public void onPerminssionGrant() {
        submitSuggestion(suggestionText);
    }

    private void submitSuggestion(final String suggestContent) {
        showProgressDialog();
        // The upload starts from the flush callback whatever its boolean result, so the zip is
        // built only after the flush reports back.
        ILogService logService = tv.athena.core.a.Axis.Companion.getService(ILogService.class);
        logService.flush(new IKLogFlush() {
            @Override
            public void callback(boolean b) {
                Logger.info("SuggestActivity", "klog flush result=%s", b);
                uploadLogs();
            }
        });
    }

    private void uploadLogs() {

        /** 把zip文件用于接口底层上传 */
        SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String logPath = LogFiles.getLogFilePath();
                    String[] paths = LogFiles.listLogFiles();
                    // Swaps the log file's extension for .zip, so /logs/app.txt becomes
                    // /logs/app.zip. A path with no dot makes substring throw, which the catch
                    // below logs.
                    String zipPath = logPath.substring(0, logPath.lastIndexOf(".")) + ".zip";
                    ZipUtils.zip(paths, zipPath);
                    File file = new File(zipPath);

                    // Components are looked up by numeric id; if either is null no upload is made
                    // and the zip is left on disk.
                    AppConfigService appConfigService = ComMgrImpl.getInstance().getComponentById(7, AppConfigService.class);
                    SdkContext sdkContext = ComMgrImpl.getInstance().getComponentById(0, SdkContext.class);
                    // Both outcomes recompute the same zip path and delete the file, so the
                    // archive is removed after success or failure alike.
                    ErrorAwareCallback<Boolean> uploadSuggestCallback = new ErrorAwareCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isSuccess) {
                            Logger.info("uploadSuggest", "uploadSuggest SUCCESS");
                            String logPath = LogFiles.getLogFilePath();
                            String zipPath = logPath.substring(0, logPath.lastIndexOf(".")) + ".zip";
                            File tempfile = new File(zipPath);
                            if (tempfile.exists()) tempfile.delete();
                        }

                        @Override
                        public void onError(int requestId, String s) {
                            Logger.error("uploadSuggest", "uploadSuggest FAIL reason = %s", s);
                            String logPath = LogFiles.getLogFilePath();
                            String zipPath = logPath.substring(0, logPath.lastIndexOf(".")) + ".zip";
                            File tempfile = new File(zipPath);
                            if (tempfile.exists()) tempfile.delete();
                        }
                    };
                    if (appConfigService != null && sdkContext != null)
                        appConfigService.uploadFeedbackFile(suggestionText, file,
                                AppInfoUtils.getVersionName(sdkContext.getApplicationContext()),
                                uploadSuggestCallback);
                } catch (Exception e) {
                    Logger.info("uploadSuggest", e);
                }
            }
        });


        // Runs on the main executor one second after the background task is queued and does not
        // wait for the upload, so the screen closes even if the upload is still running or has
        // failed.
        SchedulerProvider.getInstance().getMainExecutor().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Any exception from dismiss is only logged, so the toast and finish still run.
                if (progressDialog != null) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        Logger.info("SuggestActivity", e);
                    }
                }
                Toast.makeText(getApplicationContext(), getString(R.string.thx_for_suggestion),
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        }, 1000L);
    }

    private void showProgressDialog() {
        // The dialog is created once and reused. The back key cancels it and finishes the
        // activity, while taps outside do not.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getHostActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.buddy_adding));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    SuggestActivity.this.finish();
                }
            });
        }
        progressDialog.show();
    }
}
