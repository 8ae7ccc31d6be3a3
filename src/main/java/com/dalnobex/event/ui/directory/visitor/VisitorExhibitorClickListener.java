/*
 * Click handler for exhibitor favorite rows. When the clicked item is a VisitorsFavExhibitor, it
 * opens ChatActivity from the fragment's base activity. The row's registration id and the
 * registration's full name go along as intent extras.
 */
package com.dalnobex.event.ui.directory.visitor;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dalnobex.event.dao.model.message.VisitorInfo;
import com.dalnobex.event.dao.model.vd.VisitorsFavExhibitor;
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener;
import com.dalnobex.event.ui.directory.chat.ChatActivity;

final class VisitorExhibitorClickListener
  implements OnItemViewClickListener
{
  final VisitorFragment fragment;

  VisitorExhibitorClickListener(VisitorFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onItemViewClick(Object item, ViewGroup parent, View view, int position)
  {
    // Items of any other type are ignored and start nothing.
    if ((item instanceof VisitorsFavExhibitor))
    {
      Intent intent = new Intent(fragment.baseActivity, ChatActivity.class);
      intent.putExtra("VISITOR_REG_ID", ((VisitorsFavExhibitor)item).getRegistrationId());
      VisitorInfo registration = ((VisitorsFavExhibitor)item).getRegistration();
      String fullName;
      // A missing registration still opens the chat; the name extra is then put as null rather
      // than skipped.
      if (registration != null) {
        fullName = registration.getFullName();
      } else {
        fullName = null;
      }
      intent.putExtra("MSG_RECEIVED_FROM_NAME", fullName);
      fragment.startActivity(intent);
    }
  }
}
