/*
 * Contract for the visitor messaging list: the presenter loads messages for an edition, and the
 * view shows or hides its refresh and empty layouts and binds the records.
 */
package com.dalnobex.event.ui.inbox.message;

import com.dalnobex.event.dao.model.message.MessageRecord;
import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.helper.mvp.Presenter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface VisitorMessagingContract {
    /**
     * Fully qualified because the nested Presenter name hides the imported one, and View here
     * means the nested interface.
     */
    interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View> {
        void loadMessages(int appEditionId, boolean refreshMsg, boolean partialData);
    }

    interface View extends ActivityView {
        void refreshLayoutVisibility(boolean visibility);

        void emptyLayoutVisibility(boolean visibility);

        void onBindMessages(@NotNull List<MessageRecord> messageRecords);
    }
}
