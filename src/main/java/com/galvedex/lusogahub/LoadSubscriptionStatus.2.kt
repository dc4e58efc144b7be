package com.galvedex.lusogahub

import android.content.Context

import androidx.compose.runtime.MutableState

import com.galvedex.lusogahub.utils.AppUtils

internal suspend fun loadSubscriptionStatus(
    context: Context,
    hasActiveSubscription: MutableState<Boolean>
) {
    // Replaces the flag with the result of AppUtils.checkUserSubscription on every call.
    hasActiveSubscription.value = AppUtils.checkUserSubscription(context)
}
