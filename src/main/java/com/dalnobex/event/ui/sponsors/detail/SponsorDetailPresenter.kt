/*
 * Fetches one sponsor through SponsorDao and delivers the result on the main thread via a Handler.
 * On success the view binds the sponsor; otherwise it shows the error message and closes. The
 * view's attachment is checked before the request and again in the callback, because the view can
 * detach while loading.
 */
package com.dalnobex.event.ui.sponsors.detail

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.dalnobex.event.dao.local.SponsorDao
import app.sponsor.Sponsor as SponsorDetail
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter

class SponsorDetailPresenter(view: SponsorDetailContract.View) : BasePresenter<SponsorDetailContract.View>(view), SponsorDetailContract.Presenter {

    private val dataSource: SponsorDao = SponsorDao(view)

    override fun loadSponsorDetail(appEditionId: Int, sponsorId: Int) {

        if (!isViewAttached) return

        dataSource.getSponsorDetail(
                appEditionId,
                sponsorId,
                Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
                    override fun receiveMessage(msg: Message) {
                        super.receiveMessage(msg)

                        // The screen may have been closed while the DAO was working; touching the
                        // view then is skipped.
                        if (!isViewAttached) return

                        if (isSuccess) {
                            // On success the message object is expected to be the sponsor; the
                            // cast throws if it is not.
                            val sponsor = msg.obj as SponsorDetail
                            view?.onBindSponsorDetail(sponsor)
                        } else {
                            view?.showToastMessage(message)
                            view?.closeActivity()
                        }
                    }
                })
        )

    }

}
