/*
 * Looks up string resources by id, with or without format arguments.
 */
package com.dalnobex.event.helper.mvp;

import android.support.annotation.StringRes;

public interface StringProvider {

    String getStringRes(@StringRes int resId, Object... formatArgs);

    String getStringRes(@StringRes int resId);
}
