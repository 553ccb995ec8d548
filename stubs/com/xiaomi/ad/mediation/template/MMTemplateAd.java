// Stand-in for the ad SDK (not served): a loaded template ad, shown as a placeholder view in the
// template container of its config.
package com.xiaomi.ad.mediation.template;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMTemplateAd {

    public interface TemplateAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdLoaded();

        void onAdRenderFailed();

        void onAdShow();

        void onError(MMAdError error);
    }

    private final MMAdConfig config;

    MMTemplateAd(MMAdConfig config) {
        this.config = config;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        MiMoNewSdk.showPlaceholder(config.container, 0xFF6A1B9A, new Runnable() {
            @Override
            public void run() { listener.onAdClicked(); }
        });
        listener.onAdLoaded();
        listener.onAdShow();
    }

}
