/*
 * Runnable that scrolls the chat RecyclerView only when the stored position falls inside the
 * adapter's current item range. It skips negative positions and also skips the scroll when there
 * is no adapter, because the count is then 0.
 */
package com.dalnobex.event.ui.directory.chat;

final class ScrollToPositionTask implements Runnable {
    final ChatActivity owner;
    final int position;

    ScrollToPositionTask(ChatActivity owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        if (this.position > -1) {
            ChatAdapter adapter = this.owner.chatAdapter;
            int itemCount = adapter != null ? adapter.getItemCount() : 0;

            // Valid indices run from 0 to itemCount - 1, so position 5 with 5 items is skipped.
            if (this.position < itemCount)
                this.owner.getRvChat().scrollToPosition(this.position);
        }
    }
}
