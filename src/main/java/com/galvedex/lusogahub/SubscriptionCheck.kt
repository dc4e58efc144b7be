/*
 * Coroutine block that asks AppUtils whether the user holds an active subscription and writes the
 * answer into the given Compose state.
 */
package com.galvedex.lusogahub

import android.content.Context
import androidx.compose.runtime.MutableState
import com.galvedex.lusogahub.utils.AppUtils
import kotlinx.coroutines.CoroutineScope

internal class SubscriptionCheck(
    private val context: Context,
    private val hasActiveSubscription: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    hasActiveSubscription.value = AppUtils.checkUserSubscription(context)
  }
}
