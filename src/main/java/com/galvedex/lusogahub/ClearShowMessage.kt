/*
 * Builds a callback that dismisses the current message by clearing it.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableState

fun clearShowMessage(showMessage: MutableState<String?>): () -> Unit {
    return { showMessage.value = null }
}
