package com.dalnobex.event.ui.inbox.message

import android.content.Context
import com.dalnobex.event.dao.model.message.MessageRecord
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.ui.directory.message.ExMessagingAdapter

/**
 * The visitor's conversations, one row per exhibitor, named by its catalogue name.
 */
class VisitorMessagingAdapter(context: Context, listener: OnItemViewClickListener?) :
    ExMessagingAdapter(context, listener) {

    override fun nameOf(message: MessageRecord): String? = message.extra?.catalogName
}
