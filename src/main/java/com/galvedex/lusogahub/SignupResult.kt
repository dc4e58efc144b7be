/*
 * Holds a sign-up outcome: a success flag and an accompanying message.
 */
package com.galvedex.lusogahub

data class SignupResult(val success: Boolean, val message: String)
