/*
 * Helpers read and capture what an activity shows. texts and firstListRow walk the view tree depth
 * first from any root, and screenText and screenshot apply that walk and a drawing pass to an
 * activity's decor view.
 */
package com.dalnobex.event

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream

object ScreenUtil {
    /** All visible TextView texts, depth first. */
    fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        // A hidden or gone view is skipped together with its whole subtree, even if a child is
        // itself set visible.
        if (view.visibility != View.VISIBLE) return out
        // TextViews with empty text are left out, so blank labels add no entries.
        if (view is TextView && view.text.isNotEmpty()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    /** The first row of the first list on screen, if any. */
    fun firstListRow(view: View): View? = when {
        // An empty RecyclerView falls through to the ViewGroup branch, which finds nothing in it;
        // visibility is not checked here.
        view is RecyclerView && view.childCount > 0 -> view.getChildAt(0)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { firstListRow(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    fun screenText(activity: Activity): List<String> = texts(activity.window.decorView)

    /** Draws the decor view into a bitmap and writes a PNG. */
    fun screenshot(activity: Activity, file: File): Bitmap {
        val root = activity.window.decorView
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out; RunApp checks this before calling.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return bmp
    }
}
