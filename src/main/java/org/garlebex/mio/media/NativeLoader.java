/*
 * Shows a template (native) ad centered in the host FrameLayout and reports its events through
 * ILBridge as AD_TYPE_INTERSTITIAL_NATIVE. init builds a fixed-size wrapper view, the SDK template
 * object and a config that points the SDK at the wrapper. load asks for ads with that config. When
 * ads arrive, the host container is cleared, the wrapper is attached on the UI thread, and the
 * first ad is shown into it.
 */
package org.garlebex.mio.media;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

import org.garlebex.data.DataUploader;
import org.garlebex.sharp.ILBridge;

public class NativeLoader implements MMAdTemplate.TemplateAdListener {

    /**
     * Raw pixel sizes, not dp: they are used unconverted for both the wrapper layout and the image
     * size in the config.
     */
    public static int nativeWidth = 700;
    public static int nativeHeight = 394;

    private MMAdTemplate mNative;
    private MMAdConfig adConfig;
    private Activity mHost;

    private FrameLayout.LayoutParams layoutParams;
    private FrameLayout mContainer;
    private ViewGroup container;
    private static int mSize = 50;

    public void init(Activity host, FrameLayout container) {
        Log.d(MioMediaManager.TAG, "NativeLoader calling init(Activity), NATIVE_POSITION_ID=" + Constants.NATIVE_POS_ID);

        mHost = host;
        mContainer = container;

        // 创建原生广告
        this.container = new FrameLayout(mHost);
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = nativeWidth;
        layoutParams.height = nativeHeight;
        // Centered in the host container; unlike the banner, this position is fixed at init.
        layoutParams.gravity = Gravity.CENTER;

        mNative = new MMAdTemplate(mHost, Constants.NATIVE_POS_ID);
        mNative.onCreate();

        adConfig = new MMAdConfig();
        adConfig.imageHeight = nativeHeight;
        adConfig.imageWidth = nativeWidth;
        // The SDK renders the ad into this wrapper, which only becomes visible once
        // onTemplateAdLoaded attaches it.
        adConfig.setTemplateContainer(this.container);
    }

    public void load() {
        Log.d(MioMediaManager.TAG, "NativeLoader calling load()");
        // Results come back through onTemplateAdLoaded or onTemplateAdLoadError.
        mNative.load(adConfig, this);
    }

    @Override
    public void onTemplateAdLoadError(MMAdError mmAdError) {
        Log.e(MioMediaManager.TAG, "NativeLoader -> onTemplateAdLoadError: " + mmAdError);
        ILBridge.dataUploadAd(DataUploader.AD_TYPE_INTERSTITIAL_NATIVE, DataUploader.AD_EVT_LOAD_FAIL);
    }

    @Override
    public void onTemplateAdLoaded(List<MMTemplateAd> list) {
        Log.d(MioMediaManager.TAG, "NativeLoader -> onTemplateAdLoaded");
        // A null or empty list falls to the else branch, which logs and uploads nothing.
        if (list != null && list.size() > 0) {
            // Removes every child of the host container, including the banner wrapper when
            // MioMediaManager has passed the same container to both loaders.
            mContainer.removeAllViews();

            mHost.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContainer.addView(container, layoutParams);
                }
            });

            // Only the first ad is shown; any further ads in the list are ignored.
            MMTemplateAd nativeAd = list.get(0);
            nativeAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    Log.d(MioMediaManager.TAG, "NativeLoader -> onAdClicked");
                    ILBridge.dataUploadAd(DataUploader.AD_TYPE_INTERSTITIAL_NATIVE, DataUploader.AD_EVT_CLICK);
                }

                @Override
                public void onAdDismissed() {
                    Log.d(MioMediaManager.TAG, "NativeLoader -> onAdDismissed");
                    // Dismissal uploads the close event but leaves the wrapper attached in the
                    // container.
                    ILBridge.dataUploadAd(DataUploader.AD_TYPE_INTERSTITIAL_NATIVE, DataUploader.AD_EVT_CLOSED);
                }

                @Override
                public void onAdLoaded() {
                    Log.d(MioMediaManager.TAG, "NativeLoader -> onAdLoaded");
                }

                @Override
                public void onAdRenderFailed() {
                    Log.e(MioMediaManager.TAG, "NativeLoader -> onAdRenderFailed");
                    // Render failures are uploaded as load failures, the same event as
                    // onTemplateAdLoadError.
                    ILBridge.dataUploadAd(DataUploader.AD_TYPE_INTERSTITIAL_NATIVE, DataUploader.AD_EVT_LOAD_FAIL);
                }

                @Override
                public void onAdShow() {
                    Log.d(MioMediaManager.TAG, "NativeLoader -> onAdShow");
                    ILBridge.dataUploadAd(DataUploader.AD_TYPE_INTERSTITIAL_NATIVE, DataUploader.AD_EVT_SHOW);
                }

                @Override
                public void onError(MMAdError mmAdError) {
                    Log.e(MioMediaManager.TAG, "NativeLoader -> onError: " + mmAdError);
                    ILBridge.dataUploadAd(DataUploader.AD_TYPE_INTERSTITIAL_NATIVE, DataUploader.AD_EVT_LOAD_FAIL);
                }

            });
        }
        else {
            Log.d(MioMediaManager.TAG, "NativeLoader -> onTemplateAdLoaded: No AD, code=" + new MMAdError(-100).errorCode);
        }
    }

}
