/*
 * Starts the launcher splash with a splash id set and a new Uploads server for each test. Each
 * test uses a different permission state: both granted, one missing, or both denied. With both
 * granted, the splash shows one ad view, uploads show and then closed, and goes to
 * PlayerMainActivity after one second. A missing permission delays the ad until the permission
 * result arrives. A denial skips the ad and goes straight to the game screen.
 */
package org.garlebex.mio.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.garlebex.data.DataUploader;
import org.garlebex.data.Uploads;
import org.garlebex.player.PlayerMainActivity;
import org.garlebex.player.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher with a splash id set. */
@RunWith(RobolectricTestRunner.class)
public class EntryScreenTest {

    /**
     * Order matters: assertArrayEquals compares the requested array item by item.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();
    private Uploads uploads;

    @Before
    public void setUp() throws Exception {
        uploads = new Uploads();
        // Any id other than "0" makes the splash load an ad. GameScreenTest shows that "0" skips
        // it.
        Constants.SPLASH_POS_ID = "YOUR_SPLASH_POS_ID";
    }

    @After
    public void tearDown() {
        uploads.close();
    }

    @Test
    public void showsTheSplashAdThenGoesToTheGameScreen() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Constants.APP_NAME, ((TextView) splash.findViewById(R.id.mio_app_name)).getText().toString());
        // The single child is the shown ad.
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.mio_splash_container)).getChildCount());
        String shown = uploads.next();
        // Expects channel "A" and an oaid of 36 lowercase hex digits and hyphens, the textual
        // layout of a UUID.
        assertTrue(shown, shown.matches(".*\"type\":\"splash\",\"event\":\"show\",\"channel\":\"A\",\"oaid\":\"[0-9a-f-]{36}\".*"));
        assertFalse(splash.isFinishing());

        // One second of looper time is enough for the splash to close the ad and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        assertEquals(PlayerMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        uploads.assertEvents(DataUploader.AD_TYPE_SPLASH, DataUploader.AD_EVT_CLOSED);
    }

    @Test
    public void withAPermissionMissingAsksForBothAndLoadsNoAdUntilGranted() {
        // Only one permission is missing, yet the check below expects both to be requested.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(PERMISSIONS, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        ViewGroup container = splash.findViewById(R.id.mio_splash_container);
        assertEquals(0, container.getChildCount());

        // Granted before the result is delivered, so the splash finds both permissions when it
        // checks again.
        shadowOf(app).grantPermissions(PERMISSIONS);
        // 1001 is the request code. The 0 entries are PERMISSION_GRANTED, as if the dialog had
        // been accepted.
        splash.onRequestPermissionsResult(1001, PERMISSIONS, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void aDeniedPermissionGoesToTheGameScreenWithoutAnAd() {
        shadowOf(app).denyPermissions(PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The -1 entries are PERMISSION_DENIED, which sends the splash straight to the game screen
        // with no ad added.
        splash.onRequestPermissionsResult(1001, PERMISSIONS, new int[]{-1, -1});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertEquals(PlayerMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.mio_splash_container)).getChildCount());
    }
}
