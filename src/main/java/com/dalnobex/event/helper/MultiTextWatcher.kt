/*
 * Fans the text events of several EditText fields into one callback and tags each event with the
 * field it came from. registerEditText returns this, so calls can be chained.
 */
package com.dalnobex.event.helper

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class MultiTextWatcher {

    /**
     * The callback is read at every event, so one set after registration still receives events;
     * while it is null, events are dropped.
     */
    var callback: IMultiTextWatcher? = null

    interface IMultiTextWatcher {

        fun onTextChanged2(editText: EditText, text: CharSequence, start: Int, before: Int, count: Int)

        fun onBeforeTextChanged(editText: EditText, text: CharSequence, start: Int, after: Int, count: Int)

        fun onAfterTextChanged(editText: EditText, arg0: Editable)

    }

    fun registerEditText(editText: EditText) : MultiTextWatcher {
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                callback?.onAfterTextChanged(editText, editable)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // TextWatcher passes count before after; they are forwarded in the interface's
                // order, which is start, after, count.
                callback?.onBeforeTextChanged(editText, s, start, after, count)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                callback?.onTextChanged2(editText, s, start, before, count)
            }
        })

        return this
    }
}
