/*
 * Shows exhibitor products as checkboxes and keeps each checkbox's state on its
 * ExhibitorLeadProduct item. A user tap goes from the holder's checked-change listener, with the
 * adapter position, to onViewClick, which writes the new state onto the product. onBindViewHolder
 * reads that state back when rows are rebound or recycled. The list items are the only record of
 * the selection; clearSelection and getCheckItem both read or reset it there.
 */
package com.dalnobex.event.ui.leads.registration

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.support.v4.widget.CompoundButtonCompat
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import com.dalnobex.event.dao.model.leads.ExhibitorLeadProduct
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.iadc102019.R

class LeadProdInterestAdapter(context: Context, listener: OnItemViewClickListener?): BaseRecyclerViewAdapter<ExhibitorLeadProduct, RecyclerView.ViewHolder>(context, listener), OnViewClickListener {

    /**
     * The holder passes null as the ViewGroup, so dispatch depends only on the view id and the
     * position.
     */
    override fun onViewClick(viewGroup: ViewGroup?, view: View, position: Int) {
        val product = getItem(position)
        when(view.id) {
            R.id.check_ex_product -> {
                if (view is CheckBox) {
                    product.setChecked(view.isChecked)
                }
            }
        }

    }

    /**
     * Rows are rebound after every item is unchecked. Those programmatic changes are not pressed,
     * so the listener ignores them.
     */
    fun clearSelection() {
        for (item in list) {
            item.setChecked(false)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns a new list of checked items in adapter order, empty if none are checked; changing it
     * does not affect the adapter.
     */
    fun getCheckItem(): List<ExhibitorLeadProduct> {
        val list = mutableListOf<ExhibitorLeadProduct>()
        for (item in this.list) {
            if (item.isChecked()) {
                list.add(item)
            }
        }
        return list
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val product = getItem(i)
        // Assigning isChecked here fires the checked-change listener, but the isPressed guard
        // stops it from writing back to the product.
        if (viewHolder is LeadProdVH) {
            viewHolder.checkExProduct.isChecked = product.isChecked()
            viewHolder.checkExProduct.text = product.getName()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.lead_prod_interest_item_view, viewGroup, false)
        return LeadProdVH(view, this, mPrimaryColor)
    }

    /**
     * The holder sets its checkbox's tint once and forwards user taps with their adapter position
     * to the given listener.
     */
    class LeadProdVH(view: View, private val onViewClickListener: OnViewClickListener?, mPrimaryColor: Int): RecyclerView.ViewHolder(view) {
        var checkExProduct: AppCompatCheckBox = view.findViewById(R.id.check_ex_product)

        init {
            // Before Lollipop the checkbox tint is set through CompoundButtonCompat; both branches
            // use a single-colour list, so every checkbox state gets the primary colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                checkExProduct.buttonTintList = ColorStateList.valueOf(mPrimaryColor)
            } else {
                CompoundButtonCompat.setButtonTintList(checkExProduct, ColorStateList.valueOf(mPrimaryColor))
            }
            checkExProduct.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(btn: CompoundButton, isChecked: Boolean) {
                    // Only user presses are forwarded; a detached holder reverts the change
                    if (!btn.isPressed) {
                        return
                    }
                    val pos = adapterPosition
                    if (pos == RecyclerView.NO_POSITION) {
                        btn.isChecked = !isChecked
                        return
                    }
                    val checkBox = btn as CheckBox
                    checkBox.isChecked = isChecked
                    onViewClickListener?.onViewClick(null, btn, pos)
                }

            })
        }
    }
}
