/*
 * Each test opens a fresh game screen with a new Uploads server. It puts the static last-close and
 * last-load times in BannerLoader back to 0 by reflection so the banner's timing rules start
 * clean. The game-script calls post their work to the main looper, so every check idles first. The
 * tests then check the children of the container, the holder's gravity and size, the order of
 * uploaded events, and the UnitySendMessage lines logged under "Unity".
 */
package org.garlebex.mio.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.lang.reflect.Field;
import java.util.Collections;

import org.garlebex.data.DataUploader;
import org.garlebex.data.Uploads;
import org.garlebex.player.PlayerMainActivity;
import org.garlebex.player.R;
import org.garlebex.sharp.ILBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The game scripts' ad calls through MioMediaManager, on the game screen. */
@RunWith(RobolectricTestRunner.class)
public class AdCallsTest {

    /**
     * Each test gets a new one, which points SERVER_URL at its own port.
     */
    private Uploads uploads;
    private PlayerMainActivity game;

    @Before
    public void setUp() throws Exception {
        uploads = new Uploads();
        // 0L puts the last close and load far in the past, so the 30 s rule does not block the
        // first load of a test.
        resetBannerTime("mLastCloseTime");
        resetBannerTime("mLastLoadTime");
        // Set before the game screen is created. GameScreenTest shows that "0" leaves the native
        // loader uninitialised.
        Constants.NATIVE_POS_ID = "YOUR_NATIVE_POS_ID";
        game = Robolectric.buildActivity(PlayerMainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stopping the server frees the port, and the next test's Uploads repoints SERVER_URL.
        uploads.close();
    }

    /**
     * The fields are static, so set() takes null as the target.
     */
    private static void resetBannerTime(String field) throws Exception {
        Field time = BannerLoader.class.getDeclaredField(field);
        time.setAccessible(true);
        time.set(null, 0L);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FrameLayout bannerHolder() {
        // The first child of the container is taken as the ad holder. The cast fails if something
        // else comes first.
        return (FrameLayout) MioMediaManager.mContainer.getChildAt(0);
    }

    /**
     * Each message is followed by a newline, so the exact-string checks catch order and count.
     */
    private static String unityMessages() {
        StringBuilder messages = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.append(item.msg).append('\n');
        }
        return messages.toString();
    }

    @Test
    public void bannerShowsOnItsEdgeOnceAndNotWithin30sOfAClose() throws Exception {
        MioMediaManager.loadBanner(false);
        idle();
        // false puts the banner at the bottom centre.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) bannerHolder().getLayoutParams()).gravity);
        bannerHolder().getChildAt(0).performClick();
        // The show upload comes first, then the click upload.
        uploads.assertEvents(DataUploader.AD_TYPE_BANNER, DataUploader.AD_EVT_SHOW, DataUploader.AD_EVT_CLICK);

        // Resetting only the load time is enough to let the next load through, because no close
        // has happened yet.
        resetBannerTime("mLastLoadTime");
        // The no-argument load puts the banner at the top centre.
        MioMediaManager.loadBanner();
        idle();
        assertEquals(Gravity.TOP | Gravity.CENTER, ((FrameLayout.LayoutParams) bannerHolder().getLayoutParams()).gravity);
        uploads.assertEvents(DataUploader.AD_TYPE_BANNER, DataUploader.AD_EVT_SHOW);

        // Shown: a further load is skipped.
        MioMediaManager.loadBanner(false);
        idle();
        // The holder is unchanged, so the second load did not replace it.
        assertEquals(Gravity.TOP | Gravity.CENTER, ((FrameLayout.LayoutParams) bannerHolder().getLayoutParams()).gravity);

        MioMediaManager.hideBanner();
        idle();
        // Hiding removes the holder itself, not just the ad inside it.
        assertEquals(0, MioMediaManager.mContainer.getChildCount());
        uploads.assertEvents(DataUploader.AD_TYPE_BANNER, DataUploader.AD_EVT_CLOSED);

        // Within 30 s of the close: skipped.
        MioMediaManager.loadBanner(true);
        idle();
        // Still empty, so the load was skipped.
        assertEquals(0, MioMediaManager.mContainer.getChildCount());
    }

    @Test
    public void aFailedBannerLoadLetsTheNextLoadThrough() throws Exception {
        // The SDK answers the first load with an error instead of an ad.
        MioMediaManager.loadBanner(true);
        // Drops the SDK's pending main-thread work so that the successful load it queued never
        // arrives, leaving only the injected error.
        MiMoNewSdk.MAIN.removeCallbacksAndMessages(null);
        MioMediaManager.bannerLoader.onError(new MMAdError(-1));
        idle();
        uploads.assertEvents(DataUploader.AD_TYPE_BANNER, DataUploader.AD_EVT_LOAD_FAIL);

        // The load right after the failure is not blocked and shows at the bottom.
        MioMediaManager.loadBanner(false);
        idle();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) bannerHolder().getLayoutParams()).gravity);
        uploads.assertEvents(DataUploader.AD_TYPE_BANNER, DataUploader.AD_EVT_SHOW);
    }

    @Test
    public void interstitialShowsAtOnceAndShowInterHidesTheSoftInput() throws Exception {
        MioMediaManager.loadInter();
        idle();
        // One idle delivers the whole run, show and then closed.
        uploads.assertEvents(DataUploader.AD_TYPE_INTERSTITIAL, DataUploader.AD_EVT_SHOW, DataUploader.AD_EVT_CLOSED);

        MioMediaManager.showInter();
        // Checked without idling, so showInter changes the window's soft-input mode at once.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN, game.getWindow().getAttributes().softInputMode);
    }

    @Test
    public void rewardedVideoSendsItsMessagesOnlyWhenTargetsAreSet() throws Exception {
        RewardVideoLoader.setCallback("Game", "OnReward", "r1");
        RewardVideoLoader.rewardCloseObject = "Game";
        RewardVideoLoader.rewardCloseFunction = "OnClose";
        RewardVideoLoader.rewardCloseId = "c1";
        MioMediaManager.loadVideo();
        idle();
        uploads.assertEvents(DataUploader.AD_TYPE_REWARDED_VIDEO, DataUploader.AD_EVT_SHOW, DataUploader.AD_EVT_PLAYED,
                DataUploader.AD_EVT_CLOSED);
        // The reward message comes before the close message, each with its own id.
        assertEquals("UnitySendMessage: Game.OnReward(r1)\nUnitySendMessage: Game.OnClose(c1)\n", unityMessages());

        // Clears the log so the next check sees only this run's messages.
        ShadowLog.clear();
        // With the reward target and close id set to null, only the fail target is left to receive
        // a message.
        RewardVideoLoader.setCallback(null, null, null);
        RewardVideoLoader.rewardCloseId = null;
        RewardVideoLoader.rewardFailObject = "Game";
        RewardVideoLoader.rewardFailFunction = "OnFail";
        RewardVideoLoader.rewardFailId = "f1";
        MioMediaManager.loadVideo();
        idle();
        // The error comes after a full playback, so load_fail is uploaded after closed.
        MioMediaManager.rewardVideoLoader.onRewardVideoAdLoadError(new MMAdError(-1));
        uploads.assertEvents(DataUploader.AD_TYPE_REWARDED_VIDEO, DataUploader.AD_EVT_SHOW, DataUploader.AD_EVT_PLAYED,
                DataUploader.AD_EVT_CLOSED, DataUploader.AD_EVT_LOAD_FAIL);
        assertEquals("UnitySendMessage: Game.OnFail(f1)\n", unityMessages());
    }

    @Test
    public void nativeAdShowsTheFirstAdAndAnEmptyListOnlyLogs() throws Exception {
        MioMediaManager.loadNative();
        idle();
        FrameLayout holder = bannerHolder();
        // The holder takes its size from NativeLoader.nativeWidth and nativeHeight.
        assertEquals(NativeLoader.nativeWidth, holder.getLayoutParams().width);
        assertEquals(NativeLoader.nativeHeight, holder.getLayoutParams().height);
        View ad = holder.getChildAt(0);
        ad.performClick();
        uploads.assertEvents(DataUploader.AD_TYPE_INTERSTITIAL_NATIVE, DataUploader.AD_EVT_SHOW, DataUploader.AD_EVT_CLICK);

        // An empty list keeps the current holder.
        MioMediaManager.nativeLoader.onTemplateAdLoaded(Collections.emptyList());
        assertEquals(holder, bannerHolder());
        // Uploads arrive in order, so if the empty list had uploaded anything, it would come
        // before this marker and fail the check below.
        ILBridge.dataUploadAd("marker", "next");
        uploads.assertEvents("marker", "next");
    }

    @Test
    public void resourceLookUpsFindIdsByNameAndZeroForNone() {
        assertEquals(R.layout.mio_activity_splash, MioMediaManager.getResourceLayout("mio_activity_splash"));
        assertEquals(R.color.color_primary, MioMediaManager.getResourceId("color", "color_primary"));
        // A name that doesn't exist gives 0 instead of throwing.
        assertEquals(0, MioMediaManager.getResourceString("no_such_name"));
    }
}
