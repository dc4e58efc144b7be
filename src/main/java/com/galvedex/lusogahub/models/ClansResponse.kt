package com.galvedex.lusogahub.models

/**
 * pagination, search and message are nullable but have no defaults, so each must be passed
 * explicitly.
 */
data class ClansResponse(
    val success: Boolean,
    val data: List<Clan>,
    val pagination: PaginationInfo?,
    val search: String?,
    val message: String?
)
