package com.galvedex.lusogahub

/**
 * Response wrapper from the server
 */
data class DaysMonthsResponse(
    val success: Boolean,
    val data: DaysMonthsData?,
    val message: String?
)
