/*
 * Launch activity that shows a splash ad before opening PlayerMainActivity, or opens it directly
 * when the splash position ID is empty or "0". With an ID, onCreate starts OAID retrieval and data
 * uploader setup, inflates the layout found by resource name, then checks the phone-state and
 * storage permissions. With both granted the ad loads into the container; otherwise they are
 * requested and onRequestPermissionsResult either loads the ad or skips it. Dismiss, skip and
 * error callbacks each call startEntertain, which also finishes this activity; show, click,
 * dismiss and error upload events through ILBridge.
 */
package org.garlebex.mio.media;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import org.garlebex.data.DataUploader;
import org.garlebex.player.PlayerMainActivity;
import org.garlebex.sharp.ILBridge;
import org.garlebex.util.IOUtils;

public class SplashActivity extends Activity implements MMAdSplash.SplashAdInteractionListener {

    /**
     * Matched in onRequestPermissionsResult to recognise this activity's own request.
     */
    private static int REQ_PERMISSION_CODE = 1001;
    /**
     * Passed to the SDK as splashAdTimeOut, in milliseconds.
     */
    private static int TIME_OUT = 1000;    // 开屏广告超时时间
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private ViewGroup container;
    // 标语容器
    private ViewGroup slogan_view_group;
    private TextView app_name_text;
    private MMAdSplash mAdSplash;

    /**
     * Starts empty and is filled only by the MdidSdk listener.
     */
    private String OAID = "";

    private void DataUploadBySplash() {
        Log.i("MIO_MEDIA_MIMO", "SplashActivity -> DataUploadBySplash");
        // OAID
        IIdentifierListener listener = new IIdentifierListener() {

            @Override
            public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                Log.i("MIO_MEDIA_MIMO", "SplashActivity -> MdidSdk: OnSupport");

                // A null or unsupported supplier leaves OAID as "".
                if (_supplier != null && _supplier.isSupported()) {
                    Log.i("MIO_MEDIA_MIMO", "SplashActivity -> MdidSdk oaid: " + _supplier.getOAID());
                    OAID = _supplier.getOAID();
                }
            }
        };

        MdidSdkHelper.InitSdk(this, true, listener);

        // Passes OAID as it stands once InitSdk returns, which is "" if the listener has not set
        // it yet.
        DataUploader.init(this, "A", OAID);
    }

    private void checkAndRequestPermissions() {
        // Both permissions are needed; if either is missing, both are requested together.
        if (hasPermission(PERMISSIONS[0]) && hasPermission(PERMISSIONS[1])) {
            // 有权限，直接拉取开屏广告
            fetchAD();
        } else {
            // 权限还未授权，进行权限请求
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQ_PERMISSION_CODE);
        }
    }

    private void fetchAD() {
        Log.i("MIO_MEDIA_MIMO", "SplashActivity -> fetchAD()");
        mAdSplash = new MMAdSplash(this, Constants.SPLASH_POS_ID);
        mAdSplash.onCreate();

        MMAdConfig adConfig = new MMAdConfig();

        // 视频播放是否支持跳DeepLink
        adConfig.supportDeeplink = true;
        // 视频的图片的大小
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        // 设置开屏广告超时时间
        adConfig.splashAdTimeOut = TIME_OUT;
        // 全屏播放开屏视频时需要Activity上下文
        adConfig.setSplashActivity(this);
        // 设置开屏广告容器
        adConfig.setSplashContainer(container);
        // 设置标语颜色
        adConfig.sloganColor = getResources().getIdentifier("color_primary", "color", getPackageName());
        // 请求开屏广告
        mAdSplash.load(adConfig, this);
    }

    /**
     * 根据给定的权限名称判断有无该权限
     *
     * @param permission 权限名称
     * @return {@code true}有权限，{@code false}无权限
     */
    private boolean hasPermission(String permission) {
        return ActivityCompat.checkSelfPermission(SplashActivity.this, permission)
                == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * 跳转至娱乐页
     */
    private void startEntertain() {
        startActivity(new Intent(this, PlayerMainActivity.class));
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish();
    }

    /**
     * 开屏广告显示了
     */
    @Override
    public void onAdShow() {
        Log.i("MIO_MEDIA_MIMO", "SplashActivity -> onAdShow()");
        ILBridge.dataUploadAd(DataUploader.AD_TYPE_SPLASH, DataUploader.AD_EVT_SHOW);
    }

    /**
     * 开屏广告被点击了
     */
    @Override
    public void onAdClicked() {
        Log.i("MIO_MEDIA_MIMO", "SplashActivity -> onAdClicked()");
        ILBridge.dataUploadAd(DataUploader.AD_TYPE_SPLASH, DataUploader.AD_EVT_CLICK);
    }

    /**
     * 开屏广告消失了
     */
    @Override
    public void onAdDismissed() {
        Log.i("MIO_MEDIA_MIMO", "SplashActivity -> onAdDismissed()");
        ILBridge.dataUploadAd(DataUploader.AD_TYPE_SPLASH, DataUploader.AD_EVT_CLOSED);
        startEntertain();
    }

    /**
     * 开屏广告跳过了
     */
    @Override
    public void onAdSkip() {
        Log.i("MIO_MEDIA_MIMO", "SplashActivity -> onAdSkip()");
        // Unlike dismissal, a skip uploads no data event.
        startEntertain();
    }

    @Override
    public void onError(MMAdError error) {
        Log.e("MIO_MEDIA_MIMO", "SplashActivity -> onError: " + error);
        ILBridge.dataUploadAd(DataUploader.AD_TYPE_SPLASH, DataUploader.AD_EVT_LOAD_FAIL);
        // An error still moves on, so a failed ad never blocks the launch.
        startEntertain();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 开屏广告位id非空且非0时展示开屏广告，否则直接进入娱乐页
        if (!IOUtils.isEmpty(Constants.SPLASH_POS_ID) && !Constants.SPLASH_POS_ID.equals("0")) {
            // 数据上传
            DataUploadBySplash();

            // All resources are resolved by name, so the layout must define these IDs; a missing
            // mio_app_name makes the setText below throw.
            setContentView(getResources().getIdentifier("mio_activity_splash", "layout", getPackageName()));
            container = findViewById(getResources().getIdentifier("mio_splash_container", "id", getPackageName()));
            slogan_view_group = findViewById(getResources().getIdentifier("mio_slogan_view_group", "id", getPackageName()));
            app_name_text = findViewById(getResources().getIdentifier("mio_app_name", "id", getPackageName()));
            app_name_text.setText(Constants.APP_NAME);
            checkAndRequestPermissions();
        } else {
            startEntertain();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 请求权限后，回调到这里，如果请求码是我们自定义的，则需要重新检查权限
        if (requestCode == REQ_PERMISSION_CODE) {
            // Re-checks after the dialog. If both permissions are granted the ad is fetched,
            // otherwise the main page opens without the ad.
            if (hasPermission(PERMISSIONS[0]) && hasPermission(PERMISSIONS[1])) {
                // Loads the ad only when both permissions are now granted; a partial grant goes
                // straight to the main page.
                fetchAD();
            } else {
                startEntertain();
            }
        }

        // Forwarded for every request code, including those not handled above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
