package com.galvedex.lusogahub

import android.content.Context

import androidx.compose.runtime.MutableState

import com.galvedex.lusogahub.utils.AppUtils

// Loads the user's subscription status into the given state
suspend fun loadSubscriptionStatus(context: Context, hasActiveSubscription: MutableState<Boolean>) {
    // Nothing is caught here, so a failed check propagates to the caller and leaves the state
    // unchanged.
    // Replaces the flag with the result of AppUtils.checkUserSubscription on every call.
    hasActiveSubscription.value = AppUtils.checkUserSubscription(context)
}
