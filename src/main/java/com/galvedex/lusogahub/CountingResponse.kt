/*
 * Result of a counting fetch; every failure carries an empty list plus a message.
 */
package com.galvedex.lusogahub

data class CountingResponse(
    val success: Boolean,
    val data: List<CountingNumber>,
    val message: String? = null
)
