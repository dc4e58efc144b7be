/*
 * Counts app resumes in a shared integer state, so readers of that state see a new value on every
 * resume; for example, 0 becomes 1 after the first resume and 2 after the next.
 */
package com.galvedex.lusogahub

import androidx.compose.runtime.MutableIntState
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class StatusCheckObserver(private val statusCheckRequest: MutableIntState) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        // Increment to request a status check on resume
        statusCheckRequest.intValue = statusCheckRequest.intValue + 1
    }
}
