/*
 * Hosts DaysMonthsScreen as the activity's entire Compose content; other code opens it through the
 * companion start function, which launches an explicit intent built from whatever Context it is
 * given.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class DaysMonthsActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        setContent {
            DaysMonthsScreen()
        }
    }
    
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, DaysMonthsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
