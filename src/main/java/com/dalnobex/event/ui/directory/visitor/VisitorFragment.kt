/*
 * Shows two lists of visitor favorites, exhibitors and products, each in its own RecyclerView and
 * adapter, with an empty-state layout and a swipe-to-refresh spinner. onViewCreated finds the
 * views, builds the presenter and both adapters, then asks for favorites without forcing a
 * refresh. A swipe or refreshPage asks again with forceRefresh true. The presenter answers through
 * the contract methods, which toggle the spinner and empty state and hand over lists that are
 * applied as runnables posted to each list's container.
 */
package com.dalnobex.event.ui.directory.visitor

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.dao.model.vd.VisitorsFavExhibitor
import com.dalnobex.event.dao.model.vd.VisitorsFavProduct
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.iadc102019.R

class VisitorFragment : BaseFragment(),
    VisitorContract.View {

    private lateinit var emptyLayout: EmptyStateLayout
    private lateinit var presenter: VisitorContract.Presenter
    private lateinit var rvFavBy: RecyclerView
    private lateinit var rvExFavBy: RecyclerView
    lateinit var layoutFavBy: ViewGroup
    lateinit var layoutExFavBy: ViewGroup

    lateinit var vFavExAdapter: VisitorFavExListAdapter

    lateinit var vFavProdAdapter: VisitorFavProdListAdapter
    private lateinit var swipeRefreshLayout : SwipeRefreshLayout
    /**
     * Both listeners are built at construction with a reference to this fragment, so they exist
     * before any view does and are ready for the adapters in onViewCreated.
     */
    private val onFavExItemClickListener: OnItemViewClickListener = VisitorExhibitorClickListener(this)
    private val onFavProdItemClickListener: OnItemViewClickListener = VisitorProductClickListener(this)



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_visitors, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getView() returns the layout inflated in onCreateView, so the !! calls hold while the
        // view exists.
        rvFavBy = getView()!!.findViewById(R.id.rv_favorite_by)
        rvExFavBy = getView()!!.findViewById(R.id.rv_ex_fav_by)

        layoutFavBy = getView()!!.findViewById<ConstraintLayout>(R.id.layout_fav_by)
        layoutExFavBy = getView()!!.findViewById<ConstraintLayout>(R.id.layout_ex_fav_by)
        swipeRefreshLayout = getView()!!.findViewById(R.id.swipe_refresh_layout)
        emptyLayout = getView()!!.findViewById(R.id.empty_layout)
        // The presenter is created here, before the swipe listener and the first load below, which
        // both use it; each recreated view gets a new presenter.
        presenter = VisitorPresenter(this)
        ViewUtil.getInstance().let {
            // Both lists get the same setup arguments, and each adapter is tinted with the
            // activity's primary color before it is attached.
            it.setupRecyclerView(rvExFavBy, 1, false, false)
            vFavExAdapter = VisitorFavExListAdapter(baseActivity, onFavExItemClickListener)
            vFavExAdapter.setPrimaryColor(baseActivity.primaryColor)
            rvExFavBy.adapter = vFavExAdapter

            it.setupRecyclerView(rvFavBy, 1, false, false)
            vFavProdAdapter = VisitorFavProdListAdapter(baseActivity, onFavProdItemClickListener)
            vFavProdAdapter.setPrimaryColor(baseActivity.primaryColor)
            rvFavBy.adapter = vFavProdAdapter
        }
        swipeRefreshLayout.setColorSchemeColors(baseActivity.primaryColor)
        swipeRefreshLayout.setOnRefreshListener { presenter.loadFavorites(true) }

        // First load does not force a refresh; the presenter switches the spinner on itself.
        presenter.loadFavorites(false)
    }





    override fun setSwipeRefreshing(refreshing : Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
    }

    override fun refreshPage() {

        // Skipped while no view exists, because the presenter and views are lateinit and assigned
        // only in onViewCreated.
        if(view != null) presenter.loadFavorites(true)

    }

    public override fun onBindExhibitorFavoriteByList(list: MutableList<VisitorsFavExhibitor>) {
        // call on ui thread
        if (view != null) {
            // Posting to the container defers the update to the UI thread's queue; nothing is
            // queued once the view is gone.
            layoutExFavBy.post(
                ExhibitorFavoriteUpdater(
                    this,
                    list
                )
            )

        }
    }

    public override fun onBindFavoriteByList(list: MutableList<VisitorsFavProduct>) {
        // call on ui thread
        if (view != null) {
            // Same deferred update for product favorites, posted to the product list's container.
            layoutFavBy.post(
                    ProductFavoriteUpdater(
                            this,
                            list
                    )
            )
        }
    }

    override fun emptyStateVisibility(visibility: Boolean) {
        // GONE rather than INVISIBLE, so a hidden empty state takes no space in the layout.
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    companion object {

        fun newInstance(): VisitorFragment {
            val arguments = Bundle()
            val fragment = VisitorFragment()
            // The bundle is empty, but setting it gives the fragment non-null arguments.
            fragment.arguments = arguments
            return fragment
        }
    }
}
