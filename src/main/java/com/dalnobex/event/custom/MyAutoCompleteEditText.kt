/*
 * Adds nothing to AppCompatAutoCompleteTextView beyond a constructor taking a context and XML
 * attributes.
 */
package com.dalnobex.event.custom

import android.content.Context
import android.support.v7.widget.AppCompatAutoCompleteTextView
import android.util.AttributeSet

class MyAutoCompleteEditText(context: Context, attrs: AttributeSet?) : AppCompatAutoCompleteTextView(context, attrs)
