/*
 * Lets the user pick an event edition. It wires views, an adapter and a presenter, starts a load,
 * and receives results through the contract's View callbacks, which post UI work onto views. An
 * intent flag decides whether a lone edition is auto-selected or shown for choosing. The companion
 * helpers start this screen and finish the caller's whole task affinity.
 */
package com.dalnobex.event.ui.exhibition

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dalnobex.event.custom.EmptyStateLayout
import app.auth.EventInfo
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.iadc102019.R

class ExhibitionSelectionActivity : BaseActivity(), ExhibitionListContract.View {

    /**
     * When true, a single result stays listed for choosing; BindListRunnable reads this flag.
     */
    @JvmField internal var mChooseExhibition: Boolean = false

    var presenter: ExhibitionListContract.Presenter? = null

    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    lateinit var emptyLayout: EmptyStateLayout

    lateinit var recyclerView: RecyclerView

    lateinit var textTitle: TextView

    lateinit var adapter: ExhibitionListAdapter

    /**
     * A tap stores the tapped edition and restarts from the splash for it.
     */
    private val onExhibitionItemClickListener: OnItemViewClickListener = ExhibitionClickListener(this)

    /**
     * Called from both onCreate and onNewIntent, so each call re-finds views and builds a new
     * presenter and adapter before starting a non-forced load.
     */
    private fun handleIntent() {
        // With no extras, the flag keeps its previous value.
        intent.extras?.let { it ->
            mChooseExhibition = it.getBoolean(CHOOSE_EXHIBITION_KEY, false)
        }
        emptyLayout = findViewById(R.id.empty_layout)
        recyclerView = findViewById(R.id.rv_exhibition)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        textTitle = findViewById(R.id.text_title)
        Glide.with(this).load("file:///android_asset/images/icon_header.png")
            .into(findViewById<AppCompatImageView>(R.id.img_logo))

        presenter = ExhibitionListPresenter(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = ExhibitionListAdapter(this, onExhibitionItemClickListener)
        recyclerView.adapter = adapter
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A forced load shows the no-internet toast when offline.
                presenter?.loadExhibitions(true)
            }
        })
        presenter?.loadExhibitions(false)
    }

    override fun emptyLayoutVisibility(visibility: Boolean) {
        // Posting queues the update on the view's UI thread.
        emptyLayout.post(EmptyLayoutUpdater(this, visibility))
    }

    override fun onBindList(list: List<EventInfo>) {
        // The runnable may finish this activity instead of only filling the list.
        recyclerView.post(BindListRunnable(this, list))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exhibition_selection)
        handleIntent()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The intent must be replaced first, so handleIntent reads the new extras.
        setIntent(intent)
        handleIntent()
    }

    override fun setSwipeRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
    }

    override fun showErrorMessage(message: String?) {
        emptyLayout.setTitle(message)
    }

    companion object {
        const val CHOOSE_EXHIBITION_KEY = "CHOOSE_EXHIBITION_KEY"

         /**
          * Sends no flag, so a lone edition is auto-selected.
          */
         @JvmStatic fun navigateToSelectionAffinity(context: Context) {
            context.startActivity(Intent(context, ExhibitionSelectionActivity::class.java))
            (context as Activity).finishAffinity()
        }

        @JvmStatic fun navigateToSelectionAffinity(context: Context, choose: Boolean) {
            val intent = Intent(context, ExhibitionSelectionActivity::class.java)
            val extras = Bundle()
            // Passing true keeps a single edition listed instead of selecting it automatically.
            extras.putBoolean(CHOOSE_EXHIBITION_KEY, choose)
            intent.putExtras(extras)
            context.startActivity(intent)
            (context as Activity).finishAffinity()
        }
    }
}
