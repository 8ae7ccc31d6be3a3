/*
 * Click handler for the exhibition list. A valid EventInfo is stored as the active edition in the
 * app preferences. The app then restarts at SplashActivity and the selection activity finishes.
 */
package com.dalnobex.event.ui.exhibition;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.auth.EventInfo;

import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener;
import com.dalnobex.event.ui.splash.SplashActivity;

final class ExhibitionClickListener
  implements OnItemViewClickListener
{
  final ExhibitionSelectionActivity activity;

  ExhibitionClickListener(ExhibitionSelectionActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onItemViewClick(Object item, ViewGroup parent, View view, int position)
  {
    if (!(item instanceof EventInfo)) {
      return;
    }
    EventInfo eventInfo = (EventInfo)item;
    Integer rowId = eventInfo.getRowId();
    // Row, event and edition ids must each be non-null and above zero. A failing check, e.g. an
    // edition id of 0, ignores the click and writes no preferences.
    if ((rowId == null) || (rowId.intValue() <= 0)) {
      return;
    }
    Integer eventId = eventInfo.getEventId();
    if ((eventId == null) || (eventId.intValue() <= 0)) {
      return;
    }
    Integer editionId = eventInfo.getEditionId();
    if ((editionId == null) || (editionId.intValue() <= 0)) {
      return;
    }
    // The row id becomes the active app edition id, while the event and edition ids go into the
    // edition preferences. All three are written before the splash screen is started.
    activity.getAppPreferenceManager().setActiveAppEditionId(rowId.intValue());
    activity.getAppPreferenceManager().getEditionPreferences().setEventId(eventId.intValue());
    activity.getAppPreferenceManager().getEditionPreferences().setEditionId(editionId.intValue());
    // Restart from the splash screen in a fresh task for the selected exhibition
    Intent intent = new Intent(activity, SplashActivity.class);
    // 335577088 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_CLEAR_TASK.
    intent.addFlags(335577088);
    activity.startActivity(intent);
    activity.finish();
  }
}
