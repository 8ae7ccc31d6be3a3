/*
 * Declares the MVP pair for the announcement inbox: the presenter opens a message and marks it
 * read or unread by list position, and the view binds InboxMessage lists and toggles the empty and
 * refresh layouts.
 */
package com.dalnobex.event.ui.announcement;

import app.inbox.InboxMessage;

import com.dalnobex.event.helper.mvp.ActivityView;

import java.util.List;

public interface AnnouncementListContract {
   interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<AnnouncementListContract.View> {
      void openMessage(int position);

      void setMessageRead(int position, boolean read);
   }

   interface View extends ActivityView {
      void emptyLayoutVisibility(boolean visible);

      void onBindInboxList(@org.jetbrains.annotations.NotNull List<InboxMessage> messages);

      void refreshLayoutVisibility(boolean visible);
   }
}
