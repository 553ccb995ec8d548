// Stand-in for the ad SDK (not served): a splash ad shown as a placeholder view, dismissed after
// splashAdTimeOut ms; with a timeout not above 0 the request times out with an error.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMAdSplash {

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdSkip();

        void onError(MMAdError error);
    }

    public MMAdSplash(Context context, String tagId) {
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        MiMoNewSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (config.splashAdTimeOut <= 0) {
                    listener.onError(new MMAdError(-2, "splash ad timed out"));
                    return;
                }
                MiMoNewSdk.showPlaceholder(config.container, 0xFFC62828, new Runnable() {
                    @Override
                    public void run() { listener.onAdClicked(); }
                });
                listener.onAdShow();
                MiMoNewSdk.MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() { listener.onAdDismissed(); }
                }, config.splashAdTimeOut);
            }
        });
    }

}
