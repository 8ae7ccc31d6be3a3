/*
 * Submits one option's answer off the main thread and applies the result on the UI thread. The
 * constructor snapshots the checkbox state after the click and keeps only a weak reference to the
 * box. doInBackground returns either the response or the caught exception. onPostExecute then
 * updates the option, reverts the box, or reports a closed subject, and refreshes the list.
 */
package com.dalnobex.event.ui.voting.quiz

import android.os.AsyncTask
import android.support.v7.widget.AppCompatCheckBox
import android.widget.CheckBox
import com.dalnobex.event.dao.local.VotingDao
import com.dalnobex.event.dao.model.voting.VotingOption
import com.dalnobex.event.dao.model.voting.VotingResultResponse
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.utils.AppConstants
import java.lang.ref.WeakReference

internal class UpdateAnswerTask(
    private val appEditionId: Int, private val votingOption: VotingOption,
    checkBox: AppCompatCheckBox,
    dataManager: AppProvider,
    private val callback: QuizContract.QuizAnswerCallback,
    private val recyclerViewAdapter: BaseRecyclerViewAdapter<*, *>
) : AsyncTask<Int, Void, Any>() {

    private val votingDao=VotingDao(dataManager)
    private val checked: Boolean
    /**
     * The weak reference keeps the task from holding the view alive after the screen is gone.
     */
    private val checkBoxWeakReference: WeakReference<CheckBox>

    init {
        checked = checkBox.isChecked
        checkBoxWeakReference = WeakReference(checkBox)
    }

    override fun doInBackground(vararg params: Int?): Any? {
        try {
            // An unchecked box sends the option's stored answerId, and a checked box sends null.
            val answerId = if (!checked) votingOption.answerId else null
            // Any null subject, question or option id is sent as 0.
            return votingDao.submitAnswer(appEditionId, votingOption.subjectId?:0, votingOption.questionId?:0,
                votingOption.id?:0, answerId, true)
        } catch (e: Exception) {
            e.printStackTrace()
            // Returning the exception instead of throwing lets onPostExecute handle the failure on
            // the UI thread.
            return e
        }

    }

    private fun fallbackAnswer(checkBox: CheckBox?) {
        if (checkBox != null) {
            // Inverting the snapshot gives the state from before the click.
            checkBox.isChecked = !checked
        }
    }

    override fun onPostExecute(o: Any?) {
        super.onPostExecute(o)
        val checkBox = checkBoxWeakReference.get()
        // If the checkbox has been collected, nothing is updated, reported or redrawn.
        if (checkBox != null) {
            if (o is VotingResultResponse) {
                val votingResult = o?.data
                if (votingResult != null) {
                    // The returned id is kept so that a later uncheck can send it.
                    votingOption.answerId = votingResult.id
                }
                votingOption.checked=checked
            } else if (o is WebServiceException) {
                // 405 means the voting subject is closed
                if (o.responseCode == 405) {
                    callback.subjectClosed(o.message)
                    // This returns early, so the box is not reverted and the adapter is not
                    // notified.
                    return
                } else {
                    fallbackAnswer(checkBox)
                    callback.answerNotUpdated(o.message, o.responseCode)
                }
            } else {
                // Any other result restores the checkbox to its state before the click and says why.
                fallbackAnswer(checkBox)
                // Errors that are not web service errors report response code 0.
                callback.answerNotUpdated((o as? Exception)?.message ?: AppConstants.defaultErrorMessage, 0)
            }
            // Redraws the rows from the updated option data.
            recyclerViewAdapter.notifyDataSetChanged()
        }
    }
}
