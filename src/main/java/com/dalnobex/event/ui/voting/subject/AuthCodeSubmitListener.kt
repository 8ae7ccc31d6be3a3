package com.dalnobex.event.ui.voting.subject

import android.support.v4.app.DialogFragment
import android.support.v4.app.j
import com.dalnobex.event.dao.model.voting.VotingSubject

class AuthCodeSubmitListener internal constructor(private val activity: SubjectItemClickListener,
                             private val subject: Any, private val fragmentManager: j) :
        AuthCodeDialogFragment.AuthCodeResultListener {
    override fun onAuthCodeResult(dialog: DialogFragment, subjectId: Int, doAccess: Boolean) {

        (subject as VotingSubject).accessEnabled = doAccess
        // The reload does nothing if the activity has no presenter.
        activity.activity.presenter?.reloadSubjects(subjectId,doAccess)
    }
}
