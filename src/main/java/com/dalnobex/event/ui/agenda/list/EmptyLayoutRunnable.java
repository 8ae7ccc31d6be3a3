/*
 * Holds an activity and a flag; run() makes that activity's empty layout VISIBLE when the flag is
 * true and GONE otherwise, so a hidden layout takes no space.
 */
package com.dalnobex.event.ui.agenda.list;

import android.view.View;

final class EmptyLayoutRunnable implements Runnable {
   final AgendaListActivity activity;
   final boolean visible;

   EmptyLayoutRunnable(AgendaListActivity activity, boolean visible) {
      this.activity = activity;
      this.visible = visible;
   }

   @Override
   public final void run() {
      this.activity.getEmptyLayout().setVisibility(
            this.visible ? View.VISIBLE : View.GONE);
   }
}
