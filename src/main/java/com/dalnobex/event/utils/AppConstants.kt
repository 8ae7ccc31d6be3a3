/*
 * One shared constant: a generic message asking the user to try again.
 */
package com.dalnobex.event.utils

object AppConstants {
    const val defaultErrorMessage = "Something went wrong, please try again"
}
