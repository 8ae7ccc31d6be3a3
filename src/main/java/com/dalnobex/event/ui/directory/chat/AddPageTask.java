/*
 * Runnable that merges a freshly fetched page of chat items into the ChatActivity adapter. While
 * the activity is loading, it first removes the adapter's last row, then appends the new items,
 * updates the last-page flag and ends the loading state.
 */
package com.dalnobex.event.ui.directory.chat;

import java.util.List;

final class AddPageTask implements Runnable {
    final ChatActivity activity;
    final List items;

    AddPageTask(ChatActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void run() {
        if (this.activity.isLoading()) {
            ChatAdapter adapter = this.activity.chatAdapter;
            if (adapter != null){
                ChatAdapter currentAdapter = this.activity.chatAdapter;
                // Removes the final row; for example, with 21 items it removes index 20.
                adapter.removeAt((currentAdapter != null ? currentAdapter.getItemCount() : 1) - 1);
            }
        }
        ChatAdapter adapter = this.activity.chatAdapter;
        if (adapter != null) {
            adapter.addAllItem(this.items);
        }
        // A short page ends paging: 7 items mark the last page, while exactly 10 allow another
        // load.
        this.activity.setLastPage(this.items.size() < 10);
        this.activity.stopLoading();
    }
}
