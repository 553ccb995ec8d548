/*
 * Loads a rewarded video ad through the Xiaomi mediation SDK and relays its lifecycle both to ad
 * event reporting and to Unity. init must run first: it builds the ad worker and one MMAdConfig
 * whose video orientation follows the activity's current orientation. loadVideo then requests an
 * ad with this instance as listener, and a successful load shows the ad at once. Each playback
 * event uploads a data event through ILBridge and, when the matching static object/function pair
 * is set, sends a Unity message through reflection. The callback fields are static, so every
 * instance shares them.
 */
package org.garlebex.mio.media;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.garlebex.data.DataUploader;
import org.garlebex.sharp.ILBridge;

import java.lang.reflect.Method;

public class RewardVideoLoader implements MMAdRewardVideo.RewardVideoAdListener {
    private boolean isPlayOnLoad = false;
    // 当前激励视频对象
    private MMAdRewardVideo mVideoAdWorker;
    /**
     * Built once in init and reused by every loadVideo call.
     */
    private MMAdConfig adConfig;
    // 当前Activity，需要用于视频播放
    private Activity hActivity;
    // 将视频播放的回调传递到Unity
    public static String rewardObject, rewardFunction, rewardId;
    // 将视频播放的结果回调传递到Unity
    public static String rewardFailObject, rewardFailFunction, rewardFailId;
    // 将视频播放的回调传递到Unity
    public static String rewardCloseObject, rewardCloseFunction, rewardCloseId;

    /**
     * Static, so a completion recorded by one instance is visible to all.
     */
    private static boolean isComplete = false;

