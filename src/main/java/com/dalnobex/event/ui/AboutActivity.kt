/*
 * Shows the about screen after the base activity setup. It inflates the layout, sets up the
 * toolbar with a fixed title and loads the header icon from the app's assets into the logo view.
 * It then writes a version label.
 */
package com.dalnobex.event.ui

import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.Toolbar
import com.bumptech.glide.Glide
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.iadc102019.R
import java.util.Locale

class AboutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        setUpToolbar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.about_app)

        Glide.with(this)
                .asBitmap()
                .load("file:///android_asset/images/icon_header.png")
                .into(findViewById<AppCompatImageView>(R.id.img_logo))

        // The version is a literal string, not read from the installed package.
        findViewById<AppCompatTextView>(R.id.text_version).text = String.format(Locale.getDefault(), "Version %s", "1.0.0")
    }

}
