package com.galvedex.lusogahub

/**
 * Counts of the user's translation requests, over all of them whatever filter is selected.
 */
data class TranslationRequestStats(
    val total: Int = 0,
    val pending: Int = 0,
    val completed: Int = 0
)
