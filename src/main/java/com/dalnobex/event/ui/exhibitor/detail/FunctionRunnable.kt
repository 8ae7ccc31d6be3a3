/*
 * Wraps a Kotlin lambda as a Runnable, invoking it on each run.
 */
package com.dalnobex.event.ui.exhibitor.detail

internal class FunctionRunnable
(private val function: () -> Unit) : Runnable {

    override fun run() {
        function.invoke()
    }
}
