/*
 * Removes the status-check observer from the owner's lifecycle when the Compose effect is
 * disposed; with a null owner or lifecycle, nothing happens.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposer(private val lifecycleOwner: LifecycleOwner?, private val observer: StatusCheckObserver) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner?.lifecycle?.removeObserver(observer)
    }
}
