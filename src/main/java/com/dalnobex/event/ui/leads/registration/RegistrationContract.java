/*
 * Pairs a view and presenter for lead registration. The presenter submits registrations, loads
 * exhibitor registration detail and lead detail by id, and registers or updates a lead. The view
 * binds the loaded products, registration data or lead, and reports success or a failure message.
 */
package com.dalnobex.event.ui.leads.registration;

import com.dalnobex.event.dao.model.leads.ExhibitorLeadProduct;
import com.dalnobex.event.dao.model.leads.Lead;
import com.dalnobex.event.dao.model.leads.RegistrationData;
import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.helper.mvp.Presenter;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface RegistrationContract {

    interface View extends ActivityView {

        void onRegistrationSuccess();

        void onRegistrationFailed(@NotNull String message);

        void onBindExhibitorLeadProducts(@NotNull List<ExhibitorLeadProduct> products);

        void onBindRegistrationDetail(@NotNull RegistrationData data);

        void onBindLeadDetail(@NotNull Lead lead);
    }

    interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View> {
        void submitRegistration();

        void loadRegistrationDetail(int exhibitorId);

        void loadLeadDetail(int leadId);

        void registerLead(@NotNull Lead lead);

        void updateLead(@NotNull Lead lead);
    }
}
