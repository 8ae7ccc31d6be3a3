package com.dalnobex.event.ui.register;

import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.helper.mvp.Presenter;

/**
 * Contract between the registration presenter and the view it is bound to.
 */
public interface RegisterContract
{
    interface RegisterPresenter extends Presenter<RegisterView>
    {
        void register(int termsPosition, String optionAble);
    }

    interface RegisterView extends ActivityView
    {
        void showErrorMessage(String msg);

        void registerResponse(String message);
    }
}
