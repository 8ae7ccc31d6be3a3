/*
 * A ViewPager subclass with no added behavior, built from XML attributes.
 */
package com.dalnobex.event.custom

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet

class MyViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
