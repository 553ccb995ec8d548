/*
 * Static entry point the rest of the app calls to drive the ad SDK. onApplicationCreate must come
 * first: it keeps the Application as the context for the resource helpers and starts the SDK.
 * onActivityCreate then stores the host activity and container, and initializes each loader whose
 * position id in Constants is non-empty and not "0". The load, hide and show methods only forward
 * to the four shared loader instances. The getResource helpers turn a resource name into its id
 * within the app's own package.
 */
package org.garlebex.mio.media;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.garlebex.util.IOUtils;
import org.garlebex.util.ResourceUtils;

public class MioMediaManager {

    public static final String TAG = "MIO_MEDIA_MIMO";

    /**
     * One loader of each kind for the whole process; the load and hide calls below always reach
     * these same instances.
     */
    public static BannerLoader bannerLoader = new BannerLoader();
    public static InterstitialLoader interstitialLoader = new InterstitialLoader();
    public static RewardVideoLoader rewardVideoLoader = new RewardVideoLoader();
    public static NativeLoader nativeLoader = new NativeLoader();

    private static Context context;

    public static int bannerWidth = 360;
    public static int bannerHeight = 54;

    private static FrameLayout bannerContainer;
    public static FrameLayout mContainer;
    public static Activity mHost;

    /**
     * Rounds to the nearest pixel for positive values: 54 dp at density 2.75 is 148.5, plus 0.5
     * gives 149.0, which casts to 149.
     */
    public static int dip2px(Context context, float dpValue) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (0.5f + dpValue * displayMetrics.density);
    }

    public static int getDimensionPixelSize(String type, String resourceName) {
        // getIdentifier gives 0 for an unknown name, and getDimensionPixelSize then throws
        // Resources.NotFoundException.
        return context.getResources().getDimensionPixelSize(context.getResources().getIdentifier(resourceName, type, context.getPackageName()));
    }

    /**
     * getIdentifier returns 0 when no resource of that type and name exists, so this and each
     * lookup helper below return 0 rather than throwing; all of them need context set by
     * onApplicationCreate.
     */
    public static int getResourceAnim(String resourceName) {
        return context.getResources().getIdentifier(resourceName, "anim", context.getPackageName());
    }

    public static int getResourceAnimator(String resourceName) {
        return context.getResources().getIdentifier(resourceName, "animator", context.getPackageName());
    }

    public static int getResourceArray(String resourceName) {
        return context.getResources().getIdentifier(resourceName, "array", context.getPackageName());
    }

    public static int getResourceAttr(String resourceName) {
        return context.getResources().getIdentifier(resourceName, "attr", context.getPackageName());
    }

    public static int getResourceBool(String resourceName) {
        return context.getResources().getIdentifier(resourceName, "bool", context.getPackageName());
    }

    public static int getResourceColor(String resourceName) {
        return context.getResources().getIdentifier(resourceName, "color", context.getPackageName());
    }

    public static int getResourceDimen(String resourceName) {
        return context.getResources().getIdentifier(resourceName, "dimen", context.getPackageName());
    }

    public static int getResourceDrawable(String resourceName) {
        return context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
    }

    public static int getResourceId(String resourceName) {
        return context.getResources().getIdentifier(resourceName, "id", context.getPackageName());
    }

    /**
     * General form of the helpers above, with the resource type passed in, e.g. "drawable".
     */
    public static int getResourceId(String type, String resourceName) {
        return context.getResources().getIdentifier(resourceName, type, context.getPackageName());
    }

    public static int getResourceInteger(String resourceName) {
        return context.getResources().getIdentifier(resourceName, "integer", context.getPackageName());
    }

    public static int getResourceLayout(String resourceName) {
        return context.getResources().getIdentifier(resourceName, "layout", context.getPackageName());
    }

    public static int getResourceMenu(String resourceName) {
        return context.getResources().getIdentifier(resourceName, "menu", context.getPackageName());
    }

    public static int getResourceString(String resourceName) {
        return context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
    }

    public static int getResourceStyle(String resourceName) {
        return context.getResources().getIdentifier(resourceName, "style", context.getPackageName());
    }

    public static int getResourceXML(String resourceName) {
        return context.getResources().getIdentifier(resourceName, "xml", context.getPackageName());
    }

    public static void hideBanner() {
        bannerLoader.hide();
    }

    public static void loadBanner() { loadBanner(true); }

    /**
     * top picks the top or bottom edge; BannerLoader may still skip the call during its cooldown.
     */
    public static void loadBanner(boolean top) {
        bannerLoader.load(top);
    }

    public static void loadInter() {
        interstitialLoader.load();
    }

    public static void loadNative() { nativeLoader.load(); }

    public static void loadVideo() {
        rewardVideoLoader.loadVideo();
    }

    public static void onActivityCreate(final Activity host, FrameLayout container) {
        Log.d(TAG, "MioMediaManager -> calling onActivityCreate()");

        // Kept static so that showInter can reach the host window later.
        mHost = host;
        mContainer = container;

        // A loader whose id is empty or "0" gets no init; with the values in Constants,
        // NATIVE_POS_ID is "0", so nativeLoader is not initialized here.
        if (!IOUtils.isEmpty(Constants.BANNER_POS_ID) && !Constants.BANNER_POS_ID.equals("0")) {
            bannerLoader.init(host, container);
        }
        if (!IOUtils.isEmpty(Constants.INTER_POS_ID) && !Constants.INTER_POS_ID.equals("0")) {
            interstitialLoader.init(host);
        }
        if (!IOUtils.isEmpty(Constants.VIDEO_POS_ID) && !Constants.VIDEO_POS_ID.equals("0")) {
            rewardVideoLoader.init(host);
        }
        if (!IOUtils.isEmpty(Constants.NATIVE_POS_ID) && !Constants.NATIVE_POS_ID.equals("0")) {
            // The same container goes to both the banner and the native loader, so they share one
            // parent view.
            nativeLoader.init(host, container);
        }
    }

    public static void onApplicationCreate(Application mainApp) {
        Log.d(TAG, "MioMediaManager -> calling onApplicationCreate()");

        // The Application outlives any activity, so the resource helpers keep working after
        // activities are recreated.
        context = mainApp;
        ResourceUtils.init(mainApp);

        // 需要先通过 init 初始化 SDK
        MiMoNewSdk.init(mainApp, Constants.APP_ID, Constants.APP_NAME, new MIMOAdSdkConfig.Builder()
                        .setDebug(false)
                        .setStaging(false)
                        .build(),
                new IMediationConfigInitListener() {
                    // Both outcomes are only logged; onActivityCreate and the loaders do not check
                    // whether SDK init succeeded.
                    @Override
                    public void onFailed(int code) {
                        Log.d(TAG, "MioMediaManager -> onActivityCreate: onFailed, code=" + code);
                    }

                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "MioMediaManager -> onActivityCreate: onSuccess");
                    }
                });
    }

    public static void showInter() {
        // Only sets the host window's soft-input mode so the keyboard stays hidden; mHost comes
        // from onActivityCreate.
        mHost.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

}
