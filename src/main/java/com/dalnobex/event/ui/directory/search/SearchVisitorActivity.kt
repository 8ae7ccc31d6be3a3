/*
 * Lets the user search visitors by keyword, lists the matches, and returns the chosen visitor to
 * the calling screen as an activity result. onCreate binds the views, adapter and presenter, then
 * loads the selected edition. The clear-icon and search listeners are attached only in
 * onApplyTheme. The presenter answers through setRefreshing, onBindVisitors and navigateToMessage.
 */
package com.dalnobex.event.ui.directory.search

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.auth.EventInfo
import com.dalnobex.event.dao.model.message.VisitorInfo
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.iadc102019.R

class SearchVisitorActivity : BaseActivity(), SearchVisitorContract.View {

    var presenter: SearchVisitorContract.Presenter? = null
    var adapter: VisitorListAdapter? = null

    /**
     * These are lateinit, so reading any of them before onCreate assigns it throws.
     */
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var rvVisitor: RecyclerView
    private lateinit var editSearch: EditText
    private lateinit var imgClear: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_visitor)
        setUpToolbar(findViewById(R.id.toolbar))

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        rvVisitor = findViewById(R.id.rv_visitor)
        editSearch = findViewById(R.id.edit_search)
        imgClear = findViewById(R.id.img_clear)
        imgClear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) { // clear searched keyword
                // Once onApplyTheme has added its TextWatcher, clearing the text also hides this
                // icon through onTextChanged.
                editSearch.setText(null)
            }
        })

        // onVisitorItemClickListener is declared further down, but as a property initializer it is
        // set during construction, before onCreate runs.
        adapter = VisitorListAdapter(this, onVisitorItemClickListener)
        rvVisitor.layoutManager = LinearLayoutManager(this)
        rvVisitor.adapter = adapter

        presenter = SearchVisitorPresenter(this)

        // If reading the selected edition id throws, the user is sent to edition selection and
        // this screen closes; the return keeps the setup below from running.
        try {
            appEditionId = appPreferenceManager.selectedAppEditionId
        } catch (e: Exception) {
            navigateToExSelectionAffinity()
            finish()
            return
        }

        getAppEditionDetail(appEditionId)
    }

    /**
     * Until this runs, typing neither toggles the clear icon nor starts a search.
     */
    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)

        adapter?.setPrimaryColor(appEdition.getPrimaryColorInt())

        editSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // INVISIBLE rather than GONE keeps the icon's space in the layout; for example,
                // typing "a" shows it and deleting that letter hides it again.
                imgClear.visibility = if (text.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            }
        })

        editSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // The search and done keys both hide the keyboard and search with the whole
                // current text; returning true consumes them, while other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    val imm = v.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                    presenter?.searchVisitors(editSearch.text.toString())
                    return true
                }
                return false
            }
        })
    }

    private val onVisitorItemClickListener: OnItemViewClickListener = VisitorClickListener(this)

    /**
     * Enabled mirrors refreshing, so the swipe gesture is available only while a search is
     * running.
     */
    override fun setRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
        swipeRefreshLayout.isEnabled = refreshing
    }

    override fun onBindVisitors(list: List<VisitorInfo>) {
        adapter?.addItems(list)
    }

    /**
     * The caller receives RESULT_OK with these two extras in onActivityResult, and it must read
     * the same keys.
     */
    override fun navigateToMessage(visitorInfo: VisitorInfo) {
        val result = Intent()
        result.putExtra("VISITOR_REG_ID", visitorInfo.registrationId)
        result.putExtra("MSG_RECEIVED_FROM_NAME", visitorInfo.fullName)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun onBackPressed() {
        // From Lollipop on, finishAfterTransition lets a return transition play before the
        // activity closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition()
        } else {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The toolbar up arrow acts like back, and the call still returns super's result.
            android.R.id.home -> {
                onBackPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
