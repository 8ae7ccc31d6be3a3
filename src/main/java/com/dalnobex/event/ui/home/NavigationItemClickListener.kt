/*
 * Handles clicks on home navigation entries by the entry's itemId, starting a screen or opening
 * the terms URL, and closes the drawer after every click.
 */
package com.dalnobex.event.ui.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.ui.AboutActivity
import com.dalnobex.event.ui.exhibition.ExhibitionSelectionActivity
import com.dalnobex.event.ui.setting.SettingActivity
import com.dalnobex.event.ui.support.SupportActivity
import com.dalnobex.event.utils.WebUtil
import com.dalnobex.iadc102019.R

class NavigationItemClickListener (private val activity: HomePageActivity) : OnItemViewClickListener {

    /**
     * The item must be a NavigationMenuDetail; the when yields Unit in every branch, so the also
     * block runs for unknown ids as well.
     */
    override fun onItemViewClick(item: Any?, parent: ViewGroup?, view: View?, position: Int) = when ((item as NavigationMenuDetail).itemId ) {
        R.id.item_choose_exhibition -> {
            val chooseExhibitionBundle = Bundle().apply {
                putBoolean("CHOOSE_EXHIBITION_KEY", true)
            }
            activity.navigateTo(ExhibitionSelectionActivity::class.java, chooseExhibitionBundle)
        }

        R.id.item_settings -> activity.navigateTo(SettingActivity::class.java)
        R.id.item_about -> activity.navigateTo(AboutActivity::class.java)
        // When the activity has no terms URL, the fixed PDF address is opened instead.
        R.id.item_terms -> WebUtil.openUrl(activity, activity.termsUrl ?: "https://events.example/uploads/Registration-Terms-and-Conditions.pdf")
        R.id.item_support -> activity.navigateTo(SupportActivity::class.java)
        else -> {}
    }.also {
        // Both drawerLayout and drawerView must be set on the activity before any click, or the !!
        // throws.
        activity.drawerLayout!!.closeDrawer(activity.drawerView!!, true)
    }
}
