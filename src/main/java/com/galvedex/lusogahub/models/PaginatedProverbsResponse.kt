package com.galvedex.lusogahub.models

/**
 * Paginated proverbs response
 */
data class PaginatedProverbsResponse(
    val success: Boolean,
    val data: List<Proverb>,
    val pagination: ProverbsPaginationInfo?,
    val search: String?,
    val message: String?
)
