// Stand-in for the badge scanner (the camera and the code decoder are a device): the badge's code is typed in, and OK returns it as the scan result "registration_id".
package com.dalnobex.event.ui.leads

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.dalnobex.iadc102019.R

class QRScannerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val code = EditText(this)
        code.setHint(R.string.reg_validation_msg)
        val ok = Button(this)
        ok.setText(android.R.string.ok)
        ok.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra("registration_id", code.text.toString().trim()))
            finish()
        }
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(code)
        layout.addView(ok)
        setContentView(layout)
    }
}
