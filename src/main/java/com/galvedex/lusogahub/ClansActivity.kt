/*
 * Hosts the clans screen. start launches this activity from any Context. onCreate sets Compose
 * content that wraps ClansScreen in the app theme so it uses the shared styling.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.galvedex.lusogahub.ui.theme.LusogaHubTheme

class ClansActivity : ComponentActivity() {
    
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ClansActivity::class.java))
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        setContent {
            LusogaHubTheme {
                ClansScreen()
            }
        }
    }
}
