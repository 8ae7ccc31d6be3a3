/*
 * Shows the favourite exhibitors and the favourite products as two fragments, each in its own
 * container, under the shared toolbar.
 */
package com.dalnobex.event.ui.favorite

import android.os.Bundle
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.favorite.exhibitor.FavExListFragment
import com.dalnobex.event.ui.favorite.product.FavProdListFragment
import com.dalnobex.iadc102019.R

/**
 * The My favourites module: favourite exhibitors above, favourite products below.
 */
class MyFavoritesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_favorites)
        setUpToolbar(findViewById(R.id.toolbar))
        // Fragments are added only on a fresh start; after recreation the fragment manager brings
        // them back, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.layout_fav_exhibitors, FavExListFragment.create())
                .add(R.id.layout_fav_products, FavProdListFragment.newInstance())
                .commit()
        }
        getAppEditionDetail()
    }
}
