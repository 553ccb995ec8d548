/*
 * Main-looper time moves only when idle advances it, so each step runs its posted work only after
 * the idle call that follows it. The shared static settings in Constants and RewardVideoLoader are
 * set before the calls that read them. The data server is started first so that every upload has
 * somewhere to go. savePng needs views that already have a size, which is why the setting view is
 * measured and laid out by hand.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.xiaomi.ad.mediation.demo.R;
import com.xiaomi.ad.mediation.demo.ui.settings.AdIdSettingView;

import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;

import org.garlebex.data.DataUploader;
import org.garlebex.mio.media.Constants;
import org.garlebex.mio.media.MioMediaManager;
import org.garlebex.mio.media.RewardVideoLoader;
import org.garlebex.mio.media.SplashActivity;
import org.garlebex.player.PlayerMainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import dataserver.DataServer;

/**
 * The app's start under Robolectric (no test): the data server replacement up, the launcher with a
 * splash id and its permissions granted, on to the game screen; logcat to the console, and a PNG
 * of the game screen in target/. Then the game scripts' calls of MioMediaManager, the demo splash and
 * one ad id setting view. Run: mvn test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    /**
     * ShadowLog.stream sends these messages to the console along with the app's own messages.
     */
    private static final String TAG = "AppRun";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Asserts nothing. The run fails only on an exception, such as a screen that never started
     * anything.
     */
    @Test
    public void start() throws Exception {
        // Prints log entries made before the stream is set, for example while the application was
        // being created. The stream only catches later ones.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        // Takes the port from SERVER_URL so the server listens where uploads are sent. The default
        // URL gives port 8089.
        DataServer.main(new String[]{String.valueOf(new URL(DataUploader.SERVER_URL).getPort())});

        // Granted before the splash is built, because EntryScreenTest shows that a missing
        // permission makes the splash ask for both and load no ad.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Set before the launcher is built because it reads them. GameScreenTest shows that "0"
        // skips the splash ad.
        Constants.SPLASH_POS_ID = "YOUR_SPLASH_POS_ID";
        Constants.NATIVE_POS_ID = "YOUR_NATIVE_POS_ID";
        Robolectric.buildActivity(SplashActivity.class).setup();
        // 1.5 s of looper time lets the splash show its ad and then move on, which EntryScreenTest
        // expects within one second.
        idle(Duration.ofMillis(1500));
        // If the splash started nothing, next is null and the log line throws, ending the run.
        Intent next = shadowOf(app).getNextStartedActivity();
        Log.d(TAG, "entry screen went on to " + next.getComponent().getClassName());
        // Building from the splash's own intent gives the game screen whatever extras it was
        // started with.
        PlayerMainActivity game = Robolectric.buildActivity(PlayerMainActivity.class, next).setup().get();
        // Duration.ZERO runs only tasks that are already due, not delayed ones.
        idle(Duration.ZERO);

        // The game scripts' part.
        MioMediaManager.loadBanner(true);
        idle(Duration.ZERO);
        // Closes the top banner, which also starts the 30-second wait that AdCallsTest checks.
        MioMediaManager.hideBanner();
        idle(Duration.ZERO);
        // Follows the close directly, so AdCallsTest's 30-second rule expects no banner here.
        MioMediaManager.loadBanner(false);
        idle(Duration.ZERO);
        MioMediaManager.loadInter();
        idle(Duration.ZERO);
        // Reward and close targets are set before loadVideo. AdCallsTest shows that a message is
        // sent only when its target is set.
        RewardVideoLoader.setCallback("GameManager", "OnRewardSuccess", "reward-1");
        RewardVideoLoader.rewardCloseObject = "GameManager";
        RewardVideoLoader.rewardCloseFunction = "OnRewardClose";
        RewardVideoLoader.rewardCloseId = "reward-1";
        MioMediaManager.loadVideo();
        idle(Duration.ZERO);
        MioMediaManager.loadNative();
        idle(Duration.ZERO);
        // Look-ups go by resource name. AdCallsTest shows that a name that doesn't exist, such as
        // "none", gives 0.
        Log.d(TAG, "getResourceLayout(mio_activity_splash)=" + MioMediaManager.getResourceLayout("mio_activity_splash")
                + ", getResourceColor(color_primary)=" + MioMediaManager.getResourceColor("color_primary")
                + ", getResourceId(id, mio_app_name)=" + MioMediaManager.getResourceId("id", "mio_app_name")
                + ", getResourceDrawable(none)=" + MioMediaManager.getResourceDrawable("none")
                + ", dip2px(54)=" + MioMediaManager.dip2px(game, 54));

        // The decor view has a size because setup() ran through resume and the looper was idled.
        savePng(game.getWindow().getDecorView(), "target/game-screen.png");

        // The demo splash with a timeout extra, and one ad id setting view.
        Intent demo = new Intent(app, com.xiaomi.ad.mediation.demo.ui.splashad.SplashActivity.class).putExtra("timeout", 500);
        // A 500 ms timeout. DemoTest shows the ad loading at once and the splash going home when
        // that time runs out.
        Activity demoSplash = Robolectric.buildActivity(com.xiaomi.ad.mediation.demo.ui.splashad.SplashActivity.class, demo).setup().get();
        idle(Duration.ZERO);
        // DemoTest expects the ad_loaded string here.
        Log.d(TAG, "demo splash toast: " + ShadowToast.getTextOfLatestToast());
        savePng(demoSplash.getWindow().getDecorView(), "target/demo-splash.png");
        idle(Duration.ofMillis(500));
        // The 500 ms idle above lets the timeout run, so this should name AppDummyActivity.
        Log.d(TAG, "demo splash went on to " + shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The title attribute becomes the text of the view's title.
        AdIdSettingView setting = new AdIdSettingView(app,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.title, "Native ad id").build());
        // Attached before the text is set, so the edit below is saved. DemoTest shows that id 1
        // stores under "nativeid".
        setting.setChangeListener();
        setting.setAdId(1);
        ((EditText) setting.findViewById(R.id.view_ad_settings_edittext)).setText("native-123");
        Log.d(TAG, "ad id setting stored nativeid=" + app.getSharedPreferences("adid", 0).getString("nativeid", null));
        // The width is exactly 320 px and the height is left to the view. layout() then gives it
        // that size; without a size, createBitmap in savePng would reject a zero width or height.
        setting.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        setting.layout(0, 0, setting.getMeasuredWidth(), setting.getMeasuredHeight());
        savePng(setting, "target/ad-id-setting.png");
        // Uploads run on DataUploader's own thread and not on the looper, so only real time lets
        // them finish.
        Thread.sleep(1500); // lets the last uploads reach the data server
    }

    /**
     * Advances the paused main looper's clock by the duration, running every task that falls due
     * within it.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * The view must already be laid out. The quality value is ignored for lossless PNG, and the
     * target/ directory must exist.
     */
    private static void savePng(View root, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Log.d(TAG, "saved " + file);
    }
}
