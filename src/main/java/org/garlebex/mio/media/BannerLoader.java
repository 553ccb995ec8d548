/*
 * Shows a banner ad at the top or bottom of a host FrameLayout and reports its show, click, close
 * and load-fail events through ILBridge. init must run first: it builds the dp-sized wrapper view,
 * the SDK banner and a config that points the SDK at that wrapper. load attaches the wrapper on
 * the UI thread and asks the SDK to load and show, and hide detaches it again. Two static
 * timestamps make load return early after a recent close, or while an earlier load has not been
 * closed.
 */
package org.garlebex.mio.media;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.banner.MMAdBanner;

import org.garlebex.data.DataUploader;
import org.garlebex.sharp.ILBridge;

// 顶部或者底部横幅广告入口；
public class BannerLoader implements MMAdBanner.BannerAdInteractionListener {

    /**
     * Cooldown in milliseconds after a close (30 * 1000 = 30000), during which load is skipped.
     */
    private static final long CLOSE_INTERVAL = 30 * 1000L;

    /**
     * Banner size in dp; init converts it with dip2px, e.g. 360 x 78 at density 2.0 gives 720 x
     * 156 pixels.
     */
    public static int bannerWidth = 360;
    public static int bannerHeight = 78;

    // 记录最后close的时间戳，如果还没到指定时间，就不loadAd
    private static long mLastCloseTime = 0L;
    /**
     * Set when load passes both gates and cleared by onError; it is static, so every BannerLoader
     * shares it.
     */
    private static long mLastLoadTime = 0L;

    public static boolean IS_BANNER_SHOW = false;

    private MMAdConfig adConfig;
    private Activity mHost;
    private FrameLayout.LayoutParams layoutParams;
    private MMAdBanner mBanner;
    private FrameLayout mContainer;
    private ViewGroup container;
    private boolean lastIsTop = true;
    private int refreshInterval = 400;

    private void destroyAd() {
        Log.d(MioMediaManager.TAG, "BannerLoader calling closeAD()");
        if (mBanner != null) {
            mBanner.destroy();
        }
        IS_BANNER_SHOW = false;
    }

    // 快速头部广告，即隐藏后 CLOSE_INTERVAL 内立即有show
    protected static boolean isFastAdShow() {
        // While mLastCloseTime is still 0 the difference is the whole clock value, so this is
        // false. After a close at 100000 ms, a call at 120000 ms gives 20000 < 30000 and is true;
        // a call at 131000 ms gives false.
        return (System.currentTimeMillis() - mLastCloseTime) < CLOSE_INTERVAL;
    }

    public void hide() {
        Log.d(MioMediaManager.TAG, "BannerLoader -> hide()");
        if (mBanner != null) {
            // Recorded only once init has created mBanner, and before the post, so a load right
            // after hide already sees the cooldown.
            mLastCloseTime = System.currentTimeMillis();
            mHost.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs on the UI thread; removeView does nothing if the wrapper is not
                        // attached.
                        mContainer.removeView(container);
                        ILBridge.dataUploadAd(DataUploader.AD_TYPE_BANNER, DataUploader.AD_EVT_CLOSED);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    public void init(Activity host, FrameLayout container) {
        Log.d(MioMediaManager.TAG, "BannerLoader calling init(Activity, FrameLayout), BANNER_POSITION_ID=" + Constants.BANNER_POS_ID);

        mHost = host;
        mContainer = container;

        // 创建Home Banner
        this.container = new FrameLayout(mHost);
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = MioMediaManager.dip2px(mHost, bannerWidth);
        layoutParams.height = MioMediaManager.dip2px(mHost, bannerHeight);

        mBanner = new MMAdBanner(mHost, Constants.BANNER_POS_ID);
        mBanner.onCreate();

        adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 360;
        adConfig.imageHeight = 160;
        adConfig.viewWidth = 360;
        adConfig.viewHeight = 54;
        adConfig.setBannerContainer(this.container);
        adConfig.setBannerActivity(host);
    }

    public void load() { load(true); }

    public void load(boolean isTop) {
        Log.d(MioMediaManager.TAG, "BannerLoader -> calling load(x): isTop=" + isTop);
        // Stored even when a gate skips this call; the posted runnable reads this field, not the
        // parameter.
        lastIsTop = isTop;

        if (isFastAdShow()) {
            Log.d(MioMediaManager.TAG, "BannerLoader -> calling load(x): show too fast, skip...");
            return;
        }

        Log.d(MioMediaManager.TAG, "BannerLoader -> calling load(x): mLastLoadTime=" + mLastLoadTime);
        Log.d(MioMediaManager.TAG, "BannerLoader -> calling load(x): mLastCloseTime=" + mLastCloseTime);

        // A load that came after the last close blocks later loads until hide() or onAdDismissed()
        // records a newer close time, or onError() clears the load time; both start at 0, so the
        // first load goes through.
        if (mLastLoadTime > mLastCloseTime) {
            Log.d(MioMediaManager.TAG, "BannerLoader -> calling load(x): banner already shown, skip...");
            return;
        }

        mLastLoadTime = System.currentTimeMillis();

        mHost.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Remove first, because addView throws if the wrapper still has a parent; this
                // also lets a repeat load move it to the other edge.
                mContainer.removeView(container);
                layoutParams.gravity = lastIsTop ? Gravity.TOP | Gravity.CENTER : Gravity.BOTTOM | Gravity.CENTER;
                Log.d(MioMediaManager.TAG, "BannerLoader -> load(x): edge load at " + (lastIsTop ? "TOP" : "BOTTOM"));
                mContainer.addView(container, layoutParams);
            }
        });

        // Called on the caller's thread right after posting; results come back through the
        // listener methods below.
        mBanner.loadAndShow(adConfig, this);
    }

    @Override
    public void onAdClicked() {
        Log.d(MioMediaManager.TAG, "BannerLoader -> onAdClicked");
        ILBridge.dataUploadAd(DataUploader.AD_TYPE_BANNER, DataUploader.AD_EVT_CLICK);
    }

    @Override
    public void onAdDismissed() {
        Log.d(MioMediaManager.TAG, "BannerLoader -> onAdDismissed");
        // Works like hide(): it starts the 30-second cooldown and, being newer than mLastLoadTime,
        // opens the second gate once the cooldown ends.
        mLastCloseTime = System.currentTimeMillis();
    }

    @Override
    public void onAdLoad() {
        Log.d(MioMediaManager.TAG, "BannerLoader -> onAdLoad");
    }

    @Override
    public void onAdShow() {
        Log.d(MioMediaManager.TAG, "BannerLoader -> onAdShow");
        ILBridge.dataUploadAd(DataUploader.AD_TYPE_BANNER, DataUploader.AD_EVT_SHOW);
    }

    @Override
    public void onError(MMAdError mmAdError) {
        Log.e(MioMediaManager.TAG, "BannerLoader -> onError: " + mmAdError);
        // Resetting to 0 opens the second gate at once, so a failed load can be retried without
        // waiting for a close.
        mLastLoadTime = 0L;
        ILBridge.dataUploadAd(DataUploader.AD_TYPE_BANNER, DataUploader.AD_EVT_LOAD_FAIL);
    }

}
