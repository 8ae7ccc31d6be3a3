package com.dalnobex.event.ui.register;

import com.dalnobex.event.helper.mvp.IActivityView;
import com.dalnobex.event.helper.mvp.IBasePresenter;

/**
 * Contract between the registration presenter and the view it is bound to.
 */
public interface RegisterContract
{
    interface RegisterPresenter extends IBasePresenter<RegisterView>
    {
        void register(int termsPosition, String optionAble);
    }

    interface RegisterView extends IActivityView
    {
        void showErrorMessage(String msg);

        void registerResponse(String message);
    }
}
