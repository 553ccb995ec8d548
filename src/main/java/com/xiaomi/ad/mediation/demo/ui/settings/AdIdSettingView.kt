/*
 * Shows an editable ad position id that is stored in the private "adid" shared preferences, under
 * a title taken from a styled attribute or from the title property. setAdId chooses the key from
 * type and fills the EditText, and setChangeListener writes each later edit back under the key for
 * the current type. Call setAdId before setChangeListener, or the loaded text, which may be a
 * placeholder, is written back on load.
 */
package com.xiaomi.ad.mediation.demo.ui.settings

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.xiaomi.ad.mediation.demo.R

class AdIdSettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Picks the preference key: 1 uses "nativeid" and every other value uses "feedid", both when
     * reading and when saving.
     */
    var type = 1 // 1: native ad id, otherwise feed ad id

    var title: String? = null
        set(value) {
            // The title view is looked up on each assignment, so the layout has to be inflated
            // before any title is set.
            field = value
            findViewById<TextView>(R.id.view_ad_settings_item_title).text = value
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_adid_settings_item, this)


        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingsItemView)
        // Null when the attribute at this index is absent, which leaves the title empty.
        title = typedArray.getString(1)
        typedArray.recycle()
        findViewById<TextView>(R.id.view_ad_settings_item_title).text = title
    }

    public fun setAdId(type: Int) {
        this.type = type;
        val sharedPreferences = context.getSharedPreferences("adid", Context.MODE_PRIVATE)
        val id: String? = when(type) {
            // Without a stored id, the placeholder string is shown.
            1 -> sharedPreferences.getString("nativeid", "YOUR_NATIVE_POS_ID")
            else -> sharedPreferences.getString("feedid", "YOUR_FEED_POS_ID")
        }
        findViewById<EditText>(R.id.view_ad_settings_edittext).setText(Editable.Factory.getInstance().newEditable(id))
    }

    public fun setChangeListener() {
        findViewById<EditText>(R.id.view_ad_settings_edittext).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val editor = context.getSharedPreferences("adid", Context.MODE_PRIVATE).edit()
                // The key is chosen from type at each edit, so edits follow the latest setAdId
                // call; commit writes synchronously.
                editor.putString(if(type == 1) "nativeid" else "feedid", s.toString())
                editor.commit()
            }

        })
    }

}
