package com.dalnobex.event.ui.directory.chat;

final class ScrollToPositionTask implements Runnable {
    final ChatActivity$chatRegisterReceiver$1 owner;
    final int position;

    ScrollToPositionTask(ChatActivity$chatRegisterReceiver$1 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        // Negative positions and positions at or past the item count are ignored. A missing
        // adapter counts as 0 items, so nothing scrolls.
        if (this.position > -1) {
            ChatAdapter adapter = this.owner.this$0.chatAdapter;
            int itemCount = adapter != null ? adapter.getItemCount() : 0;

            if (this.position < itemCount)
                ChatActivity.access$getRvChat$p(this.owner.this$0).scrollToPosition(this.position);
        }
    }
}
