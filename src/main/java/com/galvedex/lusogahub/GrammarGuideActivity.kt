/*
 * Shows the grammar guide as its own activity: callers open it through the companion start helper,
 * and onCreate draws GrammarGuideScreen inside the app theme.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.galvedex.lusogahub.ui.theme.LusogaHubTheme

class GrammarGuideActivity : ComponentActivity() {
    companion object {
        /**
         * Uses an explicit intent aimed at this class, so the caller needs only a Context.
         */
        fun start(context: Context) {
            val intent = Intent(context, GrammarGuideActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            LusogaHubTheme {
                GrammarGuideScreen()
            }
        }
    }
}
