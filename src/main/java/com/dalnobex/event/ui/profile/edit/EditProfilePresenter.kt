/*
 * Backs the edit-profile screen by loading lookup lists, the stored profile and the interest
 * categories, and by saving edits. Each operation shows a progress dialog on the view, starts an
 * asynchronous load in LookupManager or LoginDao, and passes in a Handler bound to the main
 * looper, so results come back on the UI thread. Each callback first lets MyHandlerImpl process
 * the Message, stops if the view has detached, and then either hands msg.obj to the view or shows
 * the error text. Most handlers hide the progress dialog last, so it stays up until the result has
 * been delivered.
 */
package com.dalnobex.event.ui.profile.edit

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.dao.model.product.ProdCategoryResponse
import app.event.profile.Registrant as ProfileDetail
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import app.dictionary.loader.LookupManager
import app.master.model.BusinessActivityResponse
import app.master.model.MasterData
import com.dalnobex.iadc102019.R
import java.io.File

/**
 * The view goes to BasePresenter, which exposes it as the nullable view used throughout. The
 * interceptor and file are only forwarded to the LookupManager.
 */
class EditProfilePresenter(
    view: EditProfileContract.View, interceptor: ApiService2.OfflineCacheInterceptor?,
    file: File?
) :
    BasePresenter<EditProfileContract.View>(view), EditProfileContract.Presenter {


    /**
     * One LookupManager is created per presenter and shared by every list loader below, while
     * LoginDao is built fresh inside each call that needs it.
     */
    private val masterDataSource = LookupManager(view, interceptor, file)

    /**
     * countryId selects which cities are fetched. viewId and title are never used by the fetch
     * itself; they are passed unchanged to showListDialog so the view can tell which field the
     * picked list belongs to.
     */
    override fun populateCityList(countryId: Int, viewId: Int, title: String) {
        view?.showProgressDialog(R.string.loading)
        masterDataSource.fetchCityList(
            countryId,
            Handler(Looper.getMainLooper(), object : MyHandlerImpl(this.view) {
                override fun receiveMessage(msg: Message) {
                    // super.receiveMessage runs before isSuccess and message are read, so any
                    // state MyHandlerImpl sets from the Message is in place for the branch below.
                    super.receiveMessage(msg)
                    // When the view is gone, the early return also skips hideProgressDialog. Only
                    // an attached view gets its dialog dismissed.
                    if (!this@EditProfilePresenter.isViewAttached) return
                    if (this.isSuccess) {
                        // The cast of msg.obj is unchecked because of generic erasure. A payload
                        // that is not a List throws ClassCastException here on the main thread.
                        this@EditProfilePresenter.view?.showListDialog(
                            viewId,
                            title,
                            msg.obj as List<MasterData>
                        )
                    } else {
                        this@EditProfilePresenter.view?.showToastMessage(this.message)
                    }
                    // This is reached after both branches, so the loading dialog closes on success
                    // and on failure alike.
                    this@EditProfilePresenter.view?.hideProgressDialog()
                }
            })
        )
    }

    /**
     * Takes no filter key, so every call requests the full country list. Like the other pickers,
     * it returns the rows through showListDialog with the caller's viewId and title.
     */
    override fun populateCountryList(viewId: Int, title: String) {
        view?.showProgressDialog(R.string.loading)
        masterDataSource.fetchCountryList(
            Handler(
                Looper.getMainLooper(),
                object : MyHandlerImpl(view) {
                    override fun receiveMessage(msg: Message) {
                        super.receiveMessage(msg)
                        if (!isViewAttached) return
                        if (this.isSuccess) {
                            view?.showListDialog(
                                viewId, title,
                                msg.obj as List<MasterData>
                            )
                        } else {
                            view?.showToastMessage(this.message)
                        }
                        view?.hideProgressDialog()
                    }
                })
        )
    }

    /**
     * countryId and the optional activityList are passed straight to fetchActivityList. The
     * presenter does not inspect either of them.
     */
    override  fun fetchBusinessActivities(
        countryId: Int,
        activityList: List<BusinessActivityResponse.BusinessActivity>?
    ) {
        view?.showProgressDialog(R.string.loading)
        masterDataSource.fetchActivityList(
            countryId,
            activityList,
            Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
                override fun receiveMessage(msg: Message) {
                    super.receiveMessage(msg)
                    if (!isViewAttached) return
                    if (this.isSuccess) {
                        // Unlike the picker loaders, this result goes to showBusinessActivities
                        // rather than a list dialog, and no viewId or title travels with it.
                        view?.showBusinessActivities(msg.obj as List<BusinessActivityResponse.BusinessActivity>)
                    } else {
                        view?.showToastMessage(this.message)
                    }
                    view?.hideProgressDialog()
                }
            })
        )
    }

    /**
     * Sends the edited profile together with the previous one to LoginDao.updateProfile. Nothing
     * is sent and no dialog is shown unless the view reports a network connection.
     */
    override fun updateProfile(newProfileDetail: ProfileDetail, oldProfileDetail: ProfileDetail) {
        // Comparing with true treats both a null view and a null or false flag as offline, so all
        // of those fall through to the no_internet branch.
        if (this.view?.isNetworkConnected == true) {
            // view!! cannot throw here, because the check above only passes when view was non-null
            // at that moment.
            val loginDao = LoginDao(view!!)
            view?.showProgressDialog(R.string.saving)

            val mHandler= Handler(Looper.getMainLooper(),object:MyHandlerImpl(view){
                override fun receiveMessage(msg: Message) {
                    super.receiveMessage(msg)
                    if (!this@EditProfilePresenter.isViewAttached) return
                    if (this.isSuccess) {
                        // The confirmation toast is shown before profileUpdated, so it is already
                        // queued if the view reacts by closing or navigating away.
                        this@EditProfilePresenter.view?.showToastMessage(R.string.update_profile_response)
                        this@EditProfilePresenter.view?.profileUpdated()
                    } else {
                        this@EditProfilePresenter.view?.showToastMessage(this.message)
                        // msg.what is forwarded along with the text, so the view receives the
                        // result code as well as the message for its error display.
                        this@EditProfilePresenter.view?.setEditErrorMessage(msg.what,this.message)
                    }
                    this@EditProfilePresenter.view?.hideProgressDialog()
                }
            })

            // The DAO call is made only after the handler exists, so its result cannot arrive
            // before there is a receiver for it.
            loginDao.updateProfile(newProfileDetail, oldProfileDetail, mHandler)
        } else {
            // Offline requests end here with only a toast. No save is attempted and no dialog is
            // left open.
            view?.showToastMessage(R.string.no_internet)

        }
    }

    /**
     * The stateId passed in is the only key for this list. The result shares the generic
     * showListDialog path with the other pickers.
     */
    override fun populateJobFunctionList(stateId: Int, viewId: Int, title: String) {
        view?.showProgressDialog(R.string.loading)

        masterDataSource.fetchJobFunctionList(
            stateId,
            Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
                override fun receiveMessage(msg: Message) {
                    super.receiveMessage(msg)
                    if (!this@EditProfilePresenter.isViewAttached) return
                    if (this.isSuccess) {
                        this@EditProfilePresenter.view?.showListDialog(
                            viewId,
                            title,
                            msg.obj as List<MasterData>
                        )
                    } else {
                        this@EditProfilePresenter.view?.showToastMessage(this.message)
                    }
                    this@EditProfilePresenter.view?.hideProgressDialog()
                }
            })
        )
    }

    /**
     * Entity types take no key, so each call reloads the same list and shows it under the given
     * viewId and title.
     */
    override fun fetchEntityTypes(viewId: Int, title: String) {
        view?.showProgressDialog(R.string.loading)
        masterDataSource.fetchEntityTypeList(
            Handler(
                Looper.getMainLooper(),
                object : MyHandlerImpl(view) {
                    override fun receiveMessage(msg: Message) {
                        super.receiveMessage(msg)
                        if (!isViewAttached) return
                        if (this.isSuccess) {
                            view?.showListDialog(
                                viewId, title,
                                msg.obj as List<MasterData>
                            )
                        } else {
                            view?.showToastMessage(this.message)
                        }
                        view?.hideProgressDialog()
                    }
                })
        )
    }

    /**
     * functionId is passed straight to fetchJobTitlesByFunction, so a different function id yields
     * a different title list in the dialog.
     */
    override  fun populateJobTitleList(
        functionId: Int,
        viewId: Int,
        title: String
    ) {
        view?.showProgressDialog(R.string.loading)
        masterDataSource.fetchJobTitlesByFunction(
            functionId,
            Handler(
                Looper.getMainLooper(),
                object : MyHandlerImpl(view) {
                    override fun receiveMessage(msg: Message) {
                        super.receiveMessage(msg)
                        if (!isViewAttached) return
                        if (this.isSuccess) {
                            view?.showListDialog(
                                viewId, title,
                                msg.obj as List<MasterData>
                            )
                        } else {
                            view?.showToastMessage(this.message)
                        }
                        view?.hideProgressDialog()
                    }
                })
        )
    }

    /**
     * Reads the product categories, flagged where the user picked them, through LoginDao and binds
     * them as the interest list.
     */
    override fun getInterestedList() {
        // view!! throws NullPointerException if no view is set when this runs. This method also
        // shows no progress dialog of its own before loading.
        val dao = LoginDao(view!!)
        dao.getEditUIProdCategories(
            Handler(
                Looper.getMainLooper(),
                object : MyHandlerImpl(this.view) {
                    override fun receiveMessage(msg: Message) {
                        super.receiveMessage(msg)
                        if (!this@EditProfilePresenter.isViewAttached) return
                        // hideProgressDialog runs here before the branch rather than after it, so
                        // any dialog left open by an earlier call is dismissed before the list is
                        // bound or the error is shown.
                        this@EditProfilePresenter.view?.hideProgressDialog()
                        if (this.isSuccess) {
                            // The payload is cast to a MutableList, not a read-only List, when it
                            // is handed to the view's interest binder.
                            this@EditProfilePresenter.view?.onBindContactProdCatInterestList(
                                msg.obj as MutableList<ProdCategoryResponse.ProductCategoryDetail>
                            )
                        } else {
                            this@EditProfilePresenter.view?.showToastMessage(this.message)
                        }
                    }
                })
        )
    }

    /**
     * entityTypeId is the key for fetchStateList. As elsewhere, viewId and title only come back in
     * showListDialog.
     */
    override  fun populateStateList(
        entityTypeId: Int,
        viewId: Int,
        title: String
    ) {
        view?.showProgressDialog(R.string.loading)
        masterDataSource.fetchStateList(
            entityTypeId,
            Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
                override fun receiveMessage(msg: Message) {
                    super.receiveMessage(msg)
                    if (!this@EditProfilePresenter.isViewAttached) return
                    if (this.isSuccess) {
                        this@EditProfilePresenter.view?.showListDialog(
                            viewId,
                            title,
                            msg.obj as List<MasterData>
                        )
                    } else {
                        this@EditProfilePresenter.view?.showToastMessage(this.message)
                    }
                    this@EditProfilePresenter.view?.hideProgressDialog()
                }
            })
        )
    }

    /**
     * Makes the same fetchIndustryList call as populateIndustryList and handles the result the
     * same way. Callers tell the two apart only by the viewId and title they pass.
     */
    override fun fetchCompanyIndustryList(viewId: Int, title: String) {
        view?.showProgressDialog(R.string.loading)
        masterDataSource.fetchIndustryList(
            Handler(
                Looper.getMainLooper(),
                object : MyHandlerImpl(view) {
                    override fun receiveMessage(msg: Message) {
                        super.receiveMessage(msg)
                        if (!isViewAttached) return
                        if (this.isSuccess) {
                            view?.showListDialog(
                                viewId, title,
                                msg.obj as List<MasterData>
                            )
                        } else {
                            view?.showToastMessage(this.message)
                        }
                        view?.hideProgressDialog()
                    }
                })
        )
    }

    /**
     * Loads the profile that fills the form, via getProfileDetail.
     */
    override  fun getProfileDetail() {
        val dao = LoginDao(view!!)

        // A separate fetch_details message is shown here, distinct from the loading and saving
        // strings used elsewhere.
        view?.showProgressDialog(R.string.fetch_details)

        dao.getProfileDetail(
            Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
                override fun receiveMessage(msg: Message) {
                    super.receiveMessage(msg)
                    if (!isViewAttached) return
                    if (this.isSuccess) {
                        view?.onBindProfileDetail(msg.obj as ProfileDetail)
                    } else {
                        view?.showToastMessage(this.message)
                        // Without a loaded profile there is nothing to fill the form with, so a
                        // failure shows the error and then closes the activity.
                        view?.closeActivity()
                    }
                    view?.hideProgressDialog()
                }
            }))
    }

    /**
     * Reuses fetchCountryList, so nationality choices are the same rows as the country picker.
     * Only viewId and title route them to a different field.
     */
    override  fun populateNationalityList(viewId: Int, title: String) {
        view?.showProgressDialog(R.string.loading)
        masterDataSource.fetchCountryList(
            Handler(
                Looper.getMainLooper(),
                object : MyHandlerImpl(view) {
                    override fun receiveMessage(msg: Message) {
                        super.receiveMessage(msg)
                        if (!isViewAttached) return
                        if (this.isSuccess) {
                            view?.showListDialog(
                                viewId, title,
                                msg.obj as List<MasterData>
                            )
                        } else {
                            view?.showToastMessage(this.message)
                        }
                        view?.hideProgressDialog()
                    }
                })
        )
    }

    override  fun populateAgeGroupList(viewId: Int, title: String) {
        // Unlike the other loaders, view!! throws NullPointerException when no view is set,
        // instead of quietly skipping the dialog.
        view!!.showProgressDialog(R.string.loading)
        masterDataSource.fetchAgeGroupList(
            Handler(
                Looper.getMainLooper(),
                object : MyHandlerImpl(view) {
                    override fun receiveMessage(msg: Message) {
                        super.receiveMessage(msg)
                        if (!isViewAttached) return
                        if (this.isSuccess) {
                            view?.showListDialog(
                                viewId, title,
                                msg.obj as List<MasterData>
                            )
                        } else {
                            view?.showToastMessage(this.message)
                        }
                        view?.hideProgressDialog()
                    }
                })
        )
    }

    override  fun populateSalutationList(viewId: Int, title: String) {
        view?.showProgressDialog(R.string.loading)
        masterDataSource.fetchSalutationList(
            Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
                override fun receiveMessage(msg: Message) {
                    super.receiveMessage(msg)
                    if (!isViewAttached) return
                    if (this.isSuccess) {
                        view?.showListDialog(
                            viewId, title,
                            msg.obj as List<MasterData>
                        )
                    } else {
                        view?.showToastMessage(this.message)
                    }
                    // The view is non-null by the time this runs unless it was cleared between the
                    // attachment check and this line, in which case !! throws.
                    view!!.hideProgressDialog()
                }
            })
        )
    }


    /**
     * Shares fetchIndustryList with fetchCompanyIndustryList. Both results go through
     * showListDialog.
     */
    override  fun populateIndustryList(viewId: Int, title: String) {
        view?.showProgressDialog(R.string.loading)

        masterDataSource.fetchIndustryList(
            Handler(
                Looper.getMainLooper(),
                object : MyHandlerImpl(view) {
                    override fun receiveMessage(msg: Message) {
                        super.receiveMessage(msg)
                        if (!isViewAttached) return
                        if (this.isSuccess) {
                            view?.showListDialog(
                                viewId, title,
                                msg.obj as List<MasterData>
                            )
                        } else {
                            view?.showToastMessage(this.message)
                        }
                        view?.hideProgressDialog()
                    }
                })
        )
    }

    /**
     * Seniority levels take no key, and errors are reported only as a toast.
     */
    override  fun populateSeniorityList(viewId: Int, title: String) {
        view?.showProgressDialog(R.string.loading)
        masterDataSource.fetchSeniorityList(
            Handler(
                Looper.getMainLooper(),
                object : MyHandlerImpl(view) {
                    override fun receiveMessage(msg: Message) {
                        super.receiveMessage(msg)
                        if (!isViewAttached) return
                        if (this.isSuccess) {
                            view?.showListDialog(
                                viewId, title,
                                msg.obj as List<MasterData>
                            )
                        } else {
                            view?.showToastMessage(this.message)
                        }
                        view?.hideProgressDialog()
                    }
                })
        )
    }

    /**
     * Loads the entity list with no filter and returns it, together with the caller's viewId and
     * title, through the shared list dialog.
     */
    override  fun populateEntityList(
        viewId: Int,
        title: String
    ) {
        view?.showProgressDialog(R.string.loading)
        masterDataSource.fetchEntityList(
            Handler(
                Looper.getMainLooper(),
                object : MyHandlerImpl(view) {
                    override fun receiveMessage(msg: Message) {
                        super.receiveMessage(msg)
                        if (!isViewAttached) return
                        if (this.isSuccess) {
                            view?.showListDialog(
                                viewId, title,
                                msg.obj as List<MasterData>
                            )
                        } else {
                            view?.showToastMessage(this.message)
                        }
                        view?.hideProgressDialog()
                    }
                })
        )
    }
}
