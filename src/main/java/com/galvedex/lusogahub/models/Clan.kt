/*
 * One clan record: a numeric id plus paternity, totem and origin strings.
 */
package com.galvedex.lusogahub.models

data class Clan(
    val id: Int,
    val paternity: String,
    val totem: String,
    val origin: String
)
