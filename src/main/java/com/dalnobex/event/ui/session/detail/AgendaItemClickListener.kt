/*
 * Handles taps on lecture rows in the session detail list. A tap on the agenda icon does one of
 * three things: it sends a guest to login, adds the lecture to the agenda at once, or asks before
 * removing it. A tap anywhere else in the row opens that lecture's detail screen. Agenda changes
 * run as an UpdateAgendaTask, stored in the activity's agendaTask field and started through
 * executeAsyncTask, with the tapped ImageView and the list adapter passed in.
 */
package com.dalnobex.event.ui.session.detail

import android.content.DialogInterface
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

class AgendaItemClickListener(
    private val activity: SessionDetailActivity
) : OnItemViewClickListener {
    /**
     * Only LectureDetail items are handled, so a click on any other object, including null, does
     * nothing.
     */
    override fun onItemViewClick(obj: Any?, parent: ViewGroup?, view: View, position: Int) {

        if (obj is LectureDetail) {
            val lecture = obj
            val lectureId = lecture.id
            // The clicked child decides the action: the agenda icon id goes to agenda handling,
            // and every other view id opens the lecture.
            if (view.id == R.id.img_agenda) {
                val dialogBuilder: AlertDialog.Builder

                // Guests get a confirmation dialog whose positive button starts LoginActivity, and
                // no agenda task is created for them.
                if (activity.editionPreferences.isGuestUser) {
                    dialogBuilder = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                        .setTitle(R.string.confirmation)
                        .setMessage(R.string.guest_agenda_prompt_msg)
                        .setPositiveButton(R.string.str_continue, object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                LoginActivity.start(activity)
                            }
                        })
                } else {
                    // extras carries the agenda status and must be non-null for a signed-in,
                    // connected user, because of the !! below.
                    val item = lecture.extras

                    if (activity.isNetworkConnected) {
                        // 1 adds the lecture to the agenda, 0 removes it
                        if (item!!.status != 1) {
                            // Adding needs no confirmation: for any status other than 1 (for
                            // example 0), the task starts with action 1 and the method returns
                            // before any dialog is built.
                            activity.agendaTask = UpdateAgendaTask(obj, lectureId!!, 1, view as ImageView, activity, activity.rvLecture.adapter as BaseRecyclerViewAdapter<*, *>)
                            activity.executeAsyncTask(activity.agendaTask)
                            return
                        }

                        // Only an already-added lecture (status 1) gets here, and removal waits
                        // for the Remove button, which builds the task with action 0.
                        dialogBuilder = AlertDialog.Builder(activity, R.style.AlertDialogTheme_Remove)
                            .setTitle(R.string.confirmation)
                            .setMessage(R.string.update_agenda_confirmation)
                            .setPositiveButton(R.string.remove, object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    activity.agendaTask = UpdateAgendaTask(obj, lectureId!!, 0, view as ImageView, activity, activity.rvLecture.adapter as BaseRecyclerViewAdapter<*, *>)
                                    activity.executeAsyncTask(activity.agendaTask)
                                }
                            })
                    } else {
                        // Offline taps show a toast and return early, so a signed-in user without
                        // network sees no dialog.
                        activity.showToastMessage(R.string.no_internet)
                        return
                    }
                }

                // Both dialog paths share a Cancel button with no listener, so it only dismisses
                // the dialog.
                val dialog = dialogBuilder.setNegativeButton(R.string.cancel, null)
                    .create()

                // Back presses and outside touches cannot close the dialog, so the user must
                // choose a button.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            } else {
                // The lecture id goes in under "lt_id" and the name under "lt_name". The id must
                // be non-null or the !! throws.
                val bundle = Bundle()

                bundle.putInt("lt_id", lectureId!!)
                bundle.putString("lt_name", lecture.name)

                activity.navigateTo(LectureDetailActivity::class.java, bundle)
            }
        }
    }
}
