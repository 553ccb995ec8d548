package com.xiaomi.ad.mediation.demo.ui.splashad

import android.os.Bundle
import android.widget.TextView
import com.xiaomi.ad.mediation.demo.ui.BaseActivity

// Stand-in home page that the splash goes on to.
class AppDummyActivity : BaseActivity() {

    /**
     * A single text view is the whole screen. The splash tests check only that this class is the
     * one started, by name.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "Home page" })
    }
}
