/*
 * Base presenter that holds a nullable reference to its view. attach and setView set it and detach
 * clears it. logOut forwards to the view only while one is attached.
 */
package com.dalnobex.event.helper.mvp

abstract class BasePresenter<V : ActivityView>
constructor(@JvmField protected var view: V?): Presenter<V> {

    protected val mView: V? get() = view

    override fun detach() {
        view = null
    }

    override fun attach(view: V) {
        this.view = view
    }

    protected fun setView(view: V?) {
        this.view = view
    }

    protected fun logOut(message: String) {
        view?.forceLogOut(message)
    }

    override fun isViewAttached(): Boolean {
        return this.view != null
    }

    protected fun getView(): V? {
        return view
    }
}
