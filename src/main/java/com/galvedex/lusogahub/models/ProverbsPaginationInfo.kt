package com.galvedex.lusogahub.models

data class ProverbsPaginationInfo(
    val currentPage: Int,
    val perPage: Int,
    val totalItems: Int,
    val totalPages: Int,
    val hasNextPage: Boolean,
    val hasPrevPage: Boolean,
    val showingFrom: Int,
    val showingTo: Int
)
