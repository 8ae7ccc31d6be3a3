/*
 * Shows the favorite exhibitors in a pull-to-refresh list and leaves all loading to a presenter.
 * Views are looked up in onViewCreated. The presenter is created once in onActivityCreated,
 * attached and asked to load on every onResume, and detached in onDestroyView. The presenter calls
 * back into the view methods here to fill the adapter, toggle the spinner and show or hide the
 * empty state. Tapping a row opens that exhibitor's detail screen for a result.
 */
package com.dalnobex.event.ui.favorite.exhibitor

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.ui.favorite.exhibitor.FavExhibitor as FavExDetail
import com.dalnobex.event.ui.exhibitor.detail.ExhibitorDetailActivity
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.iadc102019.R

class FavExListFragment : BaseFragment(), FavExContract.FavExView, OnItemViewClickListener {

    private var favExListAdapter: FavExListAdapter? = null
    lateinit var recyclerView: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var presenter: FavExContract.FavExPresenter? = null
    lateinit var emptyLayout: EmptyStateLayout

    companion object {
        /**
         * The fragment gets an empty arguments bundle, and nothing in this class reads from it.
         */
        fun create() : FavExListFragment{
            val bundle = Bundle()
            val fragment = FavExListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun emptyLayoutVisibility(visibility: Boolean) {
        emptyLayout.visibility = if(visibility) View.VISIBLE else View.GONE
    }

    /**
     * The presenter reads this to decide whether to show the no-internet toast. It is false once
     * the view is gone or while userVisibleHint is false.
     */
    override fun isFragmentVisible() = view != null && userVisibleHint

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The null check keeps a single presenter on this fragment instance. Later onResume,
        // onActivityResult and onDestroyView calls use it with !!, so they rely on this having run
        // first.
        if(presenter == null){
            presenter = FavExListPresenter(this)
        }
        // swipeRefreshLayout is already set here because onViewCreated runs before
        // onActivityCreated. A pull starts a load that passes true.
        swipeRefreshLayout.setOnRefreshListener { presenter!!.setRefreshing(true) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every returning result, whatever its code, starts a reload that passes false.
        presenter!!.setRefreshing(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_favorite, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with attach in onResume. The presenter checks isViewAttached both before a
        // load starts and when its result arrives.
        presenter!!.detach()
    }

    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        val fav = obj as FavExDetail
        val bundle = Bundle()
        // A null exhibitorId is sent as 0.
        bundle.putInt("exhibitor_id", fav.exhibitorId ?: 0)
        val intent = Intent(baseActivity,  ExhibitorDetailActivity::class.java)
        intent.putExtras(bundle)
        // onActivityResult does not check request code 100.
        startActivityForResult(intent, 100)
    }

    override fun onResume() {
        super.onResume()
        // Attach must come before setRefreshing, because setRefreshing returns at once when no
        // view is attached.
        presenter!!.attach(this)
        presenter!!.setRefreshing(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = this.view!!.findViewById(R.id.recycler_view)
        swipeRefreshLayout = this.view!!.findViewById(R.id.swipe_refresh)
        emptyLayout = this.view!!.findViewById(R.id.empty_layout)
        swipeRefreshLayout.setColorSchemeColors(*intArrayOf(baseActivity.getPrimaryColor()))
        favExListAdapter = FavExListAdapter(baseActivity, this)
        favExListAdapter?.setPrimaryColor(baseActivity.getPrimaryColor())
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(baseActivity)
        recyclerView.adapter = favExListAdapter
    }

    override fun populateFavExList(favExDetailList: List<FavExDetail>) {
        // The presenter's main-thread handler calls this only after a successful load.
        favExListAdapter!!.addItems(favExDetailList)
    }

    override fun refreshLayoutVisibility(visibility: Boolean) {
        // The presenter sets this true when a load starts and false when its result arrives.
        swipeRefreshLayout.isRefreshing = visibility
    }
}
