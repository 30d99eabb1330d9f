package com.yy.velrilor;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.yy.a.velrilor.app.inst.AppInstance;
import com.yy.a.velrilor.mine.config.SrvConfig;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import standin.http.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Application under Robolectric (which takes "Test" + the manifest's class): each test is a
 * fresh process, so the process-wide start count begins at 0; the server config points the app at
 * the test hosts and the HTTP stand-in answers them.
 */
public class TestVelrilorApp extends VelrilorApp {

    @Override
    public void onCreate() {
        AppInstance.sInstanceCount = 0;
        // A device always has a native library folder; Robolectric's package has none.
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName())
                .applicationInfo.nativeLibraryDir = getFilesDir().getPath();
        // A device always lists the app's own task while an Activity of it runs; Robolectric lists none.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 1;
        shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // A device's VM calls itself Dalvik, and Retrofit picks Android's main-thread callbacks from
        // that name, once per process.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new retrofit2.Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
        File config = new File(SrvConfig.getConfigPath(this));
        config.getParentFile().mkdirs();
        try {
            Files.copy(new File("../stubs/standin/http/srvconfig.properties").toPath(), config.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            StandInServer.start();
            // A device hands explicit broadcasts to the manifest's receivers; Robolectric only to
            // registered ones.
            for (ActivityInfo receiver : getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_RECEIVERS).receivers) {
                registerReceiver((BroadcastReceiver) Class.forName(receiver.name).getConstructor().newInstance(),
                        new IntentFilter(), RECEIVER_NOT_EXPORTED);
            }
        } catch (IOException | ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
