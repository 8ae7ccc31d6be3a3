package com.dalnobex.event.helper.mvp;

/**
 * Contract for a presenter that is attached to an ActivityView and later detached from it.
 */
public interface Presenter<V extends ActivityView>{

    void attach(@f.b.a.d_2 V view);

    void detach();

    boolean isViewAttached();
}
