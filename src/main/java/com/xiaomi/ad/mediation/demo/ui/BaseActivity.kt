/*
 * Plain Activity base that demo screens such as AppDummyActivity extend; adds nothing.
 */
package com.xiaomi.ad.mediation.demo.ui

import android.app.Activity

open class BaseActivity : Activity()
