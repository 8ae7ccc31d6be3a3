/*
 * Reuses the multi-choice quiz screen but swaps its option list for a radio group that is rebuilt
 * for every bound question.
 */
package com.dalnobex.event.ui.voting.quiz

import android.os.Bundle
import android.support.v7.widget.AppCompatRadioButton
import android.view.View
import android.widget.RadioGroup
import com.dalnobex.event.dao.model.voting.VotingQuestion
import com.dalnobex.iadc102019.R

/**
 * A single-choice question: the options are radio buttons, and each choice is sent through the
 * presenter.
 */
class QuizFragment : MultiQuizFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvOption.visibility = View.GONE
        view.findViewById<View>(R.id.rg_options).visibility = View.VISIBLE
    }

    override fun onBindQuestion(question: VotingQuestion) {
        super.onBindQuestion(question)
        // view!! requires the fragment's view to exist whenever a question is bound.
        val group = view!!.findViewById<RadioGroup>(R.id.rg_options)
        // The group is cleared first so that rebinding a question does not add a second set of
        // buttons. Null options leave the group empty.
        group.removeAllViews()
        for (option in question.options ?: emptyList()) {
            val button = AppCompatRadioButton(context)
            button.text = option.name
            group.addView(button)
            // The button is checked after addView so the group tracks it. If several options come
            // marked checked, only the last one stays checked.
            button.isChecked = option.checked
            button.setOnClickListener {
                // Missing ids are sent as 0. Every tap sends, even on the button that is already
                // checked, and nothing is sent without a presenter.
                presenter?.updateAnswer(baseActivity.appEditionId, option.subjectId ?: 0, option.questionId ?: 0, option.id ?: 0)
            }
        }
    }
}
