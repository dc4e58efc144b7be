/*
 * Hosts the proverbs screen as a Compose activity, drawing ProverbsScreen inside the app theme;
 * callers open it through start.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.galvedex.lusogahub.ui.theme.LusogaHubTheme

class ProverbsActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            LusogaHubTheme {
                ProverbsScreen()
            }
        }
    }

    companion object {
        /**
         * Launches the activity through an explicit intent with no extras, so the screen gets no
         * input from its caller.
         */
        fun start(context: Context) {
            val intent = Intent(context, ProverbsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
