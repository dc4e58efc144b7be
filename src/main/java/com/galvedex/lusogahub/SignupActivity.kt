/*
 * Hosts the Compose sign-up screen inside the app theme. Both of its callbacks, for a successful
 * sign-up and for going to login, open MainActivity and then finish this activity, so back
 * navigation does not return to the form.
 */
package com.galvedex.lusogahub

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.galvedex.lusogahub.ui.theme.LusogaHubTheme

class SignupActivity : ComponentActivity() {
    companion object {
        /**
         * Opens the sign-up form with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SignupActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        setContent {
            LusogaHubTheme {
                // Calling finish after startActivity removes this activity from the back stack;
                // MainActivity is reached by the same plain intent in both cases.
                SignupScreen(
                    onSignupSuccess = {
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    },
                    onNavigateToLogin = {
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    }
                )
            }
        }
    }
}
