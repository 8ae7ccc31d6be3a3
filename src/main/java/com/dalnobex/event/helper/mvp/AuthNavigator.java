package com.dalnobex.event.helper.mvp;

import android.support.annotation.C;

/**
 * Navigation callbacks that every AppProvider has to implement.
 */
public interface AuthNavigator {

    @C
    void forceLogOut(String message);

    void navigateToExSelectionAffinity();
}
