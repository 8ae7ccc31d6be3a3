/*
 * Handles the access-code dialog's result by storing the granted access on the subject and asking
 * the list screen's presenter to reload subjects for that id.
 */
package com.dalnobex.event.ui.voting.subject

import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import com.dalnobex.event.dao.model.voting.Voting as VotingSubject

class AuthCodeSubmitListener internal constructor(private val activity: SubjectItemClickListener,
                             private val subject: Any, private val fragmentManager: FragmentManager) :
        AuthCodeDialogFragment.AuthCodeResultListener {
    override fun onAuthCodeResult(dialog: DialogFragment, subjectId: Int, doAccess: Boolean) {

        (subject as VotingSubject).accessEnabled = doAccess
        activity.activity.presenter?.reloadSubjects(subjectId,doAccess)
    }
}
