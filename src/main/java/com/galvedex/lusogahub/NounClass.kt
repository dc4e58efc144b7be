package com.galvedex.lusogahub

/**
 * All fields are required; the formats in the comments below are not checked here.
 */
data class NounClass(
    val id: Int,
    val category: String,              // e.g., "Class 1 & 2"
    val singular: String,              // e.g., "omuntu"
    val plural: String,                // e.g., "abantu"
    val example: String,               // e.g., "omuduumizi / abaduumizi"
    val translation: String,           // e.g., "person / persons"
    val icon: String                   // Emoji icon for visual representation
)
