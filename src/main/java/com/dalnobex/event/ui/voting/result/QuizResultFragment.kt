/*
 * Shows the result screen for one voting question, chosen by its position in the hosting
 * VotingActivity. onAttach keeps the activity. onViewCreated finds the views, builds the presenter
 * and reads the position and question id. onActivityCreated runs after it and asks the activity
 * for that question. If one comes back, onBindQuestion fills in the text, optional image and
 * option list; otherwise the empty-state layout replaces the result container. The presenter is
 * attached in onResume and detached in onDestroyView.
 */
package com.dalnobex.event.ui.voting.result

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.model.voting.VotingQuestion
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.voting.detail.VotingActivity
import com.dalnobex.event.utils.TopRoundedOutlineProvider
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.iadc102019.R

class QuizResultFragment : BaseFragment(), QuizResultContract.QuizResultView {
    companion object {
        /**
         * These keys serve both the fragment arguments and the saved instance state, so a
         * recreated fragment reads its values the same way it was first set up.
         */
        const val QUESTION_ID = "question_id"
        const val POSITION = "position"
    }

    /**
     * -1 means unset and stays so when neither saved state nor arguments carry the key.
     */
    private var mQuestionId = -1
    private var mPosition = -1

    private lateinit var emptyStateLayout: EmptyStateLayout
    private lateinit var resultContainer: ViewGroup
    private lateinit var textQuestion: TextView
    lateinit var imgQuestion: AppCompatImageView
    private lateinit var resultAdapter: ResultListAdapter
    private lateinit var rvResult: RecyclerView

    private var presenter: QuizResultContract.QuizResultPresenter? = null
    private lateinit var mVotingActivity: VotingActivity
    private var mQuestion: VotingQuestion? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // onViewCreated has already filled mPosition by now. mVotingActivity must have been set in
        // onAttach, because reading an unset lateinit property throws.
        val question = mVotingActivity.getQuestion(mPosition)
        if (question != null) {
            emptyStateLayout.visibility = View.GONE
            resultContainer.visibility = View.VISIBLE

            onBindQuestion(question)
        } else {
            resultContainer.visibility = View.GONE
            emptyStateLayout.visibility = View.VISIBLE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a VotingActivity host is kept; any other host leaves mVotingActivity uninitialized.
        if (context is VotingActivity) {
            mVotingActivity = context
        }
    }

    override fun onBindQuestion(question: VotingQuestion) {
        mQuestion = question
        textQuestion.text = mQuestion?.name
        val imageUrl = ApiService2.resolveUrl(baseActivity.appPreferenceManager, question.questionImage)
        // A null or empty resolved URL hides the image view rather than starting a load.
        if (imageUrl.isNullOrEmpty()) {
            imgQuestion.visibility = View.GONE
        } else {
            Glide.with(this)
                    .asBitmap()
                    .load(imageUrl)
                    .listener(QuizResultImageListener(this))
                    .into(imgQuestion)
        }

        val options = mQuestion?.options
        // A null or empty option list leaves the adapter untouched.
        if (!options.isNullOrEmpty()) {
            resultAdapter.addItems(options)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_quiz_result, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.detach()
    }

    override fun onResume() {
        super.onResume()
        presenter?.attach(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(QUESTION_ID, mQuestionId)
        outState.putInt(POSITION, mPosition)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An existing presenter is kept when the view is recreated, so one instance serves the
        // fragment's whole life.
        if (presenter == null) {
            presenter = QuizResultPresenter(this)
        }

        imgQuestion = this.view!!.findViewById(R.id.img_q_image)
        // Outline clipping needs API 21, so on older devices the image is shown without the
        // rounded top outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imgQuestion.outlineProvider = TopRoundedOutlineProvider()
            imgQuestion.clipToOutline = true
        }

        resultContainer = this.view!!.findViewById(R.id.quiz_result_container)
        emptyStateLayout = this.view!!.findViewById(R.id.empty_layout)
        textQuestion = this.view!!.findViewById(R.id.text_question)

        resultAdapter = ResultListAdapter(baseActivity, null).apply {
            setPrimaryColor(baseActivity.primaryColor)
        }
        rvResult = this.view!!.findViewById(R.id.rv_result)
        ViewUtil.getInstance().setupRecyclerView(rvResult,
                1,
                isNestedScrollEnabled = false,
                hasFixedSize = false)
        rvResult.adapter = resultAdapter

        // Saved state takes precedence: after recreation the fragment uses the values written in
        // onSaveInstanceState, not its original arguments.
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt(POSITION, -1)
            mQuestionId = savedInstanceState.getInt(QUESTION_ID, -1)
        } else {
            val args = arguments
            if (args != null) {
                mQuestionId = args.getInt(QUESTION_ID, -1)
                mPosition = args.getInt(POSITION, -1)
            }
        }
    }
}
