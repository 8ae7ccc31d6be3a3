/*
 * Builds an alert dialog around a single code field, titled with the poll's name. The expected
 * code travels in the fragment arguments set by newInstance. The submit handler is attached only
 * after the dialog is shown. On success this code does not dismiss the dialog; the listener set
 * through setAuthResult receives the fragment and handles that.
 */
package com.dalnobex.event.ui.voting.subject

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.widget.EditText
import com.dalnobex.event.ui.base.BaseDialogFragment
import com.dalnobex.iadc102019.R

/**
 * Asks for a poll's access code. Only the right code reaches the listener (with doAccess true); a
 * wrong one is refused and the dialog stays open.
 */
class AuthCodeDialogFragment : BaseDialogFragment() {

    lateinit var editAuthCode: EditText
    /**
     * The listener is held only in memory, not in the arguments, so a fragment recreated by the
     * system starts with none.
     */
    private var authResult: AuthCodeResultListener? = null

    interface AuthCodeResultListener {
        fun onAuthCodeResult(dialog: DialogFragment, subjectId: Int, doAccess: Boolean)
    }

    fun setAuthResult(listener: AuthCodeResultListener) {
        authResult = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The arguments come from newInstance; a fragment created any other way fails here.
        val args = arguments!!
        editAuthCode = EditText(activity)
        editAuthCode.setHint(R.string.access_code)
        editAuthCode.post(AuthCodeFocusTask(this))
        val dialog = AlertDialog.Builder(activity!!, R.style.AlertDialogTheme)
            .setTitle(args.getString(SUBJECT_NAME))
            .setView(editAuthCode)
            .setPositiveButton(R.string.submit, null)
            .setNegativeButton(R.string.cancel, null)
            .create()
        // The button exists only once the dialog is shown. A handler set directly on it replaces
        // the dialog's default one, which would close the dialog on any press, so a wrong code
        // keeps it open.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // The typed code is trimmed but the stored one is not, and the match is
                // case-sensitive. A null stored code matches no input.
                if (editAuthCode.text.toString().trim() == args.getString(ACCESS_CODE)) {
                    authResult?.onAuthCodeResult(this, args.getInt(SUBJECT_ID), true)
                } else {
                    editAuthCode.error = getString(R.string.invalid_access_code)
                }
            }
        }
        return dialog
    }

    companion object {
        private const val SUBJECT_ID = "subject_id"
        private const val SUBJECT_NAME = "subject_name"
        private const val ACCESS_CODE = "access_code"

        fun newInstance(subjectId: Int, name: String?, accessCode: String?) = AuthCodeDialogFragment().apply {
            arguments = Bundle().apply {
                putInt(SUBJECT_ID, subjectId)
                putString(SUBJECT_NAME, name)
                putString(ACCESS_CODE, accessCode)
            }
        }
    }
}
