/*
 * Shows product images in a RecyclerView and passes taps on to an outside listener. Each row loads
 * its image with Glide and shows a placeholder while loading. The view holder sends clicks on the
 * row frame and on the close icon through the adapter's onViewClick. That method looks up the item
 * at the clicked position and passes it on with the tapped view, so the listener can tell the two
 * targets apart by view id.
 */
package com.dalnobex.event.ui.product.create

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.github.siyamed.shapeimageview.RoundedImageView
import com.dalnobex.iadc102019.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener

class AddImageListAdapter(context: Context, private val onRecyclerViewClickListener: OnItemViewClickListener?) : BaseRecyclerViewAdapter<AddProductDetail.ImagePath, RecyclerView.ViewHolder>(context), OnViewClickListener {

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as AddImageViewHolder
        val item = getItem(position)

        // The path must not be null here, because the !! below throws on null.
        val path = item.path

        // Remote URLs load as they are, local paths need the file scheme
        Glide.with(context)
                .asBitmap()
                .load(if (path!!.startsWith("http")) path else "file://$path")
                .apply(RequestOptions().placeholder(R.drawable.product_place_holder))
                .into(holder.imgProduct)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.add_image_item_view, parent, false)
        return AddImageViewHolder(view, this)
    }

    /**
     * Receives clicks from every holder and adds the item at that position. When the listener is
     * null, taps do nothing.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        onRecyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    class AddImageViewHolder(view: View, private val onViewClickListener: OnViewClickListener?) : RecyclerView.ViewHolder(view) {

        var imgProduct: ImageView = view.findViewById<RoundedImageView>(R.id.img_product)

        init {
            view.findViewById<FrameLayout>(R.id.prod_item_view).setOnClickListener({ v -> onItemClick(v) })
            view.findViewById<AppCompatImageView>(R.id.img_close).setOnClickListener({ v -> onItemClick(v) })
        }

        fun onItemClick(view: View) {
            // adapterPosition is -1 while the row is being removed or is not yet laid out. Such
            // clicks are dropped, so getItem is never called with -1.
            val adapterPosition = adapterPosition
            if (adapterPosition == -1) {
                return
            }
            onViewClickListener?.onViewClick(itemView as ViewGroup, view, adapterPosition)
        }
    }
}
