package com.galvedex.lusogahub

// Data class to hold phrase pairs
data class CommonPhrase(
    val english: String,
    val lusoga: String,
    val pronunciation: String? = null,
    val context: String? = null
)
