/*
 * Watches a registration field and sets the activity's promptEnabled flag on any text change; the
 * before and after callbacks do nothing.
 */
package com.dalnobex.event.ui.leads.registration

import android.text.Editable
import android.widget.EditText
import com.dalnobex.event.helper.MultiTextWatcher

class PromptTextWatcher(private val activity: RegistrationActivity, private val editText: EditText) : MultiTextWatcher.IMultiTextWatcher {

    override fun onTextChanged2(editText: EditText, s: CharSequence, start: Int, before: Int, count: Int) {
        // Every change sets the flag to true, and nothing here resets it.
        activity.promptEnabled = true
    }

    override fun onBeforeTextChanged(editText: EditText, s: CharSequence, start: Int, after: Int, count: Int) {

    }


    override fun onAfterTextChanged(editText: EditText, s: Editable) {

    }

}
