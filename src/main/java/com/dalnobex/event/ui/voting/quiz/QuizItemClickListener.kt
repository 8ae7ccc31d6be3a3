/*
 * Handles clicks on a quiz option's checkbox. When the device is online, it builds an
 * UpdateAnswerTask for the clicked option and starts it, storing the task in the fragment's
 * asyncTask. When offline, it shows a toast and flips the checkbox back.
 */
package com.dalnobex.event.ui.voting.quiz

import android.os.AsyncTask
import android.os.Build
import android.support.v7.widget.AppCompatCheckBox
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.dalnobex.event.dao.model.voting.VotingOption
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.iadc102019.R

internal class QuizItemClickListener(private val fragment: MultiQuizFragment) : OnItemViewClickListener {
    override fun onItemViewClick(item: Any?,group: ViewGroup?, view: View, position: Int) {
        if (item is VotingOption){
           // Only the check_option view reacts; clicks on any other view of the row are ignored.
           when(view.id){
               R.id.check_option->{
                   if (fragment.isNetworkConnected) {
                       fragment.asyncTask = UpdateAnswerTask(
                           fragment.baseActivity.appEditionId
                           , item, view as AppCompatCheckBox, fragment, fragment,
                           fragment.rvOption.adapter as BaseRecyclerViewAdapter<*, *>)
                       // On Lollipop and later the thread pool executor lets several answer tasks
                       // run at once instead of queuing on the serial default.
                       if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                           fragment.asyncTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null)
                       else
                           fragment.asyncTask!!.execute()

                   } else {
                       fragment.showToastMessage(R.string.no_internet)
                       if (view is CheckBox) {
                           // The click has already toggled the box, so inverting it restores the
                           // state shown before the click.
                           view.isChecked = !view.isChecked
                       }
                   }
               }
           }
        }
    }
}
