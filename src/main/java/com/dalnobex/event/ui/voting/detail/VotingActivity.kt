/*
 * Shows one voting subject as a pager of question pages, with previous and next buttons and an "x
 * of y" counter. onCreate checks the intent extras and wires the views, onApplyTheme styles and
 * disables the buttons and asks the presenter for the subject, and onBindSubject builds one
 * fragment per question and resets to the first page. Button clicks and page swipes both update
 * mSelectedItemPosition and then call updateView, which keeps the counter, the enabled states and
 * the next/finish button consistent with it. The subject status picks either answer fragments or
 * result fragments.
 */
package com.dalnobex.event.ui.voting.detail

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.dalnobex.event.custom.MyViewPager
import app.auth.EventInfo
import com.dalnobex.event.dao.model.voting.VotingQuestion
import com.dalnobex.event.dao.model.voting.Voting as VotingSubject
import com.dalnobex.event.helper.StateDrawableBuilder
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.voting.quiz.MultiQuizFragment
import com.dalnobex.event.ui.voting.quiz.QuizFragment
import com.dalnobex.event.ui.voting.result.QuizResultFragment
import com.dalnobex.event.utils.ColorUtils
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.iadc102019.R

class VotingActivity : BaseActivity(), VotingContract.VotingDetailView {
    private lateinit var btnNext: AppCompatButton
    private lateinit var btnPrev: AppCompatButton
    private lateinit var footerContainer: ViewGroup
    /**
     * Zero-based index of the page on screen; the buttons, the swipe listener and onBindSubject
     * all write it.
     */
    private var mSelectedItemPosition = 0
    var mSubjectId = 0
    private var mSubjectStatus: String? = null
    /**
     * Holds one fragment per question, in question order, and is rebuilt on every bind. Its size
     * is the page count used by the navigation checks.
     */
    private var pageFragments: MutableList<BaseFragment> = mutableListOf()
    private var presenter: VotingContract.VotingDetailPresenter? = null
    private lateinit var textPageCount: TextView
    private lateinit var textSubject: TextView
    private lateinit var viewPager: MyViewPager
    private var votingQuestions: List<VotingQuestion> = listOf()
    /**
     * The first two states take white and grey. The third takes a colour read from a theme
     * attribute whose id depends on the SDK level.
     */
    private fun getButtonTextSelector(): ColorStateList {
        val i = ContextCompat.getColor(this, R.color.md_grey_600)
        val colorFromAttr: Int = ColorUtils.getColorFromAttr(this, if (Build.VERSION.SDK_INT >= 21) 16843829 else com.dalnobex.iadc102019.R.attr.colorAccent)
        return ColorStateList(arrayOf(intArrayOf(16842910), intArrayOf(-16842910), intArrayOf(16842919)), intArrayOf(-1, i, colorFromAttr))
    }

    /**
     * Builds the state background for the buttons: flat rectangles, with the given colour when
     * normal and a darker shade of it (scaled by 0.8) when pressed.
     */
    private fun getSelectionDrawable(i: Int): Drawable {
        val i2 = ContextCompat.getColor(this, R.color.md_grey_300)
        return StateDrawableBuilder().setNormalDrawable(DrawableUtil.createRoundRectDrawable(0.0f, i)).setDisabledDrawable(DrawableUtil.createRoundRectDrawable(0.0f, i2)).setSelectedDrawable(DrawableUtil.createRoundRectDrawable(0.0f, Color.RED)).setPressedDrawable(DrawableUtil.createRoundRectDrawable(0.0f, ColorUtils.scaleColor(i, 0.8f))).build()
    }

    /**
     * Returns null instead of throwing when the position is out of range or questions are not yet
     * bound.
     */
    fun getQuestion(position: Int): VotingQuestion? {
        return try {
            this.votingQuestions[position]
        } catch (e: Exception) {
            null
        }

    }

