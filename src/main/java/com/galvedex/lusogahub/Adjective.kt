/*
 * Holds an adjective's root, its meaning and a list of example strings.
 */
package com.galvedex.lusogahub

data class Adjective(
    val root: String,
    val meaning: String,
    val examples: List<String>
)
