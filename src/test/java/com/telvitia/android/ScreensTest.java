/*
 * Reads the activities the manifest declares, builds each one in the app's package with
 * Robolectric through create, start and resume, and checks that it has a window. Every activity
 * gets the same extras, mode "lk" and the pages server URL, so screens that read them at start
 * find values. The final count is the number of app activities expected to open.
 */
package com.telvitia.android;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Every activity that the manifest declares opens with its layout and resources.
 */
public class ScreensTest extends AppTestBase {

    @Test
    public void everyManifestActivityOpens() throws Exception {
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        int opened = 0;
        for (ActivityInfo info : activities) {
            // Activities from libraries that the manifest also lists are skipped.
            if (!info.name.startsWith("com.telvitia.android")) continue;
            Intent intent = new Intent().putExtra("or_act_mode", "lk").putExtra("or_act_url", pages.baseUrl());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
            assertNotNull(info.name, Robolectric.buildActivity(cls, intent).setup().get().getWindow().getDecorView());
            opened++;
        }
        // Twelve app activities must open, so an activity that the package filter misses changes
        // the count.
        org.junit.Assert.assertEquals(12, opened);
    }
}
