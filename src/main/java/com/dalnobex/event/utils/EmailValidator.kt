/*
 * Checks e-mail strings against Android's Patterns.EMAIL_ADDRESS. All three public checks give the
 * same answer, and null is always invalid.
 */
package com.dalnobex.event.utils

import android.util.Patterns

class EmailValidator private constructor() {

    fun isValid(email: String?): Boolean = email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    fun isValidEmail(email: String?): Boolean = isValid(email)

    fun validate(email: String?): Boolean = isValid(email)

    companion object {
        private val instance = EmailValidator()

        fun getInstance() = instance
    }
}
