/*
 * Shows the Compose CountingScreen as the activity's whole content; the companion start helper
 * opens the activity from a given Context.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class CountingActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // CountingScreen is set again on every onCreate, including after a configuration change.
        setContent { CountingScreen() }
    }

    companion object {
        fun start(context: android.content.Context) {
            context.startActivity(Intent(context, CountingActivity::class.java))
        }
    }
}
