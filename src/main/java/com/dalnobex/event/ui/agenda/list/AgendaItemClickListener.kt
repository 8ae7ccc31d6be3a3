/*
 * Opens the lecture detail screen when a clicked agenda row holds a LectureDetail, passing its id
 * and name in a bundle; clicks on any other item type are ignored.
 */
package com.dalnobex.event.ui.agenda.list

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.dalnobex.event.dao.model.session.LectureDetail
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.ui.session.lecture.detail.LectureDetailActivity

internal class AgendaItemClickListener(private val activity: AgendaListActivity) : OnItemViewClickListener {

    override fun onItemViewClick(`object`: Any?, viewGroup: ViewGroup?, view: View?, position: Int) {
        if (`object` is LectureDetail) {
            val bundle = Bundle()
            // Throws if the lecture id is null.
            bundle.putInt("lt_id", `object`.id!!)
            bundle.putString("lt_name", `object`.name)
            activity.navigateTo(LectureDetailActivity::class.java, bundle)
        }
    }
}
