package com.yy.velrilor.host;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Method;

/**
 * Android's job scheduler as a device runs it: work enqueued for a JobIntentService is handed to
 * that service (Robolectric's scheduler only records the job), on the main looper.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class ShadowRunningJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        int result = super.enqueue(job, work);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Service service = Robolectric.buildService(
                        Class.forName(job.getService().getClassName()).asSubclass(Service.class)).create().get();
                Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, work.getIntent());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        return result;
    }
}
