/*
 * Loads a splash ad through MMAdSplash and then replaces itself with AppDummyActivity. canJump is
 * shared by the lifecycle methods and the ad callbacks: onPause clears it and onResume sets it. A
 * skip or dismiss callback navigates only while canJump is true; otherwise it sets the flag so
 * that the next onResume navigates. An ad error navigates at once.
 */
package com.xiaomi.ad.mediation.demo.ui.splashad

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import com.xiaomi.ad.mediation.MMAdConfig
import com.xiaomi.ad.mediation.MMAdError
import com.xiaomi.ad.mediation.demo.R
import com.xiaomi.ad.mediation.demo.ui.BaseActivity
import com.xiaomi.ad.mediation.splashad.MMAdSplash

class SplashActivity : BaseActivity() {


    private var timeout = 1000
    private var canJump = false
    private lateinit var mAdSplash: MMAdSplash
    companion object {
        const val AD_TAG_ID = "YOUR_SPLASH_AD_TAG_ID"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The timeout extra defaults to 1000 and becomes splashAdTimeOut in requestAd.
        timeout = intent.getIntExtra("timeout", 1000)

        mAdSplash = MMAdSplash(this, AD_TAG_ID)
        mAdSplash.onCreate()
        requestAd()
    }

    // Back navigation is disabled while the splash is shown
    override fun onBackPressed() {
    }

    override fun onPause() {
        super.onPause()
        canJump = false
    }

    override fun onResume() {
        super.onResume()
        // False on the first resume, so no jump. If a dismiss arrived while paused, it set the
        // flag, and this jump completes the deferred navigation.
        if (canJump) {
            goDummyHomePage()
        }
        canJump = true;
    }

    fun goDummyHomePage() {
        startActivity(Intent(this@SplashActivity, AppDummyActivity::class.java))
        // Finishing removes the splash from the back stack.
        finish()
    }

    fun requestAd() {
        val mmAdConfig = MMAdConfig();
        mmAdConfig.supportDeeplink = true;
        mmAdConfig.imageHeight = 1920
        mmAdConfig.imageWidth = 1080
        mmAdConfig.splashAdTimeOut = timeout
        mmAdConfig.setSplashActivity(this)
        mmAdConfig.setSplashContainer(findViewById<FrameLayout>(R.id.splash_container))
        val sloganView = findViewById<LinearLayout>(R.id.slogan_view_group)
        // The slogan view's background must be a ColorDrawable, or this cast throws.
        mmAdConfig.sloganColor = (sloganView.background as ColorDrawable).color
        mAdSplash.load(mmAdConfig, object : MMAdSplash.SplashAdInteractionListener{
            override fun onAdShow() {
                Toast.makeText(this@SplashActivity, R.string.ad_loaded, Toast.LENGTH_SHORT).show()
            }

            override fun onAdClicked() {
                Toast.makeText(this@SplashActivity, R.string.ad_click, Toast.LENGTH_SHORT).show()
            }

            override fun onAdSkip() {
                // Example: the user opens the ad, onPause clears canJump, and the ad is dismissed
                // in the background. The flag is set here, and the later onResume goes home.
                if (canJump) {
                    goDummyHomePage()
                }
                else {
                    canJump = true
                }
            }

            override fun onAdDismissed() {
                if (canJump) {
                    goDummyHomePage()
                }
                else {
                    canJump = true
                }
            }

            override fun onError(error: MMAdError?) {
                Toast.makeText(this@SplashActivity, getString(R.string.ad_load_error, error?.errorMessage), Toast.LENGTH_SHORT).show()
                // Navigation happens regardless of canJump, so an error even while paused still
                // moves on.
                goDummyHomePage()
            }

        })
    }
}
