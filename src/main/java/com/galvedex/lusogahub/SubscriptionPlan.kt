/*
 * Describes one plan: id, name, days, credits, price, popular flag and savings text.
 */
package com.galvedex.lusogahub

data class SubscriptionPlan(
    val id: String,
    val name: String,
    val days: Int,
    val credits: Int,
    val price: Double,
    val isPopular: Boolean = false,
    val savings: String? = null
)
