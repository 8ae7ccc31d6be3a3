package com.dalnobex.event.ui.product.userlist.adapter

import android.content.Context
import com.dalnobex.event.ui.product.list.adapter.ProductSectionAdapter

/**
 * The sectioned list of the exhibitor's own products, by initial or by category.
 */
class MyProductSectionAdapter(context: Context, myProductListAdapter: MyProductListAdapter) :
    ProductSectionAdapter(context, myProductListAdapter)
