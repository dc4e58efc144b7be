/*
 * Immutable record of one weekday: English and Lusoga names, pronunciation, ordering value,
 * optional regular-pattern forms and an audio reference.
 */
package com.galvedex.lusogahub

data class DayOfWeek(
    val id: Int,
    val english: String,
    val lusoga: String,
    val pronunciation: String,
    val dayOrder: Int,
    // Alternative regular pronunciation pattern
    val regularLusoga: String? = null,
    val regularPronunciation: String? = null,
    val audioFile: String? = null
)
