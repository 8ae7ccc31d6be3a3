/*
 * Shows one voting question whose options are listed in a RecyclerView inside a VotingActivity
 * host. onViewCreated binds the views and reads the position and question id from saved state or
 * arguments. onActivityCreated then asks the host for the question at that position and either
 * binds it or shows the empty state. A QuizPresenter is attached on each resume and detached when
 * the view is destroyed, and it reports back through answerUpdated, answerNotUpdated and
 * subjectClosed.
 */
package com.dalnobex.event.ui.voting.quiz

import android.app.Activity
import android.content.Context
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.model.voting.VotingQuestion
import com.dalnobex.event.dao.model.voting.VotingOption
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.voting.detail.VotingActivity
import com.dalnobex.event.utils.TopRoundedOutlineProvider
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.iadc102019.R

open class MultiQuizFragment : BaseFragment(), QuizContract.QuizView {

    protected var presenter: QuizContract.QuizPresenter? = null
    /**
     * Question last bound by onBindQuestion; stays null while the empty state is shown.
     */
    private var mQuestion: VotingQuestion? = null
    private val onItemClickListener: OnItemViewClickListener = QuizItemClickListener(this)

    /**
     * -1 means no id or position was supplied, and it is also the fallback when a key is missing
     * on restore.
     */
    private var mQuestionId: Int = -1
    private var mPosition: Int = -1
    /**
     * Changed only when the presenter confirms an answer, and kept across recreation through
     * onSaveInstanceState.
     */
    private var mLastSelectedOptionId = -1

    /**
     * Initial values, overwritten in onViewCreated with the activity margin dimensions in pixels.
     */
    private var verticalPadding = 28
    private var horizontalPadding = 32

    lateinit var asyncTask: AsyncTask<Int, Void, Any>
    lateinit var imgQuestion: AppCompatImageView
    private lateinit var textQuestion: TextView
    lateinit var rvOption: RecyclerView
    private lateinit var optionAdapter: MultiOptionListAdapter
    private lateinit var emptyStateLayout: EmptyStateLayout
    private lateinit var quizContainer: ViewGroup
    private lateinit var mVotingActivity: VotingActivity

    override fun answerUpdated(selectedOptionId: Int) {
        mLastSelectedOptionId = selectedOptionId
    }

    override fun answerNotUpdated(message: String?, responseCode: Int) {
        // 405 means the voting subject has been closed
        if (responseCode == 405) {
            subjectClosed(message)
        } else {
            // Any other code, such as 500, only shows a toast with the given message.
            showToastMessage(message)
        }
    }

    /**
     * Runs after onViewCreated, so mPosition is already restored and every view is bound;
     * mVotingActivity must have been set in onAttach, or the lateinit access throws.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val question = mVotingActivity.getQuestion(mPosition)
        // No question at this position: the quiz is hidden and the empty layout is shown instead.
        if (question == null) {
            quizContainer.visibility = View.GONE
            emptyStateLayout.visibility = View.VISIBLE
        } else {
            emptyStateLayout.visibility = View.GONE
            quizContainer.visibility = View.VISIBLE
            onBindQuestion(question)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a VotingActivity host is stored; any other host leaves mVotingActivity
        // uninitialized.
        if (context is VotingActivity) {
            mVotingActivity = context
        }
    }

    /**
     * Sets the question text, loads the image when the resolved URL is non-empty, and adds the
     * options to the adapter.
     */
    override fun onBindQuestion(question: VotingQuestion) {
        mQuestion = question
        textQuestion.text = question.name
        val image = ApiService2.resolveUrl(baseActivity.appPreferenceManager,
            question.questionImage
        )
        if (!image.isNullOrEmpty()) {
            Glide.with(this).asBitmap().load(image)
                .listener(QuizImageListener(this))
                .into(imgQuestion)
        } else {
            // Without an image URL the image view is hidden rather than left blank.
            imgQuestion.visibility = View.GONE
        }
        // A null options list becomes an empty one, so addItems always gets a non-null list.
        val list: List<VotingOption> = question.options ?: emptyList()
        optionAdapter.addItems(list)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_quiz, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the view goes away here; the presenter is kept and attached again on the next
        // onResume.
        presenter?.detach()
    }

