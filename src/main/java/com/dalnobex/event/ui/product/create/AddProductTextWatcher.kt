/*
 * Sets the add-product activity's promptEnabled flag whenever the text of a watched field changes.
 * The before-change and after-change callbacks are left empty, so only changes in progress set the
 * flag.
 */
package com.dalnobex.event.ui.product.create

import android.text.Editable
import android.widget.EditText
import com.dalnobex.event.helper.MultiTextWatcher

class AddProductTextWatcher(private val activity: AddProductActivity, private val editText: EditText) : MultiTextWatcher.IMultiTextWatcher {

    override fun onBeforeTextChanged(editText: EditText, s: CharSequence, start: Int, after: Int, count: Int) {

    }

    override fun onTextChanged2(editText: EditText, s: CharSequence, start: Int, before: Int, count: Int) {
        activity.promptEnabled = true
    }

    override fun onAfterTextChanged(editText: EditText, editable: Editable) {

    }
}
