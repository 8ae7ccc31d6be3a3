/*
 * Presenter bound to an ActivityView type: attach a non-null view, detach it, check attachment.
 */
package com.dalnobex.event.helper.mvp;

public interface Presenter<V extends ActivityView>{

    void attach(@org.jetbrains.annotations.NotNull V view);

    void detach();

    boolean isViewAttached();
}
