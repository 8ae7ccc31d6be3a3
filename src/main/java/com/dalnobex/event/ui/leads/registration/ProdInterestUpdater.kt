/*
 * Runnable that shows the product-interest section only when items is non-empty and appends the
 * items to the activity's adapter, which must already exist.
 */
package com.dalnobex.event.ui.leads.registration

import android.view.View
import com.dalnobex.event.dao.model.leads.ExhibitorLeadProduct

class ProdInterestUpdater(private val activity: RegistrationActivity, private val items: List<ExhibitorLeadProduct>): Runnable {
    override fun run() {
        activity.layoutProdInterest.visibility = if (items.isNotEmpty()) View.VISIBLE else View.GONE
        activity.leadProdInterestAdapter!!.addItems(items)

    }
}