    /**
     * Dispatches on the button's current id, which updateView swaps to btn_finish on the last
     * page, so the same button either advances or closes the screen.
     */
    private fun onClickNext(view: View) {
        when (view.id) {
            R.id.btn_finish -> closeActivity()
            R.id.btn_next -> {
                val size = this.pageFragments.size
                // A single page has nowhere to go, so the click is ignored.
                if (size <= 1) return
                if (this.mSelectedItemPosition < size - 1) {
                    this.mSelectedItemPosition++
                    this.viewPager.setCurrentItem(this.mSelectedItemPosition, true)
                    updateView()
                }
            }
            else -> return
        }
    }

    /**
     * Moves one page back only when there is more than one page and the current page is not the
     * first.
     */
    private fun onClickPrev() {
        if (this.pageFragments.size > 1 && this.mSelectedItemPosition > 0) {
            this.mSelectedItemPosition--
            this.viewPager.setCurrentItem(this.mSelectedItemPosition, true)
            updateView()
        }
    }

    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(i: Int) {}

        override fun onPageScrolled(i: Int, f: Float, i2: Int) {}

        // Keeps the stored position in step with swipes, so the buttons and counter follow manual
        // paging too.
        override fun onPageSelected(i: Int) {
            mSelectedItemPosition = i
            updateView()
        }
    }
    /**
     * For example, with 3 pages at position 2 the counter reads "3 of 3", previous is enabled, and
     * the next button becomes the red finish button.
     */
    private fun updateView() {
        val size = this.pageFragments.size
        this.textPageCount.text = String.format("%d of %d", *arrayOf(Integer.valueOf(this.mSelectedItemPosition + 1), Integer.valueOf(size)))
        this.btnPrev.isEnabled = this.mSelectedItemPosition > 0
        val z = this.mSelectedItemPosition == size - 1
        this.btnNext.isEnabled = true
        // On the last page the next button turns into the finish button
        var i = R.id.btn_next
        if (z) {
            this.btnNext.text = getString(R.string.finish)
            i = R.id.btn_finish
        } else {
            this.btnNext.text = getString(R.string.next_q)
        }
        // The background is rebuilt only when the id actually changes, so moving between middle
        // pages does not recreate drawables.
        val id = this.btnNext.id
        this.btnNext.id = i
        if (id != i) {
            val i2: Int
            when (i) {
                R.id.btn_finish -> i2 = Color.parseColor("#C62828")
                R.id.btn_next -> i2 = this.primaryColor
                else -> return
            }
            this.btnNext.background = getSelectionDrawable(i2)
        }
    }

    /**
     * Both buttons start disabled until the subject is bound, and updateView then enables them.
     * This relies on onCreate having assigned the button fields first.
     */
    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)
        this.btnPrev.isEnabled = false
        this.btnNext.isEnabled = false
        this.btnPrev.setTextColor(getButtonTextSelector())
        this.btnPrev.background = getSelectionDrawable(this.mPrimaryColor)
        this.btnNext.setTextColor(getButtonTextSelector())
        this.btnNext.background = getSelectionDrawable(this.mPrimaryColor)
        // Loading starts only after theming, so the bind that follows finds the buttons already
        // styled.
        this.presenter?.loadSubject(this.appEditionId, this.mSubjectId)
    }

    /**
     * Starts again at the first page each time a subject arrives. With one question the previous
     * button is hidden, and with none the footer and the counter are hidden too.
     */
    override fun onBindSubject(subject: VotingSubject) {
        this.votingQuestions = subject.questions ?: emptyList()
        this.textSubject.text = subject.name
        val size = this.votingQuestions.size
        this.mSelectedItemPosition = 0
        this.btnPrev.visibility = if (size > 1) View.VISIBLE else View.GONE
        this.footerContainer.visibility = if (size > 0) View.VISIBLE else View.GONE
        this.textPageCount.visibility = if (size > 0) View.VISIBLE else View.GONE
        this.pageFragments.clear()
        for ((i2, question) in this.votingQuestions.withIndex()) {
            // "In progress" gives answer pages, with MultiQuizFragment when multiselect is 1.
            // "Closed" gives result pages. Each fragment gets the question id (0 when missing) and
            // its position as arguments.
            if (this.mSubjectStatus == "In progress") {
                if (question.multiselect == 1) {
                    this.pageFragments.add(Fragment.instantiate(this, MultiQuizFragment::class.java.name, Bundle().apply {
                        putInt("question_id", question.id ?: 0)
                        putInt("position", i2)
                    }) as BaseFragment)
                } else {
                    this.pageFragments.add(Fragment.instantiate(this, QuizFragment::class.java.name, Bundle().apply {
                        putInt("question_id", question.id ?: 0)
                        putInt("position", i2)
                    }) as BaseFragment)
                }
            } else if (this.mSubjectStatus == "Closed") {
                this.pageFragments.add(Fragment.instantiate(this, QuizResultFragment::class.java.name, Bundle().apply {
                    putInt("question_id", question.id ?: 0)
                    putInt("position", i2)
                }) as BaseFragment)
            }
        }
        // A new adapter replaces any earlier one, so a repeated bind shows the fresh fragment
        // list.
        this.viewPager.adapter = QuizPagerAdapter(supportFragmentManager, this.pageFragments)
        // Setting the limit to the page count keeps every question page alive instead of letting
        // off-screen pages be destroyed.
        this.viewPager.offscreenPageLimit = size
        this.viewPager.currentItem = 0
        updateView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voting)
        setUpToolbar(findViewById<Toolbar>(R.id.toolbar))
        // With no extras, the id stays 0 and the status stays null, and both fail the checks
        // below.
        intent.extras?.let {
            // A missing id extra reads as -1, which the check below rejects.
            this.mSubjectId = it.getInt(SUBJECT_ID, -1)
            this.mSubjectStatus = it.getString(SUBJECT_STATUS, null)
        }
        if (this.mSubjectId <= 0) {
            showToastMessage("ID not found")
            closeActivity()
            return
        }
        // Only these two statuses have a page type in onBindSubject, so any other value closes the
        // screen before the views are set up.
        if (mSubjectStatus!="In progress" && mSubjectStatus!="Closed"){
            closeActivity()
            return
        }
        this.textSubject = findViewById<AppCompatTextView>(R.id.text_subject)
        this.textPageCount = findViewById<AppCompatTextView>(R.id.text_page_count)
        this.footerContainer = findViewById<LinearLayout>(R.id.layout_footer)
        val appCompatButton = findViewById<AppCompatButton>(R.id.btn_next)
        // The listener receives the view, so onClickNext can read the id that updateView swaps.
        appCompatButton.setOnClickListener({ view -> onClickNext(view) })
        this.btnNext = appCompatButton
        val appCompatButton2 = findViewById<AppCompatButton>(R.id.btn_prev)
        appCompatButton2.setOnClickListener({ _ -> onClickPrev() })
        this.btnPrev = appCompatButton2
        val myViewPager = findViewById<MyViewPager>(R.id.my_view_pager)
        myViewPager.addOnPageChangeListener(this.onPageChangeListener)
        this.viewPager = myViewPager
        // The presenter must exist before onApplyTheme runs, because that method calls it through
        // a null-safe call and would otherwise load nothing.
        this.presenter = VotingDetailPresenter(this)
        getAppEditionDetail()
    }

    override fun subjectNotFound(message: String) {
        // The dialog cannot be dismissed by back or an outside touch, so the OK button, which
        // closes the activity, is the only way out.
        val create = AlertDialog.Builder(this).setTitle("Poll not ready").setPositiveButton(R.string.ok, { _, _ -> closeActivity() }).create()
        create.setCancelable(false)
        create.setCanceledOnTouchOutside(false)
        create.show()
    }

    override fun swipeRefreshing(refreshing: Boolean) {}

    /**
     * Serves the prebuilt fragments by position instead of creating them in getItem, so the count
     * and order always match the list built in onBindSubject.
     */
    class QuizPagerAdapter(fm: FragmentManager, private val mPageFragments: List<BaseFragment>) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return this.mPageFragments.size
        }

        override fun getItem(positoin: Int): Fragment {
            return this.mPageFragments[positoin]
        }
    }

    /**
     * These are the intent extra keys read in onCreate. A caller must supply a positive id and one
     * of the two accepted statuses.
     */
    companion object {
        const val SUBJECT_ID = "subject_id"
        const val SUBJECT_STATUS = "subject_status"
    }
}
