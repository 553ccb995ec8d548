// Stand-in for the ad SDK (not served): a banner that fills at once with a placeholder view.
package com.xiaomi.ad.mediation.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMAdBanner {

    public interface BannerAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdLoad();

        void onAdShow();

        void onError(MMAdError error);
    }

    private ViewGroup container;

    public MMAdBanner(Context context, String tagId) {
    }

    public void onCreate() {
    }

    /**
     * Never fails as a real ad request can: on the next main-loop turn it shows the placeholder,
     * then calls onAdLoad and onAdShow.
     */
    public void loadAndShow(final MMAdConfig config, final BannerAdInteractionListener listener) {
        MiMoNewSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                container = config.container;
                container.removeAllViews();
                MiMoNewSdk.showPlaceholder(container, 0xFF2E7D32, new Runnable() {
                    @Override
                    public void run() { listener.onAdClicked(); }
                });
                listener.onAdLoad();
                listener.onAdShow();
            }
        });
    }

    public void destroy() {
        if (container != null) {
            container.removeAllViews();
        }
    }

}
