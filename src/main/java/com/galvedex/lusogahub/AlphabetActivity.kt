/*
 * Activity whose whole Compose content is AlphabetScreen; other code opens it through start, which
 * needs only a Context.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class AlphabetActivity : ComponentActivity() {
    
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AlphabetActivity::class.java)
            context.startActivity(intent)
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Runs on every creation, including recreation after configuration changes.
        setContent {
            AlphabetScreen()
        }
    }
}