    override fun onResume() {
        super.onResume()
        presenter?.attach(this)
    }

    /**
     * Saves the three values that onViewCreated reads back when savedInstanceState is non-null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(QUESTION_ID, mQuestionId)
        outState.putInt(POSITION, mPosition)
        outState.putInt(LAST_SELECTED_OPTION_ID, mLastSelectedOptionId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        verticalPadding = resources.getDimensionPixelSize(R.dimen.activity_vertical_margin)
        horizontalPadding = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
        // Reuses a presenter already assigned to the protected field and only creates a
        // QuizPresenter when none exists.
        if (presenter == null) {
            presenter = QuizPresenter(this)
        }
        // image
        val img = view!!.findViewById<AppCompatImageView>(R.id.img_q_image)
        // Outline clipping for the rounded top needs API level 21; older devices show the image
        // without it.
        if (Build.VERSION.SDK_INT >= 21) {
            img.outlineProvider = TopRoundedOutlineProvider()
            img.clipToOutline = true
        }
        imgQuestion = img

        val quizContainer = view!!.findViewById<NestedScrollView>(R.id.quiz_container)
        this.quizContainer = quizContainer

        val emptyLayout = view!!.findViewById<EmptyStateLayout>(R.id.empty_layout)
        this.emptyStateLayout = emptyLayout

        // radio options
        val optionRadioGroup = view!!.findViewById<RadioGroup>(R.id.rg_options)
        // The layout's radio group is hidden because this fragment shows its options in the
        // RecyclerView instead.
        optionRadioGroup.visibility = View.GONE

        // questions
        val textQuestion = view!!.findViewById<AppCompatTextView>(R.id.text_question)
        this.textQuestion = textQuestion

        val adapter = MultiOptionListAdapter(baseActivity, onItemClickListener)
        adapter.setPrimaryColor(baseActivity.primaryColor)
        this.optionAdapter = adapter

        val rvOption = view!!.findViewById<RecyclerView>(R.id.rv_options)
        rvOption.visibility = View.VISIBLE
        ViewUtil.instance.setupRecyclerView(rvOption, 1, false, false)

        // set adapter
        rvOption.adapter = optionAdapter
        this.rvOption = rvOption

        // Saved state takes priority over arguments; the last selected option is restored only
        // from saved state, since arguments are never read for it.
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt(POSITION, -1)
            mQuestionId = savedInstanceState.getInt(QUESTION_ID, -1)
            mLastSelectedOptionId = savedInstanceState.getInt(LAST_SELECTED_OPTION_ID, -1)
        } else if (arguments != null) {
            mQuestionId = arguments?.getInt(QUESTION_ID, -1) ?: -1
            mPosition = arguments?.getInt(POSITION, -1) ?: -1
        }
    }

    /**
     * The dialog cannot be dismissed with back or an outside touch, so the user must press OK,
     * which sets RESULT_OK on the host and closes it.
     */
    override fun subjectClosed(message: String?) {
        val builder = AlertDialog.Builder(baseActivity, R.style.AlertDialogTheme)
        val dialog = builder
            .setTitle("Voting Closed")
            .setMessage(message)
            .setPositiveButton(R.string.ok) { dialog, which ->
                mVotingActivity.setResult(Activity.RESULT_OK)
                closeActivity()
            }.create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Keys shared by the fragment arguments and the saved instance state bundle.
     */
    companion object {
        const val QUESTION_ID = "question_id"
        const val POSITION = "position"
        const val LAST_SELECTED_OPTION_ID = "last_selected_option_id"
    }
}
