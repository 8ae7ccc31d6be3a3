/*
 * Shows favorite products in a RecyclerView, each row with its catalog name, product name and a
 * Glide-loaded thumbnail. When the base adapter's filter is set, matches in the name are
 * highlighted in the primary color. A tap on a row reaches the view holder, which resolves the
 * adapter position and passes it to the adapter. The adapter then looks up the item and forwards
 * it to the optional item listener given at construction.
 */
package com.dalnobex.event.ui.favorite.product

import android.content.Context
import android.content.res.ColorStateList
import android.support.v4.widget.ImageViewCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.ui.favorite.product.FavProduct as FavProdDetail
import com.dalnobex.event.utils.HighlightHelper
import com.dalnobex.iadc102019.R

class FavProdListAdapter(context: Context, private val onRecyclerViewClickListener: OnItemViewClickListener?) : BaseRecyclerViewAdapter<FavProdDetail, RecyclerView.ViewHolder>(context), OnViewClickListener {
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates FavProdViewHolder.
        val holder = viewHolder as FavProdViewHolder
        val item = getItem(position)

        val name = item.getName()
        holder.textTitle!!.text = item.getCatalogName()
        // A null or empty filter shows the plain name; any other filter builds a spannable with
        // its matches highlighted.
        if (filter == null || filter!!.length == 0) {
            holder.textName!!.text = name
        } else {
            val spannable = HighlightHelper.getInstance().highlightMatches(name, filter, mPrimaryColor)
            holder.textName!!.setText(spannable, TextView.BufferType.SPANNABLE)
        }
        // The item's extra info is used as the thumbnail image URL.
        holder.onBindThumbnail(context, item.getExtraInfo())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fav_prod_item_view, parent, false)
        // The adapter passes itself as the holder's listener, so row clicks come back through
        // onViewClick.
        return FavProdViewHolder(view, mPrimaryColor, this)
    }

    override fun onViewClick(group: ViewGroup?, view: View, position: Int) {
        // Without a listener, clicks are ignored.
        if (onRecyclerViewClickListener != null) {
            onRecyclerViewClickListener.onItemViewClick(getItem(position), group, view, position)
        }
    }

    class FavProdViewHolder(itemView: View, primaryColor: Int, private val onViewClickListener: OnViewClickListener?) : RecyclerView.ViewHolder(itemView) {
        var imgProduct: ImageView
        var textName: TextView
        var textTitle: TextView
        var imgArrow: ImageView

        init {
            imgProduct = itemView.findViewById(R.id.img_product)
            textName = itemView.findViewById(R.id.text_prod_name)
            textTitle = itemView.findViewById(R.id.text_title)
            imgArrow = itemView.findViewById(R.id.img_arrow)

            itemView.findViewById<View>(R.id.item_view).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onItemClick(view)
                }
            })
            // The arrow is tinted once, when the holder is created, not on each bind.
            ImageViewCompat.setImageTintList(imgArrow, ColorStateList.valueOf(primaryColor))
        }

        fun onItemClick(view: View) {
            val position = adapterPosition

            // The position is NO_POSITION while the item is being removed or layout is pending, so
            // such clicks are dropped.
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            if (onViewClickListener != null) {
                // The inflated root view must be a ViewGroup for this cast to succeed.
                onViewClickListener.onViewClick(itemView as ViewGroup, view, position)
            }
        }

        fun onBindThumbnail(context: Context, imageUrl: String?) {
            // The placeholder drawable is shown until the bitmap has loaded.
            Glide.with(context).asBitmap().load(imageUrl).apply(RequestOptions().placeholder(R.drawable.product_place_holder)).into(imgProduct)
        }
    }
}
