package com.galvedex.lusogahub.models

/**
 * pagination, search and error default to null, so a failure needs only success, clans and error.
 */
data class ClansResponse(
    val success: Boolean,
    val clans: List<Clan>,
    val pagination: PaginationInfo? = null,
    val search: String? = null,
    val error: String? = null
)
