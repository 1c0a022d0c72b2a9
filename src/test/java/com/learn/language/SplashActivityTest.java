/*
 * Robolectric tests of how SplashActivity hands off to MainActivity and of the "consent" extra it
 * passes. Each test builds the activity, gives it window focus and advances the main looper five
 * seconds. It then reads the next intent the splash started. The extra depends on network state
 * and on the first-launch and show-consents flags stored in AppPrefs. launch() holds the shared
 * steps for the tests that only check the intent.
 */
package com.learn.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.learn.language.misc.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstLaunchOfflineOpensMainOnceWithoutConsentDialog() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the device looks offline to the splash.
        shadowOf(cm).setActiveNetworkInfo(null);

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.windowFocusChanged(true);
        // Five seconds of looper time lets any delayed work the splash posted run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Offline on first launch, consent is "0", so MainActivity shows no consent dialog.
        assertEquals("0", started.getStringExtra("consent"));
        // A second read returns null, so MainActivity was started once only.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void onlineConsentAsksMainToShowTheDialogUntilAChoiceIsStored() {
        // With default prefs (first launch, no stored choice) and Robolectric's default network,
        // the splash asks for the dialog with "1".
        assertEquals("1", launch().getStringExtra("consent"));
    }

    @Test
    public void storedConsentSkipsTheInterstitialThatNeverLoaded() {
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        // A launch that is not the first, with no consent left to show, stands for a learner who
        // already chose.
        prefs.setFirstLaunch(false);
        prefs.setShowConsents(false);
        Intent started = launch();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("0", started.getStringExtra("consent"));
    }

    /**
     * Repeats the focus and five-second idle of the offline test and returns only the first
     * started intent.
     */
    private static Intent launch() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shadowOf(controller.get()).getNextStartedActivity();
    }
}
