/*
 * Pairs a registration presenter, whose register call takes a terms position and an option string,
 * with a view that shows an error or the response message.
 */
package com.dalnobex.event.ui.register;

import com.dalnobex.event.helper.mvp.ActivityView;

public interface RegisterContract
{
    interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View>
    {
        void register(int termsPosition, String optionAble);
    }

    interface View extends ActivityView
    {
        void showErrorMessage(String msg);

        void registerResponse(String message);
    }
}
