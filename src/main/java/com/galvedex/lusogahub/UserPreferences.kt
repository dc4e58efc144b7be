package com.galvedex.lusogahub

import android.content.Context

/**
 * The signed-in session, kept in the same "lusoga_hub_prefs" file and keys ("user_token",
 * "username") that the rest of the app reads.
 */
class UserPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("lusoga_hub_prefs", Context.MODE_PRIVATE)

    fun isLoggedIn(): Boolean = !prefs.getString("user_token", null).isNullOrEmpty()

    /** Stores the session a login returns; a missing token leaves the user signed out. */
    fun saveUserData(token: String?, name: String?) {
        prefs.edit().putString("user_token", token).putString("username", name).apply()
    }

    fun clearUserData() {
        prefs.edit().remove("user_token").remove("username").apply()
    }
}
