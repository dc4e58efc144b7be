package com.galvedex.lusogahub

// Response data class for api/subscription-status
data class SubscriptionResponse(
    val isActive: Boolean,
    val subscription: UserSubscription? = null,
    val message: String? = null,
    val error: String? = null
)
