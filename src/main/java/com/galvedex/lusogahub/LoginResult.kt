/*
 * Outcome of a login: a success flag, a message, and an optional token and name.
 */
package com.galvedex.lusogahub

data class LoginResult(
    val success: Boolean,
    val message: String,
    val token: String? = null,
    val name: String? = null
)
