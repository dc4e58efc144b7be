package com.galvedex.lusogahub.models

data class SubscriptionStatus(
    val isActive: Boolean,
    val planName: String? = null,
    val daysRemaining: Int = 0
)
