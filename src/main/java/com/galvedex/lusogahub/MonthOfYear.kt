package com.galvedex.lusogahub

/**
 * The three trailing fields are optional and default to null when absent.
 */
data class MonthOfYear(
    val id: Int,
    val english: String,
    val lusoga: String,
    val pronunciation: String,
    val monthOrder: Int,
    val regularLusoga: String? = null,        // Standard Lusoga version
    val regularPronunciation: String? = null,  // Standard pronunciation
    val audioFile: String? = null              // Audio file for pronunciation
)
