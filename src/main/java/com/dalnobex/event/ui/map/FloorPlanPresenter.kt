/*
 * Loads a floor plan's details and then its image, handing both to the view on the main thread.
 * initialize shows a loading dialog and asks the repository for one plan when the id is positive,
 * or for the plan list otherwise. Its handler binds the returned detail and then calls loadBitmap
 * with the view's floor plan directory. loadBitmap's handler hides the dialog and either passes
 * the Bitmap to the view or shows the empty layout. Both handlers stop early once the view is
 * detached.
 */
package com.dalnobex.event.ui.map

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.floorplan.model.FloorPlanResponse
import com.dalnobex.event.dao.local.FloorPlanDao
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.NetworkChecker
import com.dalnobex.iadc102019.R
import java.io.File
import java.io.IOException

class FloorPlanPresenter(view: FloorPlanContract.View)
    : BasePresenter<FloorPlanContract.View>(view),
        FloorPlanContract.Presenter {

    /**
     * The repository is built from the view itself, and every request below posts its result to a
     * Handler passed in.
     */
    private val repository = FloorPlanDao(view)

    /**
     * @param bitmapUrl : must be not null
     */
    private fun loadBitmap(bitmapUrl: File, detail: FloorPlanResponse.FloorPlanDetail, showProgressBar: Boolean) {
        // view must not be null;
        repository.loadFloorPlanImage(bitmapUrl,
                detail,
                showProgressBar, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            // The Handler is bound to the main Looper, so this runs on the UI thread and may touch
            // the view directly.
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                // A reply can arrive after the screen is gone, and returning here skips every view
                // call, including hiding the progress dialog.
                if (!isViewAttached) {
                    return
                }
                // The empty layout is hidden first so that an earlier failure's message does not
                // stay over a newly loaded image.
                view?.showEmptyLayoutVisibility(false, null)
                view?.hideProgressDialog()
                if (isSuccess) {
                    // On success msg.obj is cast to Bitmap, and any other object type throws
                    // ClassCastException here.
                    val bitmap = msg.obj as Bitmap
                    view?.onLoadBitmap(bitmap)
                } else {
                    view?.showEmptyLayoutVisibility(true, "Floor map not found")
                }

                // The toast needs all three conditions: the view implements NetworkChecker, there
                // is no connection, and showProgressBar is true; a silent reload while offline
                // shows no toast.
                if (view is NetworkChecker) {
                    // in case the internet is off while refreshing,
                    // we should prompt the user that
                    // the internet connection is not available right now

                    if (!(view as NetworkChecker).isNetworkConnected && showProgressBar) {
                        view?.showToastMessage(R.string.no_internet)
                    }
                }
            }
        })
        )
    }

    /**
     * floorPlanId selects the fetch: a positive id such as 7 asks for that plan, while 0 or a
     * negative id asks for the plan list, and both paths share one handler.
     */
    override fun initialize(floorPlanId: Int, reload: Boolean, showProgressBar: Boolean) {
        val handler = Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached) {
                    return
                }

                view?.showEmptyLayoutVisibility(false, null)
                if (isSuccess) {
                    // Both fetch paths must put a FloorPlanDetail in msg.obj, since this same
                    // handler serves them.
                    val detail: FloorPlanResponse.FloorPlanDetail = msg.obj as FloorPlanResponse.FloorPlanDetail
                    view?.onBindFloorPlanDetail(detail)

                    // The detail is bound before the image request starts, and the progress dialog
                    // stays up until loadBitmap's handler hides it.
                    try {
                        loadBitmap(bitmapUrl = view!!.getFloorPlanDir(), detail = detail, showProgressBar = showProgressBar)
                    } catch (e: IOException) {
                        view?.hideProgressDialog()
                        view?.showToastMessage(e.message ?: "")
                        view?.closeActivity()
                    }
                } else {
                    // On failure the handler's message fills the empty layout and no image request
                    // is made.
                    view?.showEmptyLayoutVisibility(true, message)
                    view?.hideProgressDialog()
                }
            }
        })

        // The dialog is shown before the fetch so that whichever handler ends the chain can hide
        // it.
        view?.showProgressDialog(R.string.loading)
        if (floorPlanId > 0) {
            repository.fetchFloorPlan(floorPlanId, showProgressBar, handler)
        } else {
            repository.fetchFloorPlans(showProgressBar, handler)
        }
    }
}
