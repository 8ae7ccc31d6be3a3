/*
 * Decides what happens when a voting subject row in SubjectListActivity is tapped: it checks
 * connectivity, then the subject's status and access rules, and then opens VotingActivity, asks
 * for an access code, or explains the refusal in a dialog. onItemViewClick drives the flow and
 * calls checkVotingAccess before any navigation. That check both returns the verdict and shows the
 * matching dialog itself, so callers only act on true. The listener uses the activity's
 * preferences and fragment manager, and stores the shown code dialog back on the activity.
 */
package com.dalnobex.event.ui.voting.subject

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import com.dalnobex.event.dao.model.voting.Voting as VotingSubject
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.ui.base.BaseDialogFragment
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.event.ui.voting.detail.VotingActivity
import com.dalnobex.iadc102019.R

class SubjectItemClickListener(
         val activity: SubjectListActivity
) : OnItemViewClickListener {

    /**
     * Returns true in only two cases: a subject with showOnLogin 1 seen by a logged-in user when
     * it is open to all or active, or any other subject once completed. Every false path shows a
     * dialog first; for example, an incomplete subject with showOnLogin 0 gets the not-ready
     * message.
     */
    fun checkVotingAccess(subject: VotingSubject): Boolean {
        if (subject.showOnLogin == 1) {
            if (activity.editionPreferences.isUserLoggedIn) {
                // Once logged in, a subject open to all or one active for the user's category is enough.
                if (subject.availableForAll != 0 || subject.active) {
                    return true
                } else {
                    showAccessDeniedDialog()
                    return false
                }
            } else {
                // When the user is not logged in, the prompt offers LoginActivity and execution
                // falls through to the final return false, so this tap ends without navigation.
                val dialog = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                        .setTitle(R.string.msg_access_denied)
                        .setMessage(R.string.msg_voting_login)
                        .setPositiveButton(R.string.login) { _, _ ->
                            LoginActivity.start(activity)
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                // Both calls are needed to block back-press and outside-touch dismissal, which
                // leaves the buttons as the only way out.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            }
        } else if (subject.completed) {
            return true
        } else {
            val dialog = AlertDialog.Builder(activity)
                    .setMessage("Poll not ready")
                    .setPositiveButton(R.string.ok, null)
                    .create()
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
        return false
    }

    fun showAccessDeniedDialog(){
        val dialog = AlertDialog.Builder(activity)
                .setTitle(R.string.msg_access_denied)
                .setMessage(R.string.msg_selected_categories)
                .setPositiveButton(R.string.ok, null)
                .create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Connectivity is checked first, so an offline tap only shows a snackbar. Only VotingSubject
     * items clicked on voting_item_view react, and only the statuses "Closed" and "In progress";
     * any other status string is ignored.
     */
    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        if (!activity.isNetworkConnected) {
            activity.showSnackMessage(activity.getString(R.string.no_internet))
            return
        }

        if (obj is VotingSubject) {
            when(view.id){
                R.id.voting_item_view -> {
                    val status = obj.votingStatus
                    // A missing id becomes 0 and is sent as subject_id.
                    val subjectId = obj.id ?: 0
                    when(status) {
                        "Closed" -> {
                            if (checkVotingAccess(obj)) {
                                activity.navigateTo(
                                        VotingActivity::class.java,
                                        Bundle().apply {
                                            putInt("subject_id", subjectId)
                                            putString("subject_status", obj.votingStatus)
                                        }
                                )
                            }
                        }
                        "In progress" -> {
                            // An in-progress subject that passes the access check opens directly
                            // when accessEnabled is set; otherwise it asks for its access code.
                            // With neither the flag nor a code, nothing happens.
                            if (checkVotingAccess(obj)) {
                                if (obj.accessEnabled) {
                                    activity.navigateTo(
                                            VotingActivity::class.java,
                                            Bundle().apply {
                                                putInt("subject_id", subjectId)
                                                putString("subject_status", obj.votingStatus)
                                            }
                                    )
                                } else if (!obj.accessCode.isNullOrEmpty()) {
                                    val fragmentManager = activity.supportFragmentManager

                                    // Any earlier BaseDialogFragment under the shared "dialog" tag
                                    // is dismissed first, so repeated taps don't stack code
                                    // dialogs.
                                    val dialogFragment = fragmentManager.findFragmentByTag("dialog")
                                    if (dialogFragment is BaseDialogFragment) {
                                        dialogFragment.dismiss()
                                    }

                                    val authCodeDialogFragment = AuthCodeDialogFragment.newInstance(subjectId,
                                            obj.name,
                                            obj.accessCode)
                                    authCodeDialogFragment.setAuthResult(AuthCodeSubmitListener(this, obj, fragmentManager))
                                    authCodeDialogFragment.show(fragmentManager, "dialog")
                                    activity.authCodeDialogFragment = authCodeDialogFragment
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
