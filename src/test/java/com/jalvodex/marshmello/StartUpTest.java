/*
 * Builds the launcher activity straight from the manifest's launch intent, without Host, and
 * checks that it is SplashScreenActivity with its progress bar and that App is the running
 * application.
 */
package com.jalvodex.marshmello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void launcherOpensSplashScreen() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals(app, App.getInstance());
        // The class comes from the manifest's launcher entry rather than being named here, so a
        // changed launcher shows up in this test.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());

        // setup takes the activity through create, start, resume and visible, so its layout views
        // exist.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        assertTrue(splash instanceof SplashScreenActivity);
        View progressBar = splash.findViewById(R.id.progressBar);
        assertNotNull(progressBar);
    }
}
