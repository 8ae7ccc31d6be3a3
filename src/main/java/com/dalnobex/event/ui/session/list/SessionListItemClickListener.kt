/*
 * Handles taps on lecture rows in the session list. A tap anywhere except the agenda icon opens
 * the lecture detail screen for a result. A tap on the agenda icon does one of three things: it
 * offers login to a guest, adds the lecture to the agenda at once, or asks before removing it.
 * Agenda changes run as an UpdateAgendaTask, which is stored on the activity and started through
 * its executeAsyncTask.
 */
package com.dalnobex.event.ui.session.list

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dalnobex.event.dao.model.session.LectureDetail
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.ui.agenda.UpdateAgendaTask
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.event.ui.session.lecture.detail.LectureDetailActivity
import com.dalnobex.iadc102019.R

internal class SessionListItemClickListener(
    private val activity: SessionListActivity
) : OnItemViewClickListener {

    override fun onItemViewClick(item: Any, parent: ViewGroup, view: View, position: Int) {
        // Taps on anything other than a LectureDetail are ignored.
        if (item !is LectureDetail) return

        // A missing id becomes 0, so both the detail screen and the agenda task still receive an
        // Int.
        val lectureId = item.id ?: 0

        if (view.id != R.id.img_agenda) {
            val args = Bundle()
            args.putInt("lt_id", lectureId)
            args.putString("lt_name", item.name)

            val intent = Intent(activity, LectureDetailActivity::class.java)
            intent.putExtras(args)
            // The activity's result handling has to match request code 10 to pick up what the
            // detail screen returns.
            activity.startActivityForResult(intent, 10)
        } else {
            val builder: AlertDialog.Builder

            // Guests cannot change the agenda. Their dialog's positive button only opens the login
            // screen.
            if (activity.editionPreferences.isGuestUser) {
                builder = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                    .setTitle(R.string.confirmation)
                    .setMessage(R.string.guest_agenda_prompt_msg)
                    .setPositiveButton(R.string.str_continue) { _, _ ->
                        LoginActivity.start(activity)
                    }
            } else {
                val agendaItem = item.extras
                // When offline, the tap stops here with a toast, and no dialog or task is created.
                if (!activity.isNetworkConnected) {
                    activity.showToastMessage(R.string.no_internet)
                    return
                }

                // Any status other than 1 starts the task right away with target status 1, and
                // then returns before the shared dialog code below. Status 1 instead needs
                // confirmation before the task runs with target status 0.
                if (agendaItem!!.status != 1) {
                    activity.agendaTask = UpdateAgendaTask(
                        item,
                        lectureId,
                        1,
                        view as ImageView,
                        activity,
                        activity.recyclerView.adapter as BaseRecyclerViewAdapter<*, *>
                    )
                    activity.executeAsyncTask(activity.agendaTask)
                    return
                } else {
                    builder = AlertDialog.Builder(activity, R.style.AlertDialogTheme_Remove)
                        .setTitle(R.string.confirmation)
                        .setMessage(R.string.update_agenda_confirmation)
                        .setPositiveButton(R.string.remove) { _, _ ->
                            activity.agendaTask = UpdateAgendaTask(
                                item,
                                lectureId,
                                0,
                                view as ImageView,
                                activity,
                                activity.recyclerView.adapter as BaseRecyclerViewAdapter<*, *>
                            )
                            activity.executeAsyncTask(activity.agendaTask)
                        }
                }
            }

            // Both dialog branches share one Cancel button. Because the dialog cannot be
            // cancelled, neither the back key nor a touch outside closes it, so only a button
            // does.
            val dialog = builder.setNegativeButton(R.string.cancel, null)
                .create()
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }
}
