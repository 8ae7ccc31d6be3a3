/*
 * Declares the MVP pair for the agenda list: the presenter tracks refresh state, and the view
 * toggles an empty layout, binds agendas grouped by date and shows the swipe-refresh indicator.
 */
package com.dalnobex.event.ui.agenda.list;

import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.ui.agenda.AgendaDetails;

import java.util.List;

public interface AgendaListContract {
   interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View> {
      void setRefreshing(boolean refreshing);
   }

   interface View extends ActivityView {
      void emptyLayoutVisibility(boolean visible);

      void onBindAgendaGroupByDate(@org.jetbrains.annotations.NotNull List<AgendaDetails> agendas);

      void swipeRefreshing(boolean refreshing);
   }
}
