/*
 * Drives the demo splash through its "timeout" extra and checks AdIdSettingView against the "adid"
 * preferences. startSplash idles the looper once, so results that happen at once, such as the load
 * toast or the timeout-0 error, are already there. Outcomes that depend on time need idleFor.
 * assertWentHome checks that the splash is finishing and that the activity it started is
 * AppDummyActivity.
 */
package com.xiaomi.ad.mediation.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.ad.mediation.demo.ui.settings.AdIdSettingView;
import com.xiaomi.ad.mediation.demo.ui.splashad.AppDummyActivity;
import com.xiaomi.ad.mediation.demo.ui.splashad.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DemoTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * idle() runs only tasks that are due now. Delayed ones wait for a later idleFor.
     */
    private ActivityController<SplashActivity> startSplash(int timeout) {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(app, SplashActivity.class).putExtra("timeout", timeout)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so each started activity can be
     * checked only once.
     */
    private void assertWentHome(SplashActivity splash) {
        assertTrue(splash.isFinishing());
        assertEquals(AppDummyActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashGoesHomeWhenTheAdIsDismissedOrAtTheNextResumeWhenPaused() {
        // The ad loads at once and reports ad_loaded, while the 500 ms timeout is still pending.
        SplashActivity splash = startSplash(500).get();
        assertEquals(app.getString(R.string.ad_loaded), ShadowToast.getTextOfLatestToast());
        // Back is ignored while the ad shows: the splash stays until the 500 ms run out.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertWentHome(splash);

        // Paused before the 500 ms pass, the splash waits and goes home only at the next resume.
        ActivityController<SplashActivity> paused = startSplash(500).pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(paused.get().isFinishing());
        paused.resume();
        assertWentHome(paused.get());
    }

    @Test
    public void splashTimeoutShowsTheErrorAndGoesHome() {
        // With a timeout of 0, the error toast and the move home both happen in the first idle.
        SplashActivity splash = startSplash(0).get();
        assertEquals("Ad load error: splash ad timed out", ShadowToast.getTextOfLatestToast());
        assertWentHome(splash);
    }

    @Test
    public void adIdSettingShowsItsTitleAndStoredIdsAndSavesEdits() {
        AdIdSettingView view = new AdIdSettingView(app,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.title, "Native ad id").build());
        assertEquals("Native ad id", ((TextView) view.findViewById(R.id.view_ad_settings_item_title)).getText().toString());
        EditText edit = view.findViewById(R.id.view_ad_settings_edittext);
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences prefs = app.getSharedPreferences("adid", 0);

        // Ids that have never been saved show the defaults: 1 gives the native default and 2 gives
        // the feed default.
        view.setAdId(1);
        assertEquals("YOUR_NATIVE_POS_ID", edit.getText().toString());
        view.setAdId(2);
        assertEquals("YOUR_FEED_POS_ID", edit.getText().toString());
        // Attached after both setAdId calls, so only the edit below is saved, under "feedid", and
        // "nativeid" stays unset.
        view.setChangeListener();
        edit.setText("feed-9");
        assertEquals("feed-9", prefs.getString("feedid", null));
        assertNull(prefs.getString("nativeid", null));

        view.setAdId(1);
        // An empty text is stored as "" rather than removed.
        edit.setText("");
        assertEquals("", prefs.getString("nativeid", null));
        view.setAdId(2);
        // Switching back to 2 shows the saved "feed-9" instead of the default.
        assertEquals("feed-9", edit.getText().toString());
    }
}
