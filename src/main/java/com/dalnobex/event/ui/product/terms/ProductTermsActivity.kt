package com.dalnobex.event.ui.product.terms

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.product.create.AddProductActivity
import com.dalnobex.iadc102019.R

/**
 * The product terms shown before adding a product; accepting opens the product form, and the
 * check box stops the terms from showing again.
 */
class ProductTermsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_terms)
        setUpToolbar(findViewById(R.id.toolbar))
        val checkNoShowAgain = findViewById<CheckBox>(R.id.check_no_show_again)
        findViewById<View>(R.id.btn_accept).setOnClickListener {
            editionPreferences.termsNoShowAgain = checkNoShowAgain.isChecked
            startActivity(Intent(this, AddProductActivity::class.java))
            finish()
        }
    }
}
