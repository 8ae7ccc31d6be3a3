/*
 * Pairs a view and presenter for the lead list. The presenter reloads leads for a sort id, and the
 * view toggles its refresh and empty layouts and binds leads with optional header sections.
 */
package com.dalnobex.event.ui.leads.list;

import android.util.SparseArray;

import com.dalnobex.event.dao.model.leads.Lead;
import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.helper.mvp.Presenter;
import com.dalnobex.event.ui.leads.list.adapter.LeadHeaderSection;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface LeadListContract {

    interface View extends ActivityView {

        void refreshLayoutVisibility(boolean enableRefresh);

        void emptyLayoutVisibility(boolean noData);

        /**
         * An empty sections array makes LeadListUpdater show the flat lead list instead of the
         * sectioned one.
         */
        void onBindLeads(@NotNull SparseArray<LeadHeaderSection> sections, @NotNull List<Lead> leads);
    }

    interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View> {

        void refreshLeads(int sortId, boolean refresh);
    }
}
