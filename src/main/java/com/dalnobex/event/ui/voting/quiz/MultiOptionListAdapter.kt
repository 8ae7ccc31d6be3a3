/*
 * Binds voting options to checkboxes in a RecyclerView, tinted with the base adapter's primary
 * colour. Each tap is reported through the base adapter's click listener with the option, its row
 * and its current position.
 */
package com.dalnobex.event.ui.voting.quiz

import android.content.Context
import android.content.res.ColorStateList
import android.support.v4.widget.CompoundButtonCompat
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.dalnobex.event.dao.model.voting.VotingOption
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.iadc102019.R

/**
 * One checkbox (check_option) per option, checked when this device chose it; a tap goes to the
 * listener after the box has toggled.
 */
class MultiOptionListAdapter(context: Context, listener: OnItemViewClickListener?) :
    BaseRecyclerViewAdapter<VotingOption, MultiOptionListAdapter.OptionVH>(context, listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OptionVH(inflater.inflate(R.layout.item_option, parent, false))

    override fun onBindViewHolder(holder: OptionVH, position: Int) {
        val option = getItem(position)
        holder.checkOption.text = option.name
        // The box shows option.checked as it was at bind time. A tap does not write back to the
        // option, so a later rebind shows the stored flag again unless the listener updates it.
        holder.checkOption.isChecked = option.checked
        CompoundButtonCompat.setButtonTintList(holder.checkOption, ColorStateList.valueOf(mPrimaryColor))
        holder.checkOption.setOnClickListener {
            // adapterPosition is read when the box is tapped, not at bind, so it follows moves in
            // the list. Nothing is reported when no listener was given.
            recyclerViewClickListener?.onItemViewClick(option, holder.itemView as ViewGroup, it, holder.adapterPosition)
        }
    }

    class OptionVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkOption: AppCompatCheckBox = itemView.findViewById(R.id.check_option)
    }
}
