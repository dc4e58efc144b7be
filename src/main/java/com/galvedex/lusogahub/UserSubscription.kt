package com.galvedex.lusogahub

/**
 * The signed-in user's subscription as the subscription endpoints report it; an inactive one
 * carries only isActive.
 */
data class UserSubscription(
    val isActive: Boolean,
    val planName: String? = null,
    val expiresAt: String? = null,
    val daysRemaining: Int = 0
)
