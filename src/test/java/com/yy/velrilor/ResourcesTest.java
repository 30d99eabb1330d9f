package com.yy.velrilor;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The resources that aapt compiled reach the app under Robolectric, under each R package. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appNameResolvesThroughEachRPackage() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Velrilor", context.getString(R.string.app_name));
        assertEquals(R.string.app_name, com.yy.a.velrilor.R.string.app_name);
    }
}
