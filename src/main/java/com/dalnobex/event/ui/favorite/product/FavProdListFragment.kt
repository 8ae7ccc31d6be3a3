/*
 * Shows favorite products in a swipe-to-refresh list and hands every data request to a
 * FavProdListPresenter. Views and the adapter are bound in onViewCreated, the presenter is created
 * once in onActivityCreated, attached and asked to load in onResume, and detached in
 * onDestroyView. The presenter calls back through refreshLayoutVisibility, emptyLayoutVisibility
 * and populateFavProdList. Tapping a row opens the product detail screen, and returning from it
 * triggers another load.
 */
package com.dalnobex.event.ui.favorite.product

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
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.favorite.product.FavProduct as FavProdDetail
import com.dalnobex.event.ui.product.detail.ProductDetailActivity
import com.dalnobex.iadc102019.R

class FavProdListFragment : BaseFragment(), FavProdContract.FavProdView, OnItemViewClickListener {

  /**
   * Nullable so onActivityCreated can keep an existing instance instead of building a second one;
   * the !! uses in the refresh listener and onActivityResult rely on it having been set there
   * first.
   */
  private var presenter: FavProdContract.FavProdPresenter? = null

  lateinit var recyclerView: RecyclerView
  lateinit var swipeRefreshLayout: SwipeRefreshLayout
  lateinit var emptyLayout: EmptyStateLayout

  lateinit var favProdListAdapter: FavProdListAdapter

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {

    return inflater.inflate(R.layout.fragment_favorite, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // getView() is non-null here because onCreateView returned the inflated layout; all three
    // lookups must succeed before the adapter and layout manager are wired below.
    recyclerView = getView()!!.findViewById(R.id.recycler_view)
    swipeRefreshLayout = getView()!!.findViewById(R.id.swipe_refresh)
    emptyLayout = getView()!!.findViewById(R.id.empty_layout)

    // The swipe spinner and the adapter both take the hosting activity's primary color, so list
    // rows and spinner match.
    swipeRefreshLayout.setColorSchemeColors(baseActivity.getPrimaryColor())
    favProdListAdapter = FavProdListAdapter(baseActivity, this)
    favProdListAdapter.setPrimaryColor(baseActivity.getPrimaryColor())

    recyclerView.setHasFixedSize(true)
    recyclerView.layoutManager = LinearLayoutManager(baseActivity)
    recyclerView.adapter = favProdListAdapter
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    if (presenter == null)
      presenter = FavProdListPresenter(this)

    // A user pull passes true to the presenter, while onResume and onActivityResult pass false;
    // the presenter shows the spinner in both cases.
    swipeRefreshLayout
      .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
          presenter!!.setRefreshing(true)
        }
      })
  }

  override fun onResume() {
    super.onResume()
    // Attach before loading, because setRefreshing returns at once when no view is attached.
    presenter?.attach(this)
    presenter?.setRefreshing(false)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    presenter!!.setRefreshing(false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    presenter?.detach()
  }

  override fun refreshLayoutVisibility(visibility: Boolean) {
    swipeRefreshLayout.isRefreshing = visibility
  }

  override fun emptyLayoutVisibility(visibility: Boolean) {
    emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
  }

  /**
   * Read by the presenter to decide whether to show the no-internet toast; false once the view is
   * destroyed or the page is not the one the user sees.
   */
  override fun isFragmentVisible() = view != null && userVisibleHint

  override fun populateFavProdList(favProdDetailList: MutableList<FavProdDetail>) {
    favProdListAdapter.addItems(favProdDetailList)
  }

  /**
   * obj is cast without a check, so the adapter must pass FavProdDetail items; the id travels
   * under the "product_id" key, and onActivityResult reloads on any return regardless of request
   * code.
   */
  override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
    val product = obj as FavProdDetail
    val bundle = Bundle()
    bundle.putInt("product_id", product.productId)
    val intent = Intent(baseActivity, ProductDetailActivity::class.java)
    intent.putExtras(bundle)
    startActivityForResult(intent, 100)
  }

  companion object {

    fun newInstance(): FavProdListFragment {
      val args = Bundle()
      val fragment = FavProdListFragment()
      fragment.arguments = args
      return fragment
    }
  }
}
