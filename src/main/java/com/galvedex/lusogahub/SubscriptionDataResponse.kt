package com.galvedex.lusogahub

// Response data class
data class SubscriptionDataResponse(
    val success: Boolean,
    val plans: List<SubscriptionPlan> = emptyList(),
    val userSubscription: UserSubscription? = null,
    val userCredits: Int = 0,
    val message: String? = null,
    val error: String? = null
)
