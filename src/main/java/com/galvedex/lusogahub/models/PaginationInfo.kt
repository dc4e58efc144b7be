package com.galvedex.lusogahub.models

/**
 * Pagination metadata
 */
data class PaginationInfo(
    val currentPage: Int,
    val totalCount: Int,
    val perPage: Int,
    val hasMore: Boolean,
    val totalPages: Int
)