    /**
     * 调用Unity的接口函数
     */
    static public void sendMessage(String obj, String func, String msg) {
        try {
            Log.d("MIO_MEDIA_MIMO", "sendMessage to Unity: object=" + obj + ", function=" + func + ", param=" + msg);
            // Looked up by reflection, so no compile-time dependency on Unity is needed; if the
            // class or method is absent, the exception is caught and only printed.
            Class<?> cls = Class.forName("com.unity3d.player.UnityPlayer");
            Method m = cls.getDeclaredMethod("UnitySendMessage", String.class, String.class, String.class);
            // UnitySendMessage is static, hence the null receiver.
            m.invoke(null, obj, func, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets only the success triple used after a completed video.
     */
    static public void setCallback(String obj, String func, String id) {
        rewardObject = obj;
        rewardFunction = func;
        rewardId = id;
    }

    public RewardVideoLoader() {
    }

    public void init(Activity useActivity) {
        Log.d("MIO_MEDIA_MIMO", "RewardVideoLoader calling init()");
        hActivity = useActivity;
        try {
            // If this constructor throws, the catch below leaves mVideoAdWorker null and loadVideo
            // then requests nothing.
            mVideoAdWorker = new MMAdRewardVideo(hActivity, Constants.VIDEO_POS_ID);
            mVideoAdWorker.onCreate();
            adConfig = new MMAdConfig();
            adConfig.imageWidth = 1080;
            adConfig.imageHeight = 1920;
            adConfig.rewardCount = 5;
            adConfig.rewardName = "金币";
            adConfig.userId = "test1234";
            adConfig.setRewardVideoActivity(hActivity);
            // Portrait maps to vertical video; landscape or an undefined orientation falls to
            // horizontal.
            if (hActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL; //竖屏
                Log.d("MIO_MEDIA_MIMO", "RewardVideoLoader ORIENTATION_VERTICAL");
            } else {
                Log.d("MIO_MEDIA_MIMO", "RewardVideoLoader ORIENTATION_HORIZONTAL");
                adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL; //横屏
            }
        } catch (Exception e) {
            Log.e("MIO_MEDIA_MIMO", "RewardVideoLoader init error: ", e);
        }
    }


    public void loadVideo() {
        Log.d("MIO_MEDIA_MIMO", "RewardVideoLoader -> loadVideo() start");
        try {
            // Guards against loadVideo before init or after a failed init; no request is made and
            // no callback fires.
            if (mVideoAdWorker != null) {
                mVideoAdWorker.load(adConfig, this);
            }
        } catch (Exception e) {
            Log.e("MIO_MEDIA_MIMO", "RewardVideoLoader loadVideo error: ", e);
        }
    }

    @Override
    public void onRewardVideoAdLoadError(MMAdError error) {
        // 请求错误，可以通过error获取详细信息
        Log.d("MIO_MEDIA_MIMO", "RewardVideoLoader -> onRewardVideoAdLoadError: " + error);
        // Reports the failure, then notifies Unity only if both object and function are set; the
        // id, possibly null, is passed as the message.
        ILBridge.dataUploadAd(DataUploader.AD_TYPE_REWARDED_VIDEO, DataUploader.AD_EVT_LOAD_FAIL);
        if (null != rewardFailObject && null != rewardFailFunction) {
            sendMessage(rewardFailObject, rewardFailFunction, rewardFailId);
        }
    }

    @Override
    public void onRewardVideoAdLoaded(MMRewardVideoAd videoAd) {
        // The listener is attached before showAd at the end of this method, so no show or close
        // event is missed.
        videoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdClosed(MMRewardVideoAd ad) {
                Log.d("MIO_MEDIA_MIMO", "RewardVideoLoader -> onAdClosed");
                ILBridge.dataUploadAd(DataUploader.AD_TYPE_REWARDED_VIDEO, DataUploader.AD_EVT_CLOSED);
                if (null != rewardCloseId && null != rewardCloseFunction) {
                    sendMessage(rewardCloseObject, rewardCloseFunction, rewardCloseId);
                }
            }

            @Override
            public void onAdShown(MMRewardVideoAd ad) {
                Log.d("MIO_MEDIA_MIMO", "RewardVideoLoader -> onAdShown");
                ILBridge.dataUploadAd(DataUploader.AD_TYPE_REWARDED_VIDEO, DataUploader.AD_EVT_SHOW);
            }

            @Override
            public void onAdClicked(MMRewardVideoAd ad) {
                Log.d("MIO_MEDIA_MIMO", "RewardVideoLoader -> onAdClicked");
                ILBridge.dataUploadAd(DataUploader.AD_TYPE_REWARDED_VIDEO, DataUploader.AD_EVT_CLICK);
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd ad) {
                Log.d("MIO_MEDIA_MIMO", "RewardVideoLoader -> onAdVideoSkipped");
                // Skipping sends the same Unity message as closing but uploads no data event.
                if (null != rewardCloseId && null != rewardCloseFunction) {
                    sendMessage(rewardCloseObject, rewardCloseFunction, rewardCloseId);
                }
            }

            @Override
            public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                Log.d("MIO_MEDIA_MIMO", "RewardVideoLoader -> onAdError: " + error);
                // Playback errors are reported with the same event code as load errors.
                ILBridge.dataUploadAd(DataUploader.AD_TYPE_REWARDED_VIDEO, DataUploader.AD_EVT_LOAD_FAIL);
                if (null != rewardFailObject && null != rewardFailFunction) {
                    sendMessage(rewardFailObject, rewardFailFunction, rewardFailId);
                }
            }

            @Override
            public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                // Only logs; the Unity reward message is sent on video completion instead.
                Log.d("MIO_MEDIA_MIMO", "RewardVideoLoader -> onAdReward");
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd ad) {
                Log.d("MIO_MEDIA_MIMO", "RewardVideoLoader -> onAdVideoComplete");
                isComplete = true;
                ILBridge.dataUploadAd(DataUploader.AD_TYPE_REWARDED_VIDEO, DataUploader.AD_EVT_PLAYED);
                // Sent only here, so a skipped video never triggers the reward message.
                if (null != rewardObject && null != rewardFunction) {
                    sendMessage(rewardObject, rewardFunction, rewardId);
                }
            }
        });

        // 展示激励视频广告
        videoAd.showAd(hActivity);
    }
}
